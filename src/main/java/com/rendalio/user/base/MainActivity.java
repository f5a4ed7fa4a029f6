/*
 * Main map screen for a signed-in user. initView builds both presenters, the drawer menu and the
 * click handlers, then asks whether the user has an ongoing rental; showRentalInfo opens
 * RentalActivity when one comes back. Each location update reloads stations, and showStations
 * attaches each Station2 to its marker, which onMarkerClicked reads back to open a BikeInfoDialog.
 * The toolbar home button toggles the drawer, the search item opens SearchActivity, and the exit
 * button clears the session and returns to login.
 */
package com.rendalio.user.base;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.nineoldandroids.view.ViewHelper;
import com.igexin.sdk.PushManager;
import com.rendalio.user.R;
import com.rendalio.user.base.stations.StationListPresenter;
import com.rendalio.user.base.stations.StationListView;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.adapter.RecyclerAdapter;
import com.rendalio.user.framework.base.BaseMapActivity;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.framework.stack.CommonUtils;
import com.rendalio.user.framework.widget.MyDecoration;
import com.rendalio.user.framework.widget.MyLinearLayoutManager;
import com.rendalio.user.framework.widget.MyRecyclerView;
import com.rendalio.user.rental.RentalActivity;
import com.rendalio.user.rental.borrow.BorrowPresenter;
import com.rendalio.user.rental.borrow.BorrowView;
import com.rendalio.user.station.BikeInfoDialog;
import com.rendalio.user.station.list.Station2;
import com.rendalio.user.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMapActivity<StationListPresenter> implements
        StationListView, BorrowView {
    private List<Station2> stations;
    /**
     * Uptime of the last back press that showed the exit hint; it stays 0 until the first press.
     */
    private long lastBackPressTime;
    private DrawerLayout drawerLayout;

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.icon_me;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //左侧点击
        if (item.getItemId() == android.R.id.home) {
            // A home tap closes the left drawer, with animation, when it is open and opens it
            // otherwise.
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT, true);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        } else if (item.getItemId() == R.id.menu_item_search) {
            Intent intent = SearchActivity.newIntent(this);
            // 100 is the request code here; SearchActivity answers with result code 100 and the
            // chosen Tip stored under "search".
            startActivityForResult(intent, 100);
        }
        return true;
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{
        };
    }

    @Override
    protected void onPermissionGranted() {
    }

    @Override
    protected void onPermissionDenied() {
    }

    private BorrowPresenter rentalPresenter;

    @Override
    protected int getTitleRes() {
        return R.string.app_name;
    }

    @Override
    protected void initView() {
        // presenter is the base-class field; both presenters get this activity as their view, so
        // their results come back through the StationListView and BorrowView methods below.
        presenter = new StationListPresenter(this);
        rentalPresenter = new BorrowPresenter(this);

        leftMenuRecycler = findRecyclerView(R.id.menu_left_recycler);
        setupLeftMenu();

        drawerLayout = findViewCached(R.id.drawer_layout);
        // onDrawerSlide reads drawerLayout, so the field is set before the listener is added.
        drawerLayout.addDrawerListener(drawerListener);

        findButton(R.id.menu_exit_btn).setOnClickListener(this);
        findImageView(R.id.content_refresh).setOnClickListener(this);
        super.initView();

        // getUser() is dereferenced here, so this screen needs a signed-in user.
        rentalPresenter.checkRental(UserSession.getUser().getId());
    }

    @Override
    public void onLocationReceived(AMapLocation location) {
        presenter.loadStations();
    }

    @Override
    public boolean onMarkerClicked(Marker marker) {
        // Markers added by showStations carry their Station2; a marker with no object shows no
        // dialog.
        Station2 station = (Station2) marker.getObject();
        if (station != null) {
            // The straight-line distance from the user's position to the marker comes from
            // AMapUtils, in meters.
            BikeInfoDialog dialog = BikeInfoDialog.newInstance(this, station,
                    AMapUtils.calculateLineDistance(getMyLatLng(), marker.getPosition()));
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(dialog, "StationInfoDialog");
            // Allows the commit after the activity state is saved, where commit() would throw; the
            // dialog may then be lost on restore.
            ft.commitAllowingStateLoss();
        }
        // Returning true consumes the click, so the map skips its default marker handling.
        return true;
    }

    @Override
    protected void loadData() {
        // 获取个推clientid，与已保存的不同时上传绑定
        String clientid = PushManager.getInstance().getClientid(this);
        // Binds only when the push SDK has issued an id that differs from the one stored on the
        // user, so an unchanged id sends no request.
        if (!TextUtils.isEmpty(clientid) && !clientid.equals(UserSession.getUser().getGetuiCid())) {
            presenter.bindGetuiCid(UserSession.getUser().getId(), clientid);
        }
    }

    /**
     * Runs for the refresh button: requests stations again, removes the current station markers,
     * and repeats the push-id check from loadData.
     */
    private void refreshAll() {
        presenter.loadStations();
        clearStationMarkers();

        String clientid = PushManager.getInstance().getClientid(this);
        if (!TextUtils.isEmpty(clientid) && !clientid.equals(UserSession.getUser().getGetuiCid())) {
            presenter.bindGetuiCid(UserSession.getUser().getId(), clientid);
        }
    }

    MyRecyclerView leftMenuRecycler;
    MainLeftMenuAdapter leftMenuAdapter;

    private void setupLeftMenu() {
        leftMenuRecycler.setLayoutManager(new MyLinearLayoutManager(this));
        leftMenuRecycler.addItemDecoration(new MyDecoration(this, 0));

        List<LeftMenuItem> listUrls = new ArrayList<>();
        // Fixed entries; tapping any of them only shows its text as a toast, through the listener
        // below.
        listUrls.add(new LeftMenuItem(R.drawable.icon_menu, "我的信息"));
        listUrls.add(new LeftMenuItem(R.drawable.icon_menu, "我的钱包"));
        listUrls.add(new LeftMenuItem(R.drawable.icon_menu, "系统设置"));

        leftMenuAdapter = new MainLeftMenuAdapter(this, listUrls);
        leftMenuAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LeftMenuItem item = leftMenuAdapter.getItem(position);
                showToast(item.getText());
            }
        });
        leftMenuRecycler.setAdapter(leftMenuAdapter);
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerStateChanged(int newState) {
            //状态改变
        }

        @Override
        public void onDrawerSlide(View view, float slideOffset) {
            // Child 0 of the DrawerLayout is the main content, which moves right and shrinks as
            // the menu opens.
            View content = drawerLayout.getChildAt(0);
            // slideOffset runs from 0 (closed) to 1 (open), so offset_one runs from 1 to 0.
            // Halfway (0.5) gives a content scale of 0.9, a drawer scale of 0.85, a drawer alpha
            // of 0.8, and content shifted by half the drawer width.
            float offset_one = 1 - slideOffset;

            // The content scale goes from 1.0 closed to 0.8 open; menuScaleY goes from 0.7 closed
            // to 1.0 open and is applied to both axes of the drawer.
            float menuScaleX = 0.8f + 0.2f * offset_one;
            float menuScaleY = 1.0f - 0.3f * offset_one;
            ViewHelper.setScaleX(view, menuScaleY);
            ViewHelper.setScaleY(view, menuScaleY);
            ViewHelper.setAlpha(view, 0.6f + 0.4f * (1 - offset_one));
            ViewHelper.setTranslationX(content, view.getMeasuredWidth() * (1 - offset_one));
            // The pivot sits at the left edge, mid-height, so the content shrinks toward its left
            // side while it slides.
            ViewHelper.setPivotX(content, 0);
            ViewHelper.setPivotY(content, content.getMeasuredHeight() / 2);
            content.invalidate();
            ViewHelper.setScaleX(content, menuScaleX);
            ViewHelper.setScaleY(content, menuScaleX);
        }

        @Override
        public void onDrawerOpened(View view) {
            //打开
        }

        @Override
        public void onDrawerClosed(View view) {
            //关闭
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_refresh:
                refreshAll();
                break;
            case R.id.menu_exit_btn:
                // Drops the signed-in user before showing login; finish() keeps the map out of the
                // back stack.
                UserSession.setUser(null);

                startActivity(LoginActivity.newIntent(this));
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms finishes the activity. Presses at 10000 and 11500 ms (gap
        // 1500) exit; at 10000 and 12500 ms (gap 2500) the second press shows the hint again and
        // becomes the new reference.
        long now = SystemClock.uptimeMillis();
        if (now - lastBackPressTime < 2000) {
            finish();
        } else {
            lastBackPressTime = now;
            CommonUtils.showToast(this, R.string.tip_double_click_exit);
        }
    }

    @Override
    public void showStations(List<Station2> stations) {
        this.stations = stations;
        // Adds markers without removing earlier ones; refreshAll is the path that clears them.
        for (int i = 0; i < stations.size(); i++) {
            Station2 station = stations.get(i);
            addStationMarker(
                    new LatLng(station.getLatitude(), station.getLongitude()),
                    station.getName(),
                    station.getName(), null, station);
        }
    }

    @Override
    public void showRentalInfo(RentalInfo rentalInfo) {
        // Null means there is no ongoing rental, and the user stays on the map.
        if (rentalInfo != null) {
            UserSession.setTripId(rentalInfo.getTripId());
            startActivity(RentalActivity.newIntent(this, rentalInfo));
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void dismissBikeDialog() {

    }
}
