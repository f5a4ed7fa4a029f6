package com.amap.api.services.route;

/**
 * Stand-in for AMap's RideRouteResult: only named by the app's route listener; the stand-in
 * RouteSearch plans walking routes only, so it holds nothing.
 */
public class RideRouteResult {
}
