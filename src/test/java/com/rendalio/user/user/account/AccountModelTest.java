/*
 * Tests AccountModel.resetPassword: the User it returns through onUserLoaded and the server's
 * stored account must both hold the new password. The array lets the anonymous callback hand the
 * user back to the test.
 */
package com.rendalio.user.user.account;

import static org.junit.Assert.assertEquals;

import com.rendalio.user.AppHarness;

import org.junit.Test;

public class AccountModelTest extends AppHarness {
    @Test
    public void resetPasswordChangesItOnServer() throws Exception {
        loggedIn("amy");
        final User[] loaded = {null};
        new AccountModel().resetPassword("amy", "new_pw", new AccountModel.Callback() {
            public void onUserLoaded(User user) { loaded[0] = user; }
            public void onCidBound(String cid) {}
            public void onError(String msg) {}
        });
        waitUntil(() -> loaded[0] != null);
        assertEquals("new_pw", loaded[0].getPassword());
        assertEquals("new_pw", server.user("amy").getString("password"));
    }
}
