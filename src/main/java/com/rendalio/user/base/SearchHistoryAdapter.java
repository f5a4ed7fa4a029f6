/*
 * Shows plain strings, laid out with search_history_item, and reports a tap on a row's icon to an
 * optional listener, passing that row's string. SearchActivity passes a remove-from-history
 * listener for the history list and null for geocode results, where the icons then do nothing.
 */
package com.rendalio.user.base;

import android.content.Context;
import android.view.View;

import com.rendalio.user.R;
import com.rendalio.user.framework.adapter.RecyclerAdapter;
import com.rendalio.user.framework.adapter.RecyclerViewHolder;

import java.util.List;

/**
 *搜索历史
 */
public class SearchHistoryAdapter extends RecyclerAdapter<String> {
    private OnHistoryClickListener listener;

    public interface OnHistoryClickListener{
        void onHistoryClick(String address);
    }

    public SearchHistoryAdapter(Context context, List<String> datas,OnHistoryClickListener listener) {
        super(context, datas);
        this.listener=listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.search_history_item;
    }


    @Override
    public void convertItem(RecyclerViewHolder holder, int position, final String item) {
        holder.getTextView(R.id.search_tv).setText(item);
        // Each bind sets a fresh listener that captures this row's string, so a reused view always
        // reports the entry it currently shows.
        holder.getImageView(R.id.search_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClick(item);
                }
            }
        });
    }
}
