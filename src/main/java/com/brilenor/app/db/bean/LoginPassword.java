/*
 * Database row for a saved account, keyed by the xUtils @Id field. It holds the site id, login
 * name and password, each with a getter and a setter and no logic.
 */
package com.brilenor.app.db.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * A saved account; login marks the one used last.
 */
public class LoginPassword {
    @Id
    private int id;
    private String siteId;
    private String loginName;
    private String password;
    /**
     * Nothing in this class keeps this flag on a single row.
     */
    private boolean login;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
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

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
