/*
 * Feeds JSON bodies straight into the callback built by RequestHelper.createCallback and records
 * what reaches the data and error callbacks. The parse flag selects the mode: with false, the
 * whole Result is handed over; with true, obj and attributes are split out as separate objects.
 * Server error codes and network failures arrive as display text.
 */
package com.rendalio.user.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.rendalio.user.AppHarness;
import com.rendalio.user.framework.network.Result;

import org.junit.Test;

import java.net.SocketTimeoutException;

import retrofit2.Response;

public class RequestHelperTest extends AppHarness {
    /**
     * Slot 0 holds the last result, object or error text, and slot 1 holds the attributes; each
     * answer overwrites them.
     */
    private final Object[] got = new Object[2];
    private final RequestHelper.StringCallback errors = msg -> got[0] = "error:" + msg;
    private final RequestHelper.DataCallback data = new RequestHelper.DataCallback() {
        public void onSuccessResponse(Result result) { got[0] = result; }
        public void onSuccess(JSONObject obj, JSONObject attributes) { got[0] = obj; got[1] = attributes; }
    };

    private void answer(boolean parse, String body) throws Exception {
        new RequestHelper().createCallback(parse, errors, data).onResponse(null, Response.success(new org.json.JSONObject(body)));
    }

    @Test
    public void callbackModesAndErrors() throws Exception {
        // Without parsing, onSuccessResponse receives the full Result, and its obj is a fastjson
        // JSONObject.
        answer(false, "{\"success\":true,\"msg\":\"ok\",\"obj\":{\"sn\":\"S001\"}}");
        assertEquals("S001", ((JSONObject) ((Result) got[0]).obj).getString("sn"));

        answer(true, "{\"success\":true,\"obj\":{\"sn\":\"S001\"},\"attributes\":{\"n\":2}}");
        assertEquals("S001", ((JSONObject) got[0]).getString("sn"));
        assertEquals(2, ((JSONObject) got[1]).getIntValue("n"));
        // A success response with neither obj nor attributes still calls onSuccess, with both
        // values null.
        answer(true, "{\"success\":true}");
        assertNull(got[0]);
        assertNull(got[1]);

        // A failure code in msg is turned into the display text before it reaches the error
        // callback.
        answer(true, "{\"success\":false,\"msg\":\"has_unfinished_trip\"}");
        assertEquals("error:还有未结束的行程", got[0]);
        // A socket timeout takes the onFailure path and produces the timeout text.
        new RequestHelper().createCallback(true, errors, data).onFailure(null, new SocketTimeoutException());
        assertEquals("error:连接超时", got[0]);
    }
}
