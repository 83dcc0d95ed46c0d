/*
 * Holds per-visitor chat-session state and fills it from three delimited text payloads.
 * ParseDataToModelFromKeShiParam splits a 0x1A-separated record by position into source, user,
 * location, ad and previous-receptionist fields, and maps the first field to a source type through
 * GetSourceType. ParseDataToModelFromFenPeiCSParam decodes a 0x1A-separated receptionist
 * assignment into the current-receptionist fields, and whether a non-real assignment applies
 * depends on what those fields already hold. ParseDataToModelFromAwakeParam reads pipe-separated
 * wake-up settings and returns the wake-up message. Each parser swallows its exceptions, so a bad
 * payload leaves some or all fields at their earlier values.
 */
package com.brilenor.app.business.bytedance;

import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * @ClassName ModByteDanceInfo
 * @Description 字节跳动信息实体类
 **/
public class ModByteDanceInfo {
    //***********客户相关信息 开始****************

    /**
     * @Description 用户接待的接待员是否是真人
     **/
    public boolean CurrentVisitorRecvIsReal = false;
    /**
     * @Description 用户来源类型
     **/
    public ByteDanceCommonEnum.EnumByteDanceSourceType SourceType = ByteDanceCommonEnum.EnumByteDanceSourceType.NotRecognize;
    /**
     * @Description 用户来源名称,栏目名称
     **/
    public String SourceName = "";
    /**
     * @Description 字节跳动cid
     **/
    public String ByteDanceCID = "";
    /**
     * @Description 字节跳动sid
     **/
    public String ByteDanceSID = "";
    /**
     * @Description 用户信息
     **/
    public String ByteDanceUserName = "";
    /**
     * @Description 设备信息
     **/
    public String ByteDanceDeviceInfo = "";
    /**
     * @Description 头像url路径
     **/
    public String ByteDanceUserAvatarUrl = "";
    /**
     * @Description 性别信息
     **/
    public String ByteDanceUserGenderName = "";
    /**
     * @Description 用户IP
     **/
    public String ByteDanceUserIP = "";
    /**
     * @Description 经度
     **/
    public String ByteDanceUserLongitude = "";
    /**
     * @Description 纬度
     **/
    public String ByteDanceUserLatitude = "";
    /**
     * @Description 地区
     **/
    public String ByteDanceUserRegion = "";
    /**
     * @Description 省份/直辖市
     **/
    public String ByteDanceUserProvince = "";
    /**
     * @Description 城市
     **/
    public String ByteDanceUserCity = "";
    /**
     * @Description 页面来源
     **/
    public String ByteDanceUserRefer = "";
    /**
     * @Description 页面来源标题
     **/
    public String ByteDanceUserReferPageTitle = "";
    /**
     * @Description 浏览器信息
     **/
    public String ByteDanceUserAgent = "";

    /**
     * @Description 咨询id
     **/
    public String ByteDanceConsultID = "";
    /**
     * @Description 广告主id
     **/
    public String ByteDanceAdvertiserID = "";
    /**
     * @Description 创意id
     **/
    public String ByteDanceCreativeID = "";
    /**
     * @Description 广告计划id
     **/
    public String ByteDancePlanID = "";

    /**
     * @Description 接待员名称
     **/
    public String SWTLastRecvCSName = "";
    /**
     * @Description 上一次接待员id
     **/
    public String SWTLastRecvSID = "";

    /**
     * @Description 接待员分配的cid
     **/
    public String SWTCID = "";
    /**
     * @Description 接待员分配的sid
     **/
    public String SWTSID = "";

    /**
     * @Description 用户接待的接待员id
     **/
    public String CurrentVisitorRecvCSID = "";
    /**
     * @Description 用户接待的接待员姓名
     **/
    public String CurrentVisitorRecvCSNickName = "";
    /**
     * @Description 用户接待的接待员头像
     **/
    public String CurrentVisitorRecvCSAvatarUrl = "";
    //***********客户相关信息 结束****************

    //***********用户唤醒信息 开始****************

    /**
     * @Description 字节跳动用户唤醒标志(0或1)
     **/
    public int AwakeFlag = 0;
    /**
     * @Description 重新访问间隔时间
     **/
    public int ReVisitIntervalTime = 0;
    /**
     * @Description 唤醒过期时间
     **/
    public String AwakeExpiration = "0";
    /**
     * @Description 是否发送过字节跳动唤醒信息
     **/
    public int IsHasSendAwakeMsg = 0;

    //***********用户唤醒信息 结束****************

    /**
     * @Description 构造函数
     **/
    public ModByteDanceInfo() {
        // Sets the receptionist and wake-up fields to the same defaults as their initializers, so
        // a new instance has no assigned receptionist and wake-up off.
        CurrentVisitorRecvIsReal = false;
        CurrentVisitorRecvCSID = "";
        CurrentVisitorRecvCSNickName = "";
        CurrentVisitorRecvCSAvatarUrl = "";
        AwakeFlag = 0;
        ReVisitIntervalTime = 0;
        AwakeExpiration = "0";
        IsHasSendAwakeMsg = 0;
    }

