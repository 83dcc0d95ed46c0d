/*
 * Holds one chat's state as flat private fields, each read and written through a plain getter and
 * setter that stores or returns the value unchanged, with no validation, conversion or copying. No
 * method touches a second field, so keeping related fields in step, such as a count against its
 * limit or a track against its time, is up to whoever sets them. Starting values vary: a few
 * strings start empty, most start null, newitem and isFirstSendMessage start true, currentMsgID
 * starts at -1 and datelong at 91. Code reading a fresh or partly filled bean must allow for both
 * null and empty strings.
 */
package com.brilenor.app.business.heart.model;

import java.util.Date;
import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * at its initializer or the Java default.
 */
public class ChatBean {
    /**
     * Starts at 0, the same as the int default, so an unset value and an explicit 0 look alike.
     */
    private int wxtag = 0;//微信对话主键id

    /**
     * Only Operators has an initializer in this declaration, so every other string here, Operator
     * included, starts null. Fields with capitalized names, such as Info0, ChatWords and Operator,
     * are set without this. because their setter parameters are spelled in lowercase and do not
     * shadow them.
     */
    private String adminnote, cname, cid, Info0, Info1, ChatWords, Tracks,
            Operator, input, usernote, username, fromlink,
            searchkey, Operators = "", inputstate, lastoname, Info3, colornames
            , cookies, lasttrack, postginfo, ykt, oppenId, appId, appName, dyId, nickName, typingtext;

    /**
     * baidu_uid, sougou_uid, shenma_uid and weiboServiceUrl start as empty strings while the rest
     * of this declaration, such as sgsid, shenmasid, baidussid and sessionid, starts null, so a
     * null-only check treats the two groups differently.
     */
    private String baidu_uid = "", sgsid, sougou_uid = "", shenmasid, shenma_uid = "", headImg, weiboServiceUrl = "", lng,
            ksId, ksOpenId, xhsId, xhsUserId, baidurobotinfo, qudaochatvmsginfo, releasedbaidurobot, name
            , baidussid, juliangId, juliangUserId, juliangToUserId, juliangLocalAccountId, sessionid;
    /**
     * Written out as null but equal to the default; their neighbours xstNoticeForSwt and
     * xstAwakeFlag start empty instead.
     */
    private String xstnotice = null, xst = null;//虾サ平台单独做的通知以及进入地址
    private String weixinid;//微信客户端发起的微信id
    private String auto_del_endedchat;//是否结束对话时删除进入的用户
    /**
     * All four start at 0. Nothing in this class compares currentVisitorMsgCountTemp with
     * visitorMsgCountLimit or changes one when the other is set.
     */
    private int currentVisitorMsgCountTemp, visitorMsgCountLimit, robotReceiveInWaitAnswer, currentPageIsMini;
    //robotreceive的作用，主要是用在接听服务的时候，强制接听之前接收完机器人的消息
    private String robotReceive = "";
    private String weiboSubType = null, weiboObjtext = null;
    /**
     * type starts empty; msgtype on the next declaration also starts empty, but sidkind beside it
     * starts null.
     */
    private String type = "";
    /**
     * Because the field is named isService, its accessors are isService() and setService(), so
     * JavaBeans tools name the property service; isFirstSendMessage and isQuickApp follow the same
     * pattern.
     */
    private boolean isService;
    private String msgtype = "", sidkind;
    /**
     * Starts at 91, not 0, so a fresh bean returns 91 from getDatelong until a setter replaces it.
     */
    private long datelong = 91;
    /**
     * newitem and isFirstSendMessage start true and stay true until setNewitem(false) or
     * setFirstSendMessage(false); ykt_out starts false.
     */
    private boolean newitem = true, isFirstSendMessage = true, ykt_out;
    private boolean hasCashName = false;
    /**
     * Both start as empty strings, so getFansinfo and getContext return "" rather than null on a
     * fresh bean.
     */
    private String fansinfo = "", context = "";
    private boolean shield = false; //是否本地屏蔽，如果为true，再次兰客的时候，提交本地信息
    /**
     * currentMsgID starts at -1; every other int in this declaration starts at 0. Capitalized
     * names here get accessors such as getServerKind and getTcounts whose derived property names
     * begin in lowercase.
     */
    private int robotstate, feydj, rowstate, colors, visitecounts, onlineStatus, ServerKind,currentMsgID = -1
            , IsUseThirdKeyWordFlag, Tcounts, Wcounts;
    /**
     * All start null. Getters hand back the stored Date object and setters keep the caller's one,
     * so changing a Date through either side also changes this bean.
     */
    private Date newTimeTwo, newtime, firsttime, lasttracktime, opentime, visitendtime;
    /**
     * Both start false; isQuickApp is written out, invited takes the default.
     */
    private boolean invited, isQuickApp = false;
    /**
     * Held as a long rather than a Date, unlike the other time fields, and starts at 0.
     */
    private long lastrefusetime;

