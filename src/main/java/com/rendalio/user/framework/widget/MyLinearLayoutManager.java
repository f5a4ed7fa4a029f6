/*
 * A LinearLayoutManager that is always vertical.
 */
package com.rendalio.user.framework.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 纵向的 LinearLayoutManager
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        // false means not reversed, so items are laid out from the top.
        super(context, VERTICAL, false);
    }
}
