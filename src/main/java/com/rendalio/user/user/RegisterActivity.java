/*
 * Registration screen. On submit it passes the user name, the password and the repeated password
 * to AccountPresenter, which checks them in order and sends the register request only if every
 * check passes. A successful registration ends in initData, which shows a toast and finishes this
 * activity, returning to the screen that opened it, such as LoginActivity.
 */
package com.rendalio.user.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rendalio.user.R;
import com.rendalio.user.framework.base.BaseActivity;
import com.rendalio.user.user.account.AccountPresenter;
import com.rendalio.user.user.account.AccountView;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity<AccountPresenter> implements AccountView {

    public static Intent newIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    protected int getTitleRes() {
        return R.string.register;
    }

    @Override
    protected void initView() {

        presenter = new AccountPresenter(this);

        findButton(R.id.register_submit).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_submit:
                // The repeated password is only compared with the first by the presenter; it is
                // never sent to the server.
                presenter.register(
                        getTextOf(R.id.register_user_name),
                        getTextOf(R.id.register_password),
                        getTextOf(R.id.register_password2)
                );
                break;
        }
    }

    @Override
    public void initData() {
        showToast("注册成功，请登录");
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
