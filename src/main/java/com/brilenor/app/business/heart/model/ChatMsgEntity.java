/*
 * Carries every field a message row may need: text, sender and time, link, voice, withdraw and
 * comment fields, plus weibo, weixin and dy_card data. Every setter just assigns and every getter
 * just returns, so no field is derived from or checked against another, and display code must set
 * each field it reads. A text date and a numeric timeLong are both stored, and nothing keeps them
 * in step.
 */
package com.brilenor.app.business.heart.model;

/**
 * One row of a session's chat, info or track list.
 */
public class ChatMsgEntity {
    /**
     * msgType is an int kind separate from the String type field; setting one does not change the
     * other.
     */
    private int msgType;
    private String name;
    private String text;
    /**
     * date is a ready-made string, while timeLong stays 0 until set, so comparing rows by time
     * only works after setTimeLong has been called.
     */
    private String date;
    private long timeLong;
    private String type;
    private boolean read;
    private String msgId;
    /**
     * urlName is not derived from url and stays null unless it is set.
     */
    private String url;
    private String urlName;
    /**
     * The voice fields are strings, so audioLength is not parsed here and any numeric use must
     * convert it.
     */
    private String audioUrl;
    private String audioLength;
    private boolean pause = true;   // a voice row starts stopped; a tap plays it
    /**
     * Starts false, so a row counts as not withdrawn until setWithdrawMessage(true) is called.
     */
    private boolean withdrawMessage;
    private String commentid;
    private String operatetype;
    private String commenttop;
    private String commentbottom;
    private String customName;
    /**
     * isBaidu and isEight are String values rather than booleans, so readers compare their text
     * instead of testing a flag.
     */
    private String isBaidu;
    private String isEight;
    private String weiboMsgType;
    private String weiboid;
    private String weiboDurtion;
    private boolean weiboVoiceState;
    private String weixinid;
    /**
     * The dy_card fields, together with icon_media_id, match DyConsultationCardBean.DataBean's
     * title, name, content, mediaurl, questionList, rule_name and content_text one for one, so a
     * row can carry one card's values.
     */
    private String dy_card_title;
    private String dy_card_name;
    private String dy_card_content;
    private String dy_card_Mediaurl;
    /**
     * Kept as a string, like DataBean's questionList, rather than as a parsed list.
     */
    private String dy_card_questionList;
    private String dy_card_rule_name;
    private String dy_card_content_text;
    private String icon_media_id;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public boolean isPause() {
        return pause;
    }

    /**
     * true marks the row as stopped, which is its starting state; false marks it as playing.
     */
    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public boolean isWithdrawMessage() {
        return withdrawMessage;
    }

    public void setWithdrawMessage(boolean withdrawMessage) {
        this.withdrawMessage = withdrawMessage;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getOperatetype() {
        return operatetype;
    }

    public String getCommenttop() {
        return commenttop;
    }

    public void setCommenttop(String commenttop) {
        this.commenttop = commenttop;
    }

    public String getCommentbottom() {
        return commentbottom;
    }

    public void setCommentbottom(String commentbottom) {
        this.commentbottom = commentbottom;
    }

    public String getCustomName() {
        return customName;
    }

    public String getIsBaidu() {
        return isBaidu;
    }

    public String getIsEight() {
        return isEight;
    }

    public String getWeiboMsgType() {
        return weiboMsgType;
    }

    public void setWeiboMsgType(String weiboMsgType) {
        this.weiboMsgType = weiboMsgType;
    }

    public String getWeiboid() {
        return weiboid;
    }

    public void setWeiboid(String weiboid) {
        this.weiboid = weiboid;
    }

    public String getWeiboDurtion() {
        return weiboDurtion;
    }

    public boolean isWeiboVoiceState() {
        return weiboVoiceState;
    }

    public String getWeixinid() {
        return weixinid;
    }

    public void setWeixinid(String weixinid) {
        this.weixinid = weixinid;
    }

    public String getDy_card_title() {
        return dy_card_title;
    }

    public void setDy_card_title(String dy_card_title) {
        this.dy_card_title = dy_card_title;
    }

    public String getDy_card_name() {
        return dy_card_name;
    }

    public void setDy_card_name(String dy_card_name) {
        this.dy_card_name = dy_card_name;
    }

    public String getDy_card_content() {
        return dy_card_content;
    }

    public void setDy_card_content(String dy_card_content) {
        this.dy_card_content = dy_card_content;
    }

    public String getDy_card_Mediaurl() {
        return dy_card_Mediaurl;
    }

    public void setDy_card_Mediaurl(String dy_card_Mediaurl) {
        this.dy_card_Mediaurl = dy_card_Mediaurl;
    }

    public String getDy_card_questionList() {
        return dy_card_questionList;
    }

    public void setDy_card_questionList(String dy_card_questionList) {
        this.dy_card_questionList = dy_card_questionList;
    }

    public String getDy_card_rule_name() {
        return dy_card_rule_name;
    }

    public void setDy_card_rule_name(String dy_card_rule_name) {
        this.dy_card_rule_name = dy_card_rule_name;
    }

    public String getDy_card_content_text() {
        return dy_card_content_text;
    }

    public void setDy_card_content_text(String dy_card_content_text) {
        this.dy_card_content_text = dy_card_content_text;
    }

    public String getIcon_media_id() {
        return icon_media_id;
    }

    public void setIcon_media_id(String icon_media_id) {
        this.icon_media_id = icon_media_id;
    }
}
