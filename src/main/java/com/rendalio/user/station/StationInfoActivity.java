/*
 * Screen for one station, where the user picks a bike and then follows the borrow request to its
 * outcome. Bikes load through StationPresenter into a three-column grid, and tapping one opens
 * RentalBikeDialog. Its onResult stores a local RentalInfo in state 0 and shows a loading dialog.
 * Push broadcasts then move that state-0 row to refused (1), timed out (-1), unlock failed (-2) or
 * trip started (2, opening RentalActivity). An end-of-trip message sets the row with that trip id
 * to 4.
 */
package com.rendalio.user.station;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.user.R;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.adapter.RecyclerAdapter;
import com.rendalio.user.framework.base.BaseActivity;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.framework.database.RentalInfoDao;
import com.rendalio.user.framework.stack.ImageLoader;
import com.rendalio.user.getui.broadcastReceiver;
import com.rendalio.user.rental.BikeLoadingDialog;
import com.rendalio.user.rental.RentalActivity;
import com.rendalio.user.rental.RentalBikeDialog;
import com.rendalio.user.station.list.Station;
import com.rendalio.user.station.list.Station2;
import com.rendalio.user.station.list.StationPresenter;
import com.rendalio.user.station.list.StationView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StationInfoActivity extends BaseActivity<StationPresenter> implements RentalBikeDialog
        .ResultListener, StationView {
    private StationBikeAdapter adapter;
    private Station2 station;
    private BroadcastReceiver receiver;
    /**
     * The bike last tapped in the grid. onResult reads it, so the item click must set it before
     * the dialog reports back.
     */
    private Station bike;
    /**
     * Set only in onResult. Any broadcast with an action closes it, whatever the outcome.
     */
    private BikeLoadingDialog loadingDialog;

    public static Intent newIntent(Context mContext, Station2 item) {
        Intent intent = new Intent(mContext, StationInfoActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("item", item);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_info_activity;
    }

    @Override
    protected void initView() {
        // Requires the station extra from newIntent, and loadData later uses its sn to fetch the
        // bikes.
        station = getIntent().getParcelableExtra("item");
        setTitleText(station.getName());
        presenter = new StationPresenter(this);
        findRecyclerView(R.id.store_rl).setLayoutManager(new GridLayoutManager(this, 3));
        showEmptyView(findRecyclerView(R.id.store_rl), null);
        ImageLoader.load(this, station.getImg(), findImageView(R.id.store_iv));

        IntentFilter intentFilter = new IntentFilter(broadcastReceiver.ACTION);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (broadcastReceiver.ACTION.equals(intent.getAction())) {
                    // Broadcasts without an action extra are ignored before anything is parsed or
                    // dismissed.
                    String action = intent.getStringExtra("action");
                    if (action == null) {
                        return;
                    }
                    // The message extra is JSON, and the reason or tripId field is read from it
                    // depending on the action.
                    JSONObject message = JSON.parseObject(intent.getStringExtra("message"));
                    RentalInfoDao rentalInfoDao = GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(StationInfoActivity.this);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Lower-casing makes the match case-insensitive, so StartTravel matches
                    // starttravel. Unknown actions only get the loading dialog dismissed.
                    switch (action.toLowerCase()) {
                        case "disagreeapply":
                            // The four apply outcomes all target the single pending row in state 0
                            // that onResult wrote. If there is none, nothing is changed or shown.
                            RentalInfo rentalInfo = rentalInfoDao.queryBuilder().where
                                    (RentalInfoDao.Properties.State.eq("0")).unique();
                            if (rentalInfo != null) {
                                // Refused: state 1 and the server's reason are stored, and the
                                // reason is shown in a dialog whose button only closes it.
                                rentalInfo.setState(1);
                                rentalInfo.setReason(message.getString("reason"));
                                dialog.setTitle("拒绝借车");
                                dialog.setMessage(message.getString("reason"));
                                rentalInfoDao.update(rentalInfo);
                                dialog.setPositiveButton("确定", new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                                dialog.show();
                            }

                            break;
                        case "applytimeout":
                            RentalInfo timeout = rentalInfoDao.queryBuilder().where
                                    (RentalInfoDao.Properties.State.eq("0")).unique();
                            if (timeout != null) {
                                // Timed out: state -1, with a fixed message rather than text from
                                // the broadcast.
                                timeout.setState(-1);
                                dialog.setTitle("请求超时");
                                dialog.setMessage("管理端未处理您的请求");
                                rentalInfoDao.update(timeout);
                                dialog.setPositiveButton("确定", new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                                dialog.show();
                            }
                            break;
                        case "openfail":
                            RentalInfo openfail = rentalInfoDao.queryBuilder().where
                                    (RentalInfoDao.Properties.State.eq("0")).unique();
                            if (openfail != null) {
                                // Unlock failed: state -2 and a fixed message.
                                openfail.setState(-2);
                                dialog.setTitle("借车失败");
                                dialog.setMessage("开锁失败");
                                rentalInfoDao.update(openfail);
                                dialog.setPositiveButton("确定", new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                                dialog.show();
                            }
                            break;
                        case "starttravel":
                            RentalInfo starttravel = rentalInfoDao.queryBuilder().where
                                    (RentalInfoDao.Properties.State.eq("0")).unique();
                            if (starttravel != null) {
                                // Trip started: the row gets the server's trip id and state 2,
                                // which is the state BorrowModel.syncTrip treats as the unfinished
                                // trip. The id is also stored in UserSession, and RentalActivity
                                // opens with the row.
                                starttravel.setTripId(message.getString("tripId"));
                                starttravel.setState(2);
                                rentalInfoDao.update(starttravel);
                                UserSession.setTripId(starttravel.getTripId());
                                startActivity(RentalActivity.newIntent(StationInfoActivity.this,
                                        starttravel));
                            }
                            break;
                        case "endtravel":
                            // Ending a trip looks the row up by trip id instead of state, since it
                            // is no longer the state-0 row. No dialog is shown.
                            RentalInfo endtravel = rentalInfoDao.queryBuilder().where
                                    (RentalInfoDao.Properties.TripId.eq(message.getString("tripId")))
                                    .unique();
                            if (endtravel != null) {
                                endtravel.setState(4);
                                rentalInfoDao.update(endtravel);
                            }
                            break;
                    }

                }
            }
        };

        // The permission argument limits senders to those holding broadcastReceiver.PERMISSION.
        // onDestroy undoes this registration.
        registerReceiver(receiver, intentFilter, broadcastReceiver.PERMISSION, null);
    }

    @Override
    protected void loadData() {
        // Requests this station's bikes, which arrive in showStationItems.
        presenter.loadStations(station.getSn());
    }

    @Override
    protected String[] getPermissions() {
        // An empty array, so this screen requests no runtime permissions and the grant and deny
        // callbacks stay empty.
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    @Override
    public void showStations(List<Station2> total) {

    }

    @Override
    public void showStationItems(List<Station> items) {
        // A null list becomes empty so the adapter always gets a list.
        if (items == null) {
            items = new ArrayList<>();
        }
        // A new adapter is built on every call, replacing the previous one and its click listener.
        adapter = new StationBikeAdapter(this, items);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Remembered for onResult, which builds the local rental from this bike.
                bike = adapter.getItem(position);
                //弹出弹窗，确认借车
                RentalBikeDialog rentalBikeDialog = RentalBikeDialog.newInstance(bike,
                        station.getSn());
                RentalBikeDialog.showDialog(StationInfoActivity.this, rentalBikeDialog,
                        "RentalBikeDialog");
            }
        });
        findRecyclerView(R.id.store_rl).setAdapter(adapter);
    }

    @Override
    public void showStationDetail(Station2 item) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when initView never created the receiver.
        if(receiver != null){
            unregisterReceiver(receiver);
        }

    }

    @Override
    public void onResult(String applyId) {
        // Called by RentalBikeDialog with an apply id. It records the pending request locally in
        // state 0 with the bike, user, station and station coordinates, and this is the row the
        // broadcast cases later update. It then shows the loading dialog that the next broadcast
        // dismisses.
        RentalInfo rentalInfo = new RentalInfo();
        rentalInfo.setBikeSn(bike.getSn());
        rentalInfo.setCreateDate(new Date(System.currentTimeMillis()));
        rentalInfo.setUid(UserSession.getUser().getId());
        rentalInfo.setStationSn(station.getSn());
        rentalInfo.setApplyId(applyId);
        rentalInfo.setLatitude(station.getLatitude());
        rentalInfo.setLongitude(station.getLongitude());
        rentalInfo.setState(0);
        GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao().insert(rentalInfo);

        loadingDialog = BikeLoadingDialog.loadDataIfNeeded();
        BikeLoadingDialog.showDialog(this, loadingDialog, "RentalBikeLoadingDialog");

    }
}
