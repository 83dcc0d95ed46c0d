/*
 * Database row for a saved URL, keyed by the xUtils @Id field. site ties the row to a site and has
 * a setter but no getter in this class.
 */
package com.brilenor.app.chatkeyboard.opertionnew.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * A saved URL to push, stored per site in the database.
 */
public class SendUrlBean {
    @Id
    private int id;
    private String name;
    private String content;
    private String site;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
