/*
 * Tests LoginActivity against a harness server holding one registered account. An empty name, an
 * empty password, and a password containing a space and punctuation are refused by toasts shown at
 * once. A wrong password gets the server's error and leaves no session. The right password stores
 * the session user, starts MainActivity and finishes. autoLogin with null then asks the user to
 * log in again.
 */
package com.rendalio.user.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.rendalio.user.AppHarness;
import com.rendalio.user.R;
import com.rendalio.user.base.MainActivity;
import com.rendalio.user.framework.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppHarness {
    private LoginActivity login;

    private void submit(String name, String password) {
        ((EditText) login.findViewById(R.id.login_user_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void checksInputLogsInAndShowsServerErrors() throws Exception {
        post("register", "username=amy&password=pw_1");
        login = open(LoginActivity.class, null);
        submit("", "pw_1");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        submit("amy", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        submit("amy", "pw 1!");
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        submit("amy", "pw_2");
        // Server replies arrive later, so this toast is waited for rather than read at once.
        waitForToast("密码错误");
        assertNull(UserSession.getUser());
        assertNull(nextStarted(login));

        submit("amy", "pw_1");
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("amy", UserSession.getUser().getLoginName());
        assertEquals("1", UserSession.getUser().getId());
        login.presenter.autoLogin(null);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
