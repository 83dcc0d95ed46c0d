/*
 * Plain holder for one entry's key, open flag, count, max time and extra text; LRAuth.initItem
 * fills it, and LRAuth reads it for lookups and the 10009 check.
 */
package com.brilenor.app.app;

/**
 * Package-private, so only classes in this package can name this type.
 */
class LRAuthItem {
    private String authKey = "";
    /**
     * Stays 0 unless set; LRAuth treats only the value 1 as open.
     */
    private int Isopen = 0;
    private int authCount = 0;
    private String authMaxTime = null;
    private String authOther = "";

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public int getIsopen() {
        return Isopen;
    }

    public void setIsopen(int isopen) {
        Isopen = isopen;
    }

    public int getAuthCount() {
        return authCount;
    }

    public void setAuthCount(int authCount) {
        this.authCount = authCount;
    }

    public String getAuthMaxTime() {
        return authMaxTime;
    }

    public void setAuthMaxTime(String authMaxTime) {
        this.authMaxTime = authMaxTime;
    }

    public String getAuthOther() {
        return authOther;
    }

    public void setAuthOther(String authOther) {
        this.authOther = authOther;
    }
}
