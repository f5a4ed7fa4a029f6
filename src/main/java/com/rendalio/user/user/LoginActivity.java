/*
 * Login screen. On a button click it reads the user name and password fields and hands them to
 * AccountPresenter, which validates them and sends the login request. On success the presenter
 * calls initData, which opens MainActivity and finishes this activity so Back does not return to
 * it. A second clickable view opens RegisterActivity.
 */
package com.rendalio.user.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rendalio.user.R;
import com.rendalio.user.base.MainActivity;
import com.rendalio.user.framework.base.BaseActivity;
import com.rendalio.user.user.account.AccountPresenter;
import com.rendalio.user.user.account.AccountView;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity<AccountPresenter> implements AccountView {

    public static Intent newIntent(Context context){
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected int getTitleRes() {
        return R.string.login;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected void initView() {

        // The presenter is created here, before any click can reach onClick, which depends on it.
        presenter = new AccountPresenter(this);

        findButton(R.id.login_btn).setOnClickListener(this);
        findViewCached(R.id.login_register).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                presenter.login(getTextOf(R.id.login_user_name_et), getTextOf(R.id.login_pwd_et));
                break;
            case R.id.login_register:
                startActivity(RegisterActivity.newIntent(this));
                break;
        }
    }

    /**
     * Acts as the login success step: the presenter calls it only after storing the loaded user in
     * UserSession.
     */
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
