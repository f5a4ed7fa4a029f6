/*
 * Tests the station dialog on MainActivity. With a fix set and the three station markers loaded,
 * tapping a marker shows BikeInfoDialog for that station. Its details button starts
 * StationInfoActivity, and its route button draws a route polyline and dismisses the dialog. The
 * tap helper finds the marker by title and waits until the dialog shows that station's name.
 */
package com.rendalio.user.station;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.rendalio.user.AppHarness;
import com.rendalio.user.R;
import com.rendalio.user.base.MainActivity;
import com.rendalio.user.station.list.Station2;

import org.junit.Test;

import java.util.List;

public class BikeInfoDialogTest extends AppHarness {

    private static BikeInfoDialog tap(MainActivity activity, AMap map, String name) throws Exception {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getTitle().equals(name)) map.getOnMarkerClickListener().onMarkerClick(marker);
        }
        BikeInfoDialog[] dialog = new BikeInfoDialog[1];
        // Polls because a dialog for an earlier station may still be showing; the assignment
        // inside the condition keeps the dialog found, for the return.
        waitUntil(() -> (dialog[0] = dialog(activity)) != null && name.equals(text(dialog[0], R.id.station_info_name)));
        return dialog[0];
    }

    private static BikeInfoDialog dialog(MainActivity activity) {
        return (BikeInfoDialog) activity.getFragmentManager().findFragmentByTag("StationInfoDialog");
    }

    private static String text(BikeInfoDialog dialog, int id) {
        return dialog.findTextView(id).getText().toString();
    }

    @Test
    public void markerTapShowsStationRoutesAndOpensDetails() throws Exception {
        loggedIn("alice");
        giveFix(28.2213, 112.9921);
        MainActivity activity = open(MainActivity.class, null);
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        waitUntil(() -> map.getMapScreenMarkers().size() == 3);

        BikeInfoDialog far = tap(activity, map, "湘江中路驿站");
        // From the fix at 28.2213,112.9921 to the route end asserted below is about 1394 m by
        // haversine, shown in kilometres with two decimals.
        assertEquals("距您1.39千米", text(far, R.id.station_info_distance));
        assertEquals(" | 0731-88000003", text(far, R.id.station_info_phone));
        assertEquals("长沙市岳麓区湘江中路3号", text(far, R.id.station_info_address));
        assertEquals("3", text(far, R.id.station_info_num));

        far.findButton(R.id.station_info_btn).performClick();
        Intent details = nextStarted(activity);
        assertEquals(StationInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("S003", ((Station2) details.getParcelableExtra("item")).getSn());

        far.findButton(R.id.station_info_route).performClick();
        // The route ends at the station's point, and the dialog must be gone by then.
        waitUntil(() -> map.getPolylines().size() == 1 && dialog(activity) == null);
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(28.2205, route.get(route.size() - 1).latitude, 1e-9);
        assertEquals(112.9779, route.get(route.size() - 1).longitude, 1e-9);

        // A nearer station is shown in metres, still with two decimals.
        assertEquals("距您783.82米", text(tap(activity, map, "五一广场驿站"), R.id.station_info_distance));
    }
}
