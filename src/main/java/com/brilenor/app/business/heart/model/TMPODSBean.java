/*
 * Plain mutable holder for one heartbeat record: five String fields, each with a getter and
 * setter, with no defaults and no checks, so every value reads null until it is set.
 */
package com.brilenor.app.business.heart.model;

/**
 * One heartbeat record: session id, kind, text, record id and time (.NET ticks).
 */
public class TMPODSBean {
    private String sessionid;
    private String kind;
    private String text;
    private String id;
    /**
     * time is kept as text; nothing here parses it or checks its range.
     */
    private String time;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
