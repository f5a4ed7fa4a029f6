package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.List;

/**
 * Stand-in for AMap's Inputtips: requestInputtipsAsyn() answers on the main looper with code
 * 1000 and the places of the stand-in's list (core.Places) whose name contains the keyword.
 * The city is not checked: every place is in Changsha.
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        // Matched at once on the caller's thread, with only the callback posted; AMap fetches tips
        // off that thread.
        final List<Tip> tips = Places.find(query.getKeyword());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
