/*
 * Robolectric tests of RentalActivity, the in-trip screen. Each test first calls startTrip, which
 * opens a trip on the harness server, stores the matching local RentalInfo row and sets the
 * session trip id; the test then opens the screen with an intent built from that rental. The tests
 * cover the running time and fee taken from the row's start date, and the track restored from
 * stored points and extended by location broadcasts. They also cover routing to a tapped station,
 * the stop flow with its confirm dialog, and the endTravel push that closes the screen and clears
 * the stored trip state.
 */
package com.rendalio.user.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.rendalio.user.AppHarness;
import com.rendalio.user.R;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.database.DaoSession;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.framework.database.RentalTrackInfo;
import com.rendalio.user.framework.service.LocationService;
import com.rendalio.user.framework.stack.CommonUtils;
import com.rendalio.user.getui.PushIntentService;
import com.rendalio.user.getui.broadcastReceiver;
import com.rendalio.user.station.list.Station2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

public class RentalActivityTest extends AppHarness {
    /**
     * Set by startTrip; each test builds its intent from it and reads its row back by id.
     */
    private RentalInfo rental;

    @Test
    public void showsTimeFeeAndRestoredTrack() throws Exception {
        startTrip();
        // Two stored points for this trip id; the restored polyline must end at the one inserted
        // last.
        db().getRentalTrackInfoDao().insert(new RentalTrackInfo(null, rental.getTripId(), 28.2213, 112.9841, new Date()));
        db().getRentalTrackInfoDao().insert(new RentalTrackInfo(null, rental.getTripId(), 28.2223, 112.9841, new Date()));
        // Stored before opening; the screen shows this 250 as "2.5".
        CommonUtils.putFloat(app, "TRAVEL_DISTANCE", 250f);
        RentalActivity activity = open(RentalActivity.class, RentalActivity.newIntent(app, rental));
        // The start date is 3725 s back (1 h 2 min 5 s), so the seconds field leaves its "00"
        // start once the timer first ticks; hour and minute then read "01" and "02".
        waitUntil(() -> !"00".equals(text(activity, R.id.rental_time_sec)));
        assertEquals("01", text(activity, R.id.rental_time_hour));
        assertEquals("02", text(activity, R.id.rental_time_min));
        // 3725 s is past the first hour and within the first started half hour after it, so the
        // fee is 1 + 0.5 = 1.5, as calcFee gives.
        assertEquals("1.5", text(activity, R.id.rental_money));
        assertEquals("2.5", text(activity, R.id.rental_distance));
        List<Polyline> lines = map(activity).getPolylines();
        assertEquals(1, lines.size());
        assertEquals(new LatLng(28.2223, 112.9841), last(lines.get(0)));
    }

    @Test
    public void drawsNewPointsAndRoutesToTappedStation() throws Exception {
        startTrip();
        // A fix before opening, so the map's my-location gets set; the wait below depends on it.
        giveFix(28.2200, 112.9800);
        RentalActivity activity = open(RentalActivity.class, RentalActivity.newIntent(app, rental));
        AMap map = map(activity);
        waitUntil(() -> map.getMyLocation() != null);
        // The broadcast must carry the broadcastReceiver permission, the point as the "info" extra
        // and a travelDistance; the new point must end up at the end of the track polyline.
        activity.sendBroadcast(new Intent(LocationService.REFRESH_LOCATION_ACTION).putExtra("travelDistance", 150f)
                .putExtra("info", new RentalTrackInfo(null, rental.getTripId(), 28.2210, 112.9810, new Date())),
                broadcastReceiver.PERMISSION);
        waitUntil(() -> map.getPolylines().size() == 1);
        assertEquals(new LatLng(28.2210, 112.9810), last(map.getPolylines().get(0)));

        Station2 s002 = JSON.toJavaObject(post("station/get", "sn=S002").getJSONObject("obj"), Station2.class);
        LatLng target = new LatLng(s002.getLatitude(), s002.getLongitude());
        // Waits for the three station markers before searching them by title.
        waitUntil(() -> map.getMapScreenMarkers().size() == 3);
        for (Marker marker : map.getMapScreenMarkers()) {
            if (s002.getName().equals(marker.getTitle())) map.getOnMarkerClickListener().onMarkerClick(marker);
        }
        // The route to the tapped station is added after the track, so the last polyline must end
        // at S002's point.
        waitUntil(() -> map.getPolylines().size() > 1);
        List<Polyline> lines = map.getPolylines();
        assertEquals(target, last(lines.get(lines.size() - 1)));
        // Routing keeps the user on this screen: the tap starts no activity.
        assertNull(nextStarted(activity));
    }

