/*
 * BaseDialogFragment supplies showToast and dismissLoading; initData is left to each subclass.
 */
package com.rendalio.user.framework.base;

/**
 * 界面（Activity、Fragment、Dialog）对 Presenter 提供的基本操作
 */
public interface BaseView {

    void showToast(String msg);

    void dismissLoading();

    /**
     * 各界面自己的完成回调
     */
    void initData();
}
