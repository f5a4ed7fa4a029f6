/*
 * Downloads an image with one shared OkHttp client, decodes it on OkHttp's callback thread, and
 * posts only the final setImageBitmap to the main thread. Every failure on this path is logged and
 * returns without touching the view.
 */
package com.rendalio.user.framework.stack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.rendalio.user.framework.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络图片加载：后台下载、解码，在主线程设置到 ImageView；失败只记日志，控件保持原样
 */
public class ImageLoader {
    private static final String TAG = ImageLoader.class.getSimpleName();
    /**
     * One client is shared by every load, so all loads share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void load(Context context, String url, final ImageView imageView) {
        if (url == null || imageView == null) {
            Log.e(TAG, "no url or view");
            return;
        }
        final String fullUrl = AppUtils.toFullUrl(url);
        Request request;
        try {
            // OkHttp throws IllegalArgumentException here for a URL it cannot parse, so the load
            // ends before any call is made.
            request = new Request.Builder().url(fullUrl).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad url " + fullUrl, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "load failed: " + fullUrl, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed on every path, including the early returns.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Log.e(TAG, "load failed: " + fullUrl + " " + response.code());
                        return;
                    }
                    // decodeStream returns null for data it cannot decode.
                    final Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    if (bitmap == null) {
                        Log.e(TAG, "decode failed: " + fullUrl);
                        return;
                    }
                    // Views may only be changed on the main thread, and this callback runs on a
                    // background thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
