/*
 * Lets a screen send its current position for a trip. sendLocation forwards the coordinates to
 * BorrowLocationModel and shows any server or network failure as a toast, while the onError path
 * shows nothing.
 */
package com.rendalio.user.rental.borrow;

import com.rendalio.user.framework.base.BaseView;
import com.rendalio.user.framework.base.ModelView;
import com.rendalio.user.framework.base.RequestHelper;

public class BorrowLocationPresenter extends ModelView<BorrowLocationModel, BaseView> {
    public BorrowLocationPresenter(BaseView view) {
        // Must run before sendLocation, which reads the model and view fields.
        bind(new BorrowLocationModel(), view);
    }

    public void sendLocation(String tripId, double latitude, double longitude) {
        model.requestLocation(tripId, latitude, longitude, new RequestHelper.StringCallback() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onServerError(String message) {
                view.showToast(message);
            }
        });
    }
}
