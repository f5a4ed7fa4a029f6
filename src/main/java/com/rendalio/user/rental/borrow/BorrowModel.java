/*
 * Talks to the rental service for borrowing and returning bikes, and keeps the local RentalInfo
 * table in step with it. Each request wraps a DataCallback in createCallback and enqueues the
 * Retrofit call, so results arrive asynchronously through a BorrowCallback. Only syncTrip writes
 * to the database. It compares the server's current trip with the single local row in state 2 and
 * then keeps, adopts, retires (state 4) or replaces that row. findUnfinishedRental supplies that
 * local row.
 */
package com.rendalio.user.rental.borrow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.rendalio.user.framework.base.RequestHelper;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.framework.database.RentalInfoDao;
import com.rendalio.user.framework.network.Result;
import com.rendalio.user.framework.network.RetrofitClient;

/**
 * Describe:借车Repository
 * <p>
 */
public class BorrowModel extends RequestHelper {

    /**
     * Submits a borrow request for a bike at a station. On success the server's obj is turned into
     * text and delivered through onSyncError, which BorrowPresenter shows with showMessage.
     */
    public void uploadTrip(String stationSn, String userId, String bikeSn, final BorrowCallback callback) {
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onSuccessResponse(Result result) {
                callback.onSyncError(result.obj.toString());
            }

            @Override
            public void onSuccess(JSONObject result, JSONObject data) {

            }
        };
        RetrofitClient.getInstance().createService().applyBike(stationSn, userId, bikeSn)
                .enqueue(createCallback(false, callback, dataCallback));
    }

    /**
     * Reports the end of a trip with the distance travelled. A successful response only triggers
     * onSynced, and nothing is stored locally here.
     */
    public void uploadTripState(String tripId, String stationSn, int travelDistance, final BorrowCallback callback) {
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onSuccessResponse(Result result) {
                callback.onSynced();
            }

            @Override
            public void onSuccess(JSONObject result, JSONObject data) {

            }
        };
        RetrofitClient.getInstance().createService().requestEndTravel(tripId, stationSn, travelDistance)
                .enqueue(createCallback(false, callback, dataCallback));
    }

    public void syncTrip(String userId, final BorrowCallback callback) {
        // Read before the request is sent, so the comparison below uses the local state from when
        // syncTrip was called, not from when the response arrives.
        final RentalInfo unfinished = findUnfinishedRental(userId);
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onSuccessResponse(Result result) {

            }

            @Override
            public void onSuccess(JSONObject result, JSONObject data) {
                // A null result means the server has no running trip, so any local row still in
                // state 2 is closed with state 4 and the caller receives null. Otherwise, a local
                // row whose trip id equals the server's id is returned unchanged, and the branches
                // below handle a mismatch.
                if (result == null) {
                    //服务器没有数据
                    if (unfinished != null) {
                        unfinished.setState(4);
                        GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao()
                                .update(unfinished);
                    }
                    callback.onRentalSynced(null);
                } else {
                    //本地是否有未完成的订单
                    if (unfinished == null || TextUtils.isEmpty(unfinished.getTripId()) || !unfinished.getTripId()
                            .equals(result.getString("id"))) {
                        //本地没有未完成订单,根据条件找到该订单

                        if (unfinished == null || TextUtils.isEmpty(unfinished.getStationSn()) || !unfinished.getStationSn()
                                .equals(result.getString("startStationSn")) || !unfinished.getBikeSn().equals(result.getString("bikeSn"))) {
                            //服务器有数据,但本地无此条数据,将该条行程加入到本地
                            if (unfinished != null) {
                                // Reached when no trip id matches and there is either no local row
                                // or a different start station or bike. A leftover local row is
                                // retired with state 4 before the server's trip takes its place.
                                unfinished.setState(4);
                                GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao().update(unfinished);
                            }
                            // Builds a fresh state-2 row from the server fields id, startTime,
                            // startStationSn, userId and bikeSn, so a trip known only to the
                            // server becomes the local unfinished rental.
                            RentalInfo rentalInfo = new RentalInfo();
                            rentalInfo.setState(2);
                            rentalInfo.setTripId(result.getString("id"));
                            rentalInfo.setCreateDate(result.getDate("startTime"));
                            rentalInfo.setStationSn(result.getString("startStationSn"));
                            rentalInfo.setUid(result.getString("userId"));
                            rentalInfo.setBikeSn(result.getString("bikeSn"));
                            GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao().insert(rentalInfo);
                            callback.onRentalSynced(rentalInfo);

                        } else {
                            //服务器有数据并找到,更新本地数据，并返回该订单
                            unfinished.setTripId(result.getString("id"));
                            // Same station and bike but a missing or different trip id: the local
                            // row is kept and takes the server's id.
                            GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao().update(unfinished);
                            callback.onRentalSynced(unfinished);
                        }

                    } else {
                        //本地有未完成订单并找到,返回该订单
                        callback.onRentalSynced(unfinished);
                    }
                }
            }
        };
        RetrofitClient.getInstance().createService().getCurrentTrip(userId).enqueue(createCallback(
                true, callback, dataCallback
        ));
    }

    //查询本地状态为2的订单
    public RentalInfo findUnfinishedRental(String userId) {
        // Relies on at most one row being in state 2, because greenDAO's unique() returns null
        // when nothing matches and throws when several rows match. syncTrip retires an old row to
        // state 4 before inserting a new state-2 row, which keeps this rule.
        return GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao().queryBuilder().where(RentalInfoDao.Properties.State.eq("2")).unique();
    }

    /**
     * Results of the three requests. onSynced follows ending a trip, onSyncError carries the
     * borrow response text, and onRentalSynced carries the reconciled local trip or null. Failures
     * arrive through the inherited StringCallback methods.
     */
    public interface BorrowCallback extends StringCallback {
        void onSynced();

        void onRentalSynced(RentalInfo rentalInfo);

        void onSyncError(String message);
    }
}
