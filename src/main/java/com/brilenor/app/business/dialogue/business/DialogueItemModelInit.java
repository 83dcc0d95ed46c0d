/*
 * Builds the DialogueItemModel shown for one session in the conversation list from a ChatBean and
 * three per-session lists that MyApplication keeps keyed by session id: chat messages
 * (getChatitem), info entries (getInfoitem) and track entries (getTrackitem). initModel is the
 * only public method. It copies plain fields from the bean, then asks private helpers for the
 * mobile flag, head icon, keyword, name color and the displayed message or status label. The head
 * icon comes from a two-step lookup: getHeadImageBySessionModel reduces the session to a source
 * key, and getHeadImageByKey maps the session type and that key to a mipmap ID. No state is kept
 * between calls besides the Context.
 */
package com.brilenor.app.business.dialogue.business;

import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.R;
import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.LRUtil;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.util.PurviewUtil;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 会话页面中item中数据的获取
 */
public class DialogueItemModelInit {

    /**
     * Used only to get the PurviewUtil instance for the keyword permission check in initModel.
     */
    private final Context context;

    public DialogueItemModelInit(Context context) {
        this.context = context;
    }

    /**
     * 为item中的数据源进行初始化
     *
     * @param chatBean item实体
     * @return 查询后的对装
     */
    public DialogueItemModel initModel(ChatBean chatBean) {
        // Fields are filled in a fixed order: the keyword must be set before the status-label
        // branch at the end, because getModelContentText appends model.getTheKeyword() to visiting
        // and left labels.
        DialogueItemModel model = new DialogueItemModel();
        // 设置item数据的原始数据
        model.setChatBean(chatBean);
        // 名称
        model.setName(chatBean.getCname());
        // 聊天类型
        model.setChatType(chatBean.getType());
        model.setSessionId(chatBean.getSessionid());

        // Browser type 1 means some info-list text matched the mobile user-agent pattern, and 2
        // means none did; a session with a WeChat id is forced to 1 further down, overriding this
        // value.
        model.setBrowserType(isMobileUserWithSessionModel(chatBean) ? 1 : 2);
        model.setHasInvited(chatBean.isInvited());
        // The value is a mipmap resource ID, or 0 for sessions whose id starts with the WeiXinGZH
        // prefix.
        model.setHeadImageName(getHeadImageBySessionModel(chatBean));

        //权限配置,是否禁止查看关键字
        if (!PurviewUtil.getInstance(context).authorityOfForbidLookSearchingKeyWord()) {
            // When the permission check allows it, the keyword is "关键字:" plus the search term
            // taken from the track list, or "" when no track entry carries one.
            model.setTheKeyword(getWordBySessionModel(chatBean));
        } else {
            // With keywords forbidden the suffix is empty, so visiting and left labels end with
            // just the separating space.
            model.setTheKeyword("");
        }
        // The WeChat flag is true for any non-empty weixinid; the same test drives the
        // browser-type override below.
        model.setChangedName(chatBean.isHasCashName());
        model.setWxChat(!TextUtils.isEmpty(chatBean.getWeixinid()));
        model.setNameColor(getNameColorWithSessionModel(chatBean));

        // Runs after the first setBrowserType call so that a WeChat session ends up with browser
        // type 1 whatever the mobile check returned.
        if (!TextUtils.isEmpty(chatBean.getWeixinid())) {
            model.setBrowserType(1);
        }
        //未读的消息条数先设置为0
        model.setUnReadCount(0);
        // Looked up once and shared by both message branches below; null when the session has no
        // chat list or no entry with a positive time.
        ChatMsgEntity chatMsgEntity = getLastChatMsgByList(chatBean.getSessionid());

        // Internal and active chats show the newest message text and its time; with no qualifying
        // message they show "[未对话]" and the time fields stay unset.
        if ("neibuduihua".equals(chatBean.getType()) || "duihuazhong".equals(chatBean.getType())) {
            if (chatMsgEntity == null) {
                model.setMessageContent("[未对话]");
            } else {
                //设置item中显示的消息
                model.setMessageContent(chatMsgEntity.getText());
                //最后一条消息的时间
                model.setTime(chatMsgEntity.getTimeLong());
                model.setTimeString(chatMsgEntity.getDate());
            }
        } else if ("智能机器人".equalsIgnoreCase(chatBean.getOperator()) && chatBean.getRobotReceiveInWaitAnswer() == 0) {
            // Robot-operated sessions, matched on the operator name ignoring case and only while
            // getRobotReceiveInWaitAnswer() is 0, are shown like active chats even when their type
            // is a waiting or visiting one.
            if (chatMsgEntity == null) {
                model.setMessageContent("[未对话]");
            } else {
                //设置item中显示的消息
                model.setMessageContent(chatMsgEntity.getText());
                //最后一条消息的时间
                model.setTime(chatMsgEntity.getTimeLong());
                model.setTimeString(chatMsgEntity.getDate());
            }
        } else {
            // Every other session gets a status label instead of a message, and its time and time
            // string stay at the model's defaults.
            model.setMessageContent(getModelContentText(chatBean, model.getTheKeyword()));
        }
        return model;
    }

