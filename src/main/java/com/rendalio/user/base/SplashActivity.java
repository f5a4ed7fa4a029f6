/*
 * Routes the app at launch by session state: with no stored user it opens LoginActivity, and
 * otherwise it asks AccountPresenter to log in again with that user. The initData callback then
 * opens MainActivity. Both paths call finish() so Back does not return here.
 */
package com.rendalio.user.base;

import com.rendalio.user.R;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.base.BaseActivity;
import com.rendalio.user.user.LoginActivity;
import com.rendalio.user.user.account.AccountPresenter;
import com.rendalio.user.user.account.AccountView;
import com.rendalio.user.user.account.User;

public class SplashActivity extends BaseActivity<AccountPresenter> implements AccountView {

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {
        // loadData calls presenter.autoLogin, so the presenter has to exist before it runs.
        presenter = new AccountPresenter(this);
    }

    @Override
    protected void loadData() {
        User user = UserSession.getUser();
        if(user == null) {
            startActivity(LoginActivity.newIntent(this));
            finish();
        } else {
            presenter.autoLogin(user);
        }
    }

    @Override
    public void initData() {
        startActivity(MainActivity.newIntent(this));
        finish();
    }

    @Override
    protected String[] getPermissions() {
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }
}
