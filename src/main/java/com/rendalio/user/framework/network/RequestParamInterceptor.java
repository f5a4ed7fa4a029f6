/*
 * OkHttp interceptor that adds fixed parameters and headers to every request before passing it on.
 * Headers from both maps are added to the original ones. A form-encoded POST has its body rebuilt
 * as the original fields followed by the extra form fields. Any other request gets the same fields
 * as URL query parameters. Instances are created only through Builder, which fills formParams
 * before the interceptor is installed, so the maps are only read at request time.
 */
package com.rendalio.user.framework.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class RequestParamInterceptor implements Interceptor {
    Map<String, String> queryParams = new HashMap<>();
    Map<String, String> formParams = new HashMap<>();
    Map<String, String> headers = new HashMap<>();
    List<String> rawHeaders = new ArrayList<>();

    private RequestParamInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();

        Headers.Builder headerBuilder = original.headers().newBuilder();
        if (headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        if (rawHeaders.size() > 0) {
            for (String string : rawHeaders) {
                headerBuilder.add(string);
            }
        }

        requestBuilder.headers(headerBuilder.build());

        if (queryParams.size() > 0) {
            applyQueryParams(original, requestBuilder, queryParams);
        }

        // The body is rewritten only when the method is POST and the subtype is exactly
        // x-www-form-urlencoded; a JSON POST takes the else branch and gets query parameters
        // instead.
        if (original.method().equals("POST") && original.body().contentType() != null
                && original.body().contentType().subtype().equals("x-www-form-urlencoded")) {
            FormBody.Builder formbodyBuilder = new FormBody.Builder();
            if (formParams.size() > 0) {
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    formbodyBuilder.add(entry.getKey(), entry.getValue());
                }
            }
            RequestBody formbody = formbodyBuilder.build();

            // Both bodies are turned into text and joined, e.g. "username=a&password=b" plus
            // "deviceId=X" gives "username=a&password=b&deviceId=X". The ampersand is added only
            // when the original body is not empty, so an empty form gives just "deviceId=X".
            String result = bodyToString(original.body());
            result += ((result.length() > 0) ? "&" : "");
            result += bodyToString(formbody);
            // The merged text replaces the original body, and the content type gains an explicit
            // UTF-8 charset.
            requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), result));
        } else {
            // For GETs and other requests the form fields go into the URL instead, which is how
            // GET endpoints receive deviceId.
            applyQueryParams(original, requestBuilder, formParams);
        }

        return chain.proceed(requestBuilder.build());
    }

    /**
     * 动态添加query参数
     */
    private void applyQueryParams(Request original, Request.Builder requestBuilder, Map<String, String> params) {
        // Starts from the original URL, so the parameters are added after any query parameters
        // Retrofit already put there.
        HttpUrl.Builder httpurlBuilder = original.url().newBuilder();

        if (params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpurlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        requestBuilder.url(httpurlBuilder.build());
    }

    private static String bodyToString(final RequestBody body) {
        String result = "did not work";

        try {
            final Buffer buffer = new Buffer();

            // A null body counts as empty text, so nothing is merged from it. The fallback text is
            // returned only when writeTo throws.
            if (body != null)
                body.writeTo(buffer);
            else
                return "";
            result = buffer.readUtf8();
        } catch (final IOException e) {
        }

        return result;
    }

    /**
     * Collects form fields into a single interceptor; calling build more than once returns that
     * same instance, and a repeated key replaces the earlier value.
     */
    public static class Builder {
        RequestParamInterceptor interceptor;

        public Builder() {
            interceptor = new RequestParamInterceptor();
        }

        public Builder addFormParam(String key, String value) {
            interceptor.formParams.put(key, value);
            return this;
        }

        public RequestParamInterceptor build() {
            return interceptor;
        }
    }
}
