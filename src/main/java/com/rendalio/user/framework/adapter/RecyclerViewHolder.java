/*
 * ViewHolder that caches child views by id in a SparseArray. findViewById then runs once per id
 * for each holder, and the typed getters just cast the cached view.
 */
package com.rendalio.user.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    private SparseArray<View> views;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<>();
    }

    private <T extends View> T findViewCached(int viewId) {
        View view = views.get(viewId);
        // An id with no matching view stores null, so its lookup repeats on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. A wrong target type fails where the caller assigns the result,
        // not here.
        return (T) view;
    }

    public View getView(int viewId) {
        return findViewCached(viewId);
    }
    
    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }

}
