/*
 * Groups three string values of that verification step; each starts null and changes only through
 * its setter, and instances share nothing but the two constants.
 */
package com.brilenor.app.business.login.model;

/**
 * WeChat verification state of a login; the app id and secret are placeholders.
 */
public class WXLoginParams {
    /**
     * Compile-time String constants, so classes that use them get the literal compiled into their
     * own code.
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String SECRET = "YOUR_WX_APP_SECRET";

    private String wxname;
    private String ecsqsn;
    private String unionid;

    public String getWxname() {
        return wxname;
    }

    public void setWxname(String wxname) {
        this.wxname = wxname;
    }

    public String getEcsqsn() {
        return ecsqsn;
    }

    public void setEcsqsn(String ecsqsn) {
        this.ecsqsn = ecsqsn;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
