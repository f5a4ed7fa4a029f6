/*
 * Static helpers for the UI and the server address. They resolve the server base URL from a system
 * property, turn relative paths into full URLs, convert dp to pixels, and show or dismiss one
 * loading dialog. The dialog lives in a single static field shared by all callers, so
 * dismissLoading closes whichever dialog was shown last, whatever activity showed it.
 */
package com.rendalio.user.framework;

import android.app.Activity;
import android.content.Context;

import com.rendalio.user.R;
import com.rendalio.user.framework.widget.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();
    private static LoadingDialog loadingDialog;

    /**
     * System property naming the server's address, e.g. "http://127.0.0.1:9080" (no trailing slash).
     */
    public static final String SERVER_PROPERTY = "rendalio.server";

    /**
     * Read on every call, so a later System.setProperty takes effect. When the property is unset,
     * the built-in default is returned.
     */
    public static String serverUrl() {
        return System.getProperty(SERVER_PROPERTY, "http://203.0.113.10:9080");
    }

    public static void showLoading(Context context) {
        showLoadingRes(context, R.string.loading, null);
    }

    public static void showLoadingRes(Context context, int res, LoadingDialog.CancelCallback cancelCallback) {
        // The context must be an Activity, or the cast throws. Nothing is shown for an activity
        // that is already finishing.
        boolean finished = ((Activity) context).isFinishing();
        if (!finished) {
            showLoadingText(context, context.getResources().getString(res), cancelCallback);
        }
    }

    public static void showLoadingText(Context context, String text, LoadingDialog.CancelCallback cancelCallback) {
        boolean finished = ((Activity) context).isFinishing();
        if (!finished) {
            // Only the latest dialog is tracked, so one still shown is closed before the next.
            dismissLoading();
            loadingDialog = new LoadingDialog(context, text, cancelCallback, true);
            loadingDialog.show();
        }
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
            loadingDialog = null;
        }
    }

    public static String toFullUrl(String url) {
        final Pattern httpUrlPattern = Pattern.compile("https?:\\/\\/.*");
        Matcher matcher = httpUrlPattern.matcher(url);
        if (matcher.matches()) {
            return url;
        } else {
            return serverUrl() + url;
        }
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5 px instead of the 4 a
        // plain cast would give.
        return (int) (dp * scale + 0.5f);
    }
}
