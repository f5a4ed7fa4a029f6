package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for AMap's Marker: made by AMap.addMarker from its options; remove() takes it off the
 * map's list. Nothing is drawn.
 */
public final class Marker {
    private final List<Marker> map;
    private final MarkerOptions options;
    private Object object;

    /** Called by AMap.addMarker; map is the map's marker list. */
    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Ignored here; AMap's Marker shows or hides itself on the map.
     */
    public void setVisible(boolean visible) {
    }

    public void remove() {
        map.remove(this);
    }
}
