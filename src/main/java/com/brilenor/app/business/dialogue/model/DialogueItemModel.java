/*
 * Mutable bean for one row of the conversation list. It holds a display name, a raw timestamp with
 * a separately stored display string, a short message preview, the unread count, session id,
 * keyword, chat and browser types, several flags and an attached ChatBean. Each setter stores its
 * argument unchanged and each getter returns it, with no validation or derived values. The Boolean
 * flags are boxed, so they stay null until set, and unboxing an unset one throws
 * NullPointerException.
 */
package com.brilenor.app.business.dialogue.model;

import com.brilenor.app.business.heart.model.ChatBean;

public class DialogueItemModel {
    private String name;
    /**
     * The long time and timeString are independent; setting one does not update the other, so
     * callers must keep them in step.
     */
    private long time;
    private String timeString;
    private String messageContent;//对话内容简短
    private int unReadCount;// 未读数量
    /**
     * Stored as an int, like nameColor below; both read as 0 until set.
     */
    private int headImageName;
    private String sessionId;
    private String theKeyword;
    private String chatType;
    private int browserType; //浏览器类型
    /**
     * Null until set, so compare or unbox it only after a value has been stored.
     */
    private Boolean hasInvited;
    /**
     * 昵称颜色
     */
    private int nameColor;
    //来源信息是否有变化
    private Boolean isChangedName;
    private ChatBean chatBean;
    //是否是微信聊天标签
    private Boolean isWxChat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public int getHeadImageName() {
        return headImageName;
    }

    public void setHeadImageName(int headImageName) {
        this.headImageName = headImageName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTheKeyword() {
        return theKeyword;
    }

    public void setTheKeyword(String theKeyword) {
        this.theKeyword = theKeyword;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public int getBrowserType() {
        return browserType;
    }

    public void setBrowserType(int browserType) {
        this.browserType = browserType;
    }

    public Boolean getHasInvited() {
        return hasInvited;
    }

    public void setHasInvited(Boolean hasInvited) {
        this.hasInvited = hasInvited;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    /**
     * Returns the boxed field as is, so it may be null; getter and setter names drop the field's
     * is prefix, as getWxChat does too.
     */
    public Boolean getChangedName() {
        return isChangedName;
    }

    public void setChangedName(Boolean changedName) {
        isChangedName = changedName;
    }

    public ChatBean getChatBean() {
        return chatBean;
    }

    public void setChatBean(ChatBean chatBean) {
        this.chatBean = chatBean;
    }

    public Boolean getWxChat() {
        return isWxChat;
    }

    public void setWxChat(Boolean wxChat) {
        isWxChat = wxChat;
    }
}
