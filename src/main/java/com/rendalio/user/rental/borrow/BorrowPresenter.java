/*
 * Connects the borrow screen to BorrowModel. submitRental, submitRentalByCount and checkRental all
 * pass one shared callback, which hides the loading indicator and then routes each outcome to a
 * BorrowView method. Local helpers need no network: one reads a trip's stored track points, one
 * resets cached distance data and one prices a ride by duration.
 */
package com.rendalio.user.rental.borrow;

import com.rendalio.user.framework.appcation.App;
import com.rendalio.user.framework.base.ModelView;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.framework.database.RentalTrackInfo;
import com.rendalio.user.framework.database.RentalTrackInfoDao;
import com.rendalio.user.framework.stack.CommonUtils;

import java.util.List;

/**
 * Describe:借车Presenter 访问Model 显示View
 * <p>
 */

public class BorrowPresenter extends ModelView<BorrowModel, BorrowView> {
    public BorrowPresenter(BorrowView view) {
        bind(new BorrowModel(), view);
    }

    public void submitRental(String stationSn, String userId, String bikeSn) {
        model.uploadTrip(stationSn, userId, bikeSn, callback);
    }

    public void submitRentalByCount(String tripId, String stationSn, int travelDistance) {
        model.uploadTripState(tripId, stationSn, travelDistance, callback);
    }

    /**
     * Shared by every request, so a response cannot be told apart by which call started it. Each
     * branch calls dismissLoading before updating the view.
     */
    private BorrowModel.BorrowCallback callback = new BorrowModel.BorrowCallback() {
        @Override
        public void onError(String message) {
            view.dismissLoading();
            view.showToast(message);
        }

        @Override
        public void onServerError(String message) {
            view.dismissLoading();
            view.showToast(message);
        }

        @Override
        public void onSynced() {
            view.dismissLoading();
            view.dismissBikeDialog();
        }

        @Override
        public void onRentalSynced(RentalInfo rentalInfo) {
            view.dismissLoading();
            view.showRentalInfo(rentalInfo);
        }

        @Override
        public void onSyncError(String message) {
            view.dismissLoading();
            view.showMessage(message);
        }
    };

    public List<RentalTrackInfo> queryTrackList(String tripId){
        // Returns every RentalTrackInfo row stored for the trip id, or an empty list when there
        // are none.
        return GreenDaoUtils.getInstance().getDaoSession().getRentalTrackInfoDao()
                .queryBuilder().where(RentalTrackInfoDao.Properties.TripId.eq(tripId)).list();
    }

    public void clearLocationCache(String tripId) {
        // Both keys are app-wide preferences in the application context. The distance is
        // overwritten with 0 rather than removed, so readers of TRAVEL_DISTANCE see 0.
        CommonUtils.removePref(App.getAppContext(), "BEFORE_LOCATION");
        CommonUtils.putFloat(App.getAppContext(), "TRAVEL_DISTANCE", 0);

    }

    /**
     * Up to 3600 s, including 0 or negative input, costs 1.00, and each started half hour after
     * that adds 0.50. The 1800d divisor keeps the division in floating point so ceil can round a
     * partial half hour up. Example: 5000 s gives 1400/1800 = 0.78, ceil 1, fee 1.50, and 7200 s
     * gives exactly 2, fee 2.00.
     */
    public double calcFee(int seconds) {
        if(seconds <= 3600){
            return 1.00;
        }else{
            return 1.00 + Math.ceil((seconds - 3600) / 1800d) * 0.5;
        }
    }

    public void checkRental(String userId) {
        model.syncTrip(userId, callback);
    }
}
