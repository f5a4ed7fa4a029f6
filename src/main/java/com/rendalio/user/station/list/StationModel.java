/*
 * Sends three station requests through the shared RetrofitClient service and turns each
 * asynchronous reply into a call on one StationModel.Callback. getStationList handles the reply
 * with its own BaseCallback, while loadStations and loadStationDetail hand a DataCallback to the
 * inherited createCallback. The reply's obj is parsed with fastjson: as a list of Station2 for the
 * station list, a list of Station for one station's items, and a single Station2 for the detail.
 */
package com.rendalio.user.station.list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.user.framework.base.RequestHelper;
import com.rendalio.user.framework.network.BaseCallback;
import com.rendalio.user.framework.network.Result;
import com.rendalio.user.framework.network.RetrofitClient;

import java.util.List;

/**
 * 请求：
 */
public class StationModel extends RequestHelper {

    public void getStationList(final Callback callback) {
        RetrofitClient.getInstance().createService().getStationList().enqueue(new BaseCallback<org.json.JSONObject>() {
            @Override
            public void onSuccess(Result result) {
                // obj is turned back into a JSON string and parsed as an array. A null obj is
                // reported through onServerError with a fixed message, so onStationList is called
                // here only with a parsed list.
                if(result.obj != null){
                    List<Station2> stations = JSON.parseArray(result.obj.toString(), Station2.class);
                    callback.onStationList(stations);
                } else {
                    callback.onServerError("返回错误");
                }
            }

            @Override
            public void onBusinessError(Result result) {
                callback.onServerError(result.msg);
            }

            @Override
            public void onError(String msg) {
                callback.onServerError(msg);
            }
        });
    }

    /**
     * Fetches the items of the station with the given serial number; the reply reaches
     * dataCallback through createCallback.
     */
    public void loadStations(String stationSn, Callback callback){
        DataCallback dataCallback = new DataCallback() {

            @Override
            public void onSuccessResponse(Result result) {
                // Unlike the other two requests, a null obj is not treated as an error here:
                // onStationItems is called with null, so showStationItems must accept a null list.
                if(result.obj != null){
                    List<Station> stations = JSON.parseArray(result.obj.toString(), Station.class);
                    callback.onStationItems(stations);
                }else {
                    callback.onStationItems((List<Station>) null);
                }
            }

            // Left empty; in this callback only onSuccessResponse does any work.
            @Override
            public void onSuccess(JSONObject response, JSONObject data) {
            }
        };

        RetrofitClient.getInstance().createService().getBikeList(stationSn).enqueue(createCallback(false, callback, dataCallback));
    }

    public void loadStationDetail(String stationSn, Callback callback) {
        DataCallback dataCallback = new DataCallback() {

            @Override
            public void onSuccessResponse(Result result) {
                // Here obj is parsed as one JSON object, not an array; a null obj is a server
                // error, as in getStationList.
                if(result.obj != null){
                    Station2 station = JSON.parseObject(result.obj.toString(), Station2.class);
                    callback.onStationDetail(station);
                } else {
                    callback.onServerError("返回错误");
                }
            }

            @Override
            public void onSuccess(JSONObject response, JSONObject data) {
            }
        };

        RetrofitClient.getInstance().createService().getStation(stationSn).enqueue(createCallback(false, callback, dataCallback));
    }

    /**
     * 操作返回
     */
    public interface Callback extends RequestHelper.StringCallback {

        void onStationList(List<Station2> stations);

        void onStationDetail(Station2 station);

        /**
         * May receive null when the item request returns no obj.
         */
        void onStationItems(List<Station> items);
    }
}
