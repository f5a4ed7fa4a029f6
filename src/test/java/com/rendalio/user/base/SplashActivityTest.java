/*
 * Checks what happens at application start and the two routes the splash screen can take. The
 * first test confirms that, before any screen opens, the app has started the push service,
 * registered the push intent service, installed the crash handler as the thread's uncaught handler
 * and given the download helper the app context. The splash screen then opens login when no user
 * is saved, and opens the main screen once it has logged in a saved user.
 */
package com.rendalio.user.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.rendalio.user.AppHarness;
import com.rendalio.user.framework.crash.CrashHandler;
import com.rendalio.user.getui.PushIntentService;
import com.rendalio.user.getui.PushService;
import com.rendalio.user.user.LoginActivity;

import org.junit.Test;

public class SplashActivityTest extends AppHarness {
    @Test
    public void appSetsUpAndSplashOpensLoginWithoutUser() {
        // These four checks hold before any activity is built, so this setup runs when the
        // application starts.
        assertEquals(PushService.class.getName(),
                shadowOf((Application) app).getNextStartedService().getComponent().getClassName());
        assertSame(PushIntentService.class, PushManager.getInstance().getPushIntentService());
        assertSame(CrashHandler.CrashHandlerHolder.getInstance(), Thread.currentThread().getUncaughtExceptionHandler());
        assertSame(app, FileDownloadHelper.getAppContext());

        // With no saved user, the login screen is started.
        SplashActivity splash = open(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashLogsInSavedUserAndOpensMain() throws Exception {
        loggedIn("amy");
        SplashActivity splash = open(SplashActivity.class, null);
        // With a saved user, login happens asynchronously, so the test waits for the splash screen
        // to finish before it reads the started intent.
        waitUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
