package com.rendalio.user.user.account;

import static org.junit.Assert.assertEquals;

import com.rendalio.user.AppHarness;

import org.junit.Test;

public class AccountModelTest extends AppHarness {
    @Test
    public void resetPasswordChangesItOnServer() throws Exception {
        loggedIn("amy");
        final boolean[] answered = {false};
        new AccountModel().resetPassword("amy", "new_pw", new AccountModel.Callback2() {
            public void onUserLoaded(User user) {}
            public void onCidBound(String cid) {}
            public void onError(String msg) { answered[0] = true; }
        });
        waitUntil(() -> answered[0]);
        assertEquals("new_pw", server.user("amy").getString("password"));
    }
}
