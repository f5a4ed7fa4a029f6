/*
 * Takes one high-accuracy fix for each start command and, if it succeeds, turns it into a point on
 * the current trip. The point is stored in the database under the session's trip id. Its
 * straight-line distance from the previous fix is added to a running total, and both go out in a
 * broadcast and to the server through BorrowLocationPresenter. The previous fix and the total are
 * kept in CommonUtils preferences, so they carry over from one start to the next.
 */
package com.rendalio.user.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.base.BaseView;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.database.RentalTrackInfo;
import com.rendalio.user.framework.stack.CommonUtils;
import com.rendalio.user.getui.broadcastReceiver;
import com.rendalio.user.rental.borrow.BorrowLocationPresenter;

import java.util.Date;

/**
 * 行程中的定位服务:每次启动定位一次,保存轨迹点,累计行程距离,广播并上报该点,然后停止。
 */
public class LocationService extends Service implements BaseView {

    /**
     * Receivers must hold broadcastReceiver.PERMISSION, because the broadcast is sent with that
     * permission.
     */
    public static final String REFRESH_LOCATION_ACTION = "com.rendalio.user.REFRESH_LOCATION";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Each start command gets its own client, so overlapping starts each release only their
        // own client.
        final AMapLocationClient client = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode means the listener is called a single time, and it then stops and destroys the
        // client.
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Only error code 0 counts as a fix. On any other code nothing is stored or sent,
                // but the client and the service are still released.
                if (location.getErrorCode() == 0) {
                    onFix(location.getLatitude(), location.getLongitude());
                }
                client.stopLocation();
                client.onDestroy();
                // With this startId, stopSelf stops the service only if no later start has
                // arrived, so a newer start's pending fix is not cut off.
                stopSelf(startId);
            }
        });
        client.startLocation();
        return START_NOT_STICKY;
    }

    private void onFix(double latitude, double longitude) {
        String tripId = UserSession.getTripId();
        //保存轨迹点
        RentalTrackInfo info = new RentalTrackInfo(null, tripId, latitude, longitude, new Date());
        GreenDaoUtils.getInstance().getDaoSession().getRentalTrackInfoDao().insert(info);

        //累计与上一次定位点的距离(米)
        LatLng latLng = new LatLng(latitude, longitude);
        float travelDistance = CommonUtils.getFloat(this, "TRAVEL_DISTANCE", 0);
        String before = CommonUtils.getString(this, "BEFORE_LOCATION", null);
        // The very first fix has no stored previous point, so the total is left as it is. For
        // example, a stored total of 250 m and a new point 100 m from the previous one give 350 m.
        if (!TextUtils.isEmpty(before)) {
            JSONObject jsonObject = JSON.parseObject(before);
            LatLng beforeLatLng = new LatLng(jsonObject.getDouble("latitude"),
                    jsonObject.getDouble("longitude"));
            travelDistance += AMapUtils.calculateLineDistance(beforeLatLng, latLng);
            CommonUtils.putFloat(this, "TRAVEL_DISTANCE", travelDistance);
        }
        // This is always overwritten, so each fix becomes the base for the next distance.
        CommonUtils.putString(this, "BEFORE_LOCATION", JSON.toJSONString(latLng));

        Intent intent = new Intent(REFRESH_LOCATION_ACTION);
        intent.putExtra("info", info);
        intent.putExtra("travelDistance", travelDistance);
        sendBroadcast(intent, broadcastReceiver.PERMISSION);

        new BorrowLocationPresenter(this).sendLocation(tripId, latitude, longitude);
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToast(getApplicationContext(), msg);
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void initData() {

    }
}
