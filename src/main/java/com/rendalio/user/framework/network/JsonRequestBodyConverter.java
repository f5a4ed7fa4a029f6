/*
 * Converts a @Body-style value by sending its toString() as UTF-8 JSON, so it gives valid JSON
 * only for values whose string form is JSON, such as org.json objects.
 */
package com.rendalio.user.framework.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(JSON_MEDIA_TYPE, value.toString());
    }

}
