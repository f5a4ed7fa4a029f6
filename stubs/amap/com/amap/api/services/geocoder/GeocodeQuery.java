package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's GeocodeQuery: the place name to geocode (the stand-in's places are all
 * in one city).
 */
public class GeocodeQuery {
    private final String locationName;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }
}
