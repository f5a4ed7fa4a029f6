/*
 * Shows a modal progress dialog with an optional message and reports user cancellation through
 * CancelCallback. The constructor stores the callback, message and outside-touch flag before
 * calling initView, which reads all three to set up the content view, the cancel listener and the
 * back-key handling. The same flag controls both outside-touch cancelling and whether the back key
 * closes the dialog. dismissSafely closes the dialog without acting on an Activity that is already
 * finishing.
 */
package com.rendalio.user.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalio.user.R;

/**
 * 自定义加载对话框
 */
public class LoadingDialog extends Dialog {

    private ProgressBar                         progressBar;
    private TextView                            textView;

    /** 是否可以在外触摸取消，默认false */
    private boolean                             cancelableOnTouchOutside = false;

    /** 消息内容 */
    private String                              message                  = "";

    private CancelCallback                      callback;
    /**
     * Kept so dismissSafely can check whether the owning Activity is finishing.
     */
    private Context                             context;

    /**
     * 构造方法
     *
     * @param callback 取消事件处理
     * @param canceledOnTouchOutside 是否外部触摸取消
     */
    public LoadingDialog(Context context, String msg, CancelCallback callback, boolean canceledOnTouchOutside) {
        super(context, R.style.loadingDialog);
        this.context = context;
        this.callback = callback;
        this.message = msg;
        this.cancelableOnTouchOutside = canceledOnTouchOutside;
        // Must run after the fields above are assigned, because initView reads the flag, the
        // callback and the message.
        initView();
    }

    /**
     * 安全关闭
     */
    public void dismissSafely() {
        // When the context is an Activity, the dialog is closed only while that Activity is not
        // finishing; otherwise it is left open.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dismiss();
            }
        } else {
            // For any other context, failures from dismiss are caught and only their message is
            // logged.
            try {
                dismiss();
            } catch (Exception e) {
                Log.e("LoadingDialog", e.getMessage());
            }
        }
    }

    /** 初始化视图 */
    private void initView() {
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        setContentView(R.layout.view_dialog_loading);
        // Fires for outside-touch cancellation, which setCanceledOnTouchOutside enables only when
        // the flag is true.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != callback)
                    callback.onCancel();
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is always consumed, so the dialog's default back handling never
                // runs. When the flag is true, the callback runs and the dialog is dismissed
                // rather than cancelled, so the cancel listener does not fire a second time. When
                // the flag is false, back does nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cancelableOnTouchOutside) {
                        if (null != callback)
                            callback.onCancel();
                        dialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        progressBar = findViewById(R.id.pro_loading_dialog);
        textView = findViewById(R.id.text_loading_dialog);

        // msg must be non-null because length() is called on it; an empty message keeps the text
        // from the layout.
        if (message.length() > 0)
            textView.setText(message);
    }

    /**
     * 取消回调接口
     */
    public interface CancelCallback {
        void onCancel();
    }

}
