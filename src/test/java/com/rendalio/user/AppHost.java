/*
 * Follows the app's chain of start-up screens in Robolectric and prints what the last one shows.
 */
package com.rendalio.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalio.server.RentalServer;
import com.rendalio.user.framework.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for a run (see README): Robolectric starts the launcher activity against the
 * server that the property rendalio.server names, or else the rental server stand-in on a free
 * port, and prints the screen that opens and the texts on it. Not a test: surefire runs it only
 * when named (-Dtest=AppHost).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        RentalServer server = null;
        // A server is started, and later stopped, only when the property is unset. A server named
        // by the property is left alone.
        if (System.getProperty(AppUtils.SERVER_PROPERTY) == null) {
            server = RentalServer.start(0);
            System.setProperty(AppUtils.SERVER_PROPERTY, server.url());
        }
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so the run starts where a phone would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // At most 10 screens are followed. The loop ends as soon as a screen starts nothing.
        for (int i = 0; i < 10 && intent != null; i++) {
            screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // The inner loop waits up to 100 × 20 ms, about 2 s, for the screen to start another.
            // The assignment feeds the next round, and a null value ends the outer loop with the
            // last screen kept.
            for (int w = 0; w < 100 && (intent = shadowOf(screen).getNextStartedActivity()) == null; w++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        if (server != null) {
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Any TextView subclass is printed, including buttons and edit texts. An empty text
            // shows its hint in parentheses, and "(null)" when there is no hint.
            System.out.println("  " + text.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
