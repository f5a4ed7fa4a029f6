/*
 * Drives MainActivity against the test server, with a logged-in user and a set GPS fix. The tests
 * cover the station markers and the refresh button, push id sync, the drawer animation and its
 * menu, back-to-exit timing, and resuming an unfinished trip.
 */
package com.rendalio.user.base;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.igexin.sdk.PushManager;
import com.rendalio.user.AppHarness;
import com.rendalio.user.R;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.rental.RentalActivity;
import com.rendalio.user.user.LoginActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class MainActivityTest extends AppHarness {

    /**
     * The user and the fix must be in place before the activity is created.
     */
    private MainActivity main() throws Exception {
        loggedIn("alice");
        giveFix(28.2213, 112.9921);
        return open(MainActivity.class, null);
    }

    @Test
    public void fixStationsRefreshAndPushId() throws Exception {
        MainActivity activity = main();
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // The test waits for the three stations that the server returns as markers.
        waitUntil(() -> map.getMapScreenMarkers().size() == 3);
        assertEquals(28.2213, UserSession.getLocation().latitude, 1e-9);
        assertEquals(112.9921, map.getMyLocation().getLongitude(), 1e-9);
        Set<String> names = new HashSet<>();
        for (Marker marker : map.getMapScreenMarkers()) names.add(marker.getTitle());
        assertEquals(new HashSet<>(asList("五一广场驿站", "黄兴路驿站", "湘江中路驿站")), names);

        String cid = PushManager.getInstance().getClientid(app);
        // The client id must reach both the server's user record and the session user.
        waitUntil(() -> cid.equals(server.user("alice").getString("getuiCid")));
        waitUntil(() -> cid.equals(UserSession.getUser().getGetuiCid()));

        activity.findViewById(R.id.content_refresh).performClick();
        // Refresh clears the markers synchronously, and the same three markers come back after the
        // next server answer.
        assertEquals(0, map.getMapScreenMarkers().size());
        waitUntil(() -> map.getMapScreenMarkers().size() == 3);
    }

    @Test
    public void drawerAnimatesItemsToastAndExitLogsOut() throws Exception {
        MainActivity activity = main();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        View content = drawer.getChildAt(0);
        View menu = drawer.getChildAt(1);
        // -1 marks that no frame in the middle of the slide has been seen yet.
        float[] mid = {-1};
        waitUntil(() -> {
            // Each step advances one 16 ms frame, so the slide animation moves in steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            float x = content.getTranslationX();
            // During the slide the menu's alpha should be 0.6 + 0.4 × x / width. For example,
            // halfway through gives 0.8, and the difference is recorded.
            if (x > 0 && x < menu.getWidth()) mid[0] = menu.getAlpha() - (0.6f + 0.4f * x / menu.getWidth());
            return drawer.isDrawerOpen(Gravity.LEFT);
        });
        // This fails both when the alpha is off and when no frame in the middle of the slide was
        // ever seen, since mid[0] would still be -1.
        assertEquals(0, mid[0], 1e-3);
        // When fully open, the content has moved by the menu's width and is scaled to 0.8.
        assertEquals(menu.getWidth(), content.getTranslationX(), 0.5);
        assertEquals(0.8f, content.getScaleX(), 1e-4);

        RecyclerView items = activity.findViewById(R.id.menu_left_recycler);
        for (int i = 0; i < 3; i++) {
            items.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Each of the first three menu rows shows its own toast.
            assertEquals(new String[]{"我的信息", "我的钱包", "系统设置"}[i], ShadowToast.getTextOfLatestToast());
        }

        activity.findViewById(R.id.menu_exit_btn).performClick();
        assertNull(UserSession.getUser());
        // Exiting clears the session user, opens LoginActivity and finishes the main screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceExitsAndSearchOpens() throws Exception {
        MainActivity activity = main();
        shadowOf(activity).clickMenuItem(R.id.menu_item_search);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The clock is moved past the start so the first press is not taken as a second press.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3)); // a phone's uptime is past 2 s
        activity.onBackPressed();
        assertEquals(app.getString(R.string.tip_double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        // A second press 3 s later is too late and only shows the tip again.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // A press 1 s after that falls inside the window and finishes the activity, so the window
        // lies between 1 s and 3 s.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unfinishedTripOnServerOpensRentalScreen() throws Exception {
        String userId = loggedIn("bob").getId();
        // The server answers applyBike with the new trip id in "obj".
        String tripId = post("station/applyBike", "stationSn=S001&userId=" + userId + "&bikeSn=B001").getString("obj");
        RentalInfo local = new RentalInfo();
        local.setState(2);
        local.setTripId(tripId);
        // A local record with state 2 and the server's trip id is stored before MainActivity
        // opens.
        GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao().insert(local);

        MainActivity activity = open(MainActivity.class, null);
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(activity)) != null);
        assertEquals(RentalActivity.class.getName(), next[0].getComponent().getClassName());
        RentalInfo info = next[0].getParcelableExtra("info");
        assertEquals(tripId, info.getTripId());
        // RentalActivity must receive the same database row, with the same id, not a copy built
        // from server data.
        assertEquals(local.getId(), info.getId());
        assertEquals(tripId, UserSession.getTripId());
    }
}