    /**
     * Starts null; the setter keeps the caller's list and the getter returns that same list, so
     * additions through either reference show up in both.
     */
    private List<String> baidussidlist;
    /**
     * noCanReleaseLimitType, State and ipv6 start null here; stopRobotAutoMsgFlag, lastautomsg,
     * firsturl, xstAwakeFlag and xstNoticeForSwt start empty.
     */
    private String noCanReleaseLimitType,
            stopRobotAutoMsgFlag = "", State, lastautomsg = "", firsturl = "", xstAwakeFlag = "", xstNoticeForSwt = "", ipv6 = null;
    /**
     * Starts null, unlike xstNoticeForSwt, which starts empty.
     */
    private String thirdnoticeforswt;
    /**
     * Starts at 0 written out, equal to the int default.
     */
    private int visitorSource = 0;

    public String getJuliangId() {
        return juliangId;
    }

    public void setJuliangId(String juliangId) {
        this.juliangId = juliangId;
    }

    public String getJuliangUserId() {
        return juliangUserId;
    }

    public void setJuliangUserId(String juliangUserId) {
        this.juliangUserId = juliangUserId;
    }

    public String getJuliangToUserId() {
        return juliangToUserId;
    }

    public void setJuliangToUserId(String juliangToUserId) {
        this.juliangToUserId = juliangToUserId;
    }

    public String getJuliangLocalAccountId() {
        return juliangLocalAccountId;
    }

    public void setJuliangLocalAccountId(String juliangLocalAccountId) {
        this.juliangLocalAccountId = juliangLocalAccountId;
    }

    public String getNoCanReleaseLimitType() {
        return noCanReleaseLimitType;
    }

    public void setNoCanReleaseLimitType(String noCanReleaseLimitType) {
        this.noCanReleaseLimitType = noCanReleaseLimitType;
    }

    public int getVisitorMsgCountLimit() {
        return visitorMsgCountLimit;
    }

    public void setVisitorMsgCountLimit(int visitorMsgCountLimit) {
        this.visitorMsgCountLimit = visitorMsgCountLimit;
    }

    public int getCurrentVisitorMsgCountTemp() {
        return currentVisitorMsgCountTemp;
    }

    /**
     * Replaces the stored count outright; no increment method exists, so the new total must be
     * passed in.
     */
    public void setCurrentVisitorMsgCountTemp(int currentVisitorMsgCountTemp) {
        this.currentVisitorMsgCountTemp = currentVisitorMsgCountTemp;
    }

    public String getQudaochatvmsginfo() {
        return qudaochatvmsginfo;
    }

    public void setQudaochatvmsginfo(String qudaochatvmsginfo) {
        this.qudaochatvmsginfo = qudaochatvmsginfo;
    }

    public String getBaidurobotinfo() {
        return baidurobotinfo;
    }

    public void setBaidurobotinfo(String baidurobotinfo) {
        this.baidurobotinfo = baidurobotinfo;
    }

    /**
     * releasedbaidurobot starts null; its setter sits further down, after the name accessors.
     */
    public String getReleasedbaidurobot() {
        return releasedbaidurobot;
    }

    /**
     * name is its own field, separate from nickName, username and cname; setting one leaves the
     * others untouched.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReleasedbaidurobot(String releasedbaidurobot) {
        this.releasedbaidurobot = releasedbaidurobot;
    }

    public String getKsId() {
        return ksId;
    }

    public void setKsId(String ksId) {
        this.ksId = ksId;
    }

    public String getKsOpenId() {
        return ksOpenId;
    }

    public void setKsOpenId(String ksOpenId) {
        this.ksOpenId = ksOpenId;
    }

    public String getXhsId() {
        return xhsId;
    }

    public void setXhsId(String xhsId) {
        this.xhsId = xhsId;
    }

    public String getXhsUserId() {
        return xhsUserId;
    }

    public void setXhsUserId(String xhsUserId) {
        this.xhsUserId = xhsUserId;
    }

    public String getBaidussid() {
        return baidussid;
    }

    public void setBaidussid(String baidussid) {
        this.baidussid = baidussid;
    }

    /**
     * Returns the live list or null, never a copy or an empty list.
     */
    public List<String> getBaidussidlist() {
        return baidussidlist;
    }

