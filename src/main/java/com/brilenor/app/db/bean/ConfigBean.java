/*
 * Holds the user's notification settings as one row of the ConfigBean table that DBHelper creates
 * and writes through DbUtils. Every switch starts enabled, paixu starts at 0 and the four sound
 * types start at fixed word strings, so a freshly built bean is the default configuration. The
 * accessors read and write each field directly, with no checks.
 */
package com.brilenor.app.db.bean;

import com.lidroid.xutils.db.annotation.Id;

public class ConfigBean {

    /**
     * Marks id as the table's primary key for DbUtils; a new bean keeps id 0 until setId changes
     * it.
     */
    @Id
    private int id;

    /**
     * Because the field already has an is prefix, its accessors are isSound and setSound.
     */
    private boolean isSound = true;//声音开关

    private boolean FangKeSound = true;//访客接入提示音--强提醒声音开关

    private boolean XiaoXiSound = true;//新消息提示音--非强提醒声音开关

    private boolean isVib = true;//震动

    /**
     * Any int is accepted; no range is checked here.
     */
    private int paixu = 0;//排序方式


    /**
     * These settings are public fields while the ones above are private; both kinds also have
     * accessors below.
     */
    public boolean  XinDuiHuaSound = true;//新对话声音开关
    public boolean  ZhuanJieSound = true;//转接消息声音开关


    //震动
    public boolean  FangKeVib = true;//访客接入震动开关
    public boolean  XinDuiHuaVib = true;//新对话震动开关
    public boolean  DuiHuaVib = true;//对话中新消息震动开关
    public boolean  ZhuanJieVib = true;//转接消息震动开关

    //声音类型
    public String FangKeSoundType  = "five";//访客接入声音类型
    public String XinDuiHuaSoundType = "two";//新对话声音类型
    public String DuiHuaSoundType  = "three";//对话中声音类型
    public String ZhuanJieSoundType  = "one";//转接对话声音类型


    public boolean isXinDuiHuaSound() {
        return XinDuiHuaSound;
    }

    public void setXinDuiHuaSound(boolean xinDuiHuaSound) {
        this.XinDuiHuaSound = xinDuiHuaSound;
    }

    public boolean isZhuanJieSound() {
        return ZhuanJieSound;
    }

    public void setZhuanJieSound(boolean zhuanJieSound) {
        this.ZhuanJieSound = zhuanJieSound;
    }

    public boolean isFangKeVib() {
        return FangKeVib;
    }

    public void setFangKeVib(boolean fangKeVib) {
        this.FangKeVib = fangKeVib;
    }

    public boolean isXinDuiHuaVib() {
        return XinDuiHuaVib;
    }

    public void setXinDuiHuaVib(boolean xinDuiHuaVib) {
        this.XinDuiHuaVib = xinDuiHuaVib;
    }

    public boolean isDuiHuaVib() {
        return DuiHuaVib;
    }

    public void setDuiHuaVib(boolean duiHuaVib) {
        this.DuiHuaVib = duiHuaVib;
    }

    public boolean isZhuanJieVib() {
        return ZhuanJieVib;
    }

    public void setZhuanJieVib(boolean zhuanJieVib) {
        this.ZhuanJieVib = zhuanJieVib;
    }

    public String getFangKeSoundType() {
        return FangKeSoundType;
    }

    public void setFangKeSoundType(String fangKeSoundType) {
        this.FangKeSoundType = fangKeSoundType;
    }

    public String getXinDuiHuaSoundType() {
        return XinDuiHuaSoundType;
    }

    public void setXinDuiHuaSoundType(String xinDuiHuaSoundType) {
        this.XinDuiHuaSoundType = xinDuiHuaSoundType;
    }

    public String getDuiHuaSoundType() {
        return DuiHuaSoundType;
    }

    public void setDuiHuaSoundType(String duiHuaSoundType) {
        this.DuiHuaSoundType = duiHuaSoundType;
    }

    public String getZhuanJieSoundType() {
        return ZhuanJieSoundType;
    }

    public void setZhuanJieSoundType(String zhuanJieSoundType) {
        this.ZhuanJieSoundType = zhuanJieSoundType;
    }



    public boolean isFangKeSound() {
        return FangKeSound;
    }

    public void setFangKeSound(boolean fangKeSound) {
        FangKeSound = fangKeSound;
    }

    public boolean isXiaoXiSound() {
        return XiaoXiSound;
    }

    public void setXiaoXiSound(boolean xiaoXiSound) {
        XiaoXiSound = xiaoXiSound;
    }

    /**
     * Returns the primary key, 0 for a bean whose id has not been set.
     */
    public int getId() {
        return id;
    }

    public boolean isSound() {
        return isSound;
    }

    public void setSound(boolean sound) {
        isSound = sound;
    }

    public boolean isVib() {
        return isVib;
    }

    public void setVib(boolean vib) {
        isVib = vib;
    }

    /**
     * Giving a bean the id of an existing row lets DBHelper.save match that row through
     * saveOrUpdate.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads the paixu value, 0 unless setPaixu changed it.
     */
    public int getPaixu() {
        return paixu;
    }

    public void setPaixu(int paixu) {
        this.paixu = paixu;
    }
}
