/*
 * Base dialog fragment that subclasses fill in through abstract hooks: getLayoutId supplies the
 * content, initViews wires it once the view exists, loadData runs on the first start only,
 * onVisible and onHidden follow hide and show transactions, and releaseResources runs at
 * destruction. The lifecycle fixes the order: onCreate captures the activity that the loading and
 * toast helpers use, onCreateView keeps the root for the find helpers, and onStart applies
 * cancelability, title and width before the dialog is shown.
 */
package com.rendalio.user.framework.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rendalio.user.framework.AppUtils;
import com.rendalio.user.framework.stack.CommonUtils;

/**
 * 重写的DialogFragment父类
 *
 * The view from onCreateView replaces whatever content the dialog was given in onCreateDialog
 * (DialogFragment sets it in onActivityCreated), so findTextView and findButton reach what is on
 * screen.
 */
public abstract class BaseDialogFragment<T extends ModelView> extends DialogFragment implements View.OnClickListener, BaseView {

    public T presenter;
    /**
     * Set in onCreate; showLoading and showToast pass it on, so they need onCreate to have run.
     */
    public Activity activity;
    /**
     * Null until onCreateView; findTextView and findButton read it, so they must not run before
     * then.
     */
    private View rootView;
    /**
     * Per instance and not saved in the bundle, so a newly created instance of this fragment loads
     * its data again.
     */
    private boolean firstShow = true;

    /**
     * 以 commitAllowingStateLoss 添加对话框，界面状态已保存时也不会抛异常
     */
    public static void showDialog(Activity activity, DialogFragment dialog, String tag) {
        // The commit is only scheduled, so the dialog is not yet attached when this returns; the
        // tag is how it can be found again.
        activity.getFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout ID of 0 means no layout of its own, so the platform's default view, null for a
        // plain fragment, is returned instead.
        if (getLayoutId() != 0) {
            // Inflating with a null parent drops the root element's XML layout params.
            rootView = inflater.inflate(getLayoutId(), null);
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onStart() {
        // isCancelable is overridden to return a fixed answer, so this pushes the subclass's
        // choice into the dialog on every start.
        setCancelable(isCancelable());
        Dialog dialog = getDialog();
        // FEATURE_NO_TITLE can only be requested before the dialog has content; once it has,
        // the title is left as the dialog was built.
        if (!isTitleEnabled() && dialog != null && dialog.getWindow() != null
                && dialog.getWindow().peekDecorView() == null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Runs before super.onStart, which shows the dialog, so a width set here is in place when
        // it appears.
        setDialogWidth();
        super.onStart();
        // onStart also runs each time the host comes back to the foreground; the flag limits
        // loadData to the first start.
        if (firstShow) {
            firstShow = false;
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires only on hide and show transactions, not on the first display, which loadData
        // covers.
        if (hidden) {
            onHidden();
        } else {
            onVisible();
        }
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 是否显示标题，默认不显示
     */
    public boolean isTitleEnabled() {
        return false;
    }

    /**
     * 是否可以取消，默认可以
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * 设置对话框宽度，默认不处理
     */
    public void setDialogWidth() {
    }

    /**
     * 根据ID获取 TextView
     */
    public TextView findTextView(int viewId) {
        return rootView.findViewById(viewId);
    }

    /**
     * 根据ID获取 Button
     */
    public Button findButton(int viewId) {
        return rootView.findViewById(viewId);
    }

    public void showLoading() {
        AppUtils.showLoading(activity);
    }

    @Override
    public void dismissLoading() {
        AppUtils.dismissLoading();
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToast(activity, msg);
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
    protected abstract void initViews(View view);

    /**
     * 首次显示时加载数据
     */
    protected abstract void loadData();

    /**
     * 再次显示时回调
     */
    protected abstract void onVisible();

    /**
     * 隐藏时回调
     */
    protected abstract void onHidden();

    /**
     * onDestroy回调
     */
    protected abstract void releaseResources();
}
