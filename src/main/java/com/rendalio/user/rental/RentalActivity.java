/*
 * Shows a bike rental in progress on a map. A one-second timer drives the elapsed time, fee and
 * distance readouts, while location broadcasts extend the drawn track. initView registers two
 * receivers and starts a repeating alarm that launches LocationService every minute, and loadData
 * then replays the trip's saved track. Stopping goes through a confirm dialog to the presenter,
 * whose dismissBikeDialog callback halts the timer and alarm and shows a return loading dialog. An
 * endTravel push then dismisses that dialog, stores the rental and finishes the screen, and
 * onDestroy unregisters the receivers.
 */
package com.rendalio.user.rental;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.rendalio.user.R;
import com.rendalio.user.framework.appcation.App;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.base.BaseMapActivity;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.framework.database.RentalTrackInfo;
import com.rendalio.user.framework.service.LocationService;
import com.rendalio.user.framework.stack.CommonUtils;
import com.rendalio.user.getui.broadcastReceiver;
import com.rendalio.user.rental.borrow.BorrowPresenter;
import com.rendalio.user.rental.borrow.BorrowView;
import com.rendalio.user.station.list.Station2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RentalActivity extends BaseMapActivity<BorrowPresenter>  implements BorrowView{

    private TextView hourText;
    private TextView minText;
    private TextView secText;
    private TextView moneyText;
    private TextView distanceText;

    /**
     * Rental passed in under newIntent's "info" extra; its create date anchors the timer, and its
     * trip id and station serial go to the presenter.
     */
    private RentalInfo rentalInfo;

    /**
     * Track points in arrival order, filled from the database in loadData and then from each
     * location broadcast.
     */
    private List<RentalTrackInfo> trackList = new ArrayList<>();

    /**
     * Shown divided by 100 and sent to the presenter truncated to int; it is overwritten by each
     * broadcast, not summed here.
     */
    private double travelDistance = 0.0;

    /**
     * End of the last drawn segment; null until the first fix or track point, so the first point
     * draws no line.
     */
    private LatLng lastLatLng;

    private TickTask tickTask;
    private Timer timer;
    /**
     * Written by the timer thread in TickTask and read on the main thread in refreshDisplay.
     */
    private int elapsedSeconds = 0;
    /**
     * Pads to two digits, e.g. 7 becomes "07".
     */
    private DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * One decimal place, e.g. 12.34 becomes "12.3".
     */
    private DecimalFormat distanceFormat = new DecimalFormat("#.0");

    /**
     * True until the first location fix, which seeds lastLatLng.
     */
    private boolean waitingFirstFix;

    /**
     * Kept so endReceiver can dismiss it when endTravel arrives; null until dismissBikeDialog
     * runs.
     */
    private ReturnBikeLoadingDialog loadingDialog;

    private BroadcastReceiver trackReceiver;

    private BroadcastReceiver endReceiver;

    /**
     * Runs on the Timer's background thread, so it only bumps the counter and posts message 1; the
     * handler does the view updates on the main thread.
     */
    class TickTask extends TimerTask{

        @Override
        public void run() {
            elapsedSeconds = elapsedSeconds + 1;

            Message message = handler.obtainMessage();
            message.what = 1;

            handler.sendMessage(message);
        }
    }


    /**
     * Packs the rental as a Parcelable under "info", the key initView reads back.
     */
    public static Intent newIntent(Context context,RentalInfo info){
        Intent intent = new Intent(context,RentalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("info",info);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rental_activity;
    }

    @Override
    protected boolean isToolbarShown() {
        return false;
    }

    @Override
    protected boolean isFullscreenEnabled() {
        return false;
    }

    @Override
    protected void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        // Set before location updates arrive, so the first fix after start becomes the track
        // origin.
        waitingFirstFix = true;
    }

    @Override
    protected void initView() {
        rentalInfo = getIntent().getParcelableExtra("info");

        presenter = new BorrowPresenter(this);

        hourText = findTextView(R.id.rental_time_hour);
        minText = findTextView(R.id.rental_time_min);
        secText = findTextView(R.id.rental_time_sec);

        moneyText = findTextView(R.id.rental_money);
        distanceText = findTextView(R.id.rental_distance);

        findViewCached(R.id.rental_stop_btn).setOnClickListener(this);

        super.initView();

        //接受轨迹数据消息
        IntentFilter filter = new IntentFilter(LocationService.REFRESH_LOCATION_ACTION);
        trackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(LocationService.REFRESH_LOCATION_ACTION.equals(intent.getAction())){
                    RentalTrackInfo info = intent.getParcelableExtra("info");
                    trackList.add(info);

                    // Overwrites travelDistance with the broadcast value instead of adding to it;
                    // a missing extra gives 0.
                    travelDistance = intent.getFloatExtra("travelDistance", 0);

                    LatLng latLng = new LatLng(info.getLatitude(),info.getLongitude());

                    updateTrack(latLng);
                }
            }
        };
        // Registered with broadcastReceiver.PERMISSION, so only broadcasts from senders holding
        // that permission are delivered.
        registerReceiver(trackReceiver,filter,broadcastReceiver.PERMISSION,null);

        /**
         * 结束行程的反馈消息，接受到本消息，关闭该页面
         */
        endReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(broadcastReceiver.ACTION.equals(intent.getAction())){
                    String action = intent.getStringExtra("action");
                    String msg = intent.getStringExtra("message");
                    JSON.parseObject(msg);
                    // Only the endTravel action closes the screen: it dismisses any return dialog,
                    // stores state 4, has the presenter clear the trip's cached locations, then
                    // finishes.
                    if("endTravel".equals(action)){
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                        rentalInfo.setState(4);
                        GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao().update(rentalInfo);
                        presenter.clearLocationCache(rentalInfo.getTripId());
                        finish();
                    }
                }
            }
        };
        registerReceiver(endReceiver,new IntentFilter(broadcastReceiver.ACTION),broadcastReceiver.PERMISSION,null);

        // Started after both receivers are registered, so broadcasts from the first
        // LocationService run have a listener.
        startLocationAlarm();
    }

    @Override
    protected void loadData() {
        // Restores the distance stored under TRAVEL_DISTANCE, 0 if absent, before the saved points
        // are replayed so their readout uses it.
        travelDistance = CommonUtils.getFloat(App.getAppContext(),"TRAVEL_DISTANCE", 0);

        // Uses the trip id from UserSession, not rentalInfo; each saved point is appended and
        // drawn in order, joining consecutive points with lines.
        List<RentalTrackInfo> savedTrack = presenter.queryTrackList(UserSession.getTripId());
        for(int i=0;i<savedTrack.size();i++){
            RentalTrackInfo item = savedTrack.get(i);
            trackList.add(item);
            updateTrack(new LatLng(item.getLatitude(),item.getLongitude()));
        }

        loadStations();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rental_stop_btn:
                showStopConfirm();
                break;
        }
    }

    /**
     * The positive button submits trip id, station serial and travelDistance truncated to int
     * (1234.9 becomes 1234); the negative button only closes the dialog.
     */
    private void showStopConfirm(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认");
        builder.setMessage("确认停止租车?");
        builder.setPositiveButton("还车", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.submitRentalByCount(rentalInfo.getTripId(),rentalInfo.getStationSn(),(int) travelDistance);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    protected String[] getPermissions() {
        // No runtime permissions are requested, so the grant and deny callbacks stay empty.
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    /**
     * 定位信息
     * @param aMapLocation
     */
    @Override
    public void onLocationReceived(AMapLocation aMapLocation) {
        final LatLng latLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
        // Only the first fix is used, to seed lastLatLng; later fixes are ignored here because the
        // track is built from LocationService broadcasts.
        if(waitingFirstFix){
            lastLatLng = latLng;
            waitingFirstFix = false;
        }
    }


    @Override
    public boolean onMarkerClicked(Marker marker) {
        // Markers without a Station2 object are ignored; for a station a walking route is
        // searched. Returns true for every marker, reporting the click as handled.
        Station2 item = (Station2) marker.getObject();
        if(item!=null){
            searchWalkRoute(item);
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back opens the stop confirmation instead of closing the screen.
        showStopConfirm();
    }

    /**
     * Created on the main thread along with the activity, so messages posted by TickTask are
     * handled on that thread.
     */
    final private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    refreshDisplay();
                    break;
                default:

                    break;
            }
            return true;
        }
    });

    private void refreshDisplay(){
        // Splits elapsedSeconds into clock fields: 3725 gives 01 hours, 02 minutes, 05 seconds.
        hourText.setText(twoDigitFormat.format(elapsedSeconds / 3600));
        minText.setText(twoDigitFormat.format((elapsedSeconds % 3600) / 60));
        secText.setText(twoDigitFormat.format(elapsedSeconds % 60));
        // The presenter recomputes the fee from the whole elapsed time on every tick.
        moneyText.setText(presenter.calcFee(elapsedSeconds)+"");

        // Distance readout is travelDistance / 100 to one decimal, e.g. 1234 shows "12.3".
        distanceText.setText(distanceFormat.format(travelDistance / 100));
    }


    @Override
    public void showRentalInfo(RentalInfo info) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void dismissBikeDialog() {
        // Stores state 3, then stops the local timer and the location alarm before the return
        // dialog is shown; endReceiver later moves the rental to state 4.
        rentalInfo.setState(3);
        GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao().update(rentalInfo);
        //停止监听轨迹信息
        stopTimer();

        cancelLocationAlarm();

        loadingDialog = ReturnBikeLoadingDialog.loadDataIfNeeded();
        ReturnBikeLoadingDialog.showDialog(this,loadingDialog,"ReturnBikeLoadingDialog");
    }

    private void updateTrack(LatLng latLng){
        // Draws a segment only when a previous point exists and is a different LatLng object; the
        // new point always becomes lastLatLng.
        if(null!=lastLatLng && lastLatLng!=latLng){
            drawPolyline(lastLatLng,latLng);
        }
        lastLatLng = latLng;

        distanceText.setText(distanceFormat.format(travelDistance / 100));
        moneyText.setText(presenter.calcFee(elapsedSeconds)+"");
    }

    private void startLocationAlarm(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, LocationService.class);
        // Request code 0 with the same service Intent gives a PendingIntent equal to the one
        // cancelLocationAlarm builds, so that cancel removes this alarm.
        PendingIntent pendingIntent = PendingIntent
                .getService(this, 0, intent, 0);
        // RTC_WAKEUP from now, repeating every 60000 ms, so LocationService starts at once and
        // then once a minute, waking the device if needed.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60000L, pendingIntent);
    }

    private void cancelLocationAlarm(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, LocationService.class);
        PendingIntent pendingIntent = PendingIntent
                .getService(this, 0, intent, 0);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer runs only while the screen is visible; onPause stops it and this restarts it.
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    private void startTimer(){
        // Recomputed from the create date on every start, so the count stays right after a pause
        // instead of resuming from the old value.
        elapsedSeconds = (int) (new Date().getTime() - rentalInfo.getCreateDate().getTime()) / 1000;
        timer = new Timer();
        tickTask = new TickTask();
        // First tick after 1000 ms, then one every 1000 ms.
        timer.schedule(tickTask,1000,1000L);
    }

    private void stopTimer(){
        if(null!=timer){
            // A cancelled Timer can't be scheduled again, which is why startTimer always builds a
            // new Timer and TickTask.
            timer.cancel();
        }
        if(null!=tickTask){
            tickTask.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // The null checks cover an activity destroyed before initView registered the receivers.
        super.onDestroy();
        //取消消息注册
        if(null!=trackReceiver)
        unregisterReceiver(trackReceiver);

        if(null!=endReceiver)
            unregisterReceiver(endReceiver);
    }
}
