/*
 * Verifies that UserSession reloads its user, trip id and location from preferences after its
 * cached static fields are cleared. It also verifies that setting an empty trip id removes the
 * stored key.
 */
package com.rendalio.user.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amap.api.maps.model.LatLng;
import com.rendalio.user.AppHarness;
import com.rendalio.user.framework.stack.CommonUtils;
import com.rendalio.user.user.account.User;

import org.junit.Test;

public class UserSessionTest extends AppHarness {
    /**
     * Nulls the three private static caches through reflection, so the next getter has to read
     * from preferences instead of returning a value held in memory.
     */
    private static void reload() throws Exception {
        for (String name : new String[]{"user", "tripId", "location"}) {
            java.lang.reflect.Field field = UserSession.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void sessionSurvivesReloadFromPreferences() throws Exception {
        User saved = loggedIn("amy");
        UserSession.setTripId("7");
        UserSession.setLocation(new LatLng(28.2213, 112.9841));
        reload();
        assertEquals(saved.getId(), UserSession.getUser().getId());
        assertEquals("pw_1", UserSession.getUser().getPassword());
        assertEquals("7", UserSession.getTripId());
        assertEquals(112.9841, UserSession.getLocation().longitude, 1e-9);

        // An empty trip id is not stored; it removes the TRIP_ID key, and after a reload the
        // getter returns null.
        UserSession.setTripId("");
        assertNull(CommonUtils.getString(app, "TRIP_ID", null));
        reload();
        assertNull(UserSession.getTripId());
    }
}
