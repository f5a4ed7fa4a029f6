/*
 * Drives the search screen end to end, starting from the main screen's search menu item. The
 * screen shows the history stored in preferences as rows and lets the user delete single rows or
 * all of them, with every change written back to preferences. Submitted queries update both the
 * history and the tip rows, and picking a tip returns it to the main screen, which then moves its
 * map camera. A separate test pins down how joinHistory handles null, empty and two-item input.
 */
package com.rendalio.user.base;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;
import com.rendalio.user.AppHarness;
import com.rendalio.user.R;
import com.rendalio.user.framework.stack.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivityTest extends AppHarness {

    /**
     * Reads the text of every adapter row, in adapter order.
     */
    private static List<String> rows(RecyclerView list) {
        // The list is measured and laid out at a fixed 480x800 first, because a view holder only
        // exists for a position once layout has bound it; otherwise the lookup below would return
        // null.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) row.findViewById(R.id.search_tv)).getText().toString());
        }
        return texts;
    }

    private String history() {
        return CommonUtils.getString(app, "KEY_SEARCH_HISTORY", null);
    }

    @Test
    public void historyTipsAndPickedTipMovesMap() throws Exception {
        // History is seeded as one comma-joined string before the screen opens, so the first rows
        // come straight from preferences.
        CommonUtils.putString(app, "KEY_SEARCH_HISTORY", "橘子洲,岳麓山");
        loggedIn("alice");
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.menu_item_search);
        // The search screen is opened with the exact intent the main screen started for a result,
        // so the result can later be fed back through that same request.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SearchActivity search = open(SearchActivity.class, request.intent);
        RecyclerView list = search.findViewById(R.id.search_rv);
        assertEquals(asList("橘子洲", "岳麓山"), rows(list));

        // Tapping the icon on row 1 deletes only that entry, and the shortened history is saved at
        // once.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.search_iv).performClick();
        assertEquals(asList("橘子洲"), rows(list));
        assertEquals("橘子洲", history());
        ViewGroup screen = (ViewGroup) list.getParent();
        // The view placed just before the list in its parent clears everything: the list empties
        // and the preference key is removed, so reading it gives null.
        screen.getChildAt(screen.indexOfChild(list) - 1).performClick();
        assertEquals(0, rows(list).size());
        assertNull(history());

        SearchView searchView = search.findViewById(R.id.search_sv);
        // Submitting the queries A, B, A leaves "B,A" in history: the repeat is not stored twice,
        // and the most recent query ends up last.
        for (String query : new String[]{"天心阁", "橘子洲", "天心阁"}) {
            searchView.setQuery(query, true);
            waitUntil(() -> true);
        }
        assertEquals("橘子洲,天心阁", history());
        // After a submit, the rows show the tips for the last query rather than the history.
        assertEquals(asList("湖南省长沙市天心区天心路17号"), rows(list));

        // With submit set to false, typing alone triggers the tip lookup, so the test waits for
        // the tip row to appear.
        searchView.setQuery("五一", false);
        waitUntil(() -> rows(list).equals(asList("五一广场")));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(search.isFinishing());
        // Picking a tip finishes the screen with result code 100 and puts the Tip in the "search"
        // extra.
        assertEquals(100, shadowOf(search).getResultCode());
        Tip tip = shadowOf(search).getResultIntent().getParcelableExtra("search");
        assertEquals("五一广场", tip.getName());
        // Feeding that result back to the main screen must move the map camera onto the tip's
        // coordinates.
        shadowOf(main).receiveResult(request.intent, 100, shadowOf(search).getResultIntent());
        LatLng target = ((MapView) main.findViewById(R.id.map)).getMap().getCameraTarget();
        assertEquals(28.196374, target.latitude, 1e-9);
        assertEquals(112.976953, target.longitude, 1e-9);
    }

    @Test
    public void joinHistory() {
        // Null stays null, while an empty list gives the empty string rather than null.
        assertNull(SearchActivity.joinHistory(null));
        assertEquals("", SearchActivity.joinHistory(Collections.<String>emptyList()));
        assertEquals("a,b", SearchActivity.joinHistory(asList("a", "b")));
    }
}
