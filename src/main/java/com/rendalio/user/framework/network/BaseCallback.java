/*
 * Shared Retrofit callback that reduces every HTTP outcome to one of three abstract handlers. A
 * 200 body is decoded for emoji, parsed by fastjson into Result and sent to onSuccess or to
 * onBusinessError. A failed result whose msg is DuoDianLogin instead broadcasts a forced-offline
 * intent and calls no handler. Any other status code and any transport failure go to onError with
 * a short user-facing message.
 */
package com.rendalio.user.framework.network;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.rendalio.user.framework.appcation.App;
import com.rendalio.user.framework.stack.CommonUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * JSONObject is a type parameter here and not the org.json class, so the body is used only through
 * toString().
 */
public abstract class BaseCallback<JSONObject> implements Callback<JSONObject> {

    private static final String TAG = BaseCallback.class.getSimpleName();

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        Log.i(TAG, response.body() != null ? response.body().toString() : response.message().toString());
        // Only exactly 200 is parsed; other 2xx codes such as 204 fall through to the final branch
        // and reach onError.
        if (response.raw().code() == 200) {
            try {
                // When the converter returns a null body, response.body() is null, so this line
                // throws and the catch reports a parse error through onBusinessError.
                Result result = JSON.parseObject(CommonUtils.decodeEmoji(response.body().toString()), Result.class);
                if (result.success) {
                    onSuccess(result);
                } else {
                    // A null msg throws here as well and ends in the parse-error branch. For
                    // DuoDianLogin the caller gets no callback; the app reacts only through the
                    // broadcast.
                    if (result.msg.equals("DuoDianLogin")) {
                        Intent intent = new Intent();
                        intent.setAction("com.rendalio.user.broadcastbestpractice.FORCE_OFFLINE");
                        App.getAppContext().sendBroadcast(intent);
                    } else {
                        result.msg = ErrorCode.getMsg(result.msg);
                        onBusinessError(result);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                Result r = new Result();
                r.success = false;
                r.msg = "解析错误";
                onBusinessError(r);
            }
        } else if (response.raw().code() == 400) {
            Log.e(TAG, response.raw().code() + ";" + response.raw().toString());
            onError("网络异常");
        } else {
            Log.e(TAG, response.raw().toString());
            onError("网络异常");
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        // Timeouts and refused connections get the same message. UnknownHostException is an
        // IOException, not a RuntimeException, so its branch is still reached even though the
        // RuntimeException check comes first.
        if (t instanceof SocketTimeoutException) {
            onError("连接超时");
        } else if (t instanceof ConnectException) {
            onError("连接超时");
        } else if (t instanceof RuntimeException) {
            onError( "请连接网络");
        } else if (t instanceof UnknownHostException) {
            onError( "请连接网络");
        }else {
            onError(t.getMessage());
        }
    }

    public abstract void onSuccess(Result result);

    public abstract void onError(String error);

    public abstract void onBusinessError(Result result);

    public enum ErrorCode {
        cannot_borrow("车辆暂时不能借出，有可能车辆已被借出或损坏，请刷新后重试"),
        lack_balance("用户余额不足"),
        has_unfinished_trip("还有未结束的行程"),
        has_unfinished_apply("之前的申请还未处理完成"),

        oldPassError("原密码错误"),
        notFullParams("不完整的参数"),
        loginname_exsits("登录名已存在"),
        loginname_notexsits("登录名不存在"),
        password_error("密码错误"),
        email_error("邮箱地址错误"),
        email_exsits("邮箱地址已存在"),
        not_exists("不存在的数据"),
        exists("已存在的数据"),
        noEmail("用户还未绑定邮箱地址"),
        noUser("用户不存在"),
        machUserEmail("邮箱被多人使用"),
        verify_sended("短信验证码已发送"),
        send_fail("短信验证码发送失败"),
        verify_code_error("短信验证码错误"),
        verify_code_invaild("短信验证码无效"),
        phone_has_register("手机号码已注册"),
        DuoDianLogin("多点登录");

        private String value;

        ErrorCode(String value) {
            this.value = value;
        }

        public static String getMsg(String name) {
            String resultMsg = "";
            for (ErrorCode errorCode : ErrorCode.values()) {

                // After a match has been stored, the next pass stops the loop, so the first
                // constant that matches wins.
                if (resultMsg.length() > 0) {
                    break;
                }
                if (name.equals(errorCode.name())) {
                    resultMsg = errorCode.value;
                }
            }
            if (resultMsg.length() == 0) resultMsg = name;
            return resultMsg;
        }
    }
}
