/*
 * Generic base adapter for RecyclerView. It holds a list of items and leaves layout choice and
 * binding to subclasses through getItemLayoutId and convertItem. onCreateViewHolder inflates the
 * layout for the view type into a RecyclerViewHolder and attaches whichever click and long-click
 * listeners are set at that moment. onBindViewHolder passes the holder, the position and the item
 * at that position to convertItem. The list passed in is kept by reference, so the caller's later
 * changes to it are what the adapter shows.
 */
package com.rendalio.user.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter {
    protected final Context context;
    protected final List<T> items;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    protected LayoutInflater inflater;
    /**
     * 最近一次被点击的item位置
     */
    private int selectedPosition = -1;

    public RecyclerAdapter(Context context, List<T> items) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<T>() : items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType){

        final RecyclerViewHolder holder = new RecyclerViewHolder(
                context, inflater.inflate(getItemLayoutId(viewType), parent, false));

        // Listeners are attached only when a holder is created. Holders created before
        // setOnItemClickListener or setOnItemLongClickListener is called never get one.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the holder is created,
                    // so a recycled or moved holder reports its current place.
                    selectedPosition = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }

        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning true consumes the long press, so the ordinary click handler does
                    // not also fire for it.
                    return true;
                }
            });
        }

        return holder;
    }

    public void bindItemViewHolder(RecyclerViewHolder holder, int position) {
        // The position must be within the list. A list that shrank without a notify call makes
        // items.get throw.
        convertItem(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void convertItem(RecyclerViewHolder holder, int position, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is what creates every holder handed to this
        // adapter.
        bindItemViewHolder((RecyclerViewHolder) holder,position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
