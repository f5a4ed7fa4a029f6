/*
 * bind sets both references at once, replacing any pair given earlier; both start null.
 */
package com.rendalio.user.framework.base;

/**
 * Presenter 的父类，持有 Model（请求数据）与 View（显示结果）
 */
public class ModelView<M, V> {
    protected M model;
    protected V view;

    public void bind(M model, V view) {
        this.model = model;
        this.view = view;
    }
}
