/*
 * Adds 1 px of space under each row except the last, and paints a light gray bar into that gap.
 * getItemOffsets reserves the space and onDraw fills it, so both must agree on which rows count as
 * last.
 */
package com.rendalio.user.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1px divider below every row except the last. The orientation argument is kept for the callers;
 * only row dividers (a vertical list) are drawn.
 */
public class MyDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_HEIGHT = 1;
    private final Paint paint = new Paint();

    public MyDecoration(Context context, int orientation) {
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION, for a view no longer bound to an adapter item, is treated like the last
        // row. For example, with 5 items, positions 0 to 3 get 1 px and position 4 gets 0.
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : DIVIDER_HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans only the padded content width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            // The bar starts at the child's bottom edge, inside the 1 px gap that getItemOffsets
            // reserved.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + DIVIDER_HEIGHT, paint);
        }
    }
}
