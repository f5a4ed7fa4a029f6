/*
 * Reads the whole response body as text and parses it into an org.json JSONObject.
 */
package com.rendalio.user.framework.network;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    @Override
    @SuppressWarnings("unchecked")
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    public T parseBody(ResponseBody responseBody) throws IOException {
        JSONObject object = null;
        try {
            // responseBody.string() consumes the stream. Text that is not a JSON object throws
            // JSONException, and the converter then returns null.
            object = new JSONObject(responseBody.string());
        } catch (JSONException e) {

        }
        return (T) object;
    }
}
