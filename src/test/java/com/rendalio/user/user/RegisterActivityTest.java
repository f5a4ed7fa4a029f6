/*
 * Tests RegisterActivity. An empty name, an empty password, a password with a hyphen and two
 * passwords that differ are all refused by toasts before any request, so the server still has no
 * such user. A taken name gets the server's refusal and the screen stays open. A new name is
 * stored with its password, a success toast shows and the screen finishes.
 */
package com.rendalio.user.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.rendalio.user.AppHarness;
import com.rendalio.user.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppHarness {
    private RegisterActivity register;

    private void submit(String name, String password, String again) {
        ((EditText) register.findViewById(R.id.register_user_name)).setText(name);
        ((EditText) register.findViewById(R.id.register_password)).setText(password);
        ((EditText) register.findViewById(R.id.register_password2)).setText(again);
        register.findViewById(R.id.register_submit).performClick();
    }

    @Test
    public void checksInputRegistersAndRefusesTakenName() throws Exception {
        // Registers the name that the taken-name case reuses.
        post("register", "username=amy&password=pw_1");
        register = open(RegisterActivity.class, null);
        submit("", "pw_1", "pw_1");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        submit("bob", "", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        submit("bob", "pw-1", "pw-1");
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        submit("bob", "pw_1", "pw_2");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertNull(server.user("bob"));

        submit("amy", "pw_1", "pw_1");
        waitForToast("登录名已存在");
        assertFalse(register.isFinishing());

        submit("bob", "pw_1", "pw_1");
        waitForToast("注册成功，请登录");
        assertEquals("pw_1", server.user("bob").getString("password"));
        waitUntil(register::isFinishing);
    }
}
