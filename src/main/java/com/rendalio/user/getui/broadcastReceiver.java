/*
 * Handles push-SDK broadcasts: action 10001 carries a payload and 10002 carries the client id,
 * which is only logged. A payload is parsed as JSON and rebroadcast, with its "action" field and
 * the raw text, to receivers in this app that hold PERMISSION. For known actions, a status-bar
 * notification is shown unless the screen that already displays that event is on top of
 * ActivityStack.
 */
package com.rendalio.user.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.user.R;
import com.rendalio.user.base.SplashActivity;
import com.rendalio.user.framework.stack.ActivityStack;
import com.rendalio.user.rental.RentalActivity;
import com.rendalio.user.station.StationInfoActivity;

/**
 * 个推消息广播接收
 */
public class broadcastReceiver extends BroadcastReceiver {

    /**
     * Intent action used for the in-app rebroadcast of each payload.
     */
    public static String ACTION = "RECEIVER_GEITUI";
    /**
     * Signature permission of the app's in-app broadcasts: receivers registered with it take none
     * from other apps.
     */
    public static String PERMISSION = "com.rendalio.user.permission.APP_BROADCAST";
    /**
     * One fixed id, so each new notification replaces the previous one.
     */
    private static int NOTIFICATION_ID = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GexinSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传(payload)数据
                String appid = bundle.getString("appid");
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    Log.d("getui-onReceive", data);
                    // 如果自定义塞入了透传(json数据)，则用以下方式解析
                    dispatchPayload(context, data);
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Log.d("GexinSdkDemo", "Got ClientID:" + cid);
                break;
            default:
                break;
        }

    }

    private void dispatchPayload(Context context, String payload) {
        // The whole payload is rebroadcast even when "action" is missing; only the notification
        // step needs it.
        JSONObject json = JSON.parseObject(payload);
        // 获取消息类型
        String action = json.getString("action");
        // 广播及时消息
        Intent intent = new Intent(ACTION);
        // Setting the package limits delivery to this app's own receivers.
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", action);
        intent.putExtra("message", payload);
        context.sendBroadcast(intent, PERMISSION);
        // 状态栏提示
        if (!TextUtils.isEmpty(action)) {
            // Matching ignores case, so "StartTravel" and "starttravel" are handled the same way.
            switch (action.toLowerCase()) {
                case "applytimeout":
                    // 管理端未处理用户的租车请求
                    if (!isStationInfoTop()){
                        showNotification(context,context.getString(R.string.app_name),"管理端未处理您的租车请求");
                    }
                    break;
                case "endtravel":
                    // 行程结束
                    if (!isRentalTop()){
                        showNotification(context,context.getString(R.string.app_name),"行程结束");
                    }
                    break;
                case "starttravel":
                    // 行程开始
                    if (!isStationInfoTop()){
                        showNotification(context,context.getString(R.string.app_name),"开始骑行");
                    }
                    break;
                case "disagreeapply":
                    // 拒绝租车请求
                    if (!isStationInfoTop()){
                        // The title includes the payload's bikeSn, and the text is its reason
                        // field.
                        showNotification(context,"管理端拒绝您的租车("+json.getString("bikeSn")+")请求",json.getString("reason"));
                    }
                    break;
                case "openfail":
                    // 开锁失败
                    if (!isStationInfoTop()){
                        showNotification(context,"开锁失败","("+json.getString("bikeSn")+")开锁失败，请联系管理员或者换另一台单车");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 状态栏显示信息
    private void showNotification(Context context,String title,String message){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, SplashActivity.class);
        // Tapping the notification opens SplashActivity, using request code 0 and no flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent).build();
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        manager.notify(NOTIFICATION_ID, notification);
    }

    // 判断当前activity
    private boolean isStationInfoTop() {
        // True only when the stack is non-empty and its top entry is a StationInfoActivity.
        if (!ActivityStack.INSTANCE.isEmpty() && ActivityStack.INSTANCE.peek() instanceof StationInfoActivity) {
            return true;
        }
        return false;
    }

    // 判断当前activity
    private boolean isRentalTop() {
        if (!ActivityStack.INSTANCE.isEmpty() && ActivityStack.INSTANCE.peek() instanceof RentalActivity) {
            return true;
        }
        return false;
    }

}