    // 通过会话id获取对应最后对话记录
    private ChatMsgEntity getLastChatMsgByList(String sessionId) {
        // A session id with no entry in the chat map yields null, so the caller shows "[未对话]".
        List<ChatMsgEntity> infoValue = MyApplication.getInstance().getChatitem().get(sessionId);
        if (infoValue == null)
            return null;
        // Starting at 0 with a strict comparison means only entries with a positive timeLong can
        // be picked, and among equal maxima the earliest index wins: times 5, 9, 9 give index 1,
        // and a list whose times are all 0 gives null.
        long maxTimeLong = 0;
        int index = -1;
        for (int i = 0; i < infoValue.size(); i++) {
            if (maxTimeLong < infoValue.get(i).getTimeLong()) {
                maxTimeLong = infoValue.get(i).getTimeLong();
                index = i;
            }
        }
        if (index != -1) {
            return infoValue.get(index);
        } else {
            return null;
        }
    }

    /**
     * 获取item中对对话内容的解析
     *
     * @param chatInfo   item数据源对象
     * @param theKeyword 关键字
     */

    private String getModelContentText(ChatBean chatInfo, String theKeyword) {
        // Waiting, transferring and inviting sessions map to fixed labels without reading any
        // message list.
        if ("dengdaiyingda".equals(chatInfo.getType())) {
            return "[等待中]";
        } else if ("zhuanjiezhong".equals(chatInfo.getType())) {
            return "[转接中]";
        } else if ("yaoqingzhong".equals(chatInfo.getType())) {
            return "[邀请中]";
        } else if ("fangwenzhong".equals(chatInfo.getType())) {
            // Visiting sessions state whether any chat message has msgType 0; the string carries
            // HTML font tags, green for answered and red for unanswered, then a space and the
            // keyword.
            List<ChatMsgEntity> receiveList = MyApplication.getInstance()
                    .getChatitem().get(chatInfo.getSessionid());

            if (receiveList != null && receiveList.size() > 0) {
                boolean isAnswer = isContaisGuestMessage(receiveList);
                if (isAnswer) {
                    return "[访问中-<font color=\"#458b00\">已应答</font>] " + theKeyword;
                } else {
                    return "[访问中-<font color=\"#e41f36\">未应答</font>] " + theKeyword;
                }
            } else {
                // A missing or empty chat list counts as unanswered.
                return "[访问中-<font color=\"#e41f36\">未应答</font>] " + theKeyword;
            }
        } else if ("yilikai".equals(chatInfo.getType())) {
            // Left sessions use the same answered test and colors as visiting ones, only with the
            // left prefix.
            List<ChatMsgEntity> receiveList = MyApplication.getInstance()
                    .getChatitem().get(chatInfo.getSessionid());
            if (receiveList != null && receiveList.size() > 0) {
                boolean isAnswer = isContaisGuestMessage(receiveList);
                if (isAnswer) {
                    return "[已离开-<font color=\"#458b00\">已应答</font>] " + theKeyword;
                } else {
                    return "[已离开-<font color=\"#e41f36\">未应答</font>] " + theKeyword;
                }
            } else {
                return "[已离开-<font color=\"#e41f36\">未应答</font>] " + theKeyword;
            }
        }
        // Any type not listed above yields an empty content string.
        return "";
    }

