/*
 * Lets a ListView sit inside a scrolling parent by measuring its height as the sum of its item
 * heights instead of a single viewport. The view registers itself as its own scroll and touch
 * listener: scroll-state changes are stored and then read by both onScroll and onTouch. For
 * adapters with more than 99 items during a fling, those two handlers nudge the list by one pixel
 * in opposite directions.
 */
package com.rendalio.user.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中的ListView控件
 */
public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {

    /**
     * ListView滚动状态
     *  0 未滚动
     *  1 开始滚动
     *  2 正在滚动
     *
     */
    private int scrollState = -1;

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        setOnTouchListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stores the latest AbsListView scroll state; the value 2 is SCROLL_STATE_FLING.
        this.scrollState = scrollState;
    }

    /**
     * 监听ListView滚动
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only for adapters with more than 99 items and only during a fling, the list is shifted
        // up one pixel; onTouch shifts it back down.
        if ((getAdapter() != null) && (getAdapter().getCount() > 99) && (scrollState == 2)) scrollBy(0, -1);
    }

    /**
     * 测量ListView布局大小，需指定ListView绘制完布局的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        // Not EXACTLY: the height is summed from at most the first 99 items, each built fresh with
        // no recycled view, plus one divider per measured item. For example, 3 items of 40px with
        // a 1px divider give 123.
        if (heightMode != View.MeasureSpec.EXACTLY) {
            ListAdapter listAdapter = getAdapter();
            if ((listAdapter != null) && (!listAdapter.isEmpty())) {
                int itemCount;
                for (itemCount = 0; (itemCount < listAdapter.getCount()) && (itemCount < 99); itemCount++) {
                    View view = listAdapter.getView(itemCount, null, this);
                    if ((view instanceof ViewGroup))
                        view.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
                    view.measure(widthMeasureSpec, heightMeasureSpec);
                    height += view.getMeasuredHeight();
                }
                height += itemCount * getDividerHeight();
            }
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the sum is clamped to the limit (123
            // under a 100 limit becomes 100). Under UNSPECIFIED the full sum is kept.
            if ((heightMode == Integer.MIN_VALUE) && (height > heightSize))
                height = height > heightSize ? heightSize : height;
        } else {
            // Under EXACTLY, the height that super.onMeasure already chose is kept.
            height = getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((getAdapter() != null) && (getAdapter().getCount() > 99) && (scrollState == 2)) scrollBy(0, 1);
        // Returning false lets the ListView still handle the touch itself.
        return false;
    }
}
