/*
 * Static helpers for one visitor source that read, and partly update, state stored as strings on a
 * ChatBean, and post signed requests to a sync service. The predicate methods parse the robot-info
 * JSON and a per-channel JSON list of visitor message counters, which
 * SetCurrentQuDaoSidVisitorMsgCount... updates. They decide whether operator messages or a robot
 * release are allowed. Several results travel through bean fields rather than return values:
 * GetCurrentQuDaoSidVisitorMsgCount writes currentVisitorMsgCountTemp, which callers must read
 * right after calling it. Every sender builds a parameter map and an MD5 signature over
 * 0x1A-joined fields prefixed by a tick timestamp, then posts through Ok_Request.postAsyncData,
 * with replies handled in parseNetworkResponse.
 */
package com.brilenor.app.business.xst;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pl.sphelper.SPHelper;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ModelBaiduRobotInfoItem;
import com.brilenor.app.business.heart.model.ModelQuDaoSidVisitorMsgCountItem;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.util.CheckData;
import com.brilenor.app.util.DeviceIdUtils;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class XstNet {
    /**
     * Base address that every endpoint path in this class is appended to; changing it redirects
     * all requests below at once.
     */
    private static final String xstDomain = "http://xst-sync.example/";

    /**
     * 判断当前接待是否为百度咨询通机器人接待
     */

    public static boolean CheckIsBaiduZhiNengTiRobot(ChatBean chatBean) {
        // Starts false, so a null bean, another visitor source, missing or malformed robot JSON,
        // or any exception (swallowed below) all report "not this robot".
        boolean result = false;
        try {
            if (chatBean != null) {
                // Only sessions whose visitor source matches BaiDuTGNotSwtChat go on to have their
                // robot info inspected.
                if (IsXSTVisitor_ZNZX(chatBean)) {
                    String baiduzhinengtirobotinfojsondata = CheckData.Check_String(chatBean.getBaidurobotinfo());
                    if (!TextUtils.isEmpty(baiduzhinengtirobotinfojsondata)) {
                        // Gson throws on malformed JSON; the catch below turns that into false,
                        // and a JSON literal null yields a null item, handled by the next check.
                        ModelBaiduRobotInfoItem baidurobotinfoitem = new Gson().fromJson(baiduzhinengtirobotinfojsondata, new TypeToken<ModelBaiduRobotInfoItem>() {
                        }.getType());
                        if (baidurobotinfoitem != null) {
                            if (!TextUtils.isEmpty(baidurobotinfoitem.baidurobottype)) {
                                // Only robot type "3" counts here; IsAllowKFMsgCheck also accepts
                                // type "2", so the two predicates can disagree for a type-2
                                // session.
                                if ("3".equalsIgnoreCase(baidurobotinfoitem.baidurobottype)) {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 判断当前接待的来源
     *
     * @return true:表示为通搜接待；false表示为不是通搜接待
     */
    public static boolean IsXSTVisitor_ZNZX(ChatBean chatBean) {
        // chatBean must be non-null: this dereferences it with no guard, so a null argument throws
        // NullPointerException unless the caller is inside a try block.
        return chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.BaiDuTGNotSwtChat.getCode();
    }

    /**
     * 取出当前渠道信息数据（没有就初始化）
     */
    public static boolean InitCurrentQuDaoSidVisitorMsgCountInfoData(ChatBean chatBean) {
        // Returns true once the bean's counter list has been re-serialized with an entry for the
        // current ssid, whether or not one already existed. An existing count is never changed
        // here.
        boolean result = false;
        try {
            if (chatBean != null) {
                String baiduzhinengtibaiduusidinfo = CheckData.Check_String(chatBean.getBaidussid());
                // Without an ssid there is no key for the counter list, so the stored JSON is left
                // untouched and false is returned.
                if (TextUtils.isEmpty(baiduzhinengtibaiduusidinfo)) {
                    return result;
                } else {
                    String quDaoSidVisitorMsgCountInfoData = CheckData.Check_String(chatBean.getQudaochatvmsginfo());
                    List<ModelQuDaoSidVisitorMsgCountItem> listQuDaoSidVisitorMsgCountData = null;
                    if (!TextUtils.isEmpty(quDaoSidVisitorMsgCountInfoData)) {
                        // Empty text skips parsing, and a JSON null parses to null; both cases
                        // fall through to a fresh empty list below.
                        listQuDaoSidVisitorMsgCountData = new Gson().fromJson(quDaoSidVisitorMsgCountInfoData, new TypeToken<List<ModelQuDaoSidVisitorMsgCountItem>>() {
                        }.getType());
                    }
                    if (listQuDaoSidVisitorMsgCountData == null) {
                        listQuDaoSidVisitorMsgCountData = new ArrayList<ModelQuDaoSidVisitorMsgCountItem>();
                    }
                    AtomicBoolean isExist = new AtomicBoolean(false);
                    if (listQuDaoSidVisitorMsgCountData.size() > 0) {
                        Optional<ModelQuDaoSidVisitorMsgCountItem> firstObj = null;
                        // Both lookup blocks run only on API 24 and up. Below that, isExist stays
                        // false and a zero entry is appended even when the ssid is already listed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Matches on qudaosid ignoring case and keeps only the first hit, so
                            // "ABC" and "abc" share one counter.
                            firstObj = listQuDaoSidVisitorMsgCountData.stream().filter(visitorMsgItem -> baiduzhinengtibaiduusidinfo.equalsIgnoreCase(visitorMsgItem.qudaosid)).findFirst();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            firstObj.ifPresent(visitorMsgItem -> {
                                if (!TextUtils.isEmpty(visitorMsgItem.qudaosid)) {
                                    isExist.set(true);
                                }
                            });
                        }
                    }
                    // Example: list [{qudaosid:"A",visitormsgcount:4}] with ssid "b" appends
                    // {b,0}; with ssid "a" the list is kept and A stays at 4.
                    if (!isExist.get()) {
                        ModelQuDaoSidVisitorMsgCountItem quDaoSidVisitorMsgCountItem = new ModelQuDaoSidVisitorMsgCountItem();
                        quDaoSidVisitorMsgCountItem.qudaosid = baiduzhinengtibaiduusidinfo;
                        quDaoSidVisitorMsgCountItem.visitormsgcount = 0;
                        listQuDaoSidVisitorMsgCountData.add(quDaoSidVisitorMsgCountItem);
                    }
                    // The whole list is written back as a new JSON string, so the bean field is
                    // the only storage of these counters and the only way callers see the change.
                    String quDaoSidVisitorMsgCountNewInfoData = new Gson().toJson(listQuDaoSidVisitorMsgCountData);
                    chatBean.setQudaochatvmsginfo(quDaoSidVisitorMsgCountNewInfoData);
                    result = true;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 更新当前渠道消息数
     */
    public static boolean SetCurrentQuDaoSidVisitorMsgCountInfoData(ChatBean chatBean) {
        // Starts true and is turned false only for a null bean, an empty ssid or a caught
        // exception; finding or not finding an entry does not affect it.
        boolean result = true;
        try {
            if (chatBean != null) {
                String baiduzhinengtibaiduusidinfo = CheckData.Check_String(chatBean.getBaidussid());
                if (TextUtils.isEmpty(baiduzhinengtibaiduusidinfo)) {
                    result = false;
                    return result;
                } else {
                    String quDaoSidVisitorMsgCountInfoData = CheckData.Check_String(chatBean.getQudaochatvmsginfo());
                    List<ModelQuDaoSidVisitorMsgCountItem> listQuDaoSidVisitorMsgCountData = null;
                    if (!TextUtils.isEmpty(quDaoSidVisitorMsgCountInfoData)) {
                        listQuDaoSidVisitorMsgCountData = new Gson().fromJson(quDaoSidVisitorMsgCountInfoData, new TypeToken<List<ModelQuDaoSidVisitorMsgCountItem>>() {
                        }.getType());
                    }
                    if (listQuDaoSidVisitorMsgCountData == null) {
                        listQuDaoSidVisitorMsgCountData = new ArrayList<ModelQuDaoSidVisitorMsgCountItem>();
                    }
                    AtomicBoolean isExist = new AtomicBoolean(false);
                    if (listQuDaoSidVisitorMsgCountData != null && listQuDaoSidVisitorMsgCountData.size() > 0) {
                        Optional<ModelQuDaoSidVisitorMsgCountItem> firstObj = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            firstObj = listQuDaoSidVisitorMsgCountData.stream().filter(visitorMsgItem -> baiduzhinengtibaiduusidinfo.equalsIgnoreCase(visitorMsgItem.qudaosid)).findFirst();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The stream returns the list's own element objects, so incrementing
                            // the found item changes the list that is serialized at the end of
                            // this method.
                            firstObj.ifPresent(visitorMsgItem -> {
                                if (visitorMsgItem != null) {
                                    if (!TextUtils.isEmpty(visitorMsgItem.qudaosid)) {
                                        isExist.set(true);
                                        // A negative stored count is reset to 0 before the
                                        // increment, so -3 becomes 1 rather than -2.
                                        if (visitorMsgItem.visitormsgcount < 0) {
                                            visitorMsgItem.visitormsgcount = 0;
                                        }
                                        visitorMsgItem.visitormsgcount = visitorMsgItem.visitormsgcount + 1;
                                    }
                                }
                            });
                        }
                    }
                    // A new entry starts at 1 because this call itself counts one message.
                    // Example: empty info and ssid "s1" gives
                    // [{"qudaosid":"s1","visitormsgcount":1}], and a second call gives 2.
                    if (!isExist.get()) {
                        ModelQuDaoSidVisitorMsgCountItem quDaoSidVisitorMsgCountItem = new ModelQuDaoSidVisitorMsgCountItem();
                        quDaoSidVisitorMsgCountItem.qudaosid = baiduzhinengtibaiduusidinfo;
                        quDaoSidVisitorMsgCountItem.visitormsgcount = 1;
                        listQuDaoSidVisitorMsgCountData.add(quDaoSidVisitorMsgCountItem);
                    }
                    // As in the initializer, the bean only sees the updated count through this
                    // re-serialized string.
                    String quDaoSidVisitorMsgCountNewInfoData = new Gson().toJson(listQuDaoSidVisitorMsgCountData);
                    chatBean.setQudaochatvmsginfo(quDaoSidVisitorMsgCountNewInfoData);
                }
            } else {
                result = false;
            }
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * 遭到机器人接待的情况下，判断是否满足使用机器人与当前在线咨询数的关系
     *
     * @return true：允许客服消息；false：客服消息访客端可能不会显示
     */
    public static boolean IsAllowKFMsgCheck(ChatBean chatBean) {
        // Starts true, so other visitor sources, missing or malformed robot info, other robot
        // types and swallowed exceptions all allow operator messages.
        boolean result = true;
        try {
            if (chatBean != null) {
                if (IsXSTVisitor_ZNZX(chatBean)) {
                    String baiduzhinengtirobotinfojsondata = CheckData.Check_String(chatBean.getBaidurobotinfo());
                    if (!TextUtils.isEmpty(baiduzhinengtirobotinfojsondata)) {
                        ModelBaiduRobotInfoItem baidurobotinfoitem = new Gson().fromJson(baiduzhinengtirobotinfojsondata, new TypeToken<ModelBaiduRobotInfoItem>() {
                        }.getType());
                        if (baidurobotinfoitem != null) {
                            if (!TextUtils.isEmpty(baidurobotinfoitem.baidurobottype)) {
                                // Both robot types "2" and "3" are gated here, while the release
                                // checks below accept only "3".
                                if ("2".equalsIgnoreCase(baidurobotinfoitem.baidurobottype) || "3".equalsIgnoreCase(baidurobotinfoitem.baidurobottype)) {
                                    // The robot's isallowkfmsg flag decides first; when it is
                                    // false the count gate is skipped and false is returned.
                                    result = baidurobotinfoitem.isallowkfmsg;
                                    if (result) {
                                        // A limit of 0 or less disables the count gate, leaving
                                        // the result equal to isallowkfmsg.
                                        if (baidurobotinfoitem.visitormsgcountlimit > 0) {
                                            if (baidurobotinfoitem.visitormsgcountlimit > 0) {
                                                // Must run before the getter on the next line: it
                                                // resets and then fills currentVisitorMsgCountTemp
                                                // for the current ssid.
                                                boolean existsqudaosidvisitormsgcountinfo = GetCurrentQuDaoSidVisitorMsgCount(chatBean, 0);
                                                int currentqudaosidvisitormsgcount = chatBean.getCurrentVisitorMsgCountTemp();
                                                if (!existsqudaosidvisitormsgcountinfo) {
                                                    // When the per-channel list has no entry for the
                                                    // ssid, the bean's overall wcounts value is used as
                                                    // the message count instead.
                                                    currentqudaosidvisitormsgcount = chatBean.getWcounts();
                                                }
                                                // Example: with limit 3, a count of 2 gives false
                                                // (the visitor may not see the message) and a count
                                                // of 3 or more gives true.
                                                if (currentqudaosidvisitormsgcount < baidurobotinfoitem.visitormsgcountlimit) {
                                                    result = false;
                                                } else {
                                                    result = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 获取当前渠道的在线咨询数
     */
    public static boolean GetCurrentQuDaoSidVisitorMsgCount(ChatBean chatBean, int visitorMsgCount) {
        // Returns whether an entry for the current ssid exists and leaves that entry's count in
        // currentVisitorMsgCountTemp, or 0 when there is none.
        boolean result = false;
        // Clears the shared temp field before any lookup so a caller never reads a count left over
        // from an earlier session or ssid; it runs before the null check, so chatBean must be
        // non-null.
        chatBean.setCurrentVisitorMsgCountTemp(0);
        try {
            if (chatBean != null) {
                String baiduzhinengtibaiduusidinfo = CheckData.Check_String(chatBean.getBaidussid());
                if (!TextUtils.isEmpty(baiduzhinengtibaiduusidinfo)) {
                    String quDaoSidVisitorMsgCountInfoData = CheckData.Check_String(chatBean.getQudaochatvmsginfo());
                    List<ModelQuDaoSidVisitorMsgCountItem> listQuDaoSidVisitorMsgCountData = null;
                    if (!TextUtils.isEmpty(quDaoSidVisitorMsgCountInfoData)) {
                        listQuDaoSidVisitorMsgCountData = new Gson().fromJson(quDaoSidVisitorMsgCountInfoData, new TypeToken<List<ModelQuDaoSidVisitorMsgCountItem>>() {
                        }.getType());
                    }
                    // Atomic holders are used because the lambda below cannot assign to local
                    // variables.
                    AtomicInteger currentQuDaoSidVisitorMsgCountTemp = new AtomicInteger();
                    AtomicBoolean isExist = new AtomicBoolean(false);
                    // An empty or unparsable list leaves the temp field at 0 and the result false,
                    // so callers fall back to wcounts.
                    if (listQuDaoSidVisitorMsgCountData != null && listQuDaoSidVisitorMsgCountData.size() > 0) {
                        Optional<ModelQuDaoSidVisitorMsgCountItem> firstObj = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            firstObj = listQuDaoSidVisitorMsgCountData.stream().filter(item -> baiduzhinengtibaiduusidinfo.equalsIgnoreCase(item.qudaosid)).findFirst();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            firstObj.ifPresent(item -> {
                                // An entry whose qudaosid is empty is treated as missing even if
                                // it matched.
                                if (!TextUtils.isEmpty(item.qudaosid)) {
                                    isExist.set(true);
                                    currentQuDaoSidVisitorMsgCountTemp.set(item.visitormsgcount);
                                }
                            });
                        }
                        // The count is published only through the bean; the boolean return merely
                        // tells the caller whether to trust it.
                        chatBean.setCurrentVisitorMsgCountTemp(currentQuDaoSidVisitorMsgCountTemp.get());
                        result = isExist.get();
                    }
                }
            }
        } catch (Exception ex) {
            // On any exception the temp count is forced back to 0 and the result stays false.
            chatBean.setCurrentVisitorMsgCountTemp(0);
        }
        return result;
    }

    /**
     * 判断当前会话是否已经向百度端发送了转接给百度机器人的消息
     */
    public static boolean CheckIsHasReleasedBaiduZhiNengTiRobot(ChatBean chatBean) {
        // True only for the matching visitor source with releasedbaidurobot equal to "1"
        // (case-insensitively); empty, other values or exceptions give false.
        boolean result = false;
        try {
            if (chatBean != null) {
                if (IsXSTVisitor_ZNZX(chatBean)) {
                    String baiduzhinengtirobotfinalresource = CheckData.Check_String(chatBean.getReleasedbaidurobot());
                    if (!TextUtils.isEmpty(baiduzhinengtirobotfinalresource)) {
                        if ("1".equalsIgnoreCase(baiduzhinengtirobotfinalresource)) {
                            result = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 判断当前接待是否能够发送转接给百度机器人的消息
     */
    public static boolean CheckIsCanReleaseBaiduZhiNengTiRobot(ChatBean chatBean) {
        // Same gate as IsAllowKFMsgCheck, but it first requires robot type "3" through
        // CheckIsBaiduZhiNengTiRobot and defaults to false instead of true.
        boolean result = false;
        try {
            if (chatBean != null) {
                // This parses the same robot JSON that is parsed again just below, so both parses
                // see the same text.
                if (CheckIsBaiduZhiNengTiRobot(chatBean)) {
                    String baiduzhinengtirobotinfojsondata = CheckData.Check_String(chatBean.getBaidurobotinfo());
                    if (!TextUtils.isEmpty(baiduzhinengtirobotinfojsondata)) {
                        ModelBaiduRobotInfoItem baidurobotinfoitem = new Gson().fromJson(baiduzhinengtirobotinfojsondata, new TypeToken<ModelBaiduRobotInfoItem>() {
                        }.getType());
                        if (baidurobotinfoitem != null) {
                            if (!TextUtils.isEmpty(baidurobotinfoitem.baidurobottype)) {
                                if ("3".equalsIgnoreCase(baidurobotinfoitem.baidurobottype)) {
                                    result = baidurobotinfoitem.isallowkfmsg;
                                    if (result) {
                                        if (baidurobotinfoitem.visitormsgcountlimit > 0) {
                                            // As elsewhere, the count is read from
                                            // currentVisitorMsgCountTemp right after this call
                                            // fills it, with wcounts as the fallback when no entry
                                            // exists.
                                            boolean existsqudaosidvisitormsgcountinfo = GetCurrentQuDaoSidVisitorMsgCount(chatBean, 0);
                                            int currentqudaosidvisitormsgcount = chatBean.getCurrentVisitorMsgCountTemp();
                                            if (!existsqudaosidvisitormsgcountinfo) {
                                                currentqudaosidvisitormsgcount = chatBean.getWcounts();
                                            }
                                            // Example: limit 5 with 4 counted messages gives
                                            // false; 5 or more gives true.
                                            if (currentqudaosidvisitormsgcount < baidurobotinfoitem.visitormsgcountlimit) {
                                                result = false;
                                            } else {
                                                result = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * 判断当前接待是否能够发送转接给百度机器人的消息
     * 不能转接时的类型写入chatBean：1百度未开启，2访客消息数未达到限制数
     *
     * @param NoCanReleaseLimitType 未使用
     * @param VisitorMsgCountLimit  未使用
     */
    public static boolean CheckIsCanReleaseBaiduZhiNengTiRobot(ChatBean chatBean, String NoCanReleaseLimitType, int VisitorMsgCountLimit) {
        // Besides the boolean, leaves two results on the bean: noCanReleaseLimitType ("" when
        // allowed or not evaluated, "1" when the robot flag forbids, "2" when the count is below
        // the limit) and the clamped limit.
        boolean result = false;
        // Clearing both bean fields first stops values from an earlier call from surviving; these
        // setters run outside the try, so chatBean must be non-null.
        chatBean.setNoCanReleaseLimitType("");
        chatBean.setVisitorMsgCountLimit(0);
        try {
            // If the robot is not type "3" or the info is missing, false is returned with the
            // reason left "", not "1" or "2".
            if (CheckIsBaiduZhiNengTiRobot(chatBean)) {
                String baiduzhinengtirobotinfojsondata = CheckData.Check_String(chatBean.getBaidurobotinfo());
                if (!TextUtils.isEmpty(baiduzhinengtirobotinfojsondata)) {
                    ModelBaiduRobotInfoItem baidurobotinfoitem = new Gson().fromJson(baiduzhinengtirobotinfojsondata, new TypeToken<ModelBaiduRobotInfoItem>() {
                    }.getType());
                    if (baidurobotinfoitem != null) {
                        if (!TextUtils.isEmpty(baidurobotinfoitem.baidurobottype)) {
                            if ("3".equalsIgnoreCase(baidurobotinfoitem.baidurobottype)) {
                                result = baidurobotinfoitem.isallowkfmsg;
                                if (result) {
                                    // The stored limit is clamped so a negative configured value
                                    // shows as 0, while the comparison below still uses the raw
                                    // value.
                                    chatBean.setVisitorMsgCountLimit(baidurobotinfoitem.visitormsgcountlimit);
                                    if (baidurobotinfoitem.visitormsgcountlimit < 0) {
                                        chatBean.setVisitorMsgCountLimit(0);
                                    }
                                    if (baidurobotinfoitem.visitormsgcountlimit > 0) {
                                        boolean existsqudaosidvisitormsgcountinfo = GetCurrentQuDaoSidVisitorMsgCount(chatBean, 0);
                                        int currentqudaosidvisitormsgcount = chatBean.getCurrentVisitorMsgCountTemp();
                                        if (!existsqudaosidvisitormsgcountinfo) {
                                            currentqudaosidvisitormsgcount = chatBean.getWcounts();
                                        }
                                        if (currentqudaosidvisitormsgcount < baidurobotinfoitem.visitormsgcountlimit) {
                                            // Example: limit 5 and a count of 4 give false, reason
                                            // "2" and visitorMsgCountLimit 5; a count of 5 gives
                                            // true with reason "".
                                            result = false;
                                            chatBean.setNoCanReleaseLimitType("2");
                                        } else {
                                            result = true;
                                        }
                                    }
                                } else {
                                    result = false;
                                    // The robot flag forbids operator messages, recorded as reason
                                    // "1" with the limit stored earlier left at 0.
                                    chatBean.setNoCanReleaseLimitType("1");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception resets both bean fields, so callers see no reason and a zero limit.
            chatBean.setNoCanReleaseLimitType("");
            chatBean.setVisitorMsgCountLimit(0);
        }
        return result;
    }

    /**
     * 发送将对话交给通搜的消息
     */
    public static void SendXSTMsg_ReleaseBaiduZhiNengTiRobotToCS(ChatBean chatBean) {
        // Sends only for the matching source when release is allowed and not yet marked done; this
        // method never sets the released marker itself.
        if (IsXSTVisitor_ZNZX(chatBean) && CheckIsCanReleaseBaiduZhiNengTiRobot(chatBean) && !CheckIsHasReleasedBaiduZhiNengTiRobot(chatBean)) {
            // The current ssid is preferred; the block below recovers one only when it is empty.
            String baiduzhinengtibaiduusidinfo = CheckData.Check_String(chatBean.getBaidussid());
            try {
                if (TextUtils.isEmpty(baiduzhinengtibaiduusidinfo)) {
                    // The list is turned into text so an empty list ("[]") or missing text leads
                    // to the fallback of parsing info3.
                    String baiduusidlistinfo = CheckData.Check_String(String.valueOf(chatBean.getBaidussidlist()));
                    if (TextUtils.isEmpty(baiduusidlistinfo) || "[]".equalsIgnoreCase(baiduusidlistinfo)) {
                        //没有ssid列表时从说明信息中提取
                        String baodussidsourceexplain = CheckData.Check_String(chatBean.getInfo3());
                        if (!TextUtils.isEmpty(baodussidsourceexplain)) {
                            // info3 is stored URL-encoded and must be decoded before its
                            // separators and fields can be matched.
                            baodussidsourceexplain = URLDecoder.decode(baodussidsourceexplain);
                        }
                        if (!TextUtils.isEmpty(baodussidsourceexplain)) {
                            List<String> baodussidsourcelist = GetBaiduSSIDValuesFromExplain(baodussidsourceexplain);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (baodussidsourcelist != null) {
                                    if (baodussidsourcelist.size() > 0) {
                                        // String.valueOf on a list gives text like [x, y] without
                                        // quotes; the Gson parse below accepts it because Gson
                                        // reads leniently, turning the bare items back into
                                        // strings.
                                        String datajson = String.valueOf(baodussidsourcelist);
                                        baiduusidlistinfo = datajson;
                                    }
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(baiduusidlistinfo) && baiduusidlistinfo != "[]") {
                        List<String> baiduusidlist = null;
                        if (!TextUtils.isEmpty(baiduusidlistinfo)) {
                            baiduusidlist = new Gson().fromJson(baiduusidlistinfo, new TypeToken<List<String>>() {
                            }.getType());
                        }
                        if (baiduusidlist != null) {
                            if (baiduusidlist.size() > 0) {
                                // The last ssid in the list is taken as the current one. Example:
                                // ["x","y"] selects "y".
                                baiduzhinengtibaiduusidinfo = baiduusidlist.get(baiduusidlist.size() - 1);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
            //字段分隔符(0x1A)
            String beonesplit = String.valueOf((char) 26);
            Map<String, String> headerMap = new HashMap<String, String>();
            String chatUrl = xstDomain + "api/TransferBaiduZhiNengTiRobotToCS.ashx";
            // Parameters posted with the request; several of them are repeated in the signature
            // below and must stay in step with it.
            headerMap.put("RESET", "");
            headerMap.put("siteid", MyApplication.getInstance().getAppRunData().site);
            headerMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);
            headerMap.put("cid", chatBean.getCookies());
            headerMap.put("sid", chatBean.getSessionid());
            headerMap.put("baidussid", baiduzhinengtibaiduusidinfo);
            headerMap.put("kfversion", "android:v" + LRAppUtil.getVersion(SPHelper.context));

            // The tick value is sent as t in the query string and also feeds the signature.
            long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
            long MagicNum = 10;
            // MagicNum + t is evaluated as long addition before any string joining because +
            // groups left to right, so t = 1000 contributes "1010". The fields then follow in a
            // fixed order, each ended by 0x1A, and include sgsid, which is not among the
            // parameters; the MD5 text is lowercased with hyphens removed.
            String sign = XstUtils.md5(MagicNum + t + beonesplit + MyApplication.getInstance().getAppRunData().site + beonesplit + MyApplication.getInstance().getAppRunData().loginName + beonesplit + chatBean.getCookies() + beonesplit + chatBean.getSessionid() + beonesplit + chatBean.getSgsid() + beonesplit + "android:v" + LRAppUtil.getVersion(SPHelper.context) + beonesplit).replaceAll("-", "").toLowerCase();
            // Only t and sign travel in the query string; everything else is in the parameter map.
            String action = chatUrl + "?t=" + t + "&sign=" + sign;

            //使用okhttp发送post请求
            Ok_Request.postAsyncData(SPHelper.context, headerMap, action, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    //request error
                    System.out.println("发送消息异常：###" + e + "###");
                }

                @Override
                public Object parseNetworkResponse(Response response, int i) {
                    // The reply's msg is parsed, but neither branch acts on it, so the outcome of
                    // the release request has no effect on the app.
                    try {
                        String cacheDataString = response.body().string();
                        JSONObject replyData = new JSONObject(cacheDataString);
                        String msg = replyData.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                            } else {

                            }
                        }
                    } catch (Exception ex) {
                    }
                    // Returning null means onResponse below always receives a null object.
                    return null;
                }

                @Override
                public void onResponse(Object o, int id) {
                    Log.e("mylog", "");
                }
            });
        }
    }

    /**
     * Recovers ssid values from an explanation text. Each segment after a marker contributes the
     * text between "id：" (full-width colon) and "<br/>", or "" when that pair is absent.
     */
    public static List<String> GetBaiduSSIDValuesFromExplain(String explain) {
        List<String> result = new ArrayList<String>();
        try {
            if (TextUtils.isEmpty(explain)) {
                return result;
            }
            String sourcecontentnosplit = explain;
            // Line breaks, tabs, form feeds and spaces are stripped so the markers and the field
            // delimiters are contiguous; the regex's '.' would not cross a line break.
            sourcecontentnosplit = sourcecontentnosplit.replace("\r", "");
            sourcecontentnosplit = sourcecontentnosplit.replace("\n", "");
            sourcecontentnosplit = sourcecontentnosplit.replace("\t", "");
            sourcecontentnosplit = sourcecontentnosplit.replace("\f", "");
            sourcecontentnosplit = sourcecontentnosplit.replace(" ", "");
            if (TextUtils.isEmpty(sourcecontentnosplit)) {
                return result;
            }
            if (!TextUtils.isEmpty(sourcecontentnosplit)) {
                //按“百度ss”分段，取每段中“id：”与“<br/>”之间的值
                String[] basslist = sourcecontentnosplit.split("百度ss");
                for (String temp : basslist) {
                    result.add(extractStringBetweenFields(temp, "id：", "<br/>"));
                }
                // Segment 0 is whatever precedes the first marker, so it is never an ssid; text
                // with no marker at all ends as an empty list.
                result.remove(0);
            }
        } catch (Exception ex) {
        }
        // Any exception yields whatever was collected so far, possibly an empty list, rather than
        // throwing.
        return result;
    }

    public static String extractStringBetweenFields(String input, String field1, String field2) {
        // Uses lookbehind and lookahead with a reluctant .*?, so only the text between the first
        // field1 and the nearest following field2 is returned. The fields are placed into the
        // pattern unescaped, so regex metacharacters in them would change its meaning.
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("(?<=" + field1 + ").*?(?=" + field2 + ")");
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group();
        }
        // No match returns an empty string, never null.
        return "";
    }

    /**
     * 发送通搜分类名称消息
     */
    public static void SendMarkMsg(ChatBean chatBean, final Context context, String markid, String markname, BaiduMarkKindEnum markKindEnum) {
        String beonesplit = String.valueOf((char) 26);
        BaiduMarkKindEnum eMarkKind = BaiduMarkKindEnum.CustomerMark;
        if (markKindEnum == BaiduMarkKindEnum.ChatMark) {
            eMarkKind = BaiduMarkKindEnum.ChatMark;
        }
        // markKindEnum is dereferenced for its code below, so it must be non-null.
        Map<String, String> headerMap = new HashMap<String, String>();
        String chatUrl = xstDomain + "api/SwtSyncMarkInfo.ashx";
        headerMap.put("RESET", "");
        headerMap.put("siteid", MyApplication.getInstance().getAppRunData().site);
        headerMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        headerMap.put("cid", chatBean.getCookies());
        headerMap.put("sid", chatBean.getSessionid());
        headerMap.put("markid", markid);
        // markname is URL-encoded here with the single-argument encoder, and the signature below
        // uses the same encoded form, so both must change together.
        headerMap.put("markname", URLEncoder.encode(markname));
        headerMap.put("markkind", String.valueOf(markKindEnum.getCode()));
        headerMap.put("state", chatBean.getState());
        headerMap.put("chatkind", "");
        headerMap.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        headerMap.put("baidussid", chatBean.getBaidussid());
        headerMap.put("versionkind", "3");
        headerMap.put("invoketype", "1");
        //更新baidussidlist信息
        String baidussidlistjstr = new Gson().toJson(chatBean.getBaidussidlist());
        headerMap.put("baidussidList", baidussidlistjstr);

        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        long MagicNum = 10;
        // The signature covers the fields from siteid through kfversion in map order, with an
        // empty slot for chatkind; baidussid, baidussidList, versionkind and invoketype are sent
        // but not signed.
        String sign = XstUtils.md5(MagicNum + t + beonesplit + MyApplication.getInstance().getAppRunData().site + beonesplit + MyApplication.getInstance().getAppRunData().loginName + beonesplit + chatBean.getCookies() + beonesplit + chatBean.getSessionid() + beonesplit + markid + beonesplit + URLEncoder.encode(markname) + beonesplit + markKindEnum.getCode() + beonesplit + chatBean.getState() + beonesplit + "" + beonesplit + "android:v" + LRAppUtil.getVersion(context) + beonesplit).replaceAll("-", "").toLowerCase();
        // The query string repeats site, the URL-encoded login name and the version as head
        // parameters alongside t and sign.
        String action = chatUrl + "?t=" + t + "&sign=" + sign + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName) + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);

        Ok_Request.postAsyncData(context, headerMap, action, new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //request error
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object o, int id) {
            }

            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // The body is read outside the try, so a failure while reading it propagates out
                // of parseNetworkResponse, which declares throws Exception.
                String cacheDataString = response.body().string();
                try {
                    JSONObject replyData = new JSONObject(cacheDataString);
                    String msg = replyData.getString("msg");

                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                        }
                    }
                } catch (Exception ex) {
                }
                return null;
            }
        });
    }

    /**
     * 发送通搜客服自定义类型信息
     *
     * @param chatBean
     * @param context
     * @param content
     * @param msgKind
     * @param mXstParam8
     */
    public static void SendKfMsg(ChatBean chatBean, final Context context, String content, BaiduMsgKindEnum msgKind, String mXstParam8) {
        //msgKind 消息类型 1：客服信息 2：系统自动回复消息 3：系统欢迎信息 4：快速应用二维码消息
        String beonesplit = String.valueOf((char) 26);
        // xstParam8 stays "" unless the bean's xst is set; then it is the decoded notice, reduced
        // to its second 0x1A field when a separator exists. Example: "a␚b␚c" gives "b", and text
        // with no separator is used whole.
        String xstParam8 = "";
        if (!TextUtils.isEmpty(chatBean.getXst())) {
            String xstnotice = URLDecoder.decode(chatBean.getXstnotice());
            xstParam8 = xstnotice;
            if (xstnotice.contains(String.valueOf(beonesplit))) {
                xstParam8 = xstnotice.split(String.valueOf(beonesplit))[1];
            }
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        String chatUrl = xstDomain + "api/swtsynckfmsg.ashx";
        // The raw content goes into html and the URL-encoded content into content, while the
        // signature below uses the raw content.
        headerMap.put("html", content);
        headerMap.put("RESET", "");
        headerMap.put("siteid", MyApplication.getInstance().getAppRunData().site);
        headerMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        headerMap.put("cid", chatBean.getCookies());
        headerMap.put("sid", chatBean.getSessionid());
        headerMap.put("xst", xstParam8);
        headerMap.put("state", chatBean.getState());
        headerMap.put("kfname", chatBean.getOperator());
        headerMap.put("content", URLEncoder.encode(content));
        headerMap.put("msgkind", String.valueOf(msgKind.getCode()));
        headerMap.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        long MagicNum = 10;
        // Signed fields, in order: site, login, cookies, session, xstParam8, state, operator, msg
        // kind code, raw content, version.
        String sign = XstUtils.md5(MagicNum + t + beonesplit + MyApplication.getInstance().getAppRunData().site + beonesplit + MyApplication.getInstance().getAppRunData().loginName + beonesplit + chatBean.getCookies() + beonesplit + chatBean.getSessionid() + beonesplit + xstParam8 + beonesplit + chatBean.getState() + beonesplit + chatBean.getOperator() + beonesplit + msgKind.getCode() + beonesplit + content + beonesplit + "android:v" + LRAppUtil.getVersion(context) + beonesplit).replaceAll("-", "").toLowerCase();
        String action = chatUrl + "?t=" + t + "&sign=" + sign + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);

        Ok_Request.postAsyncData(context, headerMap, action, new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //request error
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object o, int id) {
            }

            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                String cacheDataString = response.body().string();
                try {
                    JSONObject replyData = new JSONObject(cacheDataString);
                    String msg = replyData.getString("msg");

                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                            // The mXstParam8 argument is read only here, to decide whether to run
                            // the post-send visibility check; it does not affect the request.
                            if ("1".equals(CheckData.Check_String(mXstParam8))) {
                                // A non-numeric state throws NumberFormatException, which the
                                // surrounding catch swallows, so no warning is shown.
                                int currentchatstate = Integer.parseInt(chatBean.getState());
                                // States 3 through 9 inclusive trigger the check; for example 10
                                // or 2 skip it.
                                if (currentchatstate >= 3 && currentchatstate < 10) {
                                    if (XstNet.IsXSTVisitor_ZNZX(chatBean)) {
                                        if (!IsAllowKFMsgCheck(chatBean)) {
                                            // The context must be an Activity for this cast;
                                            // otherwise the ClassCastException is swallowed and
                                            // the warning is silently dropped.
                                            AlerterUtil.showAlertError((Activity)context, "", "当前对话为百度智能机器人接待的对话，当前状态百度侧不接收客服回复消息，此客服消息访客端可能不会显示");
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                return null;
            }
        });
    }

    /**
     * 结束当前发起的对话
     */
    public static void stopChat(ChatBean chatBean, final Context context) {
        //接待会话结束
        String beonesplit = String.valueOf((char) 26);
        String xstParam8 = "";
        // The first character of the decoded notice is dropped before splitting, unlike SendKfMsg,
        // and field 1 of the remainder is sent. A null notice throws here, outside any try.
        String[] xstInfoStrs = URLDecoder.decode(chatBean.getXstnotice()).substring(1).split(String.valueOf(beonesplit));
        if (xstInfoStrs.length > 1) {
            xstParam8 = xstInfoStrs[1];
        }

        Map<String, String> headerMap = new HashMap<String, String>();
        String chatUrl = xstDomain + "api/SwtStopChat.ashx";
        headerMap.put("RESET", "");
        headerMap.put("siteid", MyApplication.getInstance().getAppRunData().site);
        headerMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        headerMap.put("cid", chatBean.getCookies());
        headerMap.put("sid", chatBean.getSessionid());
        headerMap.put("xst", xstParam8);
        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        long MagicNum = 10;
        // This signature ends with xstParam8 and has no trailing separator or version, so its
        // layout differs from the other senders'; the long casts do not change the numeric
        // addition.
        String sign = XstUtils.md5((long) MagicNum + (long) t + beonesplit + MyApplication.getInstance().getAppRunData().site + beonesplit + MyApplication.getInstance().getAppRunData().loginName + beonesplit + chatBean.getCookies() + beonesplit + chatBean.getSessionid() + beonesplit + xstParam8).replaceAll("-", "").toLowerCase();
        String action = chatUrl + "?t=" + t + "&sign=" + sign;

        Ok_Request.postAsyncData(context, headerMap, action, new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //request error
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object o, int id) {
            }

            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                String cacheDataString = response.body().string();
                try {
                    JSONObject replyData = new JSONObject(cacheDataString);
                    String msg = replyData.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                        }
                    }
                } catch (Exception ex) {
                }
                return null;
            }
        });

    }

    /**
     * 向通搜发送邀请语
     */
    public static void sendInviteMsg(ChatBean chatBean, String xstParam, String inviteword, final Context context, BaiduInviteKindEnum eInviteKind, final BaseBusinessInterface baseBusinessInterface) {
        // With no invite text given, the default from the login result is used after HTML is
        // stripped from it.
        if (TextUtils.isEmpty(inviteword)) {
            inviteword = MyApplication.getInstance().getAppRunData().loginResult.get("invitestring2_cn");
            if (!TextUtils.isEmpty(inviteword)) {
                //移除html注释
                String regEx_html = "<!-[\\s\\S]*?-->";
                Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
                Matcher m_html = p_html.matcher(inviteword);
                inviteword = m_html.replaceAll(""); // ""过滤掉注释
                //移除html样式标签
                String regEx_html2 = "<style[^>]*?>[\\s\\S]*?<\\/style>";
                Pattern p_html2 = Pattern.compile(regEx_html2, Pattern.CASE_INSENSITIVE);
                Matcher m_html2 = p_html2.matcher(inviteword);
                inviteword = m_html2.replaceAll(""); // ""过滤掉样式标签
                //移除html脚本标签
                String regEx_html3 = "<script[^>]*?>[\\s\\S]*?<\\/script>";
                Pattern p_html3 = Pattern.compile(regEx_html3, Pattern.CASE_INSENSITIVE);
                Matcher m_html3 = p_html3.matcher(inviteword);
                inviteword = m_html3.replaceAll(""); // ""过滤掉脚本标签
                //移除所有HTML标签
                String regEx_html4 = "<[^>]*>";
                Pattern p_html4 = Pattern.compile(regEx_html4, Pattern.CASE_INSENSITIVE);
                Matcher m_html4 = p_html4.matcher(inviteword);
                inviteword = m_html4.replaceAll(""); //""过滤掉html标签
                // The three space entities become plain spaces and the result is then trimmed.
                inviteword = inviteword.replaceAll("&nbsp;", " ");//空格html转译
                inviteword = inviteword.replaceAll("&ensp;", " ");//空格html转译
                inviteword = inviteword.replaceAll("&emsp;", " ");//空格html转译
                inviteword = inviteword.trim();
                if (!TextUtils.isEmpty(inviteword)) {
                    regEx_html2 = "^(\\s)*$";
                    Pattern p_html6 = Pattern.compile(regEx_html2, Pattern.CASE_INSENSITIVE);
                    Matcher m_html6 = p_html6.matcher(inviteword);
                    if (m_html6.matches()) {
                        inviteword = inviteword.replaceAll(" ", "");
                    }
                }
            }
        }
        String beonesplit = String.valueOf((char) 26);
        // The notice must be non-null; an empty decoded notice ends the method with no request and
        // no alert.
        String afterDecodeXstInfo = URLDecoder.decode(chatBean.getXstnotice());
        if (TextUtils.isEmpty(afterDecodeXstInfo)) {
            return;
        }
        // The notice is split on 0x1A: field 14 holds the visitor id and field 15 a flag. Example:
        // 16 fields with field 14 "v9" and field 15 "1" proceed with visitid "v9".
        String[] xstInfoStrs = afterDecodeXstInfo.split(String.valueOf(beonesplit));
        String visitorID = "";
        if (xstInfoStrs.length > 14) {
            if (!TextUtils.isEmpty(xstInfoStrs[14])) {
                visitorID = xstInfoStrs[14];
            }
        }
        boolean isbaiduinvitekf = false;
        if (xstInfoStrs.length > 15) {
            if ("1".equalsIgnoreCase(xstInfoStrs[15])) {
                isbaiduinvitekf = true;
            }
        }
        // Without flag "1" in field 15, only an alert is shown and nothing is sent; any failure to
        // show the alert is ignored.
        if (!isbaiduinvitekf) {
            if (context != null) {
                try {
                    AlerterUtil.showAlertError((Activity)context, "", "由于百度侧不支持邀请该访客，访客端不会出现邀请语。\n此邀请仅用于分配对话时分配给当前邀请该访客的客服。");
                } catch (Exception ex) {
                }
            }
            return;
        }
        // A missing visitor id also ends the method with the same alert and no request.
        if (TextUtils.isEmpty(visitorID)) {
            if (context != null) {
                try {
                    AlerterUtil.showAlertError((Activity)context, "", "由于百度侧不支持邀请该访客，访客端不会出现邀请语。\n此邀请仅用于分配对话时分配给当前邀请该访客的客服.");
                } catch (Exception ex) {
                }
            }
            return;
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        String chatUrl = xstDomain + "api/SwtInviteVisitorMsg.ashx";
        headerMap.put("RESET", "");
        headerMap.put("siteid", MyApplication.getInstance().getAppRunData().site);
        headerMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        headerMap.put("cid", chatBean.getCookies());
        headerMap.put("sid", chatBean.getSessionid());
        // Index 1 is safe here because reaching this line required more than 15 fields.
        headerMap.put("xst", xstInfoStrs[1]);
        headerMap.put("operatetype", String.valueOf(eInviteKind.getCode()));
        headerMap.put("visitid", visitorID);
        headerMap.put("invitecontent", inviteword);
        headerMap.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        long MagicNum = 10;
        // The signature uses chatBean.getXst(), not the xst value sent above, and orders xst,
        // session and cookies differently from the parameter map.
        String sign = XstUtils.md5((long) MagicNum + (long) t + beonesplit + MyApplication.getInstance().getAppRunData().site + beonesplit + MyApplication.getInstance().getAppRunData().loginName + beonesplit + chatBean.getXst() + beonesplit + chatBean.getSessionid() + beonesplit + chatBean.getCookies() + beonesplit + String.valueOf(eInviteKind.getCode()) + beonesplit + visitorID + beonesplit + inviteword + beonesplit + "android:v" + LRAppUtil.getVersion(context) + beonesplit).replaceAll("-", "").toLowerCase();
        String action = chatUrl + "?t=" + t + "&sign=" + sign + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);

        Ok_Request.postAsyncData(context, headerMap, action, new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //request error
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object o, int id) {

            }

            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                String cacheDataString = response.body().string();
                try {
                    JSONObject replyData = new JSONObject(cacheDataString);
                    String msg = replyData.getString("msg");

                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                            //网络访问成功之后的接口逻辑处理
                            if (baseBusinessInterface != null) {
                                baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                                LoadingUtil.getInstanse(context, MainActivity.class).showSuccessLoading("邀请成功");
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                return null;
            }
        });
    }

    /**
     * 判断当前接待是否为百度来源的会话
     */
    public static boolean isBaiduXst(ChatBean currentBaseChatBean) {
        // True only when xst is non-empty and the notice, still URL-encoded, contains the marker
        // text; lowercasing first makes the percent escape match in either letter case.
        boolean result = false;
        if (TextUtils.isEmpty(currentBaseChatBean.getXst())) {
            return result;
        } else {
            if (TextUtils.isEmpty(currentBaseChatBean.getXstnotice())) {
                return result;
            } else if (currentBaseChatBean.getXstnotice().toLowerCase().contains("xst%7csbox")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 停止当前客服机器人自动回复,系统自动欢迎语
     */
    public static void stopRobotAutoMsgNotice(ChatBean currentBaseChatBean, final Context context) {
        //判断当前是否为百度来源的会话
        if (!isBaiduXst(currentBaseChatBean)) {
            // Each guard below returns silently, so a non-matching session, null context, or
            // missing cookies or session id sends nothing.
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(currentBaseChatBean.getCookies())) {
            return;
        }
        if (TextUtils.isEmpty(currentBaseChatBean.getSessionid())) {
            return;
        }
        String beonesplit = String.valueOf((char) 26);
        Map<String, String> headerMap = new HashMap<String, String>();
        String chatUrl = xstDomain + "api/SwtStopRobotAutoMsg.ashx";
        headerMap.put("RESET", "");
        headerMap.put("siteid", MyApplication.getInstance().getAppRunData().site);
        headerMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        headerMap.put("cid", currentBaseChatBean.getCookies());
        headerMap.put("sid", currentBaseChatBean.getSessionid());
        headerMap.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        long MagicNum = 10;
        // Signed fields are site, login, cookies, session and version, the same set as the
        // parameters apart from RESET.
        String sign = XstUtils.md5(MagicNum + t + beonesplit + MyApplication.getInstance().getAppRunData().site + beonesplit + MyApplication.getInstance().getAppRunData().loginName + beonesplit + currentBaseChatBean.getCookies() + beonesplit + currentBaseChatBean.getSessionid() + beonesplit + "android:v" + LRAppUtil.getVersion(context) + beonesplit).replaceAll("-", "").toLowerCase();
        String action = chatUrl + "?t=" + t + "&sign=" + sign + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);

        Ok_Request.postAsyncData(context, headerMap, action, new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //request error
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object o, int id) {

            }

            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // The reply is parsed, but every branch is empty, so success and failure look the
                // same to callers.
                try {
                    String cacheDataString = response.body().string();
                    JSONObject replyData = new JSONObject(cacheDataString);
                    String msg = replyData.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                        } else {

                        }
                    } else {

                    }
                } catch (Exception ex) {
                }
                return null;
            }
        });
    }

    /**
     * 转人工服务
     */
    public static void transferRobotChatTokf(ChatBean currentBaseChatBean, final Context context, String contentword, final BaseBusinessInterface baseBusinessInterface) {
        //判断当前是否为百度来源的会话
        if (!isBaiduXst(currentBaseChatBean)) {
            // Unlike stopRobotAutoMsgNotice, cookies are not required here, only the session id.
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(currentBaseChatBean.getSessionid())) {
            return;
        }
        try {
            // The words are UTF-8 URL-encoded once and used in both the parameters and the
            // signature; if encoding throws (for example on null), the original value is kept.
            contentword = URLEncoder.encode(contentword, "utf8");
        } catch (Exception ex) {
        }
        String beonesplit = String.valueOf((char) 26);
        String xstInfo = "";
        if (!TextUtils.isEmpty(currentBaseChatBean.getXstnotice())) {
            try {
                String xstnotice = currentBaseChatBean.getXstnotice();
                // The notice is decoded as UTF-8 and its second 0x1A field becomes xst; a notice
                // with no separator leaves xst "".
                xstnotice = URLDecoder.decode(xstnotice, "utf8");
                String[] xstdata = xstnotice.split(String.valueOf(beonesplit));
                if (xstdata.length > 1) {
                    xstInfo = xstdata[1];
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        String chatUrl = xstDomain + "api/TransferVisitorToCS.ashx";
        headerMap.put("RESET", "");
        headerMap.put("siteid", MyApplication.getInstance().getAppRunData().site);
        headerMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        headerMap.put("cid", currentBaseChatBean.getCookies());
        headerMap.put("sid", currentBaseChatBean.getSessionid());
        headerMap.put("words", contentword);
        headerMap.put("p", "");
        headerMap.put("xst", xstInfo);
        headerMap.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        long MagicNum = 10;
        // The signed fields are cookies, session, the encoded words, an empty slot matching
        // parameter p, xst and version, after site and login.
        String sign = XstUtils.md5(MagicNum + t + beonesplit + MyApplication.getInstance().getAppRunData().site + beonesplit + MyApplication.getInstance().getAppRunData().loginName + beonesplit + currentBaseChatBean.getCookies() + beonesplit + currentBaseChatBean.getSessionid() + beonesplit + contentword + beonesplit + "" + beonesplit + xstInfo + beonesplit + "android:v" + LRAppUtil.getVersion(context) + beonesplit).replaceAll("-", "").toLowerCase();
        String action = chatUrl + "?t=" + t + "&sign=" + sign + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);
        // contentword is reassigned above, so this unchanging copy is what the anonymous callback
        // can capture.
        String wordstemp = contentword;

        Ok_Request.postAsyncData(context, headerMap, action, new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //request error
                System.out.println("发送消息异常：###" + e + "###");
                // Failures are reported through onSuccess with the exception message; a null
                // callback or a non-Activity context throws here and is swallowed, skipping the
                // warning.
                try {
                    baseBusinessInterface.onSuccess(e.getMessage());
                    AlerterUtil.showAlertWarn((Activity)context,"","消息发送失败...");
                } catch (Exception ex) {
                }
            }

            @Override
            public void onResponse(Object o, int id) {

            }

            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                try {
                    String cacheDataString = response.body().string();
                    //success
                    //{"status":0}
                    if (!TextUtils.isEmpty(cacheDataString) && cacheDataString.contains("status\":0")) {
                        baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
                    } else {
                        // The raw reply is handed to onSuccess as the failure text, so callers
                        // must compare against NET_SUCCESS to tell success from failure.
                        baseBusinessInterface.onSuccess(cacheDataString);
                        AlerterUtil.showAlertWarn((Activity)context,"","消息发送失败...");
                        // Returning early skips the visibility check below, which runs only after
                        // a successful transfer.
                        return null;
                    }
                } catch (Exception ex) {
                    baseBusinessInterface.onSuccess(ex.getMessage());
                    AlerterUtil.showAlertWarn((Activity)context,"","消息发送失败...");
                    return null;
                }
                try {
                    // The same state 3 to 9 visibility check as in SendKfMsg, run only when the
                    // sent words are non-empty.
                    if (!TextUtils.isEmpty(wordstemp)) {
                        int currentchatstate = Integer.parseInt(currentBaseChatBean.getState());
                        if (currentchatstate >= 3 && currentchatstate < 10) {
                            if (XstNet.IsXSTVisitor_ZNZX(currentBaseChatBean)) {
                                if (!IsAllowKFMsgCheck(currentBaseChatBean)) {
                                    AlerterUtil.showAlertError((Activity)context, "", "当前对话为百度智能机器人接待的对话，当前状态百度侧不接收客服回复消息，此客服消息访客端可能不会显示");
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                return null;
            }
        });
    }

    /**
     * 转接给机器人接待消息
     */
    public static void xstChatTransferToRobot(ChatBean currentBaseChatBean, final Context context) {
        //判断当前是否为百度来源的会话
        if (!isBaiduXst(currentBaseChatBean)) {
            // Requires a matching session, a context and a session id; cookies may be empty.
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(currentBaseChatBean.getSessionid())) {
            return;
        }
        String beonesplit = String.valueOf((char) 26);
        Map<String, String> headerMap = new HashMap<String, String>();
        String chatUrl = xstDomain + "api/CSReceiveChangeToRobot.ashx";
        headerMap.put("RESET", "");
        headerMap.put("siteid", MyApplication.getInstance().getAppRunData().site);
        headerMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        headerMap.put("cid", currentBaseChatBean.getCookies());
        headerMap.put("sid", currentBaseChatBean.getSessionid());
        headerMap.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        long MagicNum = 10;
        // Same signed field set as stopRobotAutoMsgNotice, sent to a different endpoint.
        String sign = XstUtils.md5(MagicNum + t + beonesplit + MyApplication.getInstance().getAppRunData().site + beonesplit + MyApplication.getInstance().getAppRunData().loginName + beonesplit + currentBaseChatBean.getCookies() + beonesplit + currentBaseChatBean.getSessionid() + beonesplit + "android:v" + LRAppUtil.getVersion(context) + beonesplit).replaceAll("-", "").toLowerCase();
        String action = chatUrl + "?t=" + t + "&sign=" + sign + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);

        Ok_Request.postAsyncData(context, headerMap, action, new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //request error
                System.out.println("发送消息异常：###" + e + "###");
                try {
                    AlerterUtil.showAlertWarn((Activity)context, "", "转接给机器人失败");
                } catch (Exception ex) {
                }
            }

            @Override
            public void onResponse(Object o, int id) {

            }

            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // Every outcome, including a missing msg or an exception, shows an alert, and only
                // msg equal to NET_SUCCESS (ignoring case) shows success.
                try {
                    String cacheDataString = response.body().string();
                    JSONObject replyData = new JSONObject(cacheDataString);
                    String msg = replyData.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {
                            AlerterUtil.showAlertWarn((Activity)context, "", "转接给机器人成功");
                        } else {
                            AlerterUtil.showAlertWarn((Activity)context, "", "转接给机器人失败");
                        }
                    } else {
                        AlerterUtil.showAlertWarn((Activity)context, "", "转接给机器人失败");
                    }
                } catch (Exception ex) {
                    AlerterUtil.showAlertWarn((Activity)context, "", "转接给机器人失败");
                }
                return null;
            }
        });
    }

    /**
     * 发送客服输入框状态消息
     *
     * @param currentBaseChatBean
     * @param context
     * @param words
     */
    public static void sendCSInputStateMsg(ChatBean currentBaseChatBean, final Context context, String words, final BaseBusinessInterface baseBusinessInterface) {
        //判断当前是否为百度来源的会话
        if (!isBaiduXst(currentBaseChatBean)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(currentBaseChatBean.getSessionid())) {
            return;
        }
        String beonesplit = String.valueOf((char) 26);
        Map<String, String> headerMap = new HashMap<String, String>();
        String chatUrl = xstDomain + "api/SwtSyncInputStateInfo.ashx";
        headerMap.put("RESET", "");
        headerMap.put("siteid", MyApplication.getInstance().getAppRunData().site);
        headerMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        headerMap.put("cid", currentBaseChatBean.getCookies());
        headerMap.put("sid", currentBaseChatBean.getSessionid());
        // The visitor's uid and the input-box text are sent together with the chat state.
        headerMap.put("baiduuid", currentBaseChatBean.getBaidu_uid());
        headerMap.put("content", words);
        headerMap.put("state", currentBaseChatBean.getState());
        headerMap.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        long MagicNum = 10;
        // Signed order: site, login, cookies, session, words, uid, state, version, which differs
        // from the parameter order.
        String sign = XstUtils.md5(MagicNum + t + beonesplit + MyApplication.getInstance().getAppRunData().site + beonesplit + MyApplication.getInstance().getAppRunData().loginName + beonesplit + currentBaseChatBean.getCookies() + beonesplit + currentBaseChatBean.getSessionid() + beonesplit + words + beonesplit + currentBaseChatBean.getBaidu_uid() + beonesplit + currentBaseChatBean.getState() + beonesplit + "android:v" + LRAppUtil.getVersion(context) + beonesplit).replaceAll("-", "").toLowerCase();
        String action = chatUrl + "?t=" + t + "&sign=" + sign + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);

        Ok_Request.postAsyncData(context, headerMap, action, new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //request error
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object o, int id) {

            }

            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // The reply is never read, and the callback argument of this method is not called
                // on any path.
                return null;
            }
        });
    }

    /**
     * 发送通搜客服初始化登录完成通知
     */
    public static void swtSynCkfInfo(ChatBean currentBaseChatBean, final Context context) {
        //判断当前是否为百度来源的会话
        if (!isBaiduXst(currentBaseChatBean)) {
            // Only the source and context are checked here; cookies and session id may be empty.
            return;
        }
        if (context == null) {
            return;
        }
        String beonesplit = String.valueOf((char) 26);
        Map<String, String> headerMap = new HashMap<String, String>();
        String chatUrl = xstDomain + "api/SwtSyncKfInfo.ashx";
        headerMap.put("RESET", "");
        headerMap.put("cid", currentBaseChatBean.getCookies());
        headerMap.put("sid", currentBaseChatBean.getSessionid());
        headerMap.put("clienttype", "2");
        headerMap.put("clientkind", "3");
        // The device id is sent as imeiaddress and also signed, so the value must be identical in
        // both places.
        String imeiOrMac = DeviceIdUtils.getDeviceId(context);
        headerMap.put("imeiaddress", imeiOrMac);
        headerMap.put("accounttype", "2");
        headerMap.put("state", currentBaseChatBean.getState());
        headerMap.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        headerMap.put("siteid", MyApplication.getInstance().getAppRunData().site);
        headerMap.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        long t = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        long MagicNum = 10;
        // The signature starts with site, then the three constant values and the device id and
        // state, and puts login, cookies and session near the end, an order different from the
        // other senders'.
        String sign = XstUtils.md5(MagicNum + t + beonesplit + MyApplication.getInstance().getAppRunData().site + beonesplit + "2" + beonesplit + "3" + beonesplit + imeiOrMac + beonesplit + currentBaseChatBean.getState() + beonesplit + "2" + beonesplit + MyApplication.getInstance().getAppRunData().loginName + beonesplit + currentBaseChatBean.getCookies() + beonesplit + currentBaseChatBean.getSessionid() + beonesplit + "android:v" + LRAppUtil.getVersion(context) + beonesplit).replaceAll("-", "").toLowerCase();
        String action = chatUrl + "?t=" + t + "&sign=" + sign + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + MyApplication.getInstance().getAppRunData().loginName + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);

        Ok_Request.postAsyncData(context, headerMap, action, new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //request error
                System.out.println("发送消息异常：###" + e + "###");
            }

            @Override
            public void onResponse(Object o, int id) {

            }

            @Override
            public Object parseNetworkResponse(Response response, int i) {
                try {
                    String cacheDataString = response.body().string();
                    JSONObject replyData = new JSONObject(cacheDataString);
                    String msg = replyData.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                        }
                    }
                } catch (Exception ex) {
                }
                return null;
            }
        });
    }

    //消息类型 1：客服信息 2：系统自动回复消息 3：系统欢迎信息 4：快速应用二维码消息
    public enum BaiduMsgKindEnum {
        //1：客服信息
        CustomerMsg(1),
        //2：系统自动回复消息
        SystemAutoAnswerMsg(2),
        //3：系统欢迎信息
        SystemAutoReplyMsg(3),
        //4：快速应用二维码消息
        QuickAppQrcodeMsg(4);

        int code;

        BaiduMsgKindEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear scan over all constants; an unknown code returns null, so callers must check
         * before calling getCode.
         */
        public static BaiduMsgKindEnum find(int code) {
            BaiduMsgKindEnum[] kindEnums = BaiduMsgKindEnum.values();
            for (BaiduMsgKindEnum appEnum : kindEnums) {
                if (appEnum.code == code) {
                    return appEnum;
                }
            }
            return null;
        }
    }

    //操作类型 1：快速邀请 2:个性化邀请
    public enum BaiduInviteKindEnum {
        //1：快速邀请
        QuickInvite(1),
        //2：个性化邀请
        CustomizeInvite(2);

        int code;

        BaiduInviteKindEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Same lookup as BaiduMsgKindEnum.find: for example, find(3) returns null because only
         * codes 1 and 2 exist.
         */
        public static BaiduInviteKindEnum find(int code) {
            BaiduInviteKindEnum[] kindEnums = BaiduInviteKindEnum.values();
            for (BaiduInviteKindEnum appEnum : kindEnums) {
                if (appEnum.code == code) {
                    return appEnum;
                }
            }
            return null;
        }
    }

    public enum BaiduMarkKindEnum {
        //1:客服分类
        CustomerMark(1),
        //2:会话分类
        ChatMark(2);

        int code;

        BaiduMarkKindEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * An unknown code returns null, and passing that null to SendMarkMsg would throw when it
         * reads the code.
         */
        public static BaiduMarkKindEnum find(int code) {
            BaiduMarkKindEnum[] kindEnums = BaiduMarkKindEnum.values();
            for (BaiduMarkKindEnum appEnum : kindEnums) {
                if (appEnum.code == code) {
                    return appEnum;
                }
            }
            return null;
        }
    }
}