    /**
     * @Description 格式化科室参数
     **/
    public void ParseDataToModelFromKeShiParam(String dataText) {
        // Any exception is swallowed; fields assigned before the failure keep their new values.
        try {
            if (TextUtils.isEmpty(dataText)) {
                return;
            }

            // The control character 0x1A separates fields; it is not a regex metacharacter, so
            // split matches it literally.
            char dataFGF = 0x1A;

            // split drops trailing empty strings, so trailing empty fields leave their targets
            // unchanged. For example, "from_douyin", 0x1A, "Title", 0x1A, 0x1A gives length 2,
            // which sets DouYin and SourceName "Title" and keeps the old ByteDanceCID.
            String[] array_ByteDanceInfo = dataText.split(String.valueOf(dataFGF));
            // Input made only of separators splits to an empty array, so nothing is assigned.
            if (array_ByteDanceInfo != null && array_ByteDanceInfo.length > 0) {
                SourceType = GetSourceType(array_ByteDanceInfo[0]);

                // Every position is guarded by the array length, so a short record fills only its
                // leading fields. Values are stored raw, without the URL decoding the assignment
                // parser applies.
                if (array_ByteDanceInfo.length > 1) SourceName = array_ByteDanceInfo[1];
                if (array_ByteDanceInfo.length > 2) ByteDanceCID = array_ByteDanceInfo[2];
                if (array_ByteDanceInfo.length > 3) ByteDanceSID = array_ByteDanceInfo[3];
                if (array_ByteDanceInfo.length > 4) ByteDanceUserName = array_ByteDanceInfo[4];
                if (array_ByteDanceInfo.length > 5) ByteDanceDeviceInfo = array_ByteDanceInfo[5];
                if (array_ByteDanceInfo.length > 6) ByteDanceUserGenderName = array_ByteDanceInfo[6];
                if (array_ByteDanceInfo.length > 7) ByteDanceUserLongitude = array_ByteDanceInfo[7];
                if (array_ByteDanceInfo.length > 8) ByteDanceUserLatitude = array_ByteDanceInfo[8];
                if (array_ByteDanceInfo.length > 9) ByteDanceUserRegion = array_ByteDanceInfo[9];
                if (array_ByteDanceInfo.length > 10) ByteDanceUserProvince = array_ByteDanceInfo[10];
                if (array_ByteDanceInfo.length > 11) ByteDanceUserCity = array_ByteDanceInfo[11];

                if (array_ByteDanceInfo.length > 12) ByteDanceUserAvatarUrl = array_ByteDanceInfo[12];

                if (array_ByteDanceInfo.length > 13) ByteDanceConsultID = array_ByteDanceInfo[13];
                if (array_ByteDanceInfo.length > 14) ByteDanceAdvertiserID = array_ByteDanceInfo[14];
                if (array_ByteDanceInfo.length > 15) ByteDanceCreativeID = array_ByteDanceInfo[15];
                if (array_ByteDanceInfo.length > 16) ByteDancePlanID = array_ByteDanceInfo[16];

                if (array_ByteDanceInfo.length > 17) ByteDanceUserIP = array_ByteDanceInfo[17];
                if (array_ByteDanceInfo.length > 18) SWTLastRecvCSName = array_ByteDanceInfo[18];
                if (array_ByteDanceInfo.length > 19) SWTLastRecvSID = array_ByteDanceInfo[19];
                if (array_ByteDanceInfo.length > 20)
                    ByteDanceUserReferPageTitle = array_ByteDanceInfo[20];
                if (array_ByteDanceInfo.length > 21) ByteDanceUserRefer = array_ByteDanceInfo[21];
                if (array_ByteDanceInfo.length > 22) ByteDanceUserAgent = array_ByteDanceInfo[22];

                if (array_ByteDanceInfo.length > 23) SWTCID = array_ByteDanceInfo[23];

                if (array_ByteDanceInfo.length > 24) SWTSID = array_ByteDanceInfo[24];

            }
        } catch (Exception ex) {
        }
    }

