/*
 * Handles each push message by passing its Intent straight to a new broadcastReceiver, then stops
 * itself for that start.
 */
package com.rendalio.user.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送消息接收服务: the push SDK hands each message here as an Intent whose extras hold
 * "action" (10001 with "payload", 10002 with "clientid"). onStartCommand runs on the main
 * thread, so broadcastReceiver's broadcast and notifications happen there as on a phone.
 */
public class PushIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onReceive is called directly, not through a broadcast, with this service as the Context.
        new broadcastReceiver().onReceive(this, intent);
        // The service is stopped only when this is the latest start, so messages that arrive close
        // together are all handled.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
