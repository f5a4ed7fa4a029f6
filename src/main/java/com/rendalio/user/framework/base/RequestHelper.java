/*
 * Builds network callbacks that hand results to two listeners: DataCallback hears only successes,
 * StringCallback only failures. Transport errors and business errors both land on onServerError,
 * which falls back to onError unless overridden.
 */
package com.rendalio.user.framework.base;

import com.alibaba.fastjson.JSON;
import com.rendalio.user.framework.network.BaseCallback;
import com.rendalio.user.framework.network.Result;

/**
 * Model 的父类：把网络回调转成 StringCallback / DataCallback
 */
public class RequestHelper {

    /**
     * 出错与进度回调
     */
    public interface StringCallback {
        void onError(String msg);

        /**
         * 业务错误与网络错误，默认交给 onError
         */
        default void onServerError(String msg) {
            onError(msg);
        }

        default void onProgress(String progressDesc) {
        }
    }

    /**
     * 成功回调
     */
    public interface DataCallback {
        /**
         * parseData 为 false 时，收到整个 Result
         */
        void onSuccessResponse(Result result);

        /**
         * parseData 为 true 时，收到 obj 与 attributes（服务器没给时为 null）
         */
        void onSuccess(com.alibaba.fastjson.JSONObject result, com.alibaba.fastjson.JSONObject data);
    }

    /**
     * parseData is fixed when the callback is built; with true, obj and attributes are turned into
     * fastjson objects first, otherwise the raw Result is passed through. Whichever listener a
     * path reaches must be non-null.
     */
    public BaseCallback<org.json.JSONObject> createCallback(final boolean parseData, final StringCallback callback,
                                                            final DataCallback dataCallback) {
        return new BaseCallback<org.json.JSONObject>() {
            @Override
            public void onSuccess(Result result) {
                if (parseData) {
                    dataCallback.onSuccess(toJSONObject(result.obj), toJSONObject(result.attributes));
                } else {
                    dataCallback.onSuccessResponse(result);
                }
            }

            @Override
            public void onError(String error) {
                callback.onServerError(error);
            }

            @Override
            public void onBusinessError(Result result) {
                // A business error carries its message in the Result, so both failure kinds reach
                // the listener as a single string.
                callback.onServerError(result.msg);
            }
        };
    }

    /**
     * obj/attributes 经 fastjson 解析，可能是 JSONObject、JSONArray、String 或 null
     */
    private static com.alibaba.fastjson.JSONObject toJSONObject(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof com.alibaba.fastjson.JSONObject) {
            return (com.alibaba.fastjson.JSONObject) value;
        }
        // Anything else is rendered to text and parsed, so a String holding {"a":1} becomes an
        // object with key a.
        return JSON.parseObject(value.toString());
    }
}
