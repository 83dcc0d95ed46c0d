/*
 * Collects the string form fields of one poll request behind plain getters and setters with no
 * checks or defaults, so every field is null until set and a caller building the request must fill
 * each field it sends.
 */
package com.brilenor.app.business.heart.model;

/**
 * Form fields of one CheckMobile.aspx poll.
 */
public class HeartParams {
    /**
     * All eight fields are independent strings, and nothing here ties one field to another.
     */
    private String id;
    private String mid;
    private String t;
    private String p;
    private String o;
    private String sn;
    private String c;
    private String i;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }
}
