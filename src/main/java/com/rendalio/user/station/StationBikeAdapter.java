/*
 * Binds a station's bikes, held as Station items, to grid cells. Each cell shows the bike's sn
 * and, when its state is anything but 1, a tip text looked up from Station.Status.
 */
package com.rendalio.user.station;

import android.content.Context;
import android.view.View;

import com.rendalio.user.R;
import com.rendalio.user.framework.adapter.RecyclerAdapter;
import com.rendalio.user.framework.adapter.RecyclerViewHolder;
import com.rendalio.user.station.list.Station;

import java.util.List;

public class StationBikeAdapter extends RecyclerAdapter<Station> {

    public StationBikeAdapter(Context context, List<Station> items) {
        super(context, items);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.store_bike_item;
    }

    @Override
    public void convertItem(RecyclerViewHolder holder, int position, Station item) {

        holder.getTextView(R.id.bike_sn).setText(item.getSn());
        // The tip is hidden again for state 1 because a recycled holder may still show the tip of
        // an earlier item.
        if (item.getState() != 1) {
            holder.getTextView(R.id.bike_tip).setText(Station.Status.getValueByKey(item.getState()));
            holder.getTextView(R.id.bike_tip).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.bike_tip).setVisibility(View.GONE);
        }

    }
}
