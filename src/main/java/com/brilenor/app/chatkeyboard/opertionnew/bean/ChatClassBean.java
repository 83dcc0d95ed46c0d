/*
 * Plain holder for a customer class: an id, a color id, its text in context and a click flag, each
 * with a getter and a setter and no logic.
 */
package com.brilenor.app.chatkeyboard.opertionnew.bean;

/**
 * A customer class from the login colorkind lists.
 */
public class ChatClassBean {
    private String id;
    private String colorid;
    private String context;
    /**
     * Starts false, and only setClick changes it.
     */
    private boolean click;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColorid() {
        return colorid;
    }

    public void setColorid(String colorid) {
        this.colorid = colorid;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
