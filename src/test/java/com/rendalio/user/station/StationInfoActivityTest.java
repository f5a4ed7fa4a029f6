/*
 * Tests StationInfoActivity for station S001. It loads the station image and four bike cells. A
 * bike in state 3 is refused with a toast. For B001 it shows the rent dialog, sets the bike to
 * state 2 on the server and stores one local RentalInfo row in state 0. The rent helper waits for
 * the RentalBikeDialog that a cell tap opens and presses its rent button.
 */
package com.rendalio.user.station;

import static org.junit.Assert.assertEquals;

import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendalio.user.AppHarness;
import com.rendalio.user.R;
import com.rendalio.user.framework.database.GreenDaoUtils;
import com.rendalio.user.framework.database.RentalInfo;
import com.rendalio.user.station.list.Station;
import com.rendalio.user.station.list.Station2;

import org.junit.Test;

import java.util.List;

public class StationInfoActivityTest extends AppHarness {

    @Test
    public void showsBikesAndRentsOne() throws Exception {
        loggedIn("rider");
        Station2 s001 = JSON.toJavaObject(post("station/get", "sn=S001").getJSONObject("obj"), Station2.class);
        StationInfoActivity activity = open(StationInfoActivity.class, StationInfoActivity.newIntent(app, s001));
        ImageView image = activity.findViewById(R.id.store_iv);
        RecyclerView grid = activity.findViewById(R.id.store_rl);
        waitUntil(() -> image.getDrawable() != null && grid.getChildCount() == 4);
        // The fourth cell's tip is the Station.Status text for key 3, as checked in
        // statusTextByKey.
        assertEquals("待修理", ((TextView) grid.getChildAt(3).findViewById(R.id.bike_tip)).getText().toString());

        grid.getChildAt(3).performClick();
        rent(activity);
        waitForToast("车辆暂时不能借出，有可能车辆已被借出或损坏，请刷新后重试");

        grid.getChildAt(0).performClick();
        DialogFragment dialog = rent(activity);
        assertEquals("您已选中B001号车", ((TextView) dialog.getView().findViewById(R.id.rental_tv)).getText().toString());
        // The loading dialog marks the request as sent; the server and database checks come after
        // it.
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag("RentalBikeLoadingDialog") != null);
        assertEquals(2, server.bike("B001").getIntValue("state"));
        List<RentalInfo> rows = GreenDaoUtils.getInstance().getDaoSession().getRentalInfoDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("B001", rows.get(0).getBikeSn());
        assertEquals(0, rows.get(0).getState());
    }

    private static DialogFragment rent(StationInfoActivity activity) throws Exception {
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag("RentalBikeDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("RentalBikeDialog");
        dialog.getView().findViewById(R.id.rental_btn).performClick();
        return dialog;
    }

    @Test
    public void statusTextByKey() {
        assertEquals("正常", Station.Status.getValueByKey(1));
        assertEquals("已借出", Station.Status.getValueByKey(2));
        assertEquals("待修理", Station.Status.getValueByKey(3));
        // A key with no status gives an empty string, not null.
        assertEquals("", Station.Status.getValueByKey(9));
    }
}
