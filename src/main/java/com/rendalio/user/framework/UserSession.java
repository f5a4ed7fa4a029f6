/*
 * Process-wide cache of the signed-in user, the current trip id and the last known location, each
 * backed by a string preference through CommonUtils. Getters load lazily from the preference into
 * a static field. Setters write the preference first, or remove it for null or empty input, and
 * then replace the field. After that, getters return the in-memory value without reading storage.
 * The user and the location are stored as fastjson JSON text.
 */
package com.rendalio.user.framework;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.rendalio.user.framework.appcation.App;
import com.rendalio.user.framework.stack.CommonUtils;
import com.rendalio.user.user.account.User;

public class UserSession {
    private static User user;

    private static String tripId;

    private static LatLng location;

    public static User getUser() {
        // While no user is cached and nothing is stored, every call reads the preference again and
        // returns null. The empty default means nothing is stored.
        if (user == null) {
            String data = CommonUtils.getString(App.getAppContext(), "USER_INFO", "");
            if (!TextUtils.isEmpty(data)) {
                user = JSON.parseObject(data, User.class);
            }
        }
        return user;
    }
    
    public static void setUser(User user) {
        if (user != null) {
            CommonUtils.putString(App.getAppContext(), "USER_INFO", JSON.toJSONString(user));
        } else {
            CommonUtils.removePref(App.getAppContext(), "USER_INFO");
        }
        UserSession.user = user;
    }
    
    public static String getTripId() {
        // The preference is read again whenever the field is null or empty. For example, after
        // setTripId("") the preference is removed and the field holds "", so the next call reads
        // the preference, finds nothing and returns null.
        if (TextUtils.isEmpty(tripId)) {
            tripId= CommonUtils.getString(App.getAppContext(), "TRIP_ID", null);
        }
        return tripId;
    }
    
    public static void setTripId(String tripId) {
        // An empty id is handled the same as null: the stored value is removed.
        if (TextUtils.isEmpty(tripId)) {
            CommonUtils.removePref(App.getAppContext(), "TRIP_ID");
        } else {
            CommonUtils.putString(App.getAppContext(), "TRIP_ID", tripId);
        }
        UserSession.tripId = tripId;
    }

    /**
     * 读取缓存的用户最近一次定位的位置
     * @return  用户最近定位地点
     */
    public static LatLng getLocation() {
        if (location == null) {
            String latLngStr = CommonUtils.getString(App.getAppContext(), "USER_LOCATION", null);
            if (!TextUtils.isEmpty(latLngStr)) {
                // Only the latitude and longitude keys of the stored JSON are read to rebuild the
                // LatLng.
                JSONObject jsonObject = JSON.parseObject(latLngStr);
                location = new LatLng(
                        jsonObject.getDouble("latitude"),
                        jsonObject.getDouble("longitude")
                );
            }
        }
        return location;
    }

    /**
     * Passing null clears both the stored location and the cached one.
     */
    public static void setLocation(LatLng latLng) {
        if (latLng != null) {
            CommonUtils.putString(App.getAppContext(), "USER_LOCATION", JSON.toJSONString(latLng));
        } else {
            CommonUtils.removePref(App.getAppContext(), "USER_LOCATION");
        }
        UserSession.location = latLng;
    }
}
