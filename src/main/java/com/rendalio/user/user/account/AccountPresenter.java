/*
 * Validates account input, forwards it to AccountModel, and turns the model's replies into view
 * and session updates through one shared callback. The checks run in a fixed order and stop at the
 * first failure, each showing its own toast, so at most one message appears per attempt and no
 * request is sent unless all of them pass. A loaded user is stored in UserSession before
 * view.initData() runs, so the screen's success step happens after the session is updated.
 */
package com.rendalio.user.user.account;

import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.base.ModelView;
import com.rendalio.user.framework.network.RetrofitClient;
import com.rendalio.user.framework.stack.CommonUtils;

/**
 * 回调：
 */
public class AccountPresenter extends ModelView<AccountModel, AccountView> {
    public AccountPresenter(AccountView view) {
        bind(new AccountModel(), view);
    }

    public void login(String userName, String userPwd) {
        if (userName.length() == 0) {
            view.showToast("账号不能为空");
        } else if (userPwd.length() == 0) {
            view.showToast("密码不能为空");
        }else if (!CommonUtils.isValidName(userPwd)) {
            view.showToast("请输入正确的密码");
        }else {
            model.login(userName, userPwd, callback);
        }
    }

    /**
     * Logs in again with the login name and password stored on a saved User; a null user only
     * shows a toast and sends no request.
     */
    public void autoLogin(User user) {
        if (user == null) {
            view.showToast("请重新登录");
        } else {
            model.login(user.getLoginName(), user.getPassword(), callback);
        }
    }

    public void register(String userName, String userPwd, String rePwd) {
        if (userName.length() == 0) {
            view.showToast("账号不能为空");
        } else if (userPwd.length() == 0) {
            view.showToast("密码不能为空");
        }else if (!CommonUtils.isValidName(userPwd)) {
            view.showToast("请输入正确的密码");
        }else if (!userPwd.equals(rePwd)) {
            view.showToast("两次密码输入不一致");
        }else {
            model.register(userName, userPwd, callback);
        }
    }

    private AccountModel.Callback callback = new AccountModel.Callback() {
        @Override
        public void onUserLoaded(User user) {
            view.dismissLoading();

            // The shared client instance is cleared before the new user is stored and before
            // initData runs.
            RetrofitClient.clearInstance();

            UserSession.setUser(user);
            view.initData();
        }

        @Override
        public void onError(String msg) {
            view.dismissLoading();
        }

        @Override
        public void onServerError(String msg) {
            view.dismissLoading();
            view.showToast(msg);
        }

        @Override
        public void onCidBound(String cid) {
            view.dismissLoading();

            User user = UserSession.getUser();
            user.setGetuiCid(cid);
            UserSession.setUser(user);
        }
    };
}