    /**
     * @Description 格式化分配接待员参数
     **/
    public void ParseDataToModelFromFenPeiCSParam(String jsonData) {
        // The payload is assumed non-null only through the isEmpty guard; an empty or null payload
        // changes nothing.
        try {
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }

            char dataFGF = 0x1A;

            String[] array_ByteDanceOrderFenPeiCS = jsonData.split(String.valueOf(dataFGF));
            if (array_ByteDanceOrderFenPeiCS != null && array_ByteDanceOrderFenPeiCS.length > 0) {
                String nCSIsReal = "0";
                if (array_ByteDanceOrderFenPeiCS.length > 0)
                    nCSIsReal = URLDecoder.decode(array_ByteDanceOrderFenPeiCS[0]);
                // An empty flag counts as "0", that is, not a real person.
                if (TextUtils.isEmpty(nCSIsReal)) nCSIsReal = "0";

                String CSID = "";
                String CSNickName = "";
                String CSAvatarUrl = "";

                if (array_ByteDanceOrderFenPeiCS.length > 1)
                    CSID = URLDecoder.decode(array_ByteDanceOrderFenPeiCS[1]);
                if (array_ByteDanceOrderFenPeiCS.length > 2)
                    CSNickName = URLDecoder.decode(array_ByteDanceOrderFenPeiCS[2]);
                if (array_ByteDanceOrderFenPeiCS.length > 3)
                    CSAvatarUrl = URLDecoder.decode(array_ByteDanceOrderFenPeiCS[3]);

                // Only the exact string "1" marks a real person; the receptionist details are
                // replaced only when a non-empty id came with it, otherwise the previous
                // receptionist is kept.
                if (nCSIsReal.equals("1")) {
                    CurrentVisitorRecvIsReal = true;
                    if (!TextUtils.isEmpty(CSID)) {
                        CurrentVisitorRecvCSID = CSID;
                        CurrentVisitorRecvCSNickName = CSNickName;
                        CurrentVisitorRecvCSAvatarUrl = CSAvatarUrl;
                    }
                } else {
                    // For a non-real assignment the details are filled only if no receptionist id
                    // is recorded yet. For example, a current id "A" and a payload with id "B"
                    // keep "A", while the flag still becomes false.
                    CurrentVisitorRecvIsReal = false;
                    if (TextUtils.isEmpty(CurrentVisitorRecvCSID)) {
                        CurrentVisitorRecvCSID = CSID;
                        CurrentVisitorRecvCSNickName = CSNickName;
                        CurrentVisitorRecvCSAvatarUrl = CSAvatarUrl;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * @Description 格式化用户唤醒参数
     **/
    public String ParseDataToModelFromAwakeParam(String dataText) {
        // Returns the decoded wake-up message, or "" when the input is empty, the message position
        // is missing, or parsing fails.
        String FirstVisitSendMsg = "";
        try {
            if (TextUtils.isEmpty(dataText)) {
                return FirstVisitSendMsg;
            }

            // The pipe is a regex metacharacter and must be escaped to split literally.
            String[] array_ByteDanceOrderAwake = dataText.split("\\|");
            if (array_ByteDanceOrderAwake != null && array_ByteDanceOrderAwake.length > 0) {
                if (array_ByteDanceOrderAwake.length > 0) {
                    //0，被唤醒时，不触发开场白；1，被唤醒时，触发开场白
                    AwakeFlag = Integer.parseInt(array_ByteDanceOrderAwake[0]);
                    // Any number other than 0 or 1 is clamped to 0. For example, "2" stores 0.
                    if (AwakeFlag != 0 && AwakeFlag != 1) {
                        AwakeFlag = 0;
                    }
                }

                // If this parse fails, AwakeFlag has already been updated but the interval,
                // expiration and message are not.
                if (array_ByteDanceOrderAwake.length > 1)
                    ReVisitIntervalTime = Integer.parseInt(array_ByteDanceOrderAwake[1]);//会话被关闭后，再次触发开场白的间隔时间，单位：秒

                // Kept as a raw string; it is not checked to be numeric.
                if (array_ByteDanceOrderAwake.length > 2)
                    AwakeExpiration = array_ByteDanceOrderAwake[2];//唤醒信息消息的有效时长，单位：秒

                // A decode failure here returns "" even though the three earlier fields were
                // already updated.
                if (array_ByteDanceOrderAwake.length > 3)
                    FirstVisitSendMsg = URLDecoder.decode(array_ByteDanceOrderAwake[3]);//唤醒信息
            }
        } catch (Exception ex) {
        }
        return FirstVisitSendMsg;
    }

    /**
     * @Description 源类型定义
     **/
    private ByteDanceCommonEnum.EnumByteDanceSourceType GetSourceType(String centerpointid) {
        // Null or empty ids and any unlisted id map to TouTiao; only "from_no" yields
        // NotRecognize. For example, "from_xigua" gives XiGua and "from_abc" gives TouTiao.
        try {
            if (TextUtils.isEmpty(centerpointid)) {
                return ByteDanceCommonEnum.EnumByteDanceSourceType.TouTiao;
            }
            switch (centerpointid) {
                case "from_sougou":
                    return ByteDanceCommonEnum.EnumByteDanceSourceType.SoGouTG;
                case "from_douyin":
                    return ByteDanceCommonEnum.EnumByteDanceSourceType.DouYin;
                case "from_xigua":
                    return ByteDanceCommonEnum.EnumByteDanceSourceType.XiGua;
                case "from_huoshan":
                    return ByteDanceCommonEnum.EnumByteDanceSourceType.HuoShan;
                case "from_no":
                    return ByteDanceCommonEnum.EnumByteDanceSourceType.NotRecognize;
                default:
                    return ByteDanceCommonEnum.EnumByteDanceSourceType.TouTiao;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return ByteDanceCommonEnum.EnumByteDanceSourceType.TouTiao;
        }
    }
}
