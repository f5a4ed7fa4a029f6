/*
 * Fills each drawer row, laid out with main_menu_item, from a LeftMenuItem; MainActivity wires the
 * row clicks through setOnItemClickListener.
 */
package com.rendalio.user.base;

import android.content.Context;

import com.rendalio.user.R;
import com.rendalio.user.framework.adapter.RecyclerAdapter;
import com.rendalio.user.framework.adapter.RecyclerViewHolder;

import java.util.List;

public class MainLeftMenuAdapter extends RecyclerAdapter<LeftMenuItem> {


    public MainLeftMenuAdapter(Context context, List<LeftMenuItem> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.main_menu_item;
    }

    @Override
    public void convertItem(final RecyclerViewHolder holder, final int position, final LeftMenuItem item) {
        // Rows are reused, so both the icon and the text are set on every bind.
        holder.getImageView(R.id.left_iv).setImageResource(item.getImageView());
        holder.getTextView(R.id.left_tv).setText(item.getText());

    }

}
