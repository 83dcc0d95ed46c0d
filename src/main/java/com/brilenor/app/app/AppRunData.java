/*
 * Keeps the app's session, login and alert settings in one lazily created shared object whose
 * public fields mirror entries in key-value storage. getInstance builds the object once. On every
 * call it reloads the login fields through init when a stored POLL value is true, then either
 * loads all settings through initPublicData when a FANGKE_SOUND entry exists or writes the current
 * fields out through saveData when it does not. init finishes by handing the stored login response
 * to initLoginReturnData, which parses it into loginResult. saveData writes through
 * SharePreferenceUtil and then calls savePoll, which writes a subset again through SPHelper.
 */
package com.brilenor.app.app;

import com.pl.sphelper.SPHelper;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.util.SharePreferenceUtil;

import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fields are public and mutable, and callers read and change them directly; a change reaches
 * storage only when saveData, savePoll or savePushToken is called.
 */
public class AppRunData {
    /**
     * Private so that instances come only from getInstance, which keeps the single one in
     * appRunData.
     */
    private AppRunData() {
    }

    /**
     * Null until the first getInstance call, after which every call returns this same object.
     */
    public static AppRunData appRunData;
    public static boolean authorFlg = false;
    /**
     * Restored by init from the DOMAIN_LIST entry and written back by saveData; it stays an empty
     * string until then.
     */
    public String domain = "";
    public String BASE_URL = null;
    public boolean POll = false;
    public String isRuning = "runing";
    public String siteId = null;
    public String ids = null;
    public String site = null;
    public String loginName = null;
    /**
     * onlineTime, invite_timeval and currentDialoguePage are never read from or written to storage
     * by this class, so they live only in memory.
     */
    public long onlineTime = 0;
    public boolean FangKeSound = true;
    public boolean XinDuiHuaSound = true;
    public boolean DuiHuaSound = true;
    public boolean ZhuanJieSound = true;
    public boolean FangKeVib = true;
    public boolean XinDuiHuaVib = true;
    public boolean DuiHuaVib = true;
    public boolean ZhuanJieVib = true;
    public boolean FangKeNotification = true;
    public boolean XinDuiHuaNotification = true;
    public boolean MessageNotification = true;
    public boolean JiQiRenXinDuiHuaNotification = false;
    public boolean Notification = true;
    public String PUSH_TOKEN = null;
    public boolean DuiHuaNotification = true;
    public boolean ZhuanJieNotification = true;
    public long invite_timeval = 0;
    public boolean JiQiRenXinDuiHuaSound = false;
    /**
     * These defaults hold only until initPublicData runs, which falls back to an empty string
     * rather than to these values when it reads each sound type.
     */
    public String FangKeSoundType = "five";
    public String XinDuiHuaSoundType = "two";
    public String DuiHuaSoundType = "three";
    public String ZhuanJieSoundType = "one";
    /**
     * Restored by initPublicData with a fallback of 0 and written by saveData, but not by
     * savePoll.
     */
    public int PAIXU = 0;
    /**
     * Has no initializer, so it starts at 0; initPublicData restores it with a fallback of 3.
     */
    public int loginStatus;
    public boolean isShowVisitor = true;
    public boolean JiQiRenXinDuiHuaVib = false;
    public boolean JiQiRenXunXiNotification = false;
    public boolean JiQiRenXunXiSound = false;
    public boolean JiQiRenXunXiVib = false;
    /**
     * Each flag is written by saveData and read back by initPublicData under its own
     * IS_GONE_NO_MESSAGE key; isGoneNoMessageKsTg is paired with the key IS_GONE_NO_MESSAGE_KS.
     */
    public boolean isGoneNoMessage = false;
    public boolean isGoneNoMessageDy = false;
    public boolean isGoneNoMessageWxGzh = false;
    public boolean isGoneNoMessageSwt = false;
    public boolean isGoneNoMessageSgTg = false;
    public boolean isGoneNoMessageSmTg = false;
    public boolean isGoneNoMessageTtDy = false;
    public boolean isGoneNoMessage360 = false;
    public boolean isGoneNoMessageTxGg = false;
    public boolean isGoneNoMessageBdTg = false;
    public boolean isGoneNoMessageKsTg = false;
    public String currentDialoguePage = "mychat_tool";
    /**
     * Raw newline-separated login response, persisted by saveData and kept next to its parsed form
     * in loginResult.
     */
    public String loginReturnData;
    /**
     * Rebuilt from loginReturnData by initLoginReturnData. ConcurrentHashMap accepts no null keys
     * or values, so every stored value is a string, and it is empty when a line had nothing after
     * the bar.
     */
    public Map<String, String> loginResult = new ConcurrentHashMap<>();

