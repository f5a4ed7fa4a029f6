/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): a plain local stand-in for the
 * push cloud. initialize starts the app's push service, registerPushIntentService keeps the
 * service that messages go to, and getClientid gives a client id made once for this device and
 * kept in the app's SharedPreferences "getui". No message arrives from any cloud: a run or test
 * hands messages to getPushIntentService() itself.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushIntentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public void registerPushIntentService(Context context, Class<?> serviceClass) {
        pushIntentService = serviceClass;
    }

    public Class<?> getPushIntentService() {
        return pushIntentService;
    }

    /**
     * Made locally on the first call, so never null here; Getui's SDK returns the cid its service
     * assigns, which can be null before registration.
     */
    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String cid = prefs.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", cid).apply();
        }
        return cid;
    }
}
