/*
 * Base screen for map activities on the AMap SDK, built on BaseActivity with a fixed layout that
 * holds the map. initScreen creates the MapView and aMap before initView styles the map and wires
 * the tap and marker listeners. As the map's LocationSource, the activity starts a one-shot
 * AMapLocationClient in activate and stops it in deactivate. Each fix is stored in UserSession and
 * handed to onLocationReceived. Stations loaded through StationPresenter arrive in showStations
 * and become markers, each marker carrying its station. A walking route from the current location
 * to a station can be drawn as a single overlay. The lifecycle methods forward to the MapView.
 */
package com.rendalio.user.framework.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.rendalio.user.R;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.route.WalkRouteOverlay;
import com.rendalio.user.station.list.Station;
import com.rendalio.user.station.list.Station2;
import com.rendalio.user.station.list.StationPresenter;
import com.rendalio.user.station.list.StationView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapActivity<T extends ModelView> extends BaseActivity<T> implements AMapLocationListener,
        LocationSource, BaseView,StationView {

    /**
     * Created on the first loadStations call.
     */
    private StationPresenter stationPresenter;

    /**
     * The list from the latest showStations call.
     */
    private List<Station2> stations;
    /**
     * Assigned in initScreen, before initView and every other use.
     */
    AMap aMap;
    /**
     * Supplied by the map through activate; until then onLocationChanged ignores fixes.
     */
    private OnLocationChangedListener locationListener;
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;
    /**
     * Marker icons chosen by station state 1 to 4; bikeIcon1 is also the fallback.
     */
    private BitmapDescriptor bikeIcon1, bikeIcon2, bikeIcon3, bikeIcon4;
    /**
     * Created on the first addStationMarker call; clearStationMarkers removes these markers from
     * the map.
     */
    private List<Marker> stationMarkers;
    /**
     * At most one route is drawn; it is cleared by a map tap or a new search.
     */
    private WalkRouteOverlay walkOverlay;
    MapView mapView = null;

    /**
     * 是否显示地图中心点标记
     */
    public boolean isCenterPointShown() {
        // Default hides the center-point image; return true to show content_center_point.
        return false;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain R.id.map, and content_center_point when isCenterPointShown is
        // true.
        return R.layout.activity_main;
    }

    @Override
    protected void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        mapView = findViewById(R.id.map);
        // Fixed starting point, replaced by the last fix stored in UserSession when there is one.
        LatLng latLng = new LatLng(28.219469, 112.982224);

        if (UserSession.getLocation() != null) {
            latLng = UserSession.getLocation();
        }

        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.0f));
        // The MapView has to receive the saved state here, before the map is used further.
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        // aMap is null on the first pass, so it is fetched; if it already exists, the map is
        // reloaded.
        if (aMap == null) {
            aMap = mapView.getMap();
        } else {
            aMap.reloadMap();
        }
    }

    @Override
    protected void initView() {
        if (isCenterPointShown()) {
            findImageView(R.id.content_center_point).setVisibility(View.VISIBLE);
        }

        // Loaded once here; showStations and addStationMarker only read them.
        bikeIcon1 = BitmapDescriptorFactory.fromResource(R.drawable.icon_bike);
        bikeIcon2 = BitmapDescriptorFactory.fromResource(R.drawable.icon_bike2);
        bikeIcon3 = BitmapDescriptorFactory.fromResource(R.drawable.icon_bike3);
        bikeIcon4 = BitmapDescriptorFactory.fromResource(R.drawable.icon_bike4);

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0f);

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_my_location));
        // Together with setMyLocationEnabled(true) below, this makes the map call activate with
        // its listener, which starts location.
        aMap.setLocationSource(this);// 设置定位监听
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setLogoPosition(2);
        aMap.getUiSettings().setTiltGesturesEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.getUiSettings().setCompassEnabled(true);
        // Zoom at 80 percent of the maximum; for example, a maximum of 20 gives 16.
        aMap.moveCamera(CameraUpdateFactory.zoomTo((float) (aMap.getMaxZoomLevel() * 0.8)));
        aMap.setMapTextZIndex(2);

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping anywhere on the map removes the current walking route.
                if (walkOverlay != null) {
                    walkOverlay.clearOverlays();
                    walkOverlay = null;
                }
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Delegates to the subclass; its boolean is returned to the map as the listener's
                // result.
                return BaseMapActivity.this.onMarkerClicked(marker);
            }
        });


    }

    public abstract boolean onMarkerClicked(Marker marker);
    public abstract void onLocationReceived(AMapLocation loc);

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored until the map has supplied its listener through activate.
        if (locationListener != null && amapLocation != null) {
            // Error code 0 is success. The fix is stored in UserSession, which initScreen uses as
            // the next starting point; the map's dot is moved, then the subclass is notified.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                UserSession.setLocation(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
                locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                onLocationReceived(amapLocation);
            } else {
                // Failures are logged and shown with the SDK's error code and message.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                showToast(errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is always replaced, but a client is only built when none exists, so
        // repeated calls do not start a second one.
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One-shot mode yields a single fix per start. onResume restarts it after onPause has
            // torn it down, giving a fresh fix on each resume.
            locationOption.setOnceLocation(true);
            locationOption.setOnceLocationLatest(true);
            locationOption.setGpsFirst(true);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // The client is stopped, destroyed and set to null, so the next activate builds a new one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        // super runs the permission check from BaseActivity before the map resumes.
        super.onResume();
        mapView.onResume();
        // Null until the map's first activate; after that, each resume restarts location that
        // onPause stopped.
        if (locationListener != null) {
            activate(locationListener);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // After onPause the client is usually already null, so this is only a fallback.
        if (null != locationClient) locationClient.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 100 carries a Tip under the key "search". The camera moves to its
        // point, then zooms to 90 percent of the maximum, cut to an int: a maximum of 19 gives
        // 17.1, then 17.
        if (resultCode == 100) {
            Tip tip = data.getParcelableExtra("search");
            LatLng latLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo((int) (aMap.getMaxZoomLevel() * 0.9)));
        }
    }


    /**
     * 加载站点列表
     */
    public void loadStations() {

        if(stationPresenter==null){
            // The presenter is built once, with this activity as its StationView.
            stationPresenter=new StationPresenter(this);
        }

        stationPresenter.loadStationList();
    }


    /**
     * Empty default; subclasses can override it.
     */
    @Override
    public void showStationItems(List<Station> itemList) {

    }

    /**
     * Empty default; subclasses can override it.
     */
    @Override
    public void showStationDetail(Station2 station) {

    }

    /**
     * Markers are added on top of existing ones; this method does not clear earlier markers.
     */
    @Override
    public void showStations(List<Station2> stations) {

        this.stations=stations;

        for (int i=0;i<this.stations.size();i++){
            Station2 station=stations.get(i);
            LatLng latLng=new LatLng(station.getLatitude(),station.getLongitude());
            BitmapDescriptor icon=null;

            // States 1 to 4 pick an icon; any other state leaves it null, and addStationMarker
            // then uses bikeIcon1.
            switch (station.getState()){
                case 1: icon=bikeIcon1;break;
                case 2: icon=bikeIcon2;break;
                case 3: icon=bikeIcon3;break;
                case 4: icon=bikeIcon4;break;
            }

            // The name serves as both title and snippet. The station is attached as the marker's
            // object, so onMarkerClicked can read it back with getObject.
            addStationMarker(latLng,station.getName(), station.getName(), icon,station);

        }
    }

    public LatLng getMyLatLng() {
        // Reads the map's current location; searchWalkRoute checks this same value for null before
        // using it.
        return new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
    }


    public void searchWalkRoute(Station2 station) {

        // With no location fix yet there is no start point to route from.
        if (aMap.getMyLocation() == null) {
            showToast("正在定位，请稍后再试");
            return;
        }

        // Any earlier route is removed before a new search, so only one is shown.
        if (walkOverlay != null) {
            walkOverlay.clearOverlays();
            walkOverlay = null;
        }
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

                // Only code 1000 with at least one path draws a route, and only the first path is
                // used. Its start and end markers are hidden, and the camera zooms to fit the
                // route.
                if (errorCode == 1000) {
                    if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                        WalkPath walkPath = result.getPaths().get(0);

                        walkOverlay = new WalkRouteOverlay(BaseMapActivity.this, aMap, walkPath, result.getStartPos(),
                                result.getTargetPos());
                        walkOverlay.setMarkersVisible(false);
                        walkOverlay.clearOverlays();
                        walkOverlay.addToMap();
                        walkOverlay.zoomToFit();
                    } else {
                        showToast("对不起，没查询到结果");
                    }
                } else if (errorCode == 27) {
                    showToast("网络异常");
                } else if (errorCode == 32) {
                    showToast("系统异常");
                } else {
                    showToast("未知错误");
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
            }
        });

        LatLonPoint startPoint = new LatLonPoint(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
        LatLonPoint endPoint = new LatLonPoint(station.getLatitude(), station.getLongitude());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        // The search runs asynchronously; the result arrives in onWalkRouteSearched above.
        routeSearch.calculateWalkRouteAsyn(query);

    }

    public void clearStationMarkers() {

        // Nothing to remove before the first marker has been added.
        if (null == stationMarkers) {
            return;
        }

        for (int i=0;i<stationMarkers.size();i++) {
            stationMarkers.get(i).remove();
        }
    }

    public void addStationMarker(LatLng latLng, String title, String snippet, BitmapDescriptor icon, Object obj) {

        // A null icon falls back to the state-1 bike icon.
        if (icon == null) {
            icon = bikeIcon1;
        }

        if (null == stationMarkers) {
            stationMarkers = new ArrayList<>();
        }

        MarkerOptions opt = new MarkerOptions();
        // The anchor at 0.5, 0.5 centers the icon on the station's position.
        opt.anchor(0.5f, 0.5f);
        opt.position(latLng);
        opt.title(title);
        opt.snippet(snippet);
        opt.draggable(false);
        opt.icon(icon);
        opt.setFlat(false);

        Marker marker = aMap.addMarker(opt);
        marker.setObject(obj);
        // Tracked so that clearStationMarkers can remove the marker later.
        stationMarkers.add(marker);
    }

    public void drawPolyline(LatLng from, LatLng to) {

        // A geodesic green line between the two points. It is not tracked, so neither
        // clearStationMarkers nor a map tap removes it.
        aMap.addPolyline(new PolylineOptions()
                .add(from, to)
                .geodesic(true).color(Color.GREEN));
    }
}