    /**
     * The loads below run on every call, so any field that was changed in memory but not saved can
     * be replaced by its stored value the next time getInstance is called.
     */
    public static AppRunData getInstance() {
        if (appRunData == null) {
            appRunData = new AppRunData();
        }
        // The check reads storage, not the POll field, and isContains comes first so that init
        // runs only when a POLL entry was actually stored and is true.
        if (SharePreferenceUtil.isContains(SPAppData.POLL) && SharePreferenceUtil.getBooleanSP(SPAppData.POLL)) {
            appRunData.init();
        }
        // When storage has no FANGKE_SOUND entry, the in-memory values are written out (the field
        // defaults, unless init has just run). That write creates the entry, so every later call
        // takes the load branch instead.
        if (SharePreferenceUtil.isContains(SPAppData.FANGKE_SOUND)) {
            appRunData.initPublicData();
        } else {
            appRunData.saveData();
        }
        return appRunData;
    }

    /**
     * Loads the connection and login fields, each with an empty-string fallback, and then
     * re-parses the response so that loginResult matches the stored text.
     */
    public void init() {
        this.BASE_URL = SharePreferenceUtil.getStringSP(SPAppData.BASE_URL, "");
        this.siteId = SharePreferenceUtil.getStringSP(SPAppData.SITE_ID, "");
        this.ids = SharePreferenceUtil.getStringSP(SPAppData.IDS, "");
        this.site = SharePreferenceUtil.getStringSP(SPAppData.SITE, "");
        this.loginName = SharePreferenceUtil.getStringSP(SPAppData.LOGIN_NAME, "");
        this.loginReturnData = SharePreferenceUtil.getStringSP(SPAppData.LOGIN_RETURN_DATA, "");
        this.POll = SharePreferenceUtil.getBooleanSP(SPAppData.POLL);
        this.domain = SharePreferenceUtil.getStringSP(SPAppData.DOMAIN_LIST, "");
        // Must follow the read of loginReturnData, because it clears loginResult and refills it
        // from that text.
        initLoginReturnData(this.loginReturnData);
    }

