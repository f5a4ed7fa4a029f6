/*
 * Hosts the push SDK. It cannot be bound, because onBind returns null.
 */
package com.rendalio.user.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送SDK运行所在的服务
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