    @Test
    public void stopsTripThenEndTravelCloses() throws Exception {
        startTrip();
        CommonUtils.putFloat(app, "TRAVEL_DISTANCE", 300f);
        // A last location stored as JSON next to the distance; the endTravel push must clear both.
        CommonUtils.putString(app, "BEFORE_LOCATION", "{\"latitude\":28.22,\"longitude\":112.98}");
        RentalActivity activity = open(RentalActivity.class, RentalActivity.newIntent(app, rental));
        activity.findViewById(R.id.rental_stop_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认停止租车?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming sends the stop; the return loading dialog appearing marks that point.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag("ReturnBikeLoadingDialog") != null);
        // On the server the trip now ends at S001 with the stored 300 distance, and B001 is back
        // to bike state 1; locally the row is in state 3 and no alarm is left scheduled.
        JSONObject trip = server.trip(rental.getTripId());
        assertEquals("S001", trip.getString("endStationSn"));
        assertEquals(300, trip.getIntValue("travelDistance"));
        assertEquals(1, server.bike("B001").getIntValue("state"));
        assertEquals(3, db().getRentalInfoDao().load(rental.getId()).getState());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

        // Only the endTravel push for this trip finishes the screen, moving the row to state 4 and
        // resetting the stored distance and last location.
        push("{\"action\":\"endTravel\",\"tripId\":\"" + rental.getTripId() + "\"}");
        waitUntil(activity::isFinishing);
        assertEquals(4, db().getRentalInfoDao().load(rental.getId()).getState());
        assertEquals(0f, CommonUtils.getFloat(app, "TRAVEL_DISTANCE", -1), 0);
        assertNull(CommonUtils.getString(app, "BEFORE_LOCATION", null));
    }

    @Test
    public void beforeFixOrReturnTapAsksToWaitAndEndTravelStillCloses() throws Exception {
        startTrip();
        RentalActivity activity = open(RentalActivity.class, RentalActivity.newIntent(app, rental));
        AMap map = map(activity);
        // No giveFix in this test, so the marker tap comes before any location and only yields the
        // wait toast.
        waitUntil(() -> map.getMapScreenMarkers().size() == 3);
        map.getOnMarkerClickListener().onMarkerClick(map.getMapScreenMarkers().get(0));
        waitForToast("正在定位，请稍后再试");

        // A push for this trip without the endTravel action must leave the screen open.
        push("{\"tripId\":\"" + rental.getTripId() + "\"}");
        assertFalse(activity.isFinishing());
        push("{\"action\":\"endTravel\",\"tripId\":\"" + rental.getTripId() + "\"}");
        waitUntil(activity::isFinishing);
        assertEquals(4, db().getRentalInfoDao().load(rental.getId()).getState());
    }

    private static void push(String json) throws Exception {
        // Builds the push as PushIntentService receives it: action 10001 with the JSON as UTF-8
        // payload bytes; a fresh service is created and started for each push.
        Intent push = new Intent().putExtra("action", 10001).putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(PushIntentService.class, push).create().startCommand(0, 1);
        waitUntil(() -> true);
    }

    private void startTrip() throws Exception {
        String userId = loggedIn("rider").getId();
        // The applyBike reply carries the new trip id in obj; the row uses it both as trip id and
        // as its later string field.
        String tripId = post("station/applyBike", "stationSn=S001&bikeSn=B001&userId=" + userId).getString("obj");
        // State 2 with a start 3725_000 ms back gives the 1 h 2 min 5 s time and the 1.5 fee; the
        // position is the first stored track point of the first test.
        rental = new RentalInfo(null, tripId, 2, "S001", "B001", userId,
                new Date(System.currentTimeMillis() - 3725_000L), null, tripId, 28.2213, 112.9841);
        db().getRentalInfoDao().insert(rental);
        // The session trip is set to the same trip that the pushes name.
        UserSession.setTripId(tripId);
    }

    private static DaoSession db() {
        // All tests share the greenDAO session held by GreenDaoUtils.
        return GreenDaoUtils.getInstance().getDaoSession();
    }

    private static AMap map(RentalActivity activity) {
        // The AMap behind the activity's MapView, whose stub state the tests read back.
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    private static LatLng last(Polyline line) {
        // Last point of a polyline; an empty polyline makes get(-1) throw.
        return line.getPoints().get(line.getPoints().size() - 1);
    }

    private static String text(RentalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
