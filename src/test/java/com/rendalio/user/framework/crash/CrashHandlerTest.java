/*
 * Triggers the crash handler on a live screen and follows its effects. The handler writes a crash
 * log and shows a restart dialog that counts down. Pressing the dialog's positive button starts
 * the splash screen.
 */
package com.rendalio.user.framework.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.rendalio.user.AppHarness;
import com.rendalio.user.base.SplashActivity;
import com.rendalio.user.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

public class CrashHandlerTest extends AppHarness {
    @Test
    public void writesLogAndShowsRestartDialogWithCountdown() throws Exception {
        LoginActivity screen = open(LoginActivity.class, null);
        // The handler is invoked directly with the current thread, so the test process itself is
        // not affected.
        CrashHandler.CrashHandlerHolder.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // Robolectric reports external storage as removed, so the log goes to the files dir.
        String log = new String(Files.readAllBytes(new File(screen.getFilesDir(), "crash/crash.log").toPath()), "UTF-8");
        // The log must contain build details, the thread line and the exception itself.
        assertTrue(log, log.contains("versionName=") && log.contains("MODEL=robolectric")
                && log.contains("problem appears at thread:") && log.contains("IllegalStateException: boom"));

        // The dialog appears asynchronously, so the test waits until it is both created and
        // showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView countdown = (TextView) shadowOf(dialog).getView();
        // The dialog's own thread and Looper: idling it runs the countdown's due ticks.
        Looper dialogLooper = ReflectionHelpers.<Handler>getField(dialog, "mHandler").getLooper();
        try {
            assertEquals("提示", shadowOf(dialog).getTitle().toString());
            shadowOf(dialogLooper).idle();
            // 6 s at first; the first tick may come a millisecond after the start and show 5 s.
            assertTrue(countdown.getText().toString().matches("程序崩溃中：[56]s"));
            // Keeps only the digits, for example 6 from the 6 s text, so the next step can expect
            // exactly one less.
            int left = Integer.parseInt(countdown.getText().toString().replaceAll("\\D", ""));
            // Advances the clock by one second; idling the dialog's looper then runs the tick that
            // just became due, so 6 becomes 5 or 5 becomes 4.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shadowOf(dialogLooper).idle();
            assertEquals("程序崩溃中：" + (left - 1) + "s", countdown.getText().toString());
            // The positive button restarts the app at the splash screen.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(dialogLooper).idle();
            assertEquals(SplashActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        } finally {
            // The dialog's looper is stopped even when an assertion fails, so its thread does not
            // outlive the test.
            dialogLooper.quit();
        }
    }
}