    // 判断是否有用户操作
    private boolean isContaisGuestMessage(List<ChatMsgEntity> chatMsgEntityList) {
        // Returns at the first message with msgType 0; an empty list gives false.
        for (ChatMsgEntity msgEntity : chatMsgEntityList) {
            if (msgEntity.getMsgType() == 0) {
                return true;
            }
        }
        return false;
    }

    // 获取item中名称的颜色
    private int getNameColorWithSessionModel(ChatBean chatModel) {
        //fangwenzhong:访问中,yilikai:已离开
        if ("fangwenzhong".equals(chatModel.getType()) || "yilikai".equals(chatModel.getType())) {
            //根据Operator判断
            if (!TextUtils.isEmpty(chatModel.getOperator()) && !chatModel.getOperator()
                    .equalsIgnoreCase(MyApplication.getInstance().getAppRunData().loginName)) {
                // Returns color resource IDs; only visiting and left sessions are colored by
                // operator, and this branch is reached when an operator is set and differs,
                // ignoring case, from the loginName in the app run data.
                return R.color.colorApp;
            } else if (!TextUtils.isEmpty(chatModel.getOperator()) && chatModel.getOperator()
                    .equalsIgnoreCase(MyApplication.getInstance().getAppRunData().loginName)) {
                // Reached when the operator equals the logged-in name ignoring case.
                return R.color.colorSelfName;
            } else {
                // A null or empty operator falls back to the common text color, as do all other
                // session types below.
                return R.color.text_common_color;
            }
        } else {
            return R.color.text_common_color;
        }
    }

