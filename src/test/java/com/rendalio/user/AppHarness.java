/*
 * Gives each test a fresh server on a free port and points the app at it through a system
 * property. It then resets the app's static state: the HTTP client, the session, the activity
 * stack and the database singleton. Helpers let tests pump the main looper until a condition
 * holds, set up users and trips over plain HTTP, set a GPS fix and open activities.
 */
package com.rendalio.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.server.RentalServer;
import com.rendalio.user.framework.AppUtils;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.network.RetrofitClient;
import com.rendalio.user.framework.stack.ActivityStack;
import com.rendalio.user.user.account.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: each test gets its own rental server stand-in on 127.0.0.1 and starts
 * from the app's empty state (the app keeps its session, HTTP client and database in statics,
 * which outlive one Robolectric test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected RentalServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port, so tests do not clash.
        server = RentalServer.start(0);
        // The property is set before any app code builds its HTTP client, which clearInstance on
        // the next line forces to happen again.
        System.setProperty(AppUtils.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        RetrofitClient.clearInstance();
        UserSession.setUser(null);
        UserSession.setTripId(null);
        UserSession.setLocation(null);
        // Any activities left from an earlier test are finished and dropped from the stack.
        ActivityStack.INSTANCE.clear();
        Field db = GreenDaoUtils.class.getDeclaredField("instance");
        db.setAccessible(true);
        // Reflection clears the private singleton field, so the next database access starts from a
        // fresh instance.
        db.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's server answers arrive. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each check gets a 10 s deadline.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle runs everything queued on the main thread, such as server responses posted back
            // from background threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives background threads time to progress between checks.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected static void waitForToast(final String text) throws Exception {
        // Only the most recent toast is compared.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A user registered on the server and saved in the session, as after a log-in. */
    protected User loggedIn(String name) throws Exception {
        // Only registration goes through the server. The session user is then filled in directly,
        // without a login call, so it has no push id yet.
        post("register", "username=" + name + "&password=pw_1");
        User user = new User();
        user.setId(server.user(name).getString("id"));
        user.setLoginName(name);
        user.setPassword("pw_1");
        UserSession.setUser(user);
        return user;
    }

    /** Calls the server as the app would, for a test's own setup. */
    protected JSONObject post(String path, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST with the form as its body.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\A" delimiter reads the whole body as one token. An empty body makes next()
            // throw.
            return JSON.parseObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** A fix that the platform's LocationManager then gives. */
    protected void giveFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // This sets the last known GPS location on the test LocationManager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
