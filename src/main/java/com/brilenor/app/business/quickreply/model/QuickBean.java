/*
 * Holds one quick-reply entry as seven string fields; values are stored exactly as given,
 * including numeric-looking ones such as level, which stay text.
 */
package com.brilenor.app.business.quickreply.model;

/**
 * One quick-reply line from OperatorCannM.aspx.
 */
public class QuickBean {
    private String id;
    private String title;
    /**
     * parentid is plain text; nothing here checks that it matches another entry's id.
     */
    private String parentid;
    private String modifiers;
    private String keys;
    private String html;
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    /**
     * modifiers, keys and level can be set but have no getter in this class.
     */
    public void setModifiers(String modifiers) {
        this.modifiers = modifiers;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
