/*
 * Sends one trip-log point to the server and passes the outcome to a RequestHelper.StringCallback.
 * Business errors go to onServerError with the server's msg, and transport failures go to
 * onServerError with the failure message.
 */
package com.rendalio.user.rental.borrow;

import com.rendalio.user.framework.base.RequestHelper;
import com.rendalio.user.framework.network.BaseCallback;
import com.rendalio.user.framework.network.Result;
import com.rendalio.user.framework.network.RetrofitClient;

import org.json.JSONObject;

public class BorrowLocationModel extends RequestHelper {
    public void requestLocation(String tripId, double latitude, double longitude, final StringCallback callback) {
        // addTripLog takes longitude before latitude, the reverse of this method's own parameter
        // order.
        RetrofitClient.getInstance().createService().addTripLog(tripId, longitude, latitude)
                .enqueue(new BaseCallback<JSONObject>() {
            @Override
            public void onSuccess(Result result) {
                callback.onError("成功");
            }

            @Override
            public void onBusinessError(Result result) {
                callback.onServerError(result.msg);
            }

            @Override
            public void onError(String message) {
                callback.onServerError(message);
            }
        });
    }
}
