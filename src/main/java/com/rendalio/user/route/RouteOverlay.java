/*
 * Base for drawing a planned route on an AMap and removing it again. A subclass sets map,
 * startPoint and endPoint, then adds step markers and lines through addMarker and addPolyline,
 * which keep what the map returns so setMarkersVisible and clearOverlays can reach it. Start and
 * end markers are kept in their own fields, and icons, line width and color come from getters that
 * a subclass can override.
 */
package com.rendalio.user.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.rendalio.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一个路径规划的结果以及起点和终点图标
 */
public class RouteOverlay {
    protected AMap map; // 显示路径规划的AMap
    protected LatLng startPoint; // 起点
    protected LatLng endPoint; // 终点
    protected Marker startMarker; // 起点Marker
    protected Marker endMarker; // 终点Marker
    protected List<Marker> markers = new ArrayList<Marker>(); // 存放路径规划节点的Marer集合
    protected List<Polyline> polylines = new ArrayList<Polyline>(); // 路径规划的Polyline集合
    protected boolean visible = true; // Marker是否显示
    private Context context;

    public RouteOverlay(Context context) {
        super();
        this.context = context;
    }

    /**
     * 移动镜头到当前路径
     */
    public void zoomToFit() {
        // Nothing happens until a map and a start point are set; any failure while building the
        // bounds or moving the camera is printed and ignored.
        if (startPoint == null || map == null) {
            return;
        }

        try {
            LatLngBounds bounds = buildBounds();
            // 第二个参数为四周留空宽度。
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据起点和终点生成地图范围。
     */
    protected LatLngBounds buildBounds() {
        // The bounds cover only the two endpoints, not the points between them; a start at (28.1,
        // 112.9) and an end at (28.2, 113.0) give a box with those two corners.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startPoint.latitude, startPoint.longitude));
        builder.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return builder.build();
    }


    /**
     * 设置规划节点Marker是否显示
     */

    public void setMarkersVisible(boolean visible) {
        try {
            // The flag is stored before the early return, so step markers added later, which read
            // visible in their options, follow the latest setting.
            this.visible = visible;
            if (null == markers || markers.size() <= 0) {
                return;
            }
            // Only step markers are in markers; the start and end markers are not affected.
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).setVisible(visible);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 清除节点图标
     */
    public void clearOverlays() {
        // Removes the start and end markers and every tracked step marker and polyline from the
        // map, then frees the bitmap fields.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker mark : markers) {
            mark.remove();
        }

        for (Polyline poly : polylines) {
            poly.remove();
        }
        recycleBitmaps();
    }

    private Bitmap startBitmap;
    private Bitmap endBitmap;
    private Bitmap nodeBitmap;
    private Bitmap lineBitmap;
    private Bitmap extraBitmap;

    private void recycleBitmaps() {
        if (startBitmap != null) {
            startBitmap.recycle();
            startBitmap = null;
        }
        if (endBitmap != null) {
            endBitmap.recycle();
            endBitmap = null;
        }
        if (nodeBitmap != null) {
            nodeBitmap.recycle();
            nodeBitmap = null;
        }
        if (lineBitmap != null) {
            lineBitmap.recycle();
            lineBitmap = null;
        }
        if (extraBitmap != null) {
            extraBitmap.recycle();
            extraBitmap = null;
        }
    }

    /**
     * 返回起点Marker的图标。
     */
    protected BitmapDescriptor getStartIcon() {
        // Start and end use the same no_img drawable unless a subclass overrides these getters.
        return BitmapDescriptorFactory
                .fromResource(R.drawable.no_img);
    }

    /**
     * 返回终点Marker的图标。
     */
    protected BitmapDescriptor getEndIcon() {
        return BitmapDescriptorFactory
                .fromResource(R.drawable.no_img);
    }


    /**
     * 步行节点Marker的图标
     */

    protected BitmapDescriptor getWalkIcon() {
        return BitmapDescriptorFactory
                .fromResource(R.drawable.amap_man);
    }

    protected float getLineWidth() {
        // Line width that WalkRouteOverlay passes to PolylineOptions.width.
        return 10f;
    }

    /**
     * 轨迹颜色
     */

    protected int getLineColor() {
        // parseColor turns this six-digit hex into a fully opaque ARGB int.
        return Color.parseColor("#6db74d");
    }


    /**
     * 初始化起点和终点的Marker
     */
    protected void addStartEndMarkers() {
        // Needs map, startPoint and endPoint to be set; the returned markers are kept so
        // clearOverlays can remove them.
        startMarker = map.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(getStartIcon())
                .title("起点"));
        endMarker = map.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(getEndIcon())
                .title("终点"));
    }

    /**
     * 增加节点图标
     */

    protected void addMarker(MarkerOptions markerOptions) {
        if (markerOptions == null) {
            return;
        }
        // Null options are skipped, and only markers the map actually returned are tracked.
        Marker marker = map.addMarker(markerOptions);
        if (marker != null) {
            markers.add(marker);
        }
    }

    /**
     * 添加Polyline到地图并保存。
     */
    protected void addPolyline(PolylineOptions polylineOptions) {
        if (polylineOptions == null) {
            return;
        }
        // Only polylines the map returned are tracked, so clearOverlays removes each of them.
        Polyline polyline = map.addPolyline(polylineOptions);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }
}
