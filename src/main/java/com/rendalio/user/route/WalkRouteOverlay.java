/*
 * Draws one AMap walking path as a single dotted line from the start, through every step's points,
 * to the end. A marker sits at the first point of each step, showing its action, road and
 * instruction, and start and end markers are added too. The constructor converts the two
 * endpoints, and addToMap does the drawing.
 */
package com.rendalio.user.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 用于显示高德地图步行路径结果的类
 */
public class WalkRouteOverlay extends RouteOverlay {
    private WalkPath walkPath; // 步行路径规划方案
    private BitmapDescriptor walkIcon = null; //步行节点图标
    private PolylineOptions  polylineOptions;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path,
                            LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context);
        this.map = amap;
        this.walkPath = path;
        this.startPoint = PointUtils.toLatLng(startPoint);
        this.endPoint = PointUtils.toLatLng(endPoint);
    }

    /**
     * 添加步行路线到高德地图
     */
    public void addToMap() {
        // Builds a fresh PolylineOptions on each call, so a second addToMap does not extend the
        // earlier line.
        initPolylineOptions();
        try {
            // Two steps with 3 and 4 points give 1 + 3 + 4 + 1 = 9 line points. Any exception,
            // such as get(0) on a step with an empty polyline, is caught and printed, and whatever
            // was already added stays on the map.
            List<WalkStep> walkSteps = walkPath.getSteps();
            polylineOptions.add(startPoint);
            WalkStep step;
            for (int i = 0; i < walkSteps.size(); i++) {
                step = walkSteps.get(i);
                LatLng latlon = PointUtils.toLatLng(step.getPolyline().get(0));
                addStepMarker(step, latlon);
                addStepPolyline(step);
            }
            polylineOptions.add(endPoint);
            addStartEndMarkers();
            addPolylineToMap();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加每一步的路线点
     */
    private void addStepPolyline(WalkStep step) {
        polylineOptions.addAll(PointUtils.toLatLngList(step.getPolyline()));
    }

    /**
     * 添加每一步的Marker，并显示图标以及标题和摘要。
     */
    private void addStepMarker(WalkStep step, LatLng latlon) {
        // visible copies the field, so an earlier setMarkersVisible(false) hides new step markers
        // too; an anchor of (0.5, 0.5) centers the icon on the point.
        addMarker(new MarkerOptions()
                .position(latlon)
                .title("方向:" + step.getAction() + "\n道路:" + step.getRoad())
                .snippet(step.getInstruction())
                .visible(visible)
                .anchor(0.5f,0.5f)
                .icon(walkIcon));
    }


    private void initPolylineOptions() {
        // walkIcon is loaded once, and it must be set before addStepMarker uses it; calling this
        // at the start of addToMap does that.
        if (walkIcon == null) {
            walkIcon = getWalkIcon();
        }

        polylineOptions = null;
        polylineOptions = new PolylineOptions();
        polylineOptions.setDottedLine(true);
        polylineOptions.color(getLineColor()).width(getLineWidth());
    }

    /**
     * 添加到每一步的polyline到地图上。
     */
    private void addPolylineToMap() {
        addPolyline(polylineOptions);
    }
}
