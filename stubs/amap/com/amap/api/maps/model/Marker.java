package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for AMap's Marker: made by AMap.addMarker from its options; remove() takes it off the
 * map's list. Nothing is drawn.
 */
public final class Marker {
    private final List<Marker> map;
    private final MarkerOptions options;
    private boolean visible;
    private Object object;

    /** Called by AMap.addMarker; map is the map's marker list. */
    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.visible = options.isVisible();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.remove(this);
    }
}
