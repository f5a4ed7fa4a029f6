/*
 * Sends bodies, HTTP errors and exceptions through BaseCallback.onResponse and onFailure and
 * records which of the three hooks runs and with what text. A success response goes to onSuccess,
 * a false or unreadable success flag goes to onBusinessError with a translated message, and any
 * non-2xx status or exception goes to onError.
 */
package com.rendalio.user.framework.network;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.rendalio.user.AppHarness;

import org.junit.Test;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class BaseCallbackTest extends AppHarness {
    private String seen;
    private final BaseCallback<org.json.JSONObject> callback = new BaseCallback<org.json.JSONObject>() {
        public void onSuccess(Result result) { seen = "ok:" + ((JSONObject) result.obj).getString("name"); }
        public void onError(String error) { seen = "error:" + error; }
        public void onBusinessError(Result result) { seen = "business:" + result.msg; }
    };

    private String answer(String body) throws Exception {
        callback.onResponse(null, Response.success(new org.json.JSONObject(body)));
        return seen;
    }

    private String fail(Throwable t) {
        callback.onFailure(null, t);
        return seen;
    }

    @Test
    public void answersReachTheirPathWithErrorCodeTexts() throws Exception {
        // HTML numeric entities in string values are decoded: &#128512; is code point U+1F600,
        // which Java holds as the surrogate pair D83D DE00.
        assertEquals("ok:a\uD83D\uDE00b", answer("{\"success\":true,\"msg\":\"ok\",\"obj\":{\"name\":\"a&#128512;b\"}}"));
        assertEquals("business:密码错误", answer("{\"success\":false,\"msg\":\"password_error\"}"));
        // A code with no known translation is passed through unchanged.
        assertEquals("business:some_new_code", answer("{\"success\":false,\"msg\":\"some_new_code\"}"));
        // A success value that is not a boolean yields the parse-error text, still through the
        // business path.
        assertEquals("business:解析错误", answer("{\"success\":\"maybe\"}"));
        callback.onResponse(null, Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), "x")));
        assertEquals("error:网络异常", seen);
        // The field is reset, so the 400 assertion proves that a fresh call wrote the text rather
        // than leaving the 500 result.
        seen = null;
        callback.onResponse(null, Response.error(400, ResponseBody.create(MediaType.parse("text/plain"), "x")));
        assertEquals("error:网络异常", seen);

        assertEquals("error:连接超时", fail(new SocketTimeoutException()));
        // A refused connection gets the same text as a timeout; an unknown host gets its own text.
        assertEquals("error:连接超时", fail(new ConnectException()));
        assertEquals("error:请连接网络", fail(new UnknownHostException()));
        // Any other IOException passes its own message through.
        assertEquals("error:disk full", fail(new IOException("disk full")));
    }
}
