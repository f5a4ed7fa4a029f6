/*
 * Sends account requests (login, register, push-id binding and password reset) through the shared
 * RetrofitClient service and reports each asynchronous reply to an AccountModel.Callback. Login,
 * register and reset all parse the reply's obj into a User with fastjson and call onUserLoaded, so
 * callers handle all three through one success path. In those three, a missing obj becomes
 * onServerError with a fixed message. Push-id binding ignores the reply body and echoes back the
 * cid it sent. Every business error and transport error goes to onServerError with its message
 * unchanged.
 */
package com.rendalio.user.user.account;

import com.alibaba.fastjson.JSON;
import com.rendalio.user.framework.base.RequestHelper;
import com.rendalio.user.framework.network.BaseCallback;
import com.rendalio.user.framework.network.Result;
import com.rendalio.user.framework.network.RetrofitClient;

import org.json.JSONObject;

/**
 * 请求：
 */
public class AccountModel  extends RequestHelper {
    /**
     * 登录
     */
    public void login(String userName, String userPwd, final Callback callback) {

        RetrofitClient.getInstance().createService().userLogin(userName, userPwd).enqueue(new BaseCallback<JSONObject>() {
            @Override
            public void onSuccess(Result result) {
                // obj is turned back into a JSON string and parsed as a User. A null obj would
                // throw on toString, so it is reported as a server error instead.
                if(result.obj != null){
                    User user = JSON.parseObject(result.obj.toString(), User.class);
                    callback.onUserLoaded(user);
                } else {
                    callback.onServerError("返回错误~");
                }
            }

            @Override
            public void onBusinessError(Result result) {
                callback.onServerError(result.msg);
            }

            @Override
            public void onError(String msg) {
                callback.onServerError(msg);
            }
        });
    }

    /**
     * Uses the same reply handling as login, so a successful registration also delivers a User
     * through onUserLoaded.
     */
    public void register(String userName, String userPwd, final Callback callback) {
        RetrofitClient.getInstance().createService().register(userName, userPwd).enqueue(new BaseCallback<JSONObject>() {
            @Override
            public void onSuccess(Result result) {
                if(result.obj != null){
                    User user = JSON.parseObject(result.obj.toString(), User.class);
                    callback.onUserLoaded(user);
                } else {
                    callback.onServerError("返回错误~");
                }
            }

            @Override
            public void onBusinessError(Result result) {
                callback.onServerError(result.msg);
            }

            @Override
            public void onError(String msg) {
                callback.onServerError(msg);
            }
        });
    }

    /**
     * cid is captured by the anonymous callback and passed back unchanged on success, whatever the
     * result holds.
     */
    public void bindPushId(String userId, String cid, final Callback callback) {
        RetrofitClient.getInstance().createService().updateCid(userId, cid).enqueue(new BaseCallback<JSONObject>() {
            @Override
            public void onSuccess(Result result) {
                callback.onCidBound(cid);
            }
            @Override
            public void onBusinessError(Result result) {
                callback.onServerError(result.msg);
            }
            @Override
            public void onError(String msg) {
                callback.onServerError(msg);
            }
        });
    }

    /**
     * Resets the password for loginName; to the callback, a successful reset looks the same as a
     * successful login.
     */
    public void resetPassword(String loginName, String password, final Callback callback) {
        RetrofitClient.getInstance().createService().resetPassword(loginName, password).enqueue(new BaseCallback<JSONObject>() {
            @Override
            public void onSuccess(Result result) {
                // As in login, the returned User, now with the new password, goes to onUserLoaded.
                if(result.obj != null){
                    User user = JSON.parseObject(result.obj.toString(), User.class);
                    callback.onUserLoaded(user);
                } else {
                    callback.onServerError("返回错误~");
                }
            }
            @Override
            public void onBusinessError(Result result) {
                callback.onServerError(result.msg);
            }
            @Override
            public void onError(String msg) {
                callback.onServerError(msg);
            }
        });
    }

    /**
     * 操作返回
     */
    public interface Callback extends RequestHelper.StringCallback {
        /**
         * Receives the User parsed from a login, register or password-reset reply.
         */
        void onUserLoaded(User user);

        /**
         * Receives the same cid that was passed to bindPushId.
         */
        void onCidBound(String cid);
    }
}