    /**
     * Writes through SPHelper rather than SharePreferenceUtil. It covers the connection fields,
     * the "ma" entry from loginResult and most alert settings. All writes share one try, so the
     * first exception stops the rest and is not passed to the caller.
     */
    public void savePoll() {
        try {
            SPHelper.save(SPAppData.BASE_URL, this.BASE_URL);
            SPHelper.save(SPAppData.POLL, Boolean.valueOf(this.POll));
            SPHelper.save(SPAppData.SITE_ID, this.siteId);
            SPHelper.save(SPAppData.LOGIN_NAME, this.loginName);
            // ConcurrentHashMap.get returns null here when no "ma" line was parsed from the login
            // response.
            SPHelper.save(SPAppData.MA, (this.loginResult).get("ma"));
            SPHelper.save(SPAppData.FANGKE_SOUND, Boolean.valueOf(this.FangKeSound));
            SPHelper.save(SPAppData.FANGKE_VIB, Boolean.valueOf(this.FangKeVib));
            SPHelper.save(SPAppData.FANGKE_SOUND_TYPE, this.FangKeSoundType);
            SPHelper.save(SPAppData.FANGKE_NOTIFICATION, Boolean.valueOf(this.FangKeNotification));
            SPHelper.save(SPAppData.XINDUIHUA_SOUND, Boolean.valueOf(this.XinDuiHuaSound));
            SPHelper.save(SPAppData.XINDUIHUA_VIB, Boolean.valueOf(this.XinDuiHuaVib));
            SPHelper.save(SPAppData.JiQiRenXinDuiHuaVib, Boolean.valueOf(this.JiQiRenXinDuiHuaVib));
            SPHelper.save(SPAppData.JiQiRenXunXiVib, Boolean.valueOf(this.JiQiRenXunXiVib));
            SPHelper.save(SPAppData.XINDUIHUA_SOUND_TYPE, this.XinDuiHuaSoundType);
            SPHelper.save(SPAppData.XINDUIHUA_NOTIFICATION, Boolean.valueOf(this.XinDuiHuaNotification));
            SPHelper.save(SPAppData.JiQiRenXinDuiHuaNotification, Boolean.valueOf(this.JiQiRenXinDuiHuaNotification));
            SPHelper.save(SPAppData.JiQiRenXunXiNotification, Boolean.valueOf(this.JiQiRenXunXiNotification));
            SPHelper.save(SPAppData.DUIHUA_SOUND, Boolean.valueOf(this.DuiHuaSound));
            SPHelper.save(SPAppData.DUIHUA_VIB, Boolean.valueOf(this.DuiHuaVib));
            SPHelper.save(SPAppData.DUIHUA_SOUND_TYPE, this.DuiHuaSoundType);
            SPHelper.save(SPAppData.DUIHUA_NOTIFICATION, Boolean.valueOf(this.DuiHuaNotification));
            SPHelper.save(SPAppData.ZHUANJIE_SOUND, Boolean.valueOf(this.ZhuanJieSound));
            SPHelper.save(SPAppData.ZHUANJIE_VIB, Boolean.valueOf(this.ZhuanJieVib));
            SPHelper.save(SPAppData.ZHUANJIE_SOUND_TYPE, this.ZhuanJieSoundType);
            SPHelper.save(SPAppData.ZHUANJIE_SOUND_TYPE, this.ZhuanJieSoundType);
            SPHelper.save(SPAppData.ZHUANJIE_NOTIFICATION, Boolean.valueOf(this.ZhuanJieNotification));
            SPHelper.save(SPAppData.JiQiRenXunXiSound, Boolean.valueOf(this.JiQiRenXunXiSound));
            SPHelper.save(SPAppData.JIQIRENXINDUIHUA_SOUND, Boolean.valueOf(this.JiQiRenXinDuiHuaSound));
        } catch (Exception e) {
        }
    }

