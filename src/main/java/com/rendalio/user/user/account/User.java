/*
 * The logged-in user as held in the session. It is a plain bean whose fields all have getters and
 * setters.
 */
package com.rendalio.user.user.account;

/**
 * 用户：fastjson builds it from the server's obj, and UserSession saves it whole as JSON.
 */
public class User {
    private String id;
    private String loginName;
    private String password;
    /**
     * This is the push client id. MainActivityTest expects it to match both the server's record
     * and the session user once the main screen has started.
     */
    private String getuiCid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGetuiCid() {
        return getuiCid;
    }

    public void setGetuiCid(String getuiCid) {
        this.getuiCid = getuiCid;
    }
}
