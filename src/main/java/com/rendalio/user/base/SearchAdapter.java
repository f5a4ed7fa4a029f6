/*
 * Binds each AMap input Tip, laid out with search_item, for the live suggestion list in
 * SearchActivity.
 */
package com.rendalio.user.base;

import android.content.Context;

import com.amap.api.services.help.Tip;
import com.rendalio.user.R;
import com.rendalio.user.framework.adapter.RecyclerAdapter;
import com.rendalio.user.framework.adapter.RecyclerViewHolder;

import java.util.List;

/**
 *搜索结果
 */
public class SearchAdapter extends RecyclerAdapter<Tip> {

    public SearchAdapter(Context context, List<Tip> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.search_item;
    }


    @Override
    public void convertItem(RecyclerViewHolder holder, int position, Tip item) {
        // The name goes to the main line and the address to the second line; both are set on every
        // bind because rows are reused.
        holder.getTextView(R.id.search_tv).setText(item.getName());
        holder.getTextView(R.id.search_tip).setText(item.getAddress());
    }
}
