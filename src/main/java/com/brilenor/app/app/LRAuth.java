/*
 * Keeps a process-wide list of entries keyed by an akey string, built from JSON objects, and looks
 * them up by that key. initItem parses one object into an LRAuthItem and passes it to
 * addLRAuthItem, which appends it and sets showJiQiRen when an entry with key 10009 is open;
 * getLRAuthItem returns the first entry whose key matches, ignoring case.
 */
package com.brilenor.app.app;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LRAuth {
    /**
     * Nothing here clears the list, so adding the same key again creates a duplicate, and lookups
     * keep returning the earliest one.
     */
    private final static List<LRAuthItem> _authList = new ArrayList<>();
    public static boolean showJiQiRen = false;

    public static class LRAuthType {
        public static String YuMingGuanLi = "10001";      // 域名管理
        public static String TuiSongFangKeXinXi = "10002";// 推送访客信息
        public static String LiShiJiLuTongBuSDK = "10003";
        public static String GuangGaoXiTong = "10004";
        public static String JiQiRen = "10009";           // 开启后显示机器人
        public static String YuYinBao = "10010";
        public static String WeiBo = "10012";
    }

    /**
     * isopen and count arrive as strings and are parsed to int. A missing field logs the
     * JSONException and adds nothing, while a non-numeric isopen or count throws
     * NumberFormatException to the caller.
     */
    public static void initItem(JSONObject jsonObject) {
        LRAuthItem authItem = new LRAuthItem();
        try {
            authItem.setAuthKey(jsonObject.getString("akey"));
            authItem.setIsopen(Integer.parseInt(jsonObject.getString("isopen")));
            authItem.setAuthCount(Integer.parseInt(jsonObject.getString("count")));
            authItem.setAuthMaxTime(jsonObject.getString("maxtime"));
            authItem.setAuthOther(jsonObject.getString("other"));
            addLRAuthItem(authItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addLRAuthItem(LRAuthItem item) {
        _authList.add(item);
        // Only an isopen of exactly 1 sets the flag, and nothing in this class sets it back to
        // false.
        if (LRAuthType.JiQiRen.equalsIgnoreCase(item.getAuthKey()) && item.getIsopen() == 1) {
            showJiQiRen = true;
        }
    }

    public static LRAuthItem getLRAuthItem(String akey) {
        try {
            for (int i = 0; i < _authList.size(); i++) {
                if (_authList.get(i).getAuthKey().equalsIgnoreCase(akey)) {
                    return _authList.get(i);
                }
            }
        } catch (Exception e) {
        }
        return null;

    }
}
