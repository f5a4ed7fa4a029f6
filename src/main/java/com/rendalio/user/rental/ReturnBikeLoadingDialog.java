/*
 * Dialog fragment that only inflates the return loading layout; it creates no presenter, and every
 * lifecycle hook and BorrowView callback is empty, so it stays up until its owner dismisses it.
 */
package com.rendalio.user.rental;

import android.os.Bundle;
import android.view.View;

import com.rendalio.user.R;
import com.rendalio.user.framework.base.BaseDialogFragment;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.rental.borrow.BorrowPresenter;
import com.rendalio.user.rental.borrow.BorrowView;

public class ReturnBikeLoadingDialog extends BaseDialogFragment<BorrowPresenter> implements BorrowView {

    /**
     * Returns a new instance with an empty argument Bundle; RentalActivity keeps it and dismisses
     * it when the end-of-trip message arrives.
     */
    public static ReturnBikeLoadingDialog loadDataIfNeeded() {
        ReturnBikeLoadingDialog instance = new ReturnBikeLoadingDialog();
        instance.setArguments(new Bundle());
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.return_bike_loading_dialog;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void showRentalInfo(RentalInfo info) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void dismissBikeDialog() {

    }
}