    /**
     * Keeps the reference as given, null included; later changes by the caller show through
     * getBaidussidlist.
     */
    public void setBaidussidlist(List<String> baidussidlist) {
        this.baidussidlist = baidussidlist;
    }

    /**
     * newTimeTwo and newtime are separate fields; setting one does not change the other.
     */
    public Date getNewTimeTwo() {
        return newTimeTwo;
    }

    public void setNewTimeTwo(Date newTimeTwo) {
        this.newTimeTwo = newTimeTwo;
    }

    public String getSgsid() {
        return sgsid;
    }

    public void setSgsid(String sgsid) {
        this.sgsid = sgsid;
    }

    public String getSougou_uid() {
        return sougou_uid;
    }

    public void setSougou_uid(String sougou_uid) {
        this.sougou_uid = sougou_uid;
    }

    public String getShenmasid() {
        return shenmasid;
    }

    public void setShenmasid(String shenmasid) {
        this.shenmasid = shenmasid;
    }

    public String getShenma_uid() {
        return shenma_uid;
    }

    public void setShenma_uid(String shenma_uid) {
        this.shenma_uid = shenma_uid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getIsUseThirdKeyWordFlag() {
        return IsUseThirdKeyWordFlag;
    }

    /**
     * The parameter starts lowercase and the field uppercase, so the bare name on the left is the
     * field; a parameter spelled like the field would shadow it and the line would assign it to
     * itself.
     */
    public void setIsUseThirdKeyWordFlag(int isUseThirdKeyWordFlag) {
        IsUseThirdKeyWordFlag = isUseThirdKeyWordFlag;
    }

    public String getThirdnoticeforswt() {
        return thirdnoticeforswt;
    }

    public void setThirdnoticeforswt(String thirdnoticeforswt) {
        this.thirdnoticeforswt = thirdnoticeforswt;
    }

    /**
     * The is prefix makes JavaBeans tools see a boolean property named firstSendMessage, matching
     * setFirstSendMessage.
     */
    public boolean isFirstSendMessage() {
        return isFirstSendMessage;
    }

    public String getAuto_del_endedchat() {
        return auto_del_endedchat;
    }

    public void setAuto_del_endedchat(String auto_del_endedchat) {
        this.auto_del_endedchat = auto_del_endedchat;
    }

    /**
     * Clearing this flag is the only way to make isFirstSendMessage return false.
     */
    public void setFirstSendMessage(boolean firstSendMessage) {
        isFirstSendMessage = firstSendMessage;
    }

    public String getDyId() {
        return dyId;
    }

    public void setDyId(String dyId) {
        this.dyId = dyId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOppenId() {
        return oppenId;
    }

    public void setOppenId(String oppenId) {
        this.oppenId = oppenId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns an empty string, not null, until a setter stores something else.
     */
    public String getBaidu_uid() {
        return baidu_uid;
    }

    public void setBaidu_uid(String baidu_uid) {
        this.baidu_uid = baidu_uid;
    }

    public int getCurrentPageIsMini() {
        return currentPageIsMini;
    }

    public void setCurrentPageIsMini(int currentPageIsMini) {
        this.currentPageIsMini = currentPageIsMini;
    }

    public int getRobotReceiveInWaitAnswer() {
        return robotReceiveInWaitAnswer;
    }

    public void setRobotReceiveInWaitAnswer(int robotReceiveInWaitAnswer) {
        this.robotReceiveInWaitAnswer = robotReceiveInWaitAnswer;
    }

    public String getRobotReceive() {
        return robotReceive;
    }

    public void setRobotReceive(String robotReceive) {
        this.robotReceive = robotReceive;
    }

    public String getStopRobotAutoMsgFlag() {
        return stopRobotAutoMsgFlag;
    }

    public void setStopRobotAutoMsgFlag(String stopRobotAutoMsgFlag) {
        this.stopRobotAutoMsgFlag = stopRobotAutoMsgFlag;
    }

    public String getLastautomsg() {
        return lastautomsg;
    }

    public void setLastautomsg(String lastautomsg) {
        this.lastautomsg = lastautomsg;
    }

    public int getVisitorSource() {
        return visitorSource;
    }

    public void setVisitorSource(int visitorSource) {
        this.visitorSource = visitorSource;
    }

    public String getFirsturl() {
        return firsturl;
    }

    public void setFirsturl(String firsturl) {
        this.firsturl = firsturl;
    }

    public String getXstNoticeForSwt() {
        return xstNoticeForSwt;
    }

    public void setXstNoticeForSwt(String xstNoticeForSwt) {
        this.xstNoticeForSwt = xstNoticeForSwt;
    }

    public String getInfo3() {
        return Info3;
    }

    public void setInfo3(String info3) {
        Info3 = info3;
    }

    public String getXstAwakeFlag() {
        return xstAwakeFlag;
    }

    public void setXstAwakeFlag(String xstAwakeFlag) {
        this.xstAwakeFlag = xstAwakeFlag;
    }

    public String getIpv6() {
        return ipv6;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    /**
     * Property name seen by JavaBeans tools is quickApp, from isQuickApp and setQuickApp.
     */
    public boolean isQuickApp() {
        return isQuickApp;
    }

    public void setQuickApp(boolean quickApp) {
        isQuickApp = quickApp;
    }

    public String getState() {
        return State;
    }

    /**
     * Assigns the capitalized field State; the lowercase parameter keeps the bare name
     * unambiguous.
     */
    public void setState(String state) {
        State = state;
    }

    /**
     * Returns -1 until setCurrentMsgID is called.
     */
    public int getCurrentMsgID() {
        return currentMsgID;
    }

    public void setCurrentMsgID(int currentMsgID) {
        this.currentMsgID = currentMsgID;
    }

    public String getXstnotice() {
        return xstnotice;
    }

    public void setXstnotice(String xstnotice) {
        this.xstnotice = xstnotice;
    }

    public String getXst() {
        return xst;
    }

    public void setXst(String xst) {
        this.xst = xst;
    }

    public String getWeiboObjtext() {
        return weiboObjtext;
    }

    public void setWeiboObjtext(String weiboObjtext) {
        this.weiboObjtext = weiboObjtext;
    }

    public String getWeiboSubType() {
        return weiboSubType;
    }

    public void setWeiboSubType(String weiboSubType) {
        this.weiboSubType = weiboSubType;
    }

    public String getWeiboServiceUrl() {
        return weiboServiceUrl;
    }

    public void setWeiboServiceUrl(String weiboServiceUrl) {
        this.weiboServiceUrl = weiboServiceUrl;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * Returns 91 on a fresh bean.
     */
    public long getDatelong() {
        return datelong;
    }

    public void setDatelong(long datelong) {
        this.datelong = datelong;
    }

    public boolean isHasCashName() {
        return hasCashName;
    }

    public void setHasCashName(boolean hasCashName) {
        this.hasCashName = hasCashName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getFansinfo() {
        return fansinfo;
    }

    public void setFansinfo(String fansinfo) {
        this.fansinfo = fansinfo;
    }

    public int getWxtag() {
        return wxtag;
    }

    public void setWxtag(int wxtag) {
        this.wxtag = wxtag;
    }

    /**
     * Returns false until setShield(true).
     */
    public boolean isShield() {
        return shield;
    }

    public void setShield(boolean shield) {
        this.shield = shield;
    }

    public String getSidkind() {
        return sidkind;
    }

    public void setSidkind(String sidkind) {
        this.sidkind = sidkind;
    }

    /**
     * Returns true on a fresh bean.
     */
    public boolean isNewitem() {
        return newitem;
    }

    public void setNewitem(boolean newitem) {
        this.newitem = newitem;
    }

    /**
     * Starts false; pairs with setService, not setIsService.
     */
    public boolean isService() {
        return isService;
    }

    public void setService(boolean isService) {
        this.isService = isService;
    }

    /**
     * Returns "" rather than null on a fresh bean.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getServerKind() {
        return ServerKind;
    }

    public void setServerKind(int serverKind) {
        ServerKind = serverKind;
    }

    /**
     * Operator and Operators are separate fields: Operator starts null, Operators starts empty,
     * and no accessor copies between them.
     */
    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getAdminnote() {
        return adminnote;
    }

    public void setAdminnote(String adminnote) {
        this.adminnote = adminnote;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Info0, Info1 and Info3 are independent fields that all start null.
     */
    public String getInfo0() {
        return Info0;
    }

    public void setInfo0(String info0) {
        Info0 = info0;
    }

    public String getInfo1() {
        return Info1;
    }

    public void setInfo1(String info1) {
        Info1 = info1;
    }

    public String getChatWords() {
        return ChatWords;
    }

    public void setChatWords(String chatWords) {
        ChatWords = chatWords;
    }

    public String getTracks() {
        return Tracks;
    }

    public void setTracks(String tracks) {
        Tracks = tracks;
    }

    /**
     * Tcounts and Wcounts are only replaced, never incremented, by this class; each starts at 0.
     */
    public int getTcounts() {
        return Tcounts;
    }

    public void setTcounts(int tcounts) {
        Tcounts = tcounts;
    }

    public int getWcounts() {
        return Wcounts;
    }

    public void setWcounts(int wcounts) {
        Wcounts = wcounts;
    }

    public Date getNewtime() {
        return newtime;
    }

    /**
     * Keeps the caller's Date object, so later changes to that object show here.
     */
    public void setNewtime(Date newtime) {
        this.newtime = newtime;
    }

    public int getRowstate() {
        return rowstate;
    }

    public void setRowstate(int rowstate) {
        this.rowstate = rowstate;
    }

    public String getCookies() {
        return cookies;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getInputstate() {
        return inputstate;
    }

    public void setInputstate(String inputstate) {
        this.inputstate = inputstate;
    }

    public int getColors() {
        return colors;
    }

    public void setColors(int colors) {
        this.colors = colors;
    }

    public String getFromlink() {
        return fromlink;
    }

    public void setFromlink(String fromlink) {
        this.fromlink = fromlink;
    }

    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }

    /**
     * lasttracktime is not touched by setLasttrack; the track string and its time are set
     * separately.
     */
    public Date getLasttracktime() {
        return lasttracktime;
    }

    public void setLasttracktime(Date lasttracktime) {
        this.lasttracktime = lasttracktime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsernote() {
        return usernote;
    }

    public void setUsernote(String usernote) {
        this.usernote = usernote;
    }

    /**
     * Returns an empty string on a fresh bean, unlike getOperator.
     */
    public String getOperators() {
        return Operators;
    }

    public void setOperators(String operators) {
        Operators = operators;
    }

    public String getColornames() {
        return colornames;
    }

    public void setColornames(String colornames) {
        this.colornames = colornames;
    }

    public String getLastoname() {
        return lastoname;
    }

    public void setLastoname(String lastoname) {
        this.lastoname = lastoname;
    }

    public int getRobotstate() {
        return robotstate;
    }

    public void setRobotstate(int robotstate) {
        this.robotstate = robotstate;
    }

    public Date getOpentime() {
        return opentime;
    }

    public void setOpentime(Date opentime) {
        this.opentime = opentime;
    }

    public Date getFirsttime() {
        return firsttime;
    }

    public void setFirsttime(Date firsttime) {
        this.firsttime = firsttime;
    }

    public int getVisitecounts() {
        return visitecounts;
    }

    public void setVisitecounts(int visitecounts) {
        this.visitecounts = visitecounts;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public int getFeydj() {
        return feydj;
    }

    public void setFeydj(int feydj) {
        this.feydj = feydj;
    }

    public String getLasttrack() {
        return lasttrack;
    }

    public void setLasttrack(String lasttrack) {
        this.lasttrack = lasttrack;
    }

    public String getPostginfo() {
        return postginfo;
    }

    public void setPostginfo(String postginfo) {
        this.postginfo = postginfo;
    }

    public String getTypingtext() {
        return typingtext;
    }

    public void setTypingtext(String typingtext) {
        this.typingtext = typingtext;
    }

    public String getYkt() {
        return ykt;
    }

    public void setYkt(String ykt) {
        this.ykt = ykt;
    }

    /**
     * JavaBeans tools see this boolean property as ykt_out, paired with setYkt_out.
     */
    public boolean isYkt_out() {
        return ykt_out;
    }

    public void setYkt_out(boolean ykt_out) {
        this.ykt_out = ykt_out;
    }

    /**
     * Returns a long, 0 until set, unlike the Date-typed getters around it.
     */
    public long getLastrefusetime() {
        return lastrefusetime;
    }

    public void setLastrefusetime(long lastrefusetime) {
        this.lastrefusetime = lastrefusetime;
    }

    /**
     * Returns the stored Date itself, or null until set.
     */
    public Date getVisitendtime() {
        return visitendtime;
    }

    public void setVisitendtime(Date visitendtime) {
        this.visitendtime = visitendtime;
    }

    /**
     * Returns null until set; no default is given.
     */
    public String getWeixinid() {
        return weixinid;
    }

    public void setWeixinid(String weixinid) {
        this.weixinid = weixinid;
    }

}
