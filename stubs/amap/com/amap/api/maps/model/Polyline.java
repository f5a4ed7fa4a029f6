package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's Polyline: made by AMap.addPolyline with a copy of the options' points;
 * remove() takes it off the map's list. Nothing is drawn.
 */
public final class Polyline {
    private final List<Polyline> map;
    private final List<LatLng> points;

    /** Called by AMap.addPolyline; map is the map's polyline list. */
    public Polyline(List<Polyline> map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        map.remove(this);
    }
}
