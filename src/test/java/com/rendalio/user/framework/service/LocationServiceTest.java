/*
 * Runs the ride-tracking loop end to end. A bike is applied for at the server and a riding rental
 * is stored; opening the rental screen then schedules a repeating alarm that targets
 * LocationService. Each service start takes one location fix, saves it as a track row, adds the
 * step to the stored travel distance, uploads the point to the trip and draws it on the rental
 * screen's map line.
 */
package com.rendalio.user.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.rendalio.user.AppHarness;
import com.rendalio.user.R;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.framework.database.RentalTrackInfo;
import com.rendalio.user.framework.database.RentalTrackInfoDao;
import com.rendalio.user.framework.stack.CommonUtils;
import com.rendalio.user.rental.RentalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Date;
import java.util.List;

public class LocationServiceTest extends AppHarness {

    @Test
    public void eachAlarmTakesOneFixSavedAddedUpBroadcastAndUploaded() throws Exception {
        String userId = loggedIn("rider").getId();
        // The trip id comes from the server's apply response, so the local rental, the session and
        // the uploads all use the same id.
        String tripId = post("station/applyBike", "stationSn=S001&bikeSn=B001&userId=" + userId).getString("obj");
        // The rental is inserted with state 2 and the trip id, and the session holds that id
        // before the screen opens.
        RentalInfo rental = new RentalInfo(null, tripId, 2, "S001", "B001", userId, new Date(), null, tripId, 28.2213, 112.9841);
        GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao().insert(rental);
        UserSession.setTripId(tripId);
        RentalActivity activity = open(RentalActivity.class, RentalActivity.newIntent(app, rental));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().get(0);
        // The alarm repeats every 60000 ms, which is one minute.
        assertEquals(60000L, alarm.interval);
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isServiceIntent());
        assertEquals(LocationService.class.getName(), operation.getSavedIntent().getComponent().getClassName());

        // Each fix is set just before a service start, because each start consumes exactly one
        // fix.
        giveFix(28.2200, 112.9800);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // The upload is asynchronous, so the test waits for the server to hold the first point
        // before it sends the second.
        waitUntil(() -> server.trip(tripId).getJSONArray("points").size() == 1);
        giveFix(28.2210, 112.9800);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        waitUntil(() -> server.trip(tripId).getJSONArray("points").size() == 2);

        List<RentalTrackInfo> saved = GreenDaoUtils.getInstance().getDaoSession().getRentalTrackInfoDao()
                .queryBuilder().where(RentalTrackInfoDao.Properties.TripId.eq(tripId)).list();
        assertEquals(2, saved.size());
        assertEquals(28.2210, saved.get(1).getLatitude(), 1e-9);
        // Only the step between the two fixes is summed: 0.0010 degrees of latitude at the same
        // longitude is about 111.2 m. The roughly 427 m from the rental's start point to the first
        // fix is not included.
        assertEquals(111.2, CommonUtils.getFloat(app, "TRAVEL_DISTANCE", 0), 0.5);
        assertEquals(28.2210, server.trip(tripId).getJSONArray("points").getJSONObject(1).getDoubleValue("latitude"), 1e-9);
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        assertEquals(1, map.getPolylines().size());
        // Both fixes are drawn as one polyline, and its second point is the second fix.
        assertEquals(new LatLng(28.2210, 112.9800), map.getPolylines().get(0).getPoints().get(1));
    }
}