    /**
     * Writes every persisted field through SharePreferenceUtil, including ids, site, domain,
     * loginReturnData, PAIXU, loginStatus and the IS_GONE_NO_MESSAGE flags, which savePoll leaves
     * out.
     */
    public void saveData() {
        SharePreferenceUtil.setStringSP(SPAppData.BASE_URL, this.BASE_URL);
        SharePreferenceUtil.setBooleanSP(SPAppData.POLL, this.POll);
        SharePreferenceUtil.setStringSP(SPAppData.SITE_ID, this.siteId);
        SharePreferenceUtil.setStringSP(SPAppData.IDS, this.ids);
        SharePreferenceUtil.setStringSP(SPAppData.SITE, this.site);
        SharePreferenceUtil.setStringSP(SPAppData.LOGIN_NAME, this.loginName);
        SharePreferenceUtil.setStringSP(SPAppData.LOGIN_RETURN_DATA, this.loginReturnData);
        // Once stored, this entry makes getInstance take the initPublicData branch on later calls.
        SharePreferenceUtil.setBooleanSP(SPAppData.FANGKE_SOUND, this.FangKeSound);
        SharePreferenceUtil.setBooleanSP(SPAppData.XINDUIHUA_SOUND, this.XinDuiHuaSound);
        SharePreferenceUtil.setBooleanSP(SPAppData.JIQIRENXINDUIHUA_SOUND, this.JiQiRenXinDuiHuaSound);
        SharePreferenceUtil.setBooleanSP(SPAppData.JiQiRenXunXiSound, this.JiQiRenXunXiSound);
        SharePreferenceUtil.setBooleanSP(SPAppData.DUIHUA_SOUND, this.DuiHuaSound);
        SharePreferenceUtil.setBooleanSP(SPAppData.ZHUANJIE_SOUND, this.ZhuanJieSound);
        SharePreferenceUtil.setBooleanSP(SPAppData.FANGKE_VIB, this.FangKeVib);
        SharePreferenceUtil.setBooleanSP(SPAppData.XINDUIHUA_VIB, this.XinDuiHuaVib);
        SharePreferenceUtil.setBooleanSP(SPAppData.DUIHUA_VIB, this.DuiHuaVib);
        SharePreferenceUtil.setBooleanSP(SPAppData.ZHUANJIE_VIB, this.ZhuanJieVib);
        SharePreferenceUtil.setBooleanSP(SPAppData.JiQiRenXinDuiHuaVib, this.JiQiRenXinDuiHuaVib);
        SharePreferenceUtil.setBooleanSP(SPAppData.JiQiRenXunXiVib, this.JiQiRenXunXiVib);
        SharePreferenceUtil.setStringSP(SPAppData.FANGKE_SOUND_TYPE, this.FangKeSoundType);
        SharePreferenceUtil.setStringSP(SPAppData.XINDUIHUA_SOUND_TYPE, this.XinDuiHuaSoundType);
        SharePreferenceUtil.setStringSP(SPAppData.DUIHUA_SOUND_TYPE, this.DuiHuaSoundType);
        SharePreferenceUtil.setStringSP(SPAppData.ZHUANJIE_SOUND_TYPE, this.ZhuanJieSoundType);
        SharePreferenceUtil.setBooleanSP(SPAppData.ZHUANJIE_NOTIFICATION, this.ZhuanJieNotification);
        SharePreferenceUtil.setBooleanSP(SPAppData.FANGKE_NOTIFICATION, this.FangKeNotification);
        SharePreferenceUtil.setBooleanSP(SPAppData.XINDUIHUA_NOTIFICATION, this.XinDuiHuaNotification);
        SharePreferenceUtil.setBooleanSP(SPAppData.MESSAGE_NOTIFICATION, this.MessageNotification);
        SharePreferenceUtil.setBooleanSP(SPAppData.NOTIFICATION, this.Notification);
        SharePreferenceUtil.setBooleanSP(SPAppData.DUIHUA_NOTIFICATION, this.DuiHuaNotification);
        SharePreferenceUtil.setBooleanSP(SPAppData.JiQiRenXinDuiHuaNotification, this.JiQiRenXinDuiHuaNotification);
        SharePreferenceUtil.setBooleanSP(SPAppData.JiQiRenXunXiNotification, this.JiQiRenXunXiNotification);
        SharePreferenceUtil.setIntSP(SPAppData.PAIXU, this.PAIXU);
        SharePreferenceUtil.setIntSP(SPAppData.LOGIN_STATUS, this.loginStatus);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_SHOW_VISITOR, this.isShowVisitor);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_DY, this.isGoneNoMessageDy);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_KS, this.isGoneNoMessageKsTg);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_WX_GZH, this.isGoneNoMessageWxGzh);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_SWT, this.isGoneNoMessageSwt);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_SGTG, this.isGoneNoMessageSgTg);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_GONE_NO_MESSAGE, this.isGoneNoMessage);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_SM_TG, this.isGoneNoMessageSmTg);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_TT_DY, this.isGoneNoMessageTtDy);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_360, this.isGoneNoMessage360);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_TX_GG, this.isGoneNoMessageTxGg);
        SharePreferenceUtil.setBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_BD_TG, this.isGoneNoMessageBdTg);
        SharePreferenceUtil.setStringSP(SPAppData.DOMAIN_LIST, this.domain);
        // Runs after all the SharePreferenceUtil writes, so a failure inside savePoll cannot
        // prevent them.
        savePoll();
    }

    /**
     * PUSH_TOKEN is stored only here; neither saveData nor savePoll writes it.
     */
    public void savePushToken(String token) {
        this.PUSH_TOKEN = token;
        SharePreferenceUtil.setStringSP(SPAppData.PUSH_TOKEN, token);
    }

    /**
     * Rereads storage on each call and overwrites the field, so a token assigned to PUSH_TOKEN
     * directly, without savePushToken, is replaced by the stored one, or by an empty string if
     * none is stored.
     */
    public String getPushToken() {
        this.PUSH_TOKEN = SharePreferenceUtil.getStringSP(SPAppData.PUSH_TOKEN, "");
        return this.PUSH_TOKEN;
    }

    /**
     * Loads settings but not login state. Notification flags pass an explicit true fallback. The
     * sound, vibration, visitor and IS_GONE_NO_MESSAGE flags use the one-argument getBooleanSP,
     * whose default is decided inside SharePreferenceUtil.
     */
    public void initPublicData() {
        this.PUSH_TOKEN = SharePreferenceUtil.getStringSP(SPAppData.PUSH_TOKEN, "");
        this.FangKeSound = SharePreferenceUtil.getBooleanSP(SPAppData.FANGKE_SOUND);
        this.XinDuiHuaSound = SharePreferenceUtil.getBooleanSP(SPAppData.XINDUIHUA_SOUND);
        this.DuiHuaSound = SharePreferenceUtil.getBooleanSP(SPAppData.DUIHUA_SOUND);
        this.ZhuanJieSound = SharePreferenceUtil.getBooleanSP(SPAppData.ZHUANJIE_SOUND);
        this.JiQiRenXinDuiHuaSound = SharePreferenceUtil.getBooleanSP(SPAppData.JIQIRENXINDUIHUA_SOUND);
        this.JiQiRenXunXiSound = SharePreferenceUtil.getBooleanSP(SPAppData.JiQiRenXunXiSound);
        this.FangKeVib = SharePreferenceUtil.getBooleanSP(SPAppData.FANGKE_VIB);
        this.XinDuiHuaVib = SharePreferenceUtil.getBooleanSP(SPAppData.XINDUIHUA_VIB);
        this.DuiHuaVib = SharePreferenceUtil.getBooleanSP(SPAppData.DUIHUA_VIB);
        this.ZhuanJieVib = SharePreferenceUtil.getBooleanSP(SPAppData.ZHUANJIE_VIB);
        this.JiQiRenXinDuiHuaVib = SharePreferenceUtil.getBooleanSP(SPAppData.JiQiRenXinDuiHuaVib);
        this.JiQiRenXunXiVib = SharePreferenceUtil.getBooleanSP(SPAppData.JiQiRenXunXiVib);
        this.FangKeNotification = SharePreferenceUtil.getBooleanSP(SPAppData.FANGKE_NOTIFICATION, true);
        this.XinDuiHuaNotification = SharePreferenceUtil.getBooleanSP(SPAppData.XINDUIHUA_NOTIFICATION, true);
        this.Notification = SharePreferenceUtil.getBooleanSP(SPAppData.NOTIFICATION, true);
        this.MessageNotification = SharePreferenceUtil.getBooleanSP(SPAppData.MESSAGE_NOTIFICATION, true);
        this.JiQiRenXinDuiHuaNotification = SharePreferenceUtil.getBooleanSP(SPAppData.JiQiRenXinDuiHuaNotification, true);
        this.JiQiRenXunXiNotification = SharePreferenceUtil.getBooleanSP(SPAppData.JiQiRenXunXiNotification, true);
        this.DuiHuaNotification = SharePreferenceUtil.getBooleanSP(SPAppData.DUIHUA_NOTIFICATION, true);
        this.ZhuanJieNotification = SharePreferenceUtil.getBooleanSP(SPAppData.ZHUANJIE_NOTIFICATION, true);
        // A missing sound type becomes an empty string, not the field's initial value such as
        // "five".
        this.FangKeSoundType = SharePreferenceUtil.getStringSP(SPAppData.FANGKE_SOUND_TYPE, "");
        this.XinDuiHuaSoundType = SharePreferenceUtil.getStringSP(SPAppData.XINDUIHUA_SOUND_TYPE, "");
        this.DuiHuaSoundType = SharePreferenceUtil.getStringSP(SPAppData.DUIHUA_SOUND_TYPE, "");
        this.ZhuanJieSoundType = SharePreferenceUtil.getStringSP(SPAppData.ZHUANJIE_SOUND_TYPE, "");
        this.PAIXU = SharePreferenceUtil.getIntSP(SPAppData.PAIXU, 0);
        this.loginStatus = SharePreferenceUtil.getIntSP(SPAppData.LOGIN_STATUS, 3);
        this.isShowVisitor = SharePreferenceUtil.getBooleanSP(SPAppData.IS_SHOW_VISITOR);
        this.isGoneNoMessage = SharePreferenceUtil.getBooleanSP(SPAppData.IS_GONE_NO_MESSAGE);
        this.isGoneNoMessageDy = SharePreferenceUtil.getBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_DY);
        this.isGoneNoMessageWxGzh = SharePreferenceUtil.getBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_WX_GZH);
        this.isGoneNoMessageSmTg = SharePreferenceUtil.getBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_SM_TG);
        this.isGoneNoMessageSwt = SharePreferenceUtil.getBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_SWT);
        this.isGoneNoMessageKsTg = SharePreferenceUtil.getBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_KS);
        this.isGoneNoMessageSgTg = SharePreferenceUtil.getBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_SGTG);
        this.isGoneNoMessageTtDy = SharePreferenceUtil.getBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_TT_DY);
        this.isGoneNoMessage360 = SharePreferenceUtil.getBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_360);
        this.isGoneNoMessageTxGg = SharePreferenceUtil.getBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_TX_GG);
        this.isGoneNoMessageBdTg = SharePreferenceUtil.getBooleanSP(SPAppData.IS_GONE_NO_MESSAGE_BD_TG);
    }

    /**
     * Replaces loginResult with the pairs parsed from res, which must not be null because split is
     * called on it. For example, the text "ma|a%20b\nd|x\nk|" yields ma -> "a b" and k -> "", and
     * drops the d line.
     */
    public void initLoginReturnData(String res) {
        this.loginReturnData = res;
        // Cleared first so that keys missing from the new text do not survive from an earlier
        // parse.
        this.loginResult.clear();
        // Each line is "key|url-encoded value"; lines keyed "d" are skipped
        for (String line : res.split("\n")) {
            // A positive limit keeps trailing empty strings, so "k|" gives two parts with an empty
            // second one; any text after a second bar goes into parts[2] onward and is ignored.
            String[] parts = line.split("\\|", 100);
            // Each line has its own try, so a malformed escape in one value only skips that line
            // instead of ending the parse.
            try {
                // split always returns at least one element, so parts[0] exists; a line with no
                // bar has a single part and is skipped.
                if (!parts[0].equals("d") && parts.length >= 2) {
                    if (parts[1] == null || parts[1].equals("")) {
                        (this.loginResult).put(parts[0], "");
                    } else if ("wx".equals(parts[0])) {
                        // Decoded twice, so a doubly encoded sequence such as "%253A" becomes
                        // "%3A" and then ":".
                        String wxurl = URLDecoder.decode(URLDecoder.decode(parts[1].trim(), "UTF-8"), "UTF-8");
                        // Only a single value without a comma gets the host substitution; a
                        // comma-separated value is stored decoded but otherwise unchanged.
                        if (!wxurl.contains(",")) {
                            String wxurl1 = wxurl.replace("wx.host-a.example", "wx-new.host-b.example");
                            (this.loginResult).put(parts[0], wxurl1);
                        } else {
                            (this.loginResult).put(parts[0], wxurl);
                        }
                    } else {
                        (this.loginResult).put(parts[0], URLDecoder.decode(parts[1].trim(), "UTF-8"));
                    }
                }
            } catch (Exception e) {
                // The error is printed and the loop continues with the next line.
                e.printStackTrace();
            }
        }
    }
}
