/*
 * Adds load-more behaviour to a SwipeRefreshLayout that hosts a ListView or a RecyclerView.
 * addView adopts the first such child and attaches a scroll listener to it. A RecyclerView is
 * wrapped in a vertical LinearLayout so a footer can be placed below it. Scroll events and the
 * finger-up event in dispatchTouchEvent all call shouldLoadMore, which needs the list at its
 * bottom, no load in progress, and an upward drag of at least the touch slop. triggerLoad marks
 * loading and calls the listener; the caller must later call setLoading(false) to hide the footer
 * and allow the next load.
 */
package com.rendalio.user.framework.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rendalio.user.R;

/**
 * 自定义ListView滚动到底部加载更多
 */
public class PullDownListView extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * Guards against repeated triggers; set only through setLoading.
     */
    private boolean                             loading = false; // 是否正在加载
    private RecyclerView                        recyclerView;
    private ListView                            listView;
    private View                                footerView;
    /**
     * Minimum upward drag in pixels before a load may start.
     */
    private int                                 touchSlop;
    /**
     * Raw screen Y at finger-down; it is compared with the last move Y in isDraggedEnough.
     */
    private int                                 touchDownY;
    private int                                 touchMoveY;
    private LoadListener                        loadListener;
    private Context                             context;
    /**
     * Created lazily when a RecyclerView is adopted; holds the RecyclerView and, later, the
     * footer.
     */
    private LinearLayout                        recyclerContainer;

    public PullDownListView(Context context) {
        this(context, null);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    @Override
    public void addView(View childView, ViewGroup.LayoutParams params) {

        // Only the first ListView or RecyclerView is adopted; any later children are added
        // unchanged.
        if (null == listView && null == recyclerView) {
            if (childView instanceof ListView) {
                listView = (ListView) childView;
                listView.setOnScrollListener(this);
                super.addView(childView, params);
            } else if (childView instanceof RecyclerView) {
                // The container goes in at index 0 with MATCH_PARENT width and WRAP_CONTENT
                // height.
                if (recyclerContainer == null) {
                    recyclerContainer = new LinearLayout(context);
                    recyclerContainer.setOrientation(LinearLayout.VERTICAL);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
                    recyclerContainer.setLayoutParams(lp);
                    addView(recyclerContainer, 0);
                }
                recyclerView = (RecyclerView) childView;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (shouldLoadMore()) {
                            triggerLoad();
                        }
                    }
                });
                // The RecyclerView gets weight 1 inside the vertical container, so the footer
                // added after it sits below it.
                childView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));
                recyclerContainer.addView(childView);
            } else {
                super.addView(childView, params);
            }
        } else {
            super.addView(childView, params);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Y positions are recorded on every pass, before the parent handles the event, so refresh
        // gestures still work.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoveY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Lets a drag that ends at the bottom trigger a load even when no further scroll
                // event arrives.
                if (shouldLoadMore()) {
                    triggerLoad();
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否应该加载更多
     */
    private boolean shouldLoadMore() {
        // All three checks must pass; the loading flag stops a second trigger until
        // setLoading(false) is called.
        return isAtBottom() && !loading && isDraggedEnough();
    }

    /**
     * 判断是否滚动到底部
     */
    private boolean isAtBottom() {
        boolean result = false;
        if (recyclerView == null && listView == null) {
            return result;
        }
        if (recyclerView != null) {
            // At the bottom when the visible extent plus the offset reaches the range; for
            // example, 1000 + 500 >= 1500.
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView
                    .computeVerticalScrollRange()) {
                result = true;
            }
        } else if (listView.getAdapter() != null) {
            // A ListView with no adapter never counts as being at the bottom.
            if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断上拉距离是否达到最小滑动距离
     */
    private boolean isDraggedEnough() {
        // Down Y minus move Y is positive for an upward drag; for example, 800 - 760 = 40, which
        // passes a slop of 24.
        return touchDownY - touchMoveY >= touchSlop;
    }

    /**
     * 处理加载事件
     */
    private void triggerLoad() {
        // With no listener set, nothing happens and the loading flag stays false.
        if (loadListener != null) {
            setLoading(true);
            loadListener.onLoad();
        }
    }

    /**
     * 设置加载状态
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        // For a ListView, the footer is added as a list footer on each load and removed when it
        // finishes. For a RecyclerView, it is inflated and appended to the container once, then
        // only its visibility is toggled.
        if (this.loading) {
            // 开始加载
            if (footerView != null) {
                if (listView != null) {
                    listView.addFooterView(footerView);
                }
                if (recyclerView != null) {
                    footerView.setVisibility(VISIBLE);
                }
            } else {
                if (listView != null) {
                    footerView = LayoutInflater.from(context).inflate(R.layout.pull_down_list_footer, null);
                    listView.addFooterView(footerView);
                }
                if (recyclerView != null) {
                    footerView = LayoutInflater.from(context).inflate(R.layout.pull_down_list_footer, null);
                    ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    footerView.setLayoutParams(lp);
                    recyclerContainer.addView(footerView);
                }

            }
        } else {
            // 加载完毕，恢复触摸位置
            if (footerView != null) {
                if (listView != null) {
                    listView.removeFooterView(footerView);
                }
                if (recyclerView != null) {
                    footerView.setVisibility(GONE);
                }
            }

            // Resetting both to 0 makes the drag distance 0, which fails any positive slop until a
            // new drag is recorded.
            this.touchDownY = touchMoveY = 0;
        }
    }

    /**
     * 设置加载更多监听器
     */
    public void setOnLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolling a ListView goes through the same check as the finger-up event.
        if (shouldLoadMore()) {
            triggerLoad();
        }
    }

    /**
     * 到底部加载更多的监听器
     */
    public interface LoadListener {
        /**
         * 由于滚动，加载事件被触发
         */
        void onLoad();
    }

}
