/*
 * Tests the custom widgets inside a plain host activity. The pull view must fire its load listener
 * only when its ListView or RecyclerView is scrolled to the bottom, and it shows a footer while
 * loading and removes or hides it on setLoading(false). The remaining tests cover the nested
 * ListView's full height inside a ScrollView, the scroller's duration scaling, and the recycler's
 * empty view following adapter changes.
 */
package com.rendalio.user.framework.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendalio.user.AppHarness;
import com.rendalio.user.R;
import com.rendalio.user.station.StationBikeAdapter;
import com.rendalio.user.station.list.Station;
import com.rendalio.user.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetsTest extends AppHarness {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * -1 is MATCH_PARENT in both dimensions.
     */
    private final ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(-1, -1);

    private void show(View view) {
        host.setContentView(view);
        // Idling the main looper lets the pending layout pass run before the test measures or
        // drags anything.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends a 100 px upward drag at x = 100: down at y 300, a move to 200, then up at 200, all
     * stamped with the same time.
     */
    private static void dragUp(View view) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds an adapter whose rows are the numbers 0 to count - 1.
     */
    private ArrayAdapter<Integer> rows(int count) {
        Integer[] items = new Integer[count];
        Arrays.setAll(items, i -> i);
        return new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, items);
    }

    @Test
    public void pullDownLoadsMoreAtBottomOfListView() {
        PullDownListView pull = new PullDownListView(host);
        ListView list = new ListView(host);
        pull.addView(list, match);
        list.setAdapter(rows(50));
        int[] loads = {0};
        pull.setOnLoadListener(() -> loads[0]++);
        show(pull);
        dragUp(pull);
        // At the top of a 50-row list, dragging up does not fire a load.
        assertEquals(0, loads[0]);
        // Jumping to the last row puts the list at its bottom, and the idle lets that scroll take
        // effect.
        list.setSelection(49);
        ShadowLooper.idleMainLooper();
        dragUp(pull);
        assertEquals(1, loads[0]);
        // While loading, one footer is added; setLoading(false) removes it.
        assertEquals(1, list.getFooterViewsCount());
        pull.setLoading(false);
        assertEquals(0, list.getFooterViewsCount());
        dragUp(pull);
        // Once loading has ended, the next drag at the bottom fires again.
        assertEquals(2, loads[0]);
    }

    @Test
    public void pullDownLoadsMoreAtBottomOfRecyclerView() {
        PullDownListView pull = new PullDownListView(host);
        RecyclerView recycler = new RecyclerView(host);
        recycler.setLayoutManager(new LinearLayoutManager(host));
        // Two rows fit on screen, so the list is already at its bottom and the first drag loads.
        recycler.setAdapter(new StationBikeAdapter(host, Arrays.asList(new Station(), new Station())));
        pull.addView(recycler, match);
        int[] loads = {0};
        pull.setOnLoadListener(() -> loads[0]++);
        show(pull);
        dragUp(pull);
        assertEquals(1, loads[0]);
        ViewGroup container = (ViewGroup) recycler.getParent();
        // In this setup the footer is the recycler's sibling, the second child of its parent, and
        // it is shown or hidden instead of added or removed.
        View footer = container.getChildAt(1);
        assertEquals(View.VISIBLE, footer.getVisibility());
        pull.setLoading(false);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void nestedListViewMeasuresAllRowsInScrollView() {
        NestedListView list = new NestedListView(host, null);
        list.setAdapter(rows(20));
        ScrollView scroll = new ScrollView(host);
        scroll.addView(list);
        show(scroll);
        int row = list.getChildAt(0).getHeight();
        // Every row is laid out: for example, 20 rows of 48 px with a 2 px divider give 20 × 50 =
        // 1000 px.
        assertEquals(20 * (row + list.getDividerHeight()), list.getHeight());
    }

    @Test
    public void scaledScrollerScalesDuration() {
        ScaledScroller scroller = new ScaledScroller(host, null);
        // With factor 2, the 250 ms requested becomes a duration of 500.
        scroller.setScaleFactor(2);
        scroller.startScroll(0, 0, 100, 0, 250);
        assertEquals(500, scroller.getDuration());
    }

    @Test
    public void myRecyclerViewShowsEmptyViewOnlyWhenEmpty() {
        LoginActivity screen = open(LoginActivity.class, null);
        MyRecyclerView recycler = new MyRecyclerView(screen);
        recycler.setLayoutManager(new LinearLayoutManager(screen));
        FrameLayout content = new FrameLayout(screen);
        // showEmptyView places the empty layout inside content and ties it to the recycler; the
        // layout is visible before any adapter is set.
        screen.showEmptyView(recycler, content);
        TextView title = content.findViewById(R.id.no_data_title);
        assertEquals("没有数据", title.getText().toString());
        View empty = (View) title.getParent();
        assertEquals(View.VISIBLE, empty.getVisibility());
        List<Station> items = new ArrayList<>();
        StationBikeAdapter adapter = new StationBikeAdapter(screen, items);
        recycler.setAdapter(adapter);
        // An adapter with no items keeps the empty view visible.
        assertEquals(View.VISIBLE, empty.getVisibility());
        items.add(new Station());
        adapter.notifyItemInserted(0);
        // A single insert notification is enough to hide the view, and notifyDataSetChanged after
        // a clear shows it again.
        assertEquals(View.GONE, empty.getVisibility());
        items.clear();
        adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