    // 查找浏览器标头信息
    private ChatMsgEntity isContaisBrower(List<ChatMsgEntity> chatInfo) {
        // Returns the first message whose name equals the browser-header label exactly, or null;
        // an empty list also gives null.
        for (ChatMsgEntity item : chatInfo) {
            if ("浏览器标头：".equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    // 访客是否为手机端
    private boolean isMobileUserWithSessionModel(ChatBean sessionModel) {
        // Each non-empty info text is tried as a user-agent string and the first match returns
        // true; a missing or empty list gives false.
        List<ChatMsgEntity> infoValues = MyApplication.getInstance().getInfoitem().get(sessionModel.getSessionid());
        if (infoValues != null && infoValues.size() > 0) {
            for (ChatMsgEntity item : infoValues) {
                String mobileAgent = item.getText();
                if (!TextUtils.isEmpty(mobileAgent)) {
                    // The pattern is compiled anew for each text and is case-sensitive; because
                    // matches() needs the whole text and "." does not cross line terminators by
                    // default, a text containing a line break never matches.
                    java.util.regex.Pattern pattern = java.util.regex.Pattern
                            .compile(".*(iPhone|ipad|ipod|Android|Mobile|Symb|Mobi|webOS|Palm|Maemo|BOLT|WindowsCE|Fennec|Minimo|Opera Mini|POLARIS).*");
                    java.util.regex.Matcher matcher = pattern
                            .matcher(mobileAgent);
                    boolean b = matcher.matches();
                    if (b) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private int getHeadImageBySessionModel(ChatBean chatInfo) {
        // Checks run in this order and the first hit picks a key literal that getHeadImageByKey
        // then finds by substring, e.g. a duihuazhong session with the UCTG visitor source gives
        // icon_chatting_uctg.
        if (chatInfo.getSessionid().startsWith(LRUtil.ChartTypePrefix.WeiXinGZH)) {
            return getHeadImageByKey(chatInfo.getType(), "LRWXBIZ_");
        } else if (chatInfo.getSessionid().startsWith(LRUtil.ChartTypePrefix.TouTiao)) {
            return getHeadImageByKey(chatInfo.getType(), "toutiao");
        } else if (chatInfo.getVisitorSource() == AppSet.VisitorSourceTypeEnum.UCTG.getCode()) {
            return getHeadImageByKey(chatInfo.getType(), "uc");
        } else if (chatInfo.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SoGouTG.getCode()
                || chatInfo.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SoGouZnZxTg.getCode()) {
            return getHeadImageByKey(chatInfo.getType(), "sougou");
        } else if (chatInfo.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SanLiuLing.getCode()) {
            return getHeadImageByKey(chatInfo.getType(), "360");
        }
        // 百度推广
        else if (!TextUtils.isEmpty(chatInfo.getXst()) && !TextUtils.isEmpty(chatInfo.getXstnotice()) &&
                chatInfo.getXstnotice().toLowerCase().contains("xst%7csbox")) {
            // Baidu promotion is recognised only when xst and xstnotice are both set and the
            // lower-cased notice contains "xst%7csbox".
            return getHeadImageByKey(chatInfo.getType(), "baidu.com");
        } else if (!TextUtils.isEmpty(chatInfo.getWeixinid())) {
            // A WeChat id with a Weibo service URL picks the Weibo icon, and a WeChat id alone
            // picks the WeChat icon.
            if (!TextUtils.isEmpty(chatInfo.getWeiboServiceUrl())) {
                return getHeadImageByKey(chatInfo.getType(), "weibo");
            }
            return getHeadImageByKey(chatInfo.getType(), "weixin");
        } else if (chatInfo.getSessionid().startsWith(LRUtil.ChartTypePrefix.TengXunGG)) {
            // The TengXunGG prefix is tested only after the WeChat-id check, so a session with
            // both takes the WeChat or Weibo icon.
            return getHeadImageByKey(chatInfo.getType(), "tengxungg");
        } else {
            // The key is either the whole track text carrying the search-keyword marker, so the
            // icon depends on which domain substring that text contains, or "default", which
            // matches no source and gives the type's default icon.
            String key = getUrlByKeyWordWithSessionModel(chatInfo);

            return getHeadImageByKey(chatInfo.getType(), key);

        }
    }

    /**
     * Returns the first non-empty track text that contains "搜索关键词：" and a "]" anywhere in it;
     * getWordBySessionModel instead looks for "]" only after the marker, so the two can accept
     * different entries.
     */
    private String getUrlByKeyWordWithSessionModel(ChatBean sessionModel) {
        List<ChatMsgEntity> trackValue = MyApplication.getInstance().getTrackitem().get(sessionModel.getSessionid());
        if (trackValue != null && trackValue.size() > 0) {
            for (ChatMsgEntity item : trackValue) {
                if (TextUtils.isEmpty(item.getText())) {
                    continue;
                }
                int markStr = item.getText().indexOf("搜索关键词：");
                int endStr = item.getText().indexOf("]");

                if (markStr != -1 && endStr != -1) {
                    return item.getText();
                }
            }
        }
        // No track list or no qualifying entry leaves the head icon on the type's default.
        return "default";
    }

    /**
     * Scans the same track list as getUrlByKeyWordWithSessionModel and returns the keyword from
     * the first entry that has the marker followed by a "]".
     */
    private String getWordBySessionModel(ChatBean sessionModel) {
        List<ChatMsgEntity> trackValue = MyApplication.getInstance().getTrackitem().get(sessionModel.getSessionid());
        if (trackValue != null && trackValue.size() > 0) {
            for (ChatMsgEntity item : trackValue) {
                if (TextUtils.isEmpty(item.getText())) {
                    continue;
                }
                int markStr = item.getText().indexOf("搜索关键词：");
                int endStr = item.getText().indexOf("]", markStr + 7);

                if (markStr != -1 && endStr != -1) {
                    String mark = item.getText();
                    // Keeps the text after the 6-character marker "搜索关键词：" and stops one character
                    // before the first "]" from markStr + 7 on, so the range is never reversed. For
                    // "搜索关键词：abc.]" markStr is 0 and endStr is 10, so substring(6, 9) gives "关键字:abc".
                    return "关键字:" + mark.substring(markStr + 6, endStr - 1);
                }
            }
        }
        // A missing list, or no qualifying entry, gives an empty keyword.
        return "";
    }

    /**
     * 通过item的类型和来源关键字，来设置加载哪种类型的图标
     */
    private int getHeadImageByKey(String type, String key) {
        // The session type picks the icon family, then the first substring of key found in the
        // fixed order below picks the source, so the test order decides overlapping keys; e.g.
        // type "yilikai" with key "weibo" returns icon_left_weibo.
        if ("dengdaiyingda".equals(type) || "yaoqingzhong".equals(type)) {
            // 等待中

            if (key.contains("LRWXBIZ_")) {
                // A key containing "LRWXBIZ_" returns 0 instead of a resource ID for every type.
                return 0;
            } else if (key.contains("360")) {
                return R.mipmap.icon_waitting_360tg;
            } else if (key.contains("baidu.com")) {
                return R.mipmap.icon_waitting_baidu;
            } else if (key.contains("google.com")) {
                return R.mipmap.icon_waitting_google;
            } else if (key.contains("so.com")) {
                return R.mipmap.icon_waitting_so;
            } else if (key.contains("sogou.com")) {
                return R.mipmap.icon_waitting_sougou;
            } else if (key.contains("soso.com")) {
                return R.mipmap.icon_waitting_sousou;
            } else if (key.contains("haosou.com")) {
                return R.mipmap.icon_waitting_haosou;
            } else if (key.contains("sm.com")) {
                return R.mipmap.icon_waitting_shenma;
            } else if (key.contains("weixin")) {
                return R.mipmap.icon_waitting_weixin;
            } else if (key.contains("weibo")) {
                return R.mipmap.icon_waitting_weibo;
            } else if (key.contains("toutiao")) {
                return R.mipmap.icon_waitting_toutiaotg;
            } else if (key.contains("uc")) {
                return R.mipmap.icon_waitting_uctg;
            } else if (key.contains("sougou")) {
                return R.mipmap.icon_waitting_sogoutg;
            } else if (key.contains("tengxungg")) {
                return R.mipmap.icon_waitting_tengxunguanggao;
            } else {
                // Reached when no source substring is present, e.g. for the key "default".
                return R.mipmap.icon_waitting_default;
            }
        } else if ("duihuazhong".equals(type)) {
            // 对话中
            if (key.contains("LRWXBIZ_")) {
                return 0;
            } else if (key.contains("360")) {
                return R.mipmap.icon_chatting_360tg;
            } else if (key.contains("baidu.com")) {
                return R.mipmap.icon_chatting_baidu;
            } else if (key.contains("google.com")) {
                return R.mipmap.icon_chatting_google;
            } else if (key.contains("so.com")) {
                return R.mipmap.icon_chatting_so;
            } else if (key.contains("sogou.com")) {
                return R.mipmap.icon_chatting_sougou;
            } else if (key.contains("soso.com")) {
                return R.mipmap.icon_chatting_sousou;
            } else if (key.contains("haosou.com")) {
                return R.mipmap.icon_chatting_haosou;
            } else if (key.contains("sm.com")) {
                return R.mipmap.icon_chatting_shenma;
            } else if (key.contains("weixin")) {
                return R.mipmap.icon_chatting_weixin;
            } else if (key.contains("weibo")) {
                return R.mipmap.icon_chatting_weibo;
            } else if (key.contains("toutiao")) {
                return R.mipmap.icon_chatting_toutiaotg;
            } else if (key.contains("uc")) {
                return R.mipmap.icon_chatting_uctg;
            } else if (key.contains("sougou")) {
                return R.mipmap.icon_chatting_sogoutg;
            } else if (key.contains("tengxungg")) {
                return R.mipmap.icon_chatting_tengxunguanggao;
            } else {
                return R.mipmap.icon_chatting_default;
            }
        } else if ("zhuanjiezhong".equals(type)) {
            // 转接中
            if (key.contains("LRWXBIZ_")) {
                return 0;
            } else if (key.contains("360")) {
                return R.mipmap.icon_transfer_360tg;
            } else if (key.contains("baidu.com")) {
                return R.mipmap.icon_transfer_baidu;
            } else if (key.contains("google.com")) {
                return R.mipmap.icon_transfer_google;
            } else if (key.contains("so.com")) {
                return R.mipmap.icon_transfer_so;
            } else if (key.contains("sogou.com")) {
                return R.mipmap.icon_transfer_sougou;
            } else if (key.contains("soso.com")) {
                return R.mipmap.icon_transfer_sousou;
            } else if (key.contains("haosou.com")) {
                return R.mipmap.icon_transfer_haosou;
            } else if (key.contains("sm.com")) {
                return R.mipmap.icon_transfer_shenma;
            } else if (key.contains("weixin")) {
                return R.mipmap.icon_transfer_weixin;
            } else if (key.contains("weibo")) {
                return R.mipmap.icon_transfer_weibo;
            } else if (key.contains("toutiao")) {
                return R.mipmap.icon_transfer_toutiaotg;
            } else if (key.contains("uc")) {
                return R.mipmap.icon_transfer_uctg;
            } else if (key.contains("sougou")) {
                return R.mipmap.icon_transfer_sogoutg;
            } else if (key.contains("tengxungg")) {
                return R.mipmap.icon_transfer_tengxunguanggao;
            } else {
                return R.mipmap.icon_transfer_default;
            }
        } else if ("yilikai".equals(type)) {
            // 已离开
            if (key.contains("LRWXBIZ_")) {
                return 0;
            } else if (key.contains("360")) {
                return R.mipmap.icon_left_360tg;
            } else if (key.contains("baidu.com")) {
                return R.mipmap.icon_left_baidu;
            } else if (key.contains("google.com")) {
                return R.mipmap.icon_left_google;
            } else if (key.contains("so.com")) {
                return R.mipmap.icon_left_so;
            } else if (key.contains("sogou.com")) {
                return R.mipmap.icon_left_sougou;
            } else if (key.contains("soso.com")) {
                return R.mipmap.icon_left_sousou;
            } else if (key.contains("haosou.com")) {
                return R.mipmap.icon_left_haosou;
            } else if (key.contains("sm.com")) {
                return R.mipmap.icon_left_shenma;
            } else if (key.contains("weixin")) {
                return R.mipmap.icon_left_weixin;
            } else if (key.contains("weibo")) {
                return R.mipmap.icon_left_weibo;
            } else if (key.contains("toutiao")) {
                return R.mipmap.icon_left_toutiaotg;
            } else if (key.contains("uc")) {
                return R.mipmap.icon_left_uctg;
            } else if (key.contains("sougou")) {
                return R.mipmap.icon_left_sogoutg;
            } else if (key.contains("tengxungg")) {
                return R.mipmap.icon_left_tengxunguanggao;
            } else {
                return R.mipmap.icon_left_default;
            }
        } else if ("fangwenzhong".equals(type)) {
            // 访问中
            if (key.contains("LRWXBIZ_")) {
                return 0;
            } else if (key.contains("360")) {
                return R.mipmap.icon_visiting_360tg;
            } else if (key.contains("baidu.com")) {
                return R.mipmap.icon_visiting_baidu;
            } else if (key.contains("google.com")) {
                return R.mipmap.icon_visiting_google;
            } else if (key.contains("so.com")) {
                return R.mipmap.icon_visiting_so;
            } else if (key.contains("sogou.com")) {
                return R.mipmap.icon_visiting_sogoutg;
            } else if (key.contains("soso.com")) {
                return R.mipmap.icon_visiting_sousou;
            } else if (key.contains("haosou.com")) {
                return R.mipmap.icon_visiting_haosou;
            } else if (key.contains("sm.com")) {
                return R.mipmap.icon_visiting_shenma;
            } else if (key.contains("weixin")) {
                return R.mipmap.icon_visiting_weixin;
            } else if (key.contains("weibo")) {
                return R.mipmap.icon_visiting_weibo;
            } else if (key.contains("toutiao")) {
                return R.mipmap.icon_visiting_toutiaotg;
            } else if (key.contains("uc")) {
                return R.mipmap.icon_visiting_uctg;
            } else if (key.contains("sougou")) {
                return R.mipmap.icon_visiting_sogoutg;
            } else if (key.contains("tengxungg")) {
                return R.mipmap.icon_visiting_tengxunguanggao;
            } else {
                return R.mipmap.icon_visiting_default;
            }
        } else if ("neibuduihua".equals(type)) {
            // 内部对话
            if (key.contains("LRWXBIZ_")) {
                return 0;
            } else if (key.contains("360")) {
                return R.mipmap.icon_neibu_360tg;
            } else if (key.contains("baidu.com")) {
                return R.mipmap.icon_neibu_baidu;
            } else if (key.contains("google.com")) {
                return R.mipmap.icon_neibu_google;
            } else if (key.contains("so.com")) {
                return R.mipmap.icon_neibu_so;
            } else if (key.contains("sogou.com")) {
                return R.mipmap.icon_neibu_sougou;
            } else if (key.contains("soso.com")) {
                return R.mipmap.icon_neibu_sousou;
            } else if (key.contains("haosou.com")) {
                return R.mipmap.icon_neibu_haosou;
            } else if (key.contains("sm.com")) {
                return R.mipmap.icon_neibu_shenma;
            } else if (key.contains("weixin")) {
                return R.mipmap.icon_neibu_weixin;
            } else if (key.contains("weibo")) {
                return R.mipmap.icon_neibu_weibo;
            } else if (key.contains("toutiao")) {
                return R.mipmap.icon_neibu_toutiaotg;
            } else if (key.contains("uc")) {
                return R.mipmap.icon_neibu_uctg;
            } else if (key.contains("sougou")) {
                return R.mipmap.icon_neibu_sogoutg;
            } else if (key.contains("tengxungg")) {
                return R.mipmap.icon_neibu_tengxunguanggao;
            } else {
                return R.mipmap.icon_neibu_default;
            }
        } else {
            // Types outside the six listed, including a null type since equals then returns false,
            // fall back to the visiting icon set.
            if (key.contains("LRWXBIZ_")) {
                return 0;
            } else if (key.contains("360")) {
                return R.mipmap.icon_visiting_360tg;
            } else if (key.contains("baidu.com")) {
                return R.mipmap.icon_visiting_baidu;
            } else if (key.contains("google.com")) {
                return R.mipmap.icon_visiting_google;
            } else if (key.contains("so.com")) {
                return R.mipmap.icon_visiting_so;
            } else if (key.contains("sogou.com")) {
                return R.mipmap.icon_visiting_sogoutg;
            } else if (key.contains("soso.com")) {
                return R.mipmap.icon_visiting_sousou;
            } else if (key.contains("haosou.com")) {
                return R.mipmap.icon_visiting_haosou;
            } else if (key.contains("sm.com")) {
                return R.mipmap.icon_visiting_shenma;
            } else if (key.contains("weixin")) {
                return R.mipmap.icon_visiting_weixin;
            } else if (key.contains("weibo")) {
                return R.mipmap.icon_visiting_weibo;
            } else if (key.contains("toutiao")) {
                return R.mipmap.icon_visiting_toutiaotg;
            } else if (key.contains("uc")) {
                return R.mipmap.icon_visiting_uctg;
            } else if (key.contains("sougou")) {
                return R.mipmap.icon_visiting_sogoutg;
            } else if (key.contains("tengxungg")) {
                return R.mipmap.icon_visiting_tengxunguanggao;
            } else {
                return R.mipmap.icon_visiting_default;
            }
        }
    }


}
