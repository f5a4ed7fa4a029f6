/*
 * Borrow-screen callbacks that BorrowPresenter uses on top of BaseView: show a reconciled rental
 * (possibly null), show a message, and close the bike dialog.
 */
package com.rendalio.user.rental.borrow;

import com.rendalio.user.framework.base.BaseView;
import com.rendalio.user.framework.database.RentalInfo;

/**
 * Describe:借车View
 */

public interface BorrowView extends BaseView {
    void showRentalInfo(RentalInfo rentalInfo);

    void showMessage(String message);

    void dismissBikeDialog();
}
