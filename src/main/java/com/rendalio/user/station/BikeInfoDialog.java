/*
 * Bottom sheet summarising one station. It opens with the station and distance passed through
 * newInstance and shows the distance at once. It then asks StationPresenter for the station's
 * detail and fills in name, phone, address and usable count when showStationDetail is called back.
 * From it the user can open the full station screen or ask the host MainActivity for a walking
 * route. Only the StationView detail callback does work; the list callbacks are empty.
 */
package com.rendalio.user.station;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rendalio.user.R;
import com.rendalio.user.base.MainActivity;
import com.rendalio.user.framework.base.BaseDialogFragment;
import com.rendalio.user.station.list.Station;
import com.rendalio.user.station.list.Station2;
import com.rendalio.user.station.list.StationPresenter;
import com.rendalio.user.station.list.StationView;

import java.util.List;

public class BikeInfoDialog extends BaseDialogFragment<StationPresenter> implements StationView {
    private Station2 station;
    private float distance;

    /**
     * The values go into the fragment arguments rather than fields, so they survive the fragment
     * being recreated. initViews reads them back under the same keys.
     */
    public static BikeInfoDialog newInstance(Context mContext, Station2 item, float distance) {
        BikeInfoDialog bikeInfoDialog = new BikeInfoDialog();
        Bundle extras = new Bundle();
        extras.putFloat("distance", distance);
        extras.putParcelable("item", item);
        bikeInfoDialog.setArguments(extras);
        return bikeInfoDialog;
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.station_info_window;
    }

    @Override
    protected void initViews(View view) {
        // Requires the arguments set by newInstance. The detail request is sent before the
        // distance text is drawn, and its reply later overwrites the station field.
        station = getArguments().getParcelable("item");
        distance = getArguments().getFloat("distance");
        presenter = new StationPresenter(this);
        presenter.loadStationDetail(station.getSn());
        // Distances above 1000 are shown in kilometres with two decimals, so 1534 becomes 1.53 千米.
        // Distances of 1000 or less stay in metres, so 850 shows 850.00 米. The distance field
        // keeps the converted value afterwards.
        if (distance > 1000) {
            distance = distance / 1000;
            findTextView(R.id.station_info_distance).setText("距您" + String.format("%.2f", distance) + "千米");
        } else {
            findTextView(R.id.station_info_distance).setText("距您" + String.format("%.2f", distance) + "米");
        }
        findButton(R.id.station_info_btn).setOnClickListener(this);
        findButton(R.id.station_info_route).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.station_info_btn:
                // Passes the current station, which showStationDetail may already have replaced
                // with the loaded detail.
                startActivity(StationInfoActivity.newIntent(activity, station));
                break;
            // Requires the host activity to be MainActivity, because activity is cast to it. The
            // sheet is dismissed after the route request.
            case R.id.station_info_route:
                ((MainActivity) activity).searchWalkRoute(station);
                dismiss();
                break;
        }
    }

    @Override
    public boolean isTitleEnabled() {
        return true;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void setDialogWidth() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog itself: BottomDialog style, no title, cancelled by an outside touch,
        // and a window pinned to the bottom at full width. setDialogWidth is empty, so these
        // layout params are the only sizing.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //*隐藏标题*/

        dialog.setContentView(R.layout.station_info_window);
        dialog.setCanceledOnTouchOutside(true); //外部点击取消
        //*设置弹窗大小*/
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void showStations(List<Station2> total) {

    }

    @Override
    public void showStationItems(List<Station> items) {

    }

    @Override
    public void showStationDetail(Station2 item) {
        // Replaces the argument station with the loaded detail so both buttons act on it. The
        // usable count is joined with an empty string so setText gets a String and not an int that
        // would be read as a resource id.
        station = item;
        findTextView(R.id.station_info_name).setText(item.getName());
        findTextView(R.id.station_info_phone).setText(" | " + item.getTel());
        findTextView(R.id.station_info_address).setText(item.getAddress());
        findTextView(R.id.station_info_num).setText(item.getNowUsableCount() + "");
    }
}
