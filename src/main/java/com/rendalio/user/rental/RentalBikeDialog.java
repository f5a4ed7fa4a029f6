/*
 * Bottom sheet that shows the selected bike's serial and, on a button press, asks the presenter to
 * start a rental of that bike at the given station. The host activity must implement
 * ResultListener; the presenter's showMessage callback hands the message to that listener and
 * dismisses the dialog.
 */
package com.rendalio.user.rental;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rendalio.user.R;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.base.BaseDialogFragment;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.rental.borrow.BorrowPresenter;
import com.rendalio.user.rental.borrow.BorrowView;
import com.rendalio.user.station.list.Station;

public class RentalBikeDialog extends BaseDialogFragment<BorrowPresenter> implements BorrowView {

    private ResultListener resultListener;
    private String stationSn;
    /**
     * Stores the station serial and the chosen Station under the keys initViews reads back.
     */
    public static RentalBikeDialog newInstance(Station item,String stationSn) {
        RentalBikeDialog dialog = new RentalBikeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("stationSn",stationSn);
        bundle.putParcelable("item",item);
        dialog.setArguments(bundle);
        return dialog;
    }

    private Station selectedBike;

    @Override
    protected int getLayoutId() {
        return R.layout.rental_bike_dialog;
    }

    @Override
    protected void initViews(View view) {
        // Casts the host activity, so a host that doesn't implement ResultListener throws
        // ClassCastException here.
        resultListener = (ResultListener) getActivity();
        selectedBike = getArguments().getParcelable("item");
        stationSn = getArguments().getString("stationSn");

        presenter = new BorrowPresenter(this);

        // The prompt embeds the serial of the chosen Station.
        findTextView(R.id.rental_tv).setText(String.format("您已选中%s号车",selectedBike.getSn()));

        findButton(R.id.rental_btn).setOnClickListener(this);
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rental_btn:
                // Shows loading first, then submits station serial, current user id and bike
                // serial; the outcome comes back through showMessage.
                showLoading();
                presenter.submitRental(stationSn,UserSession.getUser().getId(),selectedBike.getSn());
                break;
        }
    }

    @Override
    public boolean isTitleEnabled() {
        return true;
    }


    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void setDialogWidth() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Custom Dialog in BottomDialog style: no title, pinned to the bottom at full screen
        // width, cancelled by outside touches, with the background dimmed to half.
        Dialog dialog=new Dialog(getActivity(),R.style.BottomDialog);
        //去掉Dialog标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置对话框布局文件
        dialog.setContentView(R.layout.rental_bike_dialog);
        dialog.setCanceledOnTouchOutside(true);
        //设置对话框显示位置
        Window window = dialog.getWindow();
        //获取对话框当前的参数值
        WindowManager.LayoutParams wl=window.getAttributes();
        wl.gravity=Gravity.BOTTOM;
        wl.width=WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        //设置对话框背景透明度
        window.setDimAmount(0.5f);
        return dialog;
    }

    @Override
    public void initData() {

    }

    @Override
    public void showRentalInfo(RentalInfo info) {

    }

    @Override
    public void showMessage(String message) {
        //关闭页面
        resultListener.onResult(message);
        dismiss();
    }

    @Override
    public void dismissBikeDialog() {

    }

    /**
     * Implemented by the host activity to receive the rental result message.
     */
    public interface ResultListener{
        void onResult(String message);
    }
}
