/*
 * Holds the endpoint paths the app calls. Most are relative paths under "oc/", one is under "nr/",
 * and the two WeChat login entries are full URLs. The fields are public, static and not final, so
 * any code can reassign them at runtime.
 */
package com.brilenor.app.app;

public class AppApiUrl {

    //登录
    public static String LOGIN = "oc/login78.aspx";

    /**
     * API_INVITE and API_INVITE_NEIBU are separate endpoints, so a change to one leaves the other
     * untouched.
     */
    public static String API_INVITE = "oc/invite.aspx";

    public static String API_INVITE_NEIBU = "oc/oochat.aspx";

    /**
     * Paired with API_WAIT_REFUSE below, one accepting and one refusing a waiting visitor.
     */
    public static String API_WAIT_ACCEPT = "oc/accept.aspx";
    //拒绝访客
    public static String API_WAIT_REFUSE = "oc/refuse.aspx";
    //退出登录
    public static String LOGOUT = "oc/logout.aspx";
    //接待窗口操作员上线
    public static String API_CHANGE_STATUS_ONLINE = "oc/online.aspx";
    //接待窗口操作员忙碌
    public static String API_CHANGE_STATUS_BUSY = "oc/busy.aspx";
    /**
     * 离开
     */
    public static String API_CHANGE_STATUS_AWAY = "oc/away.aspx";
    //接受转接请求
    public static String API_ACCEPT_TRANSFER_DIALOGUE = "oc/accepttransfer.aspx";
    //获取快捷回复
    public static String API_GET_QUICK_REPLY = "oc/OperatorCannM.aspx";
    //发送消息
    public static String API_SEND_CHAT_MESSAGE = "oc/send.aspx";
    //发送图片
    public static String API_SEND_PIC = "oc/sendmorepics.aspx";
    //获取留言
    public static String API_GET_LEAVE_MESSAGE = "oc/LoadNotes71.aspx";
    //离开留言
    public static String API_LEAVE_MESSAGE_ADD_ACT_NOTE = "oc/actnote.aspx";
    //结束会话
    public static String API_FINISH_DIALOGUE = "oc/end.aspx";
    //推送设置
    public static String API_PUSH_SET = "oc/receiveandroidt.aspx";

    /**
     * Two distinct site-setting paths; keep them apart when editing.
     */
    public static String API_SITE_SETTING_1 = "oc/SiteSetting1.aspx";
    public static String API_SITE_SETTING = "oc/SiteSetting.aspx";


    /**
     * Ends with "_t=", so the caller must append a value for that query parameter before
     * requesting.
     */
    public static String VERIFYCATION_API = "oc/CheckCodeL.aspx?_t=";

    public static String POIIING_CHECK_API = "oc/CheckMobile.aspx";

    /**
     * The only path under "nr/" rather than "oc/".
     */
    public static String O_CANCEL = "nr/o_cancel.aspx";
    //微信登陆
    public static String WXLOGIN_API = "https://api.weixin.qq.com/sns/oauth2/access_token";
    //微信登陆
    public static String WXLOGIN_CHECK_API = "http://oauth.vendor.example/API/AppCheck.ashx";
}
