/*
 * Converts AMap search-service LatLonPoint values into map-model LatLng, either singly or as a
 * whole list, keeping the input order.
 */
package com.rendalio.user.route;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

class PointUtils {
    public static int bufferSize = 2048;

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> shapes) {
        // Builds a new list on each call; an empty input gives an empty list.
        ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
        for (LatLonPoint point : shapes) {
            lineShapes.add(PointUtils.toLatLng(point));
        }
        return lineShapes;
    }

}
