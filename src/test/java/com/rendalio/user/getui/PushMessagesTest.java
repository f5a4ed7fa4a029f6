/*
 * Feeds push messages into PushIntentService the way the push SDK delivers them. Action 10001
 * carries a UTF-8 JSON payload and action 10002 a client id. A payload is rebroadcast under
 * RECEIVER_GEITUI with its action and raw text, and a notification is posted when no station
 * screen is open. When a station screen is open, its receiver updates the waiting rental's state,
 * shows a refusal dialog, stores the trip id and opens the rental screen.
 */
package com.rendalio.user.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendalio.user.AppHarness;
import com.rendalio.user.R;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.framework.database.RentalInfoDao;
import com.rendalio.user.rental.RentalActivity;
import com.rendalio.user.station.StationInfoActivity;
import com.rendalio.user.station.list.Station2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

public class PushMessagesTest extends AppHarness {

    @Test
    public void payloadIsBroadcastAndNotifiedClientIdOnlyLogged() throws Exception {
        Intent cid = new Intent().putExtra("action", 10002).putExtra("clientid", "cid-1");
        // A client-id message produces no broadcast at all.
        Robolectric.buildService(PushIntentService.class, cid).create().startCommand(0, 1);
        assertTrue(shadowOf((Application) app).getBroadcastIntents().isEmpty());

        String json = "{\"action\":\"applyTimeout\",\"bikeSn\":\"B001\"}";
        push(json);
        List<Intent> sent = shadowOf((Application) app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("RECEIVER_GEITUI", sent.get(0).getAction());
        // The action extra is read from the JSON, while the message extra is the payload exactly
        // as sent.
        assertEquals("applyTimeout", sent.get(0).getStringExtra("action"));
        assertEquals(json, sent.get(0).getStringExtra("message"));
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("管理端未处理您的租车请求", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void stationScreenSetsRefusals() throws Exception {
        stationScreen();
        RentalInfo refused = waiting();
        push("{\"action\":\"disagreeApply\",\"bikeSn\":\"B001\",\"reason\":\"bike locked\"}");
        refused = dao().load(refused.getId());
        // A refusal sets state 1 and stores the reason, which the dialog also shows; no
        // notification is posted while the screen is open.
        assertEquals(1, refused.getState());
        assertEquals("bike locked", refused.getReason());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("拒绝借车", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("bike locked", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(notifications().isEmpty());

        RentalInfo timeout = waiting();
        // The timeout message needs no bike number to set state -1; openFail sets -2.
        push("{\"action\":\"applyTimeout\"}");
        assertEquals(-1, dao().load(timeout.getId()).getState());
        RentalInfo openFail = waiting();
        push("{\"action\":\"openFail\",\"bikeSn\":\"B001\"}");
        assertEquals(-2, dao().load(openFail.getId()).getState());
    }

    @Test
    public void stationScreenStartsAndEndsTrip() throws Exception {
        StationInfoActivity activity = stationScreen();
        RentalInfo rental = waiting();
        // Sent as another app would, which holds none of this app's permissions.
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String[] held = own.requestedPermissions;
        own.requestedPermissions = new String[0];
        app.sendBroadcast(new Intent(broadcastReceiver.ACTION).putExtra("action", "startTravel")
                .putExtra("message", "{\"tripId\":\"9\"}"));
        own.requestedPermissions = held;
        // A payload without an action is ignored as well: the state stays 0 and nothing is
        // started.
        push("{\"tripId\":\"9\"}");
        assertEquals(0, dao().load(rental.getId()).getState());
        assertNull(nextStarted(activity));

        push("{\"action\":\"startTravel\",\"tripId\":\"7\"}");
        rental = dao().load(rental.getId());
        // startTravel sets state 2 and stores the trip id in both the rental and the session, then
        // opens the rental screen.
        assertEquals(2, rental.getState());
        assertEquals("7", rental.getTripId());
        assertEquals("7", UserSession.getTripId());
        assertEquals(RentalActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        push("{\"action\":\"endTravel\",\"tripId\":\"7\"}");
        // endTravel sets state 4 on the same rental.
        assertEquals(4, dao().load(rental.getId()).getState());
    }

    /**
     * Logs in, fetches station S001 from the server, converts it to Station2 and opens its screen,
     * so the receiver is registered before any push is sent.
     */
    private StationInfoActivity stationScreen() throws Exception {
        loggedIn("rider");
        Station2 s001 = JSON.toJavaObject(post("station/get", "sn=S001").getJSONObject("obj"), Station2.class);
        return open(StationInfoActivity.class, StationInfoActivity.newIntent(app, s001));
    }

    private static RentalInfoDao dao() {
        return GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao();
    }

    /**
     * Inserts a new rental in state 0 with no trip id; each call adds a new row, and the id that
     * the DAO fills in is used to reload it.
     */
    private static RentalInfo waiting() {
        RentalInfo info = new RentalInfo(null, null, 0, "S001", "B001", "1", new Date(), null, "1", 28.2213, 112.9841);
        dao().insert(info);
        return info;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void push(String json) throws Exception {
        Intent intent = new Intent().putExtra("action", 10001).putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(PushIntentService.class, intent).create().startCommand(0, 1);
        // waitUntil is given a condition that is already true.
        waitUntil(() -> true);
    }
}
