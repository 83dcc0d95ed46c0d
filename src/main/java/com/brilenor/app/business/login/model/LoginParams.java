/*
 * Plain holder for the values one login attempt needs; each setter stores exactly what it
 * receives, with no trimming or checks, so empty and null inputs pass through unchanged.
 */
package com.brilenor.app.business.login.model;

/**
 * Values of the login form.
 */
public class LoginParams {
    /**
     * Null until set; nothing here creates or refreshes it.
     */
    private String sessionId;
    private String userName;
    private String password;
    private String dynamicCode;
    private String verificationCode;
    /**
     * Primitive field, so it reads 0 before any setLoginStatus call; the class gives no meaning to
     * particular values.
     */
    private int loginStatus;
    /**
     * Reads false until it is set to true.
     */
    private boolean rememberPassword;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDynamicCode() {
        return dynamicCode;
    }

    public void setDynamicCode(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }
}
