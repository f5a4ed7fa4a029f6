/*
 * Stretches or shrinks the duration of every startScroll call by a settable factor, which defaults
 * to 1.
 */
package com.rendalio.user.framework.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可按比例缩放滚动时长的Scroller
 */
public class ScaledScroller extends Scroller {

    private double scaleFactor = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double factor) {
        scaleFactor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The scaled duration is truncated to an int; for example, 250ms with a factor of 1.5
        // gives 375ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }
}
