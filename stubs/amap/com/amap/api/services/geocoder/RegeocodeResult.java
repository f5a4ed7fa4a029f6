package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's RegeocodeResult: only named by the app's listener; reverse geocoding is
 * never asked for, so it holds nothing.
 */
public class RegeocodeResult {
}
