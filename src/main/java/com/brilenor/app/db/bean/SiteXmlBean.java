package com.brilenor.app.db.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * The server list XML of CheckFile.aspx and its MD5 (one row).
 */
public class SiteXmlBean {
    @Id
    private int id;
    private String md5;
    private String xml;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }
}
