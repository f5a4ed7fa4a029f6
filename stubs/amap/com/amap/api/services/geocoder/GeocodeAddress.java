package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's GeocodeAddress: one geocoding answer, a formatted address.
 */
public class GeocodeAddress {
    private final String formatAddress;

    public GeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
