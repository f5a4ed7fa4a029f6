/*
 * Exercises the loading-dialog helpers in AppUtils. The test shows and dismisses the default
 * dialog, then checks the rules for cancelling with the back key. Finally it checks that a
 * finishing activity gets no new dialog.
 */
package com.rendalio.user.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.rendalio.user.AppHarness;
import com.rendalio.user.R;
import com.rendalio.user.framework.widget.LoadingDialog;
import com.rendalio.user.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AppUtilsTest extends AppHarness {
    /**
     * Only ACTION_DOWN is sent, so this test relies on a cancelable dialog reacting to the
     * key-down event alone.
     */
    private static void back(Dialog dialog) {
        dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadingDialogShowsDismissesAndCancelsByRule() {
        LoginActivity screen = open(LoginActivity.class, null);
        AppUtils.showLoading(screen);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof LoadingDialog && shown.isShowing());
        assertEquals("加载中...", ((TextView) shown.findViewById(R.id.text_loading_dialog)).getText().toString());
        AppUtils.dismissLoading();
        assertFalse(shown.isShowing());

        int[] cancels = {0};
        // A dialog shown with a cancel callback closes on back and runs the callback exactly once.
        AppUtils.showLoadingRes(screen, R.string.loading, () -> cancels[0]++);
        Dialog cancelable = ShadowDialog.getLatestDialog();
        back(cancelable);
        assertFalse(cancelable.isShowing());
        assertEquals(1, cancels[0]);

        // The last argument, false, makes the dialog ignore back: it stays showing and the counter
        // stays at 1.
        LoadingDialog fixed = new LoadingDialog(screen, "", () -> cancels[0]++, false);
        fixed.show();
        back(fixed);
        assertTrue(fixed.isShowing());
        assertEquals(1, cancels[0]);

        screen.finish();
        // Once the activity is finishing, showLoading shows nothing, so the latest dialog is still
        // the fixed one.
        AppUtils.showLoading(screen);
        assertSame(fixed, ShadowDialog.getLatestDialog());
    }
}
