/*
 * Plain mutable holder for a card message sent to a user; its getters and setters store and return
 * values exactly as given, with no validation and null allowed.
 */
package com.brilenor.app.bean;

/**
 * 抖音poi的直达卡片
 */
public class DyConsultationCardTwoBean {
    private String dyid;//抖音ID
    private String openid;//用户open_id
    private String oname;//卡片title名称
    private String msgtype;//消息类型
    /**
     * Card body text, stored as given; no format or length is enforced here.
     */
    private String content;

    public String getDyid() {
        return dyid;
    }

    public void setDyid(String dyid) {
        this.dyid = dyid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
