/*
 * Base fragment that inflates a subclass layout, hands the view to initView, and delays the first
 * data load until two events have both happened: the activity is created and the first visible
 * hint arrives. Visibility comes only from setUserVisibleHint calls. After the first show and the
 * first hide, later changes go to onVisible and onInvisible. onLazyLoad fires from whichever of
 * onActivityCreated and the first visible hint arrives second.
 */
package com.rendalio.user.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 重写的Fragment父类
 *
 */
public abstract class BaseFragment<T extends ModelView> extends Fragment implements View.OnClickListener,BaseView {

    public View rootView;
    /**
     * Captured in onCreate, so it is null before then.
     */
    public Activity activity;
    /**
     * onActivityCreated 与首次可见中是否已有一个发生
     */
    private boolean initialized = false;
    /**
     * The first true hint goes to loadDataOnce instead of onVisible.
     */
    private boolean firstShow = true;
    /**
     * The first false hint is dropped instead of reaching onInvisible.
     */
    private boolean firstHide = true;
    private Map<Integer, View> viewCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // Inflating against the container, without attaching, keeps the root element's XML
            // layout params.
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            // With a zero layout id, the default Fragment implementation supplies the view.
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs with the inflated view before onActivityCreated, so views exist before any
        // lazy load.
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDataOnce();
    }

    /**
     * 第一次调用只做标记，第二次调用时执行懒加载
     *
     */
    private synchronized void loadDataOnce() {
        // Trace: if onActivityCreated comes first, it sets the flag and the first visible hint
        // calls onLazyLoad; if the hint comes first, onActivityCreated calls it. Once the flag is
        // set, every later call also loads.
        if (initialized) {
            onLazyLoad();
        }else{
            initialized = true;
        }
    }

    /**
     * 懒加载，是否可见
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstShow) {
                firstShow = false;
                loadDataOnce();
            } else {
                onVisible();
            }
        } else {
            if (firstHide) {
                firstHide = false;
                onHiddenNoop();
            } else {
                onInvisible();
            }
        }
    }

    private void onHiddenNoop() {
    }

    @Override
    public void onDestroy() {
        // The subclass hook runs in onDestroy, before super, not when the view is destroyed.
        onViewDestroyed();
        super.onDestroy();
    }

    /**
     * 获取界面ID
     *
     * @return 资源ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);

    /**
     * 懒加载
     */
    protected abstract void onLazyLoad();

    /**
     * 懒加载时界面可见回调
     */
    protected abstract void onVisible();

    /**
     * 懒加载时界面不可见回调
     */
    protected abstract void onInvisible();

    /**
     * onDestroy回调
     */
    protected abstract void onViewDestroyed();
}
