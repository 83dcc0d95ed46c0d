/*
 * Polls a server for heartbeat records in a loop and folds each record into the app-wide session,
 * message, info and track stores. run() posts message 0 to the handler, which sends the request.
 * It then blocks on blockingQueue until the callback's onFinish or a stop path in the handler adds
 * a token, and sleeps 2.5 s before the next round. The callback reads the "r" response header:
 * "ok" bodies go through parseBody, which dispatches each line by kind, then recounts, plays at
 * most one sound, vibrates and broadcasts refreshes. Other header values reset the data, force a
 * logout through handler message 1, or show network dialogs.
 */
package com.brilenor.app.business.heart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import com.brilenor.app.R;
import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.AppRunData;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.bean.DyConsultationCardBean;
import com.brilenor.app.business.dialogue.business.HeartDataInitialization;
import com.brilenor.app.business.heart.business.HeartBeatBusiness;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.business.heart.model.TMPODSBean;
import com.brilenor.app.business.heart.net.HeartNet;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.fragement.ChatDetailFragmentMessage;
import com.brilenor.app.interfaces.HeartCallbackInterface;
import com.brilenor.app.screen.ScreenListener;
import com.brilenor.app.service.ServiceUtil;
import com.brilenor.app.util.HtmlRegexpUtil;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.util.TimeUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.net.URLDecoder;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The handler is built without a Looper argument, so it runs on the looper of the thread that
 * constructs the instance. run() must therefore be on another thread, because it blocks on take()
 * while that looper has to deliver message 0.
 */
public class HeartBeat implements Runnable {

    private static final String TAG = "HeartBeat";

    /**
     * The one current instance: getInstance replaces it, handler case 1 sets it to null, and the
     * end of run() clears it only while it still points here.
     */
    public static HeartBeat heartBeat;

    /**
     * Static and shared by all instances: the constructor and a "tickint reset" set it true, and
     * each "ok" parse sets it false afterwards. While it is true, vibration, lock-screen notices
     * and auto-answers are held back, so the first batch acts as an initial load.
     */
    public static boolean isFrist = true;

    //标识-心跳是否结束
    public boolean isOver = false;

    private String lastMessageId = "";

    private HeartBeatBusiness heartBeatBusiness = null;

    private HeartCallbackInterface heartCallbackInterface = null;

    //阻塞队列
    public ArrayBlockingQueue<String> blockingQueue = new ArrayBlockingQueue<String>(200);

    private final boolean isLockScreen = false;

    public Context context;

    /**
     * Counts consecutive failures and is reset to 0 only by an "ok" reply. A dialog fires only
     * when ++tryNum lands exactly on 3, so a fourth or fifth failure (4, 5) shows nothing until an
     * "ok" resets the count.
     */
    private int tryNum = 0;

    /**
     * parseBody clears the sound and vibration flags for visitor, dialogue, message and transfer
     * at the start of each call, and sets them while reading records. They decide the single sound
     * and the vibration for that batch only.
     */
    private boolean newVisitor = false;

    private boolean newDialogue = false;

    private boolean newMessage = false;

    private boolean newTransfer = false;

    private boolean newVisitorVib = false;

    private boolean newDialogueVib = false;

    private boolean newMessageVib = false;

    private boolean newTransferVib = false;
    private boolean newJiQiRenXinDuiHuaVib = false;
    private boolean newJiQiRenXunXiVib = false;
    private boolean newJiQiRenXinDuiHua = false;
    private boolean newJiQiRenXunXi = false;
    private final Map<String, Integer> newXinDuiHuaMap = new ArrayMap<>();
    private final Map<String, Integer> newXinDuiHuaVibMap = new ArrayMap<>();
    private final Map<String, Integer> newXunXiVibMap = new ArrayMap<>();

    /**
     * These maps record which sessions have already been announced. put() returning null means a
     * first sighting, so each session raises its flag once until updateMap removes it on state 10.
     */
    private final Map<String, Integer> newVisitorMap = new ArrayMap<>();

    private final Map<String, Integer> newDialogueMap = new ArrayMap<>();

    private final Map<String, Integer> newMessageMap = new ArrayMap<>();

    private final Map<String, Integer> newTransferMap = new ArrayMap<>();

    private final Map<String, Integer> newVisitorVibMap = new ArrayMap<>();

    private final Map<String, Integer> newDialogueVibMap = new ArrayMap<>();

    private final Map<String, Integer> newMessageVibMap = new ArrayMap<>();

    private final Map<String, Integer> newTransferVibMap = new ArrayMap<>();


    private String newSessionId = "";

    /**
     * Message codes: 0 sends one heartbeat request, 1 forces logout, and 2 and 3 show network
     * dialogs. Every exception is swallowed, so a failed step never reaches run().
     */
    private final android.os.Handler handler = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                // The handler acts on nothing once the user has logged out, polling is off, this
                // instance is over, or the activity is gone or finishing. The context is cast to
                // Activity here.
                if (SharePreferenceUtil.getBooleanSP(SPAppData.IS_LOGOUT) || !MyApplication.getInstance().getAppRunData().POll
                        || isOver || context == null || LRAppUtil.isFinish((Activity) context)) {
                    // The token is still released so that run() is not left blocked on take().
                    // run() then re-checks its loop conditions and exits.
                    blockingQueue.add("ok");
                    return false;
                }

                switch (message.what) {
                    //请求接口
                    case 0:
                        // The request's onFinish adds the token that lets run() start its next
                        // round.
                        HeartNet.checkMobileData(context, heartBeatBusiness.getHeartPostParams(), heartCallbackInterface);
                        break;
                    //退出登录并返回登录页
                    case 1:
                        // Order matters here. isOver is set first so the loop stops, then the
                        // stored params and app data are cleared and POll=false is saved. The
                        // logout flag makes any later handler message return early. The new-task
                        // and clear-task flags replace the whole task with the login screen.
                        if (screenListener != null) {
                            screenListener.unregisterListener();
                        }
                        isOver = true;
                        heartBeatBusiness.clearHeartParams();
                        MyApplication.getInstance().clearData();
                        MyApplication.getInstance().getAppRunData().POll = false;
                        MyApplication.getInstance().getAppRunData().saveData();
                        //设置退出标识
                        SharePreferenceUtil.setBooleanSP(SPAppData.IS_LOGOUT, true);
                        Intent intent = new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        // This token wakes run(), which then sees isOver and leaves its loop.
                        blockingQueue.add("ok");
                        heartBeat = null;
                        break;
                    case 2:
                        // This needs the context to be an AppCompatActivity. If it is not, the
                        // ClassCastException is caught below and no dialog appears.
                        AlerterUtil.showOkDialog((AppCompatActivity) context, context.getResources().getString(R.string.net_error), null);
                        break;
                    case 3:
                        AlerterUtil.showOkDialog((AppCompatActivity) context, context.getResources().getString(R.string.net_not_good), null);
                        break;
                }
            } catch (Exception ignored) {

            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    private ChatBean chattb;
    private ChatBean chattbNew;
    ScreenListener screenListener = null;
    /**
     * Refilled at every parseBody call from the preference keyed by SELECT_WORKMATE plus the login
     * name, split on "|". isTishi reads it to decide whether an operator is a selected colleague.
     */
    String[] selectMates = null;

    /**
     * Joins the question texts with "\n" between items and none after the last: ["A","B"] gives
     * "A\nB", and an empty list gives "". A null list throws.
     */
    private static StringBuilder getStringBuilder(List<DyConsultationCardBean.DataBean.Quest> questionList) {
        StringBuilder textBuilder = new StringBuilder();
        for (int i = 0; i < questionList.size(); i++) {
            textBuilder.append(questionList.get(i).getText());
            // 判断是否为最后一个元素
            if (i < questionList.size() - 1) {
                textBuilder.append("\n"); // 添加换行符
            }
        }
        return textBuilder;
    }

    /**
     * Posts the runnable to the main looper through a fresh Handler, whatever thread calls it.
     */
    private void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Resets the shared isFrist flag, so a new instance treats its first batch as the initial load
     * even if an earlier instance had already parsed.
     */
    public HeartBeat(Context context) {
        this.context = context;
        isFrist = true;
        init();
    }

    //获取对象实例
    public static HeartBeat getInstance(Context bContext) {
        // The old instance gets isOver so its loop ends at the next check and its handler ignores
        // messages. Its thread keeps running until then, so two loops can overlap briefly.
        if (heartBeat != null) {
            heartBeat.isOver = true;
            heartBeat = null;
        }
        heartBeat = new HeartBeat(bContext);
        LogUtil.sampleE("UIEEE", "UI启动");
        return heartBeat;
    }

    //判断时间是否在其后。。。
    public static boolean isAfterCurrentTime(String specifiedTimeStr, int additionalSeconds) {
        // Parses HH:mm:ss, adds the seconds and returns true when the result is at or before now.
        // For example, "10:00:00" plus 30 at 10:00:45 gives 10:00:30, which is not after now, so
        // the result is true. LocalTime wraps at midnight, so "23:59:50" plus 20 becomes 00:00:10.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
        LocalTime specifiedTime = LocalTime.parse(specifiedTimeStr, formatter);
        LocalTime newSpecifiedTime = specifiedTime.plusSeconds(additionalSeconds);
        LocalTime currentTime = LocalTime.now();
        return !newSpecifiedTime.isAfter(currentTime);
    }

    //返回第一条文本包含指定值的消息ID，没有则返回空串
    public static String isFieldInListContainValueTwo(List<ChatMsgEntity> beanList, String value) {
        // Returns the id of the first entity whose text contains the value, in list order. An
        // entity with null text throws NullPointerException.
        for (ChatMsgEntity entity : beanList) {
            if (entity.getText().contains(value)) {
                return entity.getMsgId();
            }
        }
        return "";
    }

    /**
     * Requires the context to be an Activity because of the cast. It is false as soon as the
     * static reference is cleared or replaced by a finished instance.
     */
    public static boolean isRun() {
        return heartBeat != null && !heartBeat.isOver && heartBeat.context != null && !LRAppUtil.isFinish((Activity) heartBeat.context);
    }

    private void init() {
        // The business object is fetched and its params cleared before the callback exists, so the
        // first request starts with fresh parameters. screenListener must be built before
        // setDangQian, which registers on it.
        heartBeatBusiness = HeartBeatBusiness.getInstanse(context);
        heartBeatBusiness.clearHeartParams();
        initCallback();
        screenListener = new ScreenListener(context);
        setDangQian();
    }

    /**
     * 心跳回调。r 为 ok 时解析记录；tickint reset 时清空数据并从 -1 重取；sn err 或 cache null 表示登录已失效，
     * 转到 handler 的 1（被迫下线）；连续 3 次请求失败或 server connect err 时提示网络（2/3）。
     */
    private void initCallback() {
        // run() relies on onFinish for every request. If onFinish were not invoked, the loop would
        // stay blocked on take().
        heartCallbackInterface = new HeartCallbackInterface() {
            @Override
            public void onSuccess(Response response) {
                // With no "r" header the default "" matches no branch, so the reply is ignored
                // apart from onFinish.
                String r = response.header("r", "");
                try {
                    if ("ok".equals(r)) {
                        tryNum = 0;
                        // parseBody runs before isFrist is cleared, so the whole first batch is
                        // handled as the initial load. If parsing throws, isFrist stays true and
                        // the error is only logged.
                        parseBody(response.body().string());
                        isFrist = false;
                    } else if ("tickint reset".equals(r)) {
                        // The cleared params make the next request fetch everything again, and
                        // isFrist=true quiets the reload.
                        heartBeatBusiness.clearHeartParams();
                        MyApplication.getInstance().clearData();
                        isFrist = true;
                        context.sendBroadcast(new Intent(ConstantUtil.BROADCAST_ACTION.UI_REFRESH));
                    } else if ("sn err".equals(r) || "cache null".equals(r)) {
                        handler.sendEmptyMessage(1);
                    } else if ("server connect err".equals(r) && ++tryNum == 3) {
                        handler.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "心跳处理失败：" + e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "心跳失败：" + e.getMessage());
                // Request-level failures show the net_error dialog on the third consecutive
                // failure, counted together with connect errors.
                if (++tryNum == 3) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFinish() {
                // 放行 run() 中等待的下一次轮询
                blockingQueue.add("ok");
            }
        };
    }

    /**
     * 每行一条记录，语法同 ServerPushService：会话id 种类 内容 记录号 时间。内容首个"|"前为发送者(getTheOp)。
     * 种类：0 状态，2 消息，3 信息项(名称|值)，4 轨迹，6 接待客服，7 新访客，11 客服在线状态(会话id为客服名，内容为0-3)，
     * 12 访客名，24 cookie，29 客户分类，31/35 系统消息，34 机器人状态，52 微信，56 对话分类，58 表单，70 渠道属性(名称|值)。
     */
    private void parseBody(String body) throws Exception {
        // An empty body returns before any flag is reset, so nothing is recounted or broadcast.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        MyApplication app = MyApplication.getInstance();
        AppRunData d = app.getAppRunData();
        String me = d.loginName;
        // Reloaded on every batch, so a change to the selected colleagues applies from the next
        // heartbeat on.
        selectMates = SharePreferenceUtil.getStringSP(SPAppData.SELECT_WORKMATE + me, "").split("\\|");
        // Only the non-Vib map flags are reset here; the JiQiRen flags are not touched.
        newVisitor = newDialogue = newMessage = newTransfer = false;
        newVisitorVib = newDialogueVib = newMessageVib = newTransferVib = false;
        // changed becomes true only when a line of a handled kind gets through without throwing.
        // Unknown kinds continue early and a failing line is logged, so neither triggers the
        // refresh at the end.
        boolean changed = false;
        // Records are separated by CRLF. A double space marks an empty field, so it becomes " # "
        // to keep split(" ") columns aligned: "a  b" becomes "a # b", which gives ["a","#","b"]
        // instead of a dropped empty column.
        for (String info : body.replaceAll("  ", " # ").split("\r\n")) {
            // getTMPODSBean returns null for lines it cannot map, and those lines are skipped
            // without setting changed.
            TMPODSBean b = heartBeatBusiness.getTMPODSBean(info.split(" "));
            if (b == null) {
                continue;
            }
            try {
                // A non-numeric kind throws NumberFormatException. The catch at the end of the
                // loop logs the line and moves on.
                int kind = Integer.parseInt(b.getKind());
                String sid = b.getSessionid(), text = b.getText(), op = heartBeatBusiness.getTheOp();
                long ms;
                try {
                    // Ticks count 100 ns units from year 1, so dividing by 10000 gives ms, and
                    // subtracting the offset moves the base to 1970: 621355968000000000 / 10000 −
                    // 62135596800000 = 0. A missing or bad time falls back to now.
                    ms = Long.parseLong(b.getTime().trim()) / 10000 - 62135596800000L; // .NET ticks to ms
                } catch (Exception e) {
                    ms = System.currentTimeMillis();
                }
                String date = TimeUtil.getHMByDate(new Date(ms));
                ChatBean bean = app.getChattb().get(sid);
                // A new bean is stored in chattb only for kinds 6, 7, 11 and 12, as the check near
                // the end shows. Other kinds on an unknown session update a bean that is then
                // thrown away.
                boolean isNew = bean == null;
                if (isNew) {
                    bean = new ChatBean();
                    bean.setSessionid(sid);
                }
                // For a new bean the operator is null, and equalsIgnoreCase(null) is false, so
                // records on a session with no known operator are never counted as mine.
                boolean mine = me.equalsIgnoreCase(bean.getOperator());
                List<ChatMsgEntity> msgs = new ArrayList<>();
                switch (kind) {
                    case 0:
                        bean.setState(text);
                        switch (text) {
                            case "0":
                                // The refusal time is kept in seconds (ms / 1000), and only when
                                // the previous type was yaoqingzhong.
                                if ("yaoqingzhong".equals(bean.getType())) {
                                    bean.setLastrefusetime(ms / 1000); // 访客拒绝了邀请
                                }
                                bean.setType("fangwenzhong");
                                // Sound and vibration flags are ORed with the user's settings, so
                                // a setting that is off leaves the flag as it was.
                                if (newVisitorMap.put(sid, 1) == null) {
                                    newVisitor |= d.FangKeSound;
                                    newVisitorVib |= d.FangKeVib;
                                }
                                break;
                            case "1":
                                bean.setType("yaoqingzhong");
                                break;
                            case "3":
                                bean.setType("dengdaiyingda");
                                // A session waiting on the robot operator goes into the robot
                                // count. Otherwise it goes into the waiting count, but only if the
                                // operator is not the logged-in user.
                                if ("智能机器人".equals(bean.getOperator())) {
                                    addJiQiRenChatCount(sid);
                                } else if (!mine) {
                                    addWaitingChatCount(sid);
                                }
                                // A transfer alert is raised once per session, and the lock-screen
                                // notice goes out only if notifyLocked's conditions hold.
                                if (newTransferMap.put(sid, 1) == null) {
                                    newTransfer |= d.ZhuanJieSound;
                                    newTransferVib |= d.ZhuanJieVib;
                                    notifyLocked(d.ZhuanJieNotification, "有客户在等待", "您有新访客等待应答", sid);
                                }
                                break;
                            case "5":
                            case "8":
                                bean.setType("duihuazhong");
                                // Only state "8" alerts, and only when the session is mine or its
                                // operator is a selected colleague. The auto-answer further needs
                                // my own session, a finished first load and a non-empty weixinid.
                                if ("8".equals(text) && (mine || isTishi(bean.getOperator())) && newDialogueMap.put(sid, 1) == null) {
                                    newDialogue |= d.XinDuiHuaSound;
                                    newDialogueVib |= d.XinDuiHuaVib;
                                    if (mine && !isFrist && !TextUtils.isEmpty(bean.getWeixinid())) {
                                        heartBeatBusiness.WXSendAutoAnswer(sid);
                                    }
                                }
                                break;
                            case "6":
                                bean.setType("neibuduihua");
                                break;
                            case "7":
                                bean.setType("zhuanjiezhong");
                                break;
                            case "10":
                                bean.setType("yilikai");
                                // Clearing the announce maps lets a returning session alert again
                                // the next time it becomes visible or waiting.
                                updateMap(sid);
                                break;
                        }
                        break;
                    case 2:
                        // "o_cancel|" is 9 characters, so "o_cancel|123" looks up commentid "123".
                        // The message is marked as withdrawn, not removed, and the adapter is
                        // refreshed only if it exists.
                        if (text.startsWith("o_cancel|")) {
                            // 撤回：标记该消息号的消息
                            ChatMsgEntity old = getChatMessage(app.getChatitem().computeIfAbsent(sid, k -> new Vector<>()), text.substring(9));
                            if (old != null) {
                                old.setWithdrawMessage(true);
                                if (ChatDetailFragmentMessage.m_ChatMessageAdapter != null) ChatDetailFragmentMessage.res();
                            }
                        } else {
                            msgs.add(getMessage(text, op, bean));
                        }
                        break;
                    case 3:
                        // An info item with the same name replaces the old one. info0 is then
                        // rebuilt as name and text joined with no separator, one item per CRLF
                        // line: items ("a","1") and ("b","2") give "a1\r\nb2".
                        List<ChatMsgEntity> infos = app.getInfoitem().computeIfAbsent(sid, k -> new Vector<>());
                        infos.removeIf(e -> op.equals(e.getName()));
                        ChatMsgEntity item = new ChatMsgEntity();
                        item.setName(op);
                        item.setText(text);
                        infos.add(item);
                        bean.setInfo0(infos.stream().map(e -> e.getName() + e.getText()).collect(java.util.stream.Collectors.joining("\r\n")));
                        break;
                    case 4:
                        ChatMsgEntity track = new ChatMsgEntity();
                        track.setDate(date);
                        track.setTimeLong(ms);
                        track.setText(text);
                        app.getTrackitem().computeIfAbsent(sid, k -> new Vector<>()).add(track);
                        // Each track is added as an "<li>" fragment onto the existing string, and
                        // a null string starts from "".
                        bean.setTracks((bean.getTracks() == null ? "" : bean.getTracks()) + "<li>" + text);
                        app.currentLoginTrackCount++;
                        break;
                    case 6:
                        // The operator is the text after the first "|". With no "|", indexOf gives
                        // −1, so substring(0) takes the whole text.
                        bean.setOperator(text.substring(text.indexOf("|") + 1));
                        if (!"智能机器人".equals(bean.getOperator())) {
                            // Handing a session to anyone other than the robot drops it from the
                            // robot count at once, before clearDoneCount runs.
                            app.getJiQiRenChatCountList().remove(sid); // 不再由机器人接待
                        }
                        break;
                    case 7:
                        // A name is made only once: the URL-decoded second space-separated token,
                        // then "客人", then the incremented login counter. With text "x abc" and a
                        // counter of 2, the name is "abc客人3".
                        if (TextUtils.isEmpty(bean.getCname())) {
                            String[] arr = text.split(" ");
                            bean.setCname((arr.length > 1 ? URLDecoder.decode(arr[1], "UTF-8") : "") + "客人" + (++app.currentLoginClientCount));
                        }
                        // The first-seen time is set only once, so later kind-7 records keep the
                        // original time.
                        if (bean.getFirsttime() == null) {
                            bean.setFirsttime(new Date(ms));
                        }
                        bean.setService(false);
                        break;
                    case 11:
                        // For kind 11 the session id is the operator's name, and parseInt fails
                        // the line when the text is not numeric.
                        bean.setService(true);
                        bean.setCname(sid);
                        bean.setType(ConstantUtil.ITEM_TYPE.OP);
                        bean.setOnlineStatus(Integer.parseInt(text));
                        break;
                    case 12:
                        // With more than two "|" parts, each non-empty part that is not the
                        // operator overwrites the name, so the last such part wins. Otherwise the
                        // text after "|" is used and hasCashName is set.
                        String[] sesArr = sid.split("\\|");
                        if (sesArr.length > 2) {
                            for (String ses : sesArr) {
                                if (!ses.equals("") && !ses.equals(bean.getOperator())) {
                                    bean.setCname(ses);
                                }
                            }
                        } else {
                            bean.setCname(text.substring(text.indexOf("|") + 1));
                            bean.setHasCashName(true);
                        }
                        break;
                    case 24:
                        bean.setCookies(text);
                        break;
                    case 29:
                        // An empty text becomes −1 and any other non-numeric text fails the line.
                        bean.setColors(TextUtils.isEmpty(text) ? -1 : Integer.parseInt(text));
                        break;
                    case 31:
                    case 35:
                        // A system entry (msgType 2) is added only when makeChatHtml returns
                        // non-empty HTML.
                        String html = HeartBeatUtil.makeChatHtml(kind, text, op, bean.getCname());
                        if (!TextUtils.isEmpty(html)) {
                            ChatMsgEntity sys = new ChatMsgEntity();
                            sys.setMsgType(2);
                            sys.setText(html);
                            msgs.add(sys);
                        }
                        // 转给我，或由选中的同事转出
                        String[] tr = text.split("\\|");
                        // Only kind 31 with at least three fields counts as a transfer, where
                        // tr[0] is "transfering". It alerts when tr[2] is the login name (any
                        // case) or tr[1] is a selected colleague.
                        if (kind == 31 && tr.length > 2 && "transfering".equals(tr[0]) && (me.equalsIgnoreCase(tr[2]) || isTishi(tr[1]))) {
                            newTransfer |= d.ZhuanJieSound;
                            newTransferVib |= d.ZhuanJieVib;
                        }
                        break;
                    case 34:
                        bean.setRobotstate(Integer.parseInt(text));
                        break;
                    case 52:
                        // 微信：以#分隔的条目，[1]cookie [3]微信id [4]消息 [5]昵称
                        for (String wx : text.split("#")) {
                            String[] f = wx.split("\\|");
                            if (f.length > 5) {
                                String cname = URLDecoder.decode(f[5], "UTF-8");
                                bean.setCookies(URLDecoder.decode(f[1], "UTF-8"));
                                bean.setWeixinid(URLDecoder.decode(f[3], "UTF-8"));
                                bean.setCname(cname);
                                String[] w = URLDecoder.decode(f[4], "UTF-8").split("\\|");
                                if ("0".equals(w[4])) {
                                    ChatMsgEntity wm = new ChatMsgEntity();
                                    wm.setMsgType("0".equals(w[3]) ? 0 : 1);
                                    wm.setName("0".equals(w[3]) ? cname : URLDecoder.decode(w[1], "UTF-8"));
                                    wm.setText(URLDecoder.decode(w[5], "UTF-8"));
                                    wm.setWeixinid(bean.getWeixinid());
                                    msgs.add(wm);
                                }
                            }
                        }
                        break;
                    case 56:
                        bean.setSidkind(text);
                        break;
                    case 70:
                        // 渠道属性：名称|值
                        String attr = text.substring(0, Math.max(text.indexOf("|"), 0)), value = text.substring(text.indexOf("|") + 1);
                        switch (attr) {
                            case "visitorSource": bean.setVisitorSource(Integer.parseInt(value)); break;
                            case "xst": bean.setXst(value); break;
                            case "xstnotice": bean.setXstnotice(value); break;
                            case "baidurobotinfo": bean.setBaidurobotinfo(value); break;
                            case "releasedbaidurobot": bean.setReleasedbaidurobot(value); break;
                            case "dyId": bean.setDyId(value); break;
                            case "weixinid": bean.setWeixinid(value); break;
                            case "weiboServiceUrl": bean.setWeiboServiceUrl(value); break;
                            case "weiboObjtext": bean.setWeiboObjtext(value); break;
                            case "quickapp": bean.setQuickApp("1".equals(value)); break;
                            case "appId": bean.setAppId(value); break;
                            case "openid": bean.setOppenId(value); break;
                        }
                        break;
                    case 58:
                        // 表单：只保留"名称:值"中值不为空的行
                        StringBuilder form = new StringBuilder();
                        // Tags are stripped and three entities are restored, then each CRLF line
                        // is split on ":". A line is kept when its part between the first and
                        // second colon is not blank. "Name: Tom" is kept; "Phone:" gives one part
                        // and is dropped; "Time: 10:30" is kept whole.
                        for (String line : HtmlRegexpUtil.filterHtml(text, "<([^>]*)>").replaceAll("&nbsp;", " ")
                                .replaceAll("&lt;", "<").replaceAll("&gt;", ">").split("\r\n")) {
                            String[] pair = line.trim().split(":");
                            if (pair.length > 1 && pair[1].trim().length() > 0) {
                                form.append(form.length() > 0 ? "\r\n" : "").append(line.trim());
                            }
                        }
                        ChatMsgEntity formEntity = new ChatMsgEntity();
                        formEntity.setName(bean.getCname());
                        formEntity.setText(form.toString());
                        // The form entity is added even when no line survived, with empty text.
                        msgs.add(formEntity);
                        break;
                    default:
                        // Unknown kinds skip storing the bean and setting changed.
                        continue;
                }
                for (ChatMsgEntity m : msgs) {
                    m.setDate(date);
                    m.setTimeLong(ms);
                    m.setType(bean.getType());
                    m.setMsgId(b.getId());
                    // 1006/1007 comments already carry their own commentid; every other message
                    // takes the record id, which is what a withdrawal looks up.
                    if (m.getCommentid() == null) {
                        m.setCommentid(b.getId());
                    }
                    // 访客发到我的对话：计未读并提示
                    boolean guest = m.getMsgType() == 0 || m.getMsgType() == 5;
                    if (guest && bean.isShield()) {
                        continue; // 已屏蔽：不收访客消息，直到取消屏蔽或客服发送
                    }
                    // A message is unread only when it is a visitor message on my session that is
                    // not the one currently open; everything else is marked read at once.
                    m.setRead(!(guest && mine) || sid.equals(app.currentChatSessionId));
                    if (guest && mine) {
                        addMyChatCount(sid, b.getId());
                        newMessage |= d.DuiHuaSound;
                        newMessageVib |= d.DuiHuaVib;
                        notifyLocked(d.DuiHuaNotification, TextUtils.isEmpty(bean.getCname()) ? "客人" : bean.getCname(), m.getText(), sid);
                    }
                    // The per-session list is a Vector, the same container every other path here
                    // creates.
                    app.getChatitem().computeIfAbsent(sid, k -> new Vector<>()).add(m);
                    // The bean's last-activity time is kept in seconds and moves forward with each
                    // message stored.
                    bean.setDatelong(ms / 1000);
                }
                // A known session is always re-put. A new one is stored only when the record
                // introduces it: operator, visitor, online status or name.
                if (!isNew || kind == 6 || kind == 7 || kind == 11 || kind == 12) {
                    app.getChattb().put(sid, bean);
                }
                changed = true;
            } catch (Exception e) {
                LogUtil.e(TAG, "心跳记录解析失败：" + info);
            }
        }
        // A batch with no handled record skips the recount, sound, vibration and broadcasts.
        if (!changed) {
            return;
        }
        // Finished sessions are pruned first, so the recount below reads only live ones.
        clearDoneCount();
        // 重算统计用的计数
        HeartDataInitialization counter = new HeartDataInitialization();
        counter.getSelfChatList();
        counter.getWaitingChatList();
        // Only one sound plays per batch, chosen by priority transfer, new dialogue, message, then
        // visitor. Unlike vibration, sound is not held back on the first load.
        String sound = newTransfer ? d.ZhuanJieSoundType : newDialogue ? d.XinDuiHuaSoundType
                : newMessage ? d.DuiHuaSoundType : newVisitor ? d.FangKeSoundType : null;
        if (sound != null) {
            heartBeatBusiness.playSound(sound);
        }
        if (!isFrist && (newVisitorVib || newDialogueVib || newMessageVib || newTransferVib)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // This is a single 400 ms pulse, requested only if the system returns a vibrator
                // service.
                vibrator.vibrate(400);
            }
        }
        // refresh 的接收者都同时处理 unread/visitor/chatmsg，故只发 refresh 与统计
        context.sendBroadcast(new Intent(ConstantUtil.BROADCAST_ACTION.UI_REFRESH));
        // The statistics broadcast follows the counter recount above, so listeners read the
        // updated counts.
        context.sendBroadcast(new Intent(ConstantUtil.BROADCAST_ACTION.UI_REFRESH_STATISTICS));
    }

    /**
     * 种类2的内容：voice_msg|1|地址 为语音，3000/3006/3007/3008|JSON 为抖音卡片，coupon/goods/case|JSON 为优惠券、商品、案例卡片，含 &filetype= 的 x|地址 为文件或图片，
     * 其余为 HTML 文字：保留图片与样式标签的交给适配器，只剩文字的在此还原实体。有发送者的为客服消息。
     */
    private ChatMsgEntity getMessage(String text, String op, ChatBean bean) {
        ChatMsgEntity m = new ChatMsgEntity();
        // A non-empty sender marks an operator message: text types 1/0 and voice types 6/5 for
        // operator and visitor.
        boolean fromOp = !TextUtils.isEmpty(op);
        m.setName(fromOp ? op : bean.getCname());
        m.setMsgType(fromOp ? 1 : 0);
        if (text.startsWith("voice_msg|")) {
            m.setMsgType(fromOp ? 6 : 5);
            // The audio URL is everything after the last "|".
            m.setAudioUrl(text.substring(text.lastIndexOf("|") + 1));
            m.setText("");
            // MediaPlayer.prepare() is synchronous, so parsing waits while the audio is fetched to
            // read its length.
            getChatAudioMessagelength(m);
        } else if (text.matches("30(00|06|07|08)\\|[\\s\\S]*")) {
            Gson gson = new Gson();
            DyConsultationCardBean.DataBean card = gson.fromJson(text.substring(5), DyConsultationCardBean.DataBean.class);
            int type = Integer.parseInt(text.substring(0, 4));
            m.setMsgType(type == 3000 ? 11 : type == 3006 ? 12 : type == 3007 ? 13 : 14);
            m.setDy_card_title(card.getTitle());
            m.setIcon_media_id(card.getIcon_media_id());
            m.setDy_card_name(card.getName());
            m.setDy_card_content(card.getContent());
            m.setDy_card_Mediaurl(card.getMediaurl());
            m.setDy_card_rule_name(card.getRule_name());
            m.setDy_card_content_text(card.getContent_text());
            if (type == 3007) {
                // For 3007 the question list is itself a JSON string and is parsed a second time.
                List<DyConsultationCardBean.DataBean.Quest> quests = gson.fromJson(card.getQuestionList(),
                        new TypeToken<List<DyConsultationCardBean.DataBean.Quest>>() {
                        }.getType());
                m.setDy_card_questionList(getStringBuilder(quests).toString());
            }
            m.setText(card.getTitle() == null ? "" : card.getTitle());
        } else if (text.matches("(coupon|goods|case)\\|[\\s\\S]*")) {
            // 他端发出的优惠券、商品、案例卡片：JSON 经两次 URL 编码，点开为其页面
            m.setMsgType(text.startsWith("coupon") ? 7 : text.startsWith("goods") ? 8 : 9);
            m.setAudioUrl(text.substring(text.indexOf("|") + 1));
            m.setText("");
        } else if (text.matches("100[67]\\|[\\s\\S]*")) {
            // 微博评论：1006 评论（可回复、删除），1007 被评论的微博（可评论）；JSON 含 weiboid commentid text top bottom
            JsonObject c = new Gson().fromJson(text.substring(5), JsonObject.class);
            m.setMsgType(4);
            m.setWeixinid(bean.getWeixinid());
            m.setWeiboMsgType(text.substring(0, 4));
            m.setWeiboid(c.get("weiboid").getAsString());
            // Setting commentid here stops the stamping loop from replacing it with the record id.
            m.setCommentid(c.get("commentid").getAsString());
            m.setCommenttop(c.get("top").getAsString());
            m.setCommentbottom(c.get("bottom").getAsString());
            m.setText(c.get("text").getAsString());
        } else if (text.contains("&filetype=")) {
            m.setText(getFileOrPic(text, m));
        } else {
            // BR tags become CRLF and every tag outside the listed set is stripped. The sender
            // prefix before the first "|" is then dropped, and text without a "|" stays whole.
            text = HtmlRegexpUtil.filterHtml(text.replaceAll("(?i)</?BR>", "\r\n"),
                    "<(?!img|IMG|STYLE|style|div|DIV|span|SPAN|font|FONT|/font|/FONT|/span|/SPAN|/STYLE|/style|/div|/DIV)[^>]*>");
            text = text.substring(text.indexOf("|") + 1);
            if (!text.contains("<")) {
                // 只剩文字：还原实体（"|" 以 &#124; 到达）；含 "<" 的文字适配器会当作标签，故仍以实体放进 span 按 HTML 显示
                String typed = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                        .replace("&quot;", "\"").replace("&#124;", "|").replace("&amp;", "&");
                // "&amp;" is restored last, so "&amp;lt;" becomes "&lt;" rather than "<". With "a
                // &lt;b&gt;" the typed text "a <b>" holds "<", so the entity form is kept inside a
                // span with <br> lines. "x &amp; y" simply becomes "x & y".
                text = typed.contains("<") ? "<span>" + text.replace("\r\n", "<br>") + "</span>" : typed;
            }
            m.setText(text);
        }
        return m;
    }

    //锁屏时发通知
    private void notifyLocked(boolean on, String title, String text, String sid) {
        // A notice needs its setting on, the screen locked as tracked by setDangQian, and the
        // first load already done.
        if (on && MyApplication.IS_LOCK_SCREEN && !isFrist) {
            ServiceUtil.addNotification(context, title, text, sid, true, MainActivity.class, 0);
        }
    }

    public void run() {
        // The loop runs while a base URL is set, polling is on and this instance is not over. It
        // also stops if the activity is gone.
        while (!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL) && MyApplication.getInstance().getAppRunData().POll == true && isOver == false) {
            if (context == null || LRAppUtil.isFinish((Activity) context)) {
                break;
            }
            try {
                if (this.heartBeatBusiness == null) {
                    this.heartBeatBusiness = HeartBeatBusiness.getInstanse(context);
                }
                // Each round sends one request, waits for its token and then pauses 2500 ms, so
                // the interval is the request time plus 2.5 s. An interrupt during take() or
                // sleep() is caught and the loop carries on; only the loop conditions end it.
                this.handler.sendEmptyMessage(0);
                String notifyInfo = this.blockingQueue.take();
                LogUtil.sampleE("UIEEE", "UI net");
                Thread.sleep(2500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL)) {
            LogUtil.sampleE("路径null，退出");
        }
        if (MyApplication.getInstance().getAppRunData().POll == false) {
            LogUtil.sampleE("UIEEE", "POLLfalse，退出");
        }

        LogUtil.sampleE("UIEEE", "UI退出");
        // Cleanup after the loop: the screen listener is unregistered and the static reference is
        // cleared unless a newer instance has already replaced it.
        screenListener.unregisterListener();
        if (heartBeat == this) {
            heartBeat = null;
        }
    }

    private void setDangQian() {
        // Keeps MyApplication.IS_LOCK_SCREEN current; notifyLocked reads it to decide whether to
        // post notices.
        this.screenListener.begin(new ScreenListener.ScreenStateListener() {
            public void onScreenOn() {
                MyApplication.IS_LOCK_SCREEN = false;
            }

            public void onScreenOff() {
                MyApplication.IS_LOCK_SCREEN = true;
            }

            public void onUserPresent() {
                MyApplication.IS_LOCK_SCREEN = false;
            }
        });
    }

    //从map中删除当前接待id
    private void updateMap(String sessionid) {
        // Removes the session from the visitor, dialogue and transfer announce maps and their Vib
        // twins. newMessageMap is not touched.
        try {
            if (this.newVisitorMap.containsKey(sessionid)) {
                this.newVisitorMap.remove(sessionid);
            }

            if (this.newVisitorVibMap.containsKey(sessionid)) {
                this.newVisitorVibMap.remove(sessionid);
            }

            if (this.newDialogueMap.containsKey(sessionid)) {
                this.newDialogueMap.remove(sessionid);
            }

            if (this.newDialogueVibMap.containsKey(sessionid)) {
                this.newDialogueVibMap.remove(sessionid);
            }

            if (this.newTransferMap.containsKey(sessionid)) {
                this.newTransferMap.remove(sessionid);
            }

            if (this.newTransferVibMap.containsKey(sessionid)) {
                this.newTransferVibMap.remove(sessionid);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 添加我的接待数
     *
     * @param newcallid
     */
    private void addMyChatCount(String newcallid, String commentID) {
        try {
            // A message on the open session is not counted. A null currentChatSessionId counts
            // every session, and each call appends the record id and re-puts the list.
            if (MyApplication.getInstance().currentChatSessionId == null || !MyApplication.getInstance().currentChatSessionId.equalsIgnoreCase(newcallid)) {
                List<String> temp = MyApplication.getInstance().getMyChatCountList().get(newcallid);
                if (temp == null) {
                    temp = new Vector<>();
                }

                if (!TextUtils.isEmpty(commentID)) {
                    temp.add(commentID);
                }

                MyApplication.getInstance().getMyChatCountList().put(newcallid, temp);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 添加待应答数
     *
     * @param newcallid
     */
    private void addWaitingChatCount(String newcallid) {
        try {
            List<String> ids = new ArrayList<>();
            // Puts an empty list and replaces any earlier one, so this marks presence only.
            MyApplication.getInstance().getWaitingChatCountList().put(newcallid, ids);
        } catch (Exception e) {
        }

    }

    /**
     * 添加机器人消息数
     *
     * @param newcallid
     */
    private void addJiQiRenChatCount(String newcallid) {
        try {
            List<String> ids = new ArrayList<>();
            // The same as the waiting count: an empty list is put and any earlier entry is
            // replaced.
            MyApplication.getInstance().getJiQiRenChatCountList().put(newcallid, ids);
        } catch (Exception e) {
        }

    }

    /**
     * 清除已经完成的会话
     */
    private void clearDoneCount() {
        //会话列表
        Map<String, List<String>> hashmyChatCountList = MyApplication.getInstance().getMyChatCountList();
        // A session stays counted as mine only while it exists in chattb, has one of the five
        // active types and has the login name as its operator.
        for (String myChatID : hashmyChatCountList.keySet()) {
            ChatBean chatbean = MyApplication.getInstance().getChattb().get(myChatID);
            if (chatbean == null) {
                hashmyChatCountList.remove(myChatID);
            } else {
                String chatType = chatbean.getType();
                if ((chatType == "duihuazhong" || chatType == "neibuduihua" || chatType == "yaoqingzhong" || chatType == "dengdaiyingda" || chatType == "zhuanjiezhong")
                        && MyApplication.getInstance().getAppRunData().loginName.equalsIgnoreCase(chatbean.getOperator())) {

                } else {
                    hashmyChatCountList.remove(myChatID);
                }

            }
        }

        //等待应答列表
        Map<String, List<String>> hashwaitingchatCountList = MyApplication.getInstance().getWaitingChatCountList();
        // A waiting entry stays only while its session exists and its type is dengdaiyingda.
        for (String waitingChatID : hashwaitingchatCountList.keySet()) {
            ChatBean chatbean = MyApplication.getInstance().getChattb().get(waitingChatID);
            if (chatbean == null) {
                hashwaitingchatCountList.remove(waitingChatID);
            } else {
                String chatType = chatbean.getType();
                if (chatType == "dengdaiyingda") {
                } else {
                    hashwaitingchatCountList.remove(waitingChatID);
                }
            }
        }

        //机器人列表
        Map<String, List<String>> hashJiQiRenChatCountList = MyApplication.getInstance().getJiQiRenChatCountList();
        for (String waitingChatID : hashJiQiRenChatCountList.keySet()) {
            ChatBean chatbean = MyApplication.getInstance().getChattb().get(waitingChatID);
            if (chatbean == null) {
                hashJiQiRenChatCountList.remove(waitingChatID);
            } else {
                // A robot entry is dropped when robotReceiveInWaitAnswer is 1, or when the type is
                // neither dengdaiyingda nor newrobot.
                if (chatbean.getRobotReceiveInWaitAnswer() == 1
                        || !(Objects.equals(chatbean.getType(), "dengdaiyingda") || chatbean.getType() == "newrobot")) {
                    hashJiQiRenChatCountList.remove(waitingChatID);
                }
            }
        }
    }

    /**
     * 从历史消息中获取具体某条消息数据
     */
    private ChatMsgEntity getChatMessage(List<ChatMsgEntity> chatitems, String commentid) {
        // Returns the first entry whose commentid equals the given id, or null for an empty list,
        // no match or any exception.
        try {
            if (chatitems.size() > 0) {
                for (ChatMsgEntity chatEntity : chatitems) {
                    if (commentid.equals(chatEntity.getCommentid())) {
                        return chatEntity;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * 收到撤回消息 从历史列表中删除该消息
     */
    private void deleteChatMessage(List<ChatMsgEntity> chatitems, String commentid) {
        // Removes only the first match whose operatetype is not "2", and returns right after the
        // removal.
        try {
            if (chatitems.size() > 0) {
                for (ChatMsgEntity chatEntity : chatitems) {
                    if (commentid.equals(chatEntity.getCommentid()) && !"2".equals(chatEntity.getOperatetype())) {
                        chatitems.remove(chatEntity);
                        return;
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 通过网址获取语音时长
     */
    private void getChatAudioMessagelength(ChatMsgEntity chatMsgEntity) {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            String dataURL = chatMsgEntity.getAudioUrl();
            // t=2 for visitor voice (type 5) and t=1 otherwise. o is the sender name, or the login
            // name when the name is empty, and s comes from loginResult's "ma" entry.
            if (chatMsgEntity.getMsgType() == 5) {
                dataURL += "?t=2";
            } else {
                dataURL += "?t=1";
            }
            if (!TextUtils.isEmpty(chatMsgEntity.getName())) {
                String finalUrl = dataURL + "&o=" + chatMsgEntity.getName();
                finalUrl += "&s=" + MyApplication.getInstance().getAppRunData().loginResult.get("ma");
                mediaPlayer.setDataSource(finalUrl);
            } else {
                String finalUrl = dataURL + "&o=" + MyApplication.getInstance().getAppRunData().loginName;
                finalUrl += "&s=" + MyApplication.getInstance().getAppRunData().loginResult.get("ma");
                mediaPlayer.setDataSource(finalUrl);
            }

            // prepare() blocks until the stream is ready. The duration in ms is shown as whole
            // seconds: 4500 gives "4''", and a duration of 0 leaves the length unset.
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            if (duration != 0) {
                chatMsgEntity.setAudioLength(duration / 1000 + "''");//取秒
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mediaPlayer != null) {
                // Runs on every path, so the player is released even when prepare fails.
                mediaPlayer.release();
            }
        }
    }

    /**
     * 判读是否对应某选中员工
     *
     * @param zhuanjiefrom
     */
    private boolean isTishi(String zhuanjiefrom) {
        // An exact, case-sensitive match against the selected colleagues; a null or empty name is
        // never matched.
        if (selectMates != null && !TextUtils.isEmpty(zhuanjiefrom)) {
            for (String mate : selectMates) {
                if (zhuanjiefrom.equals(mate)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the field after the first "|" is read, and with no "|" the data comes back unchanged.
     * For "x|/f?filetype=2&filename=rep&fileex=.pdf" the file type is not 0 and the extension is
     * not an image, so the entity gets the URL, msgType 0 and urlName "rep.pdf".
     */
    private String getFileOrPic(String data, ChatMsgEntity chatMsgEntity) {
        // 文件
        String[] strings = data.split("\\|");
        if (strings.length > 1) {
            String[] strings1 = strings[1].split("&");
            String url = strings[1];
            String hb = "";
            String file_type = "";
            String file_ex = "";
            String file_name = "";
            for (String s : strings1) {
                if (s.startsWith("filetype")) {
                    file_type = s.replace("filetype=", "");
                } else if (s.startsWith("filename")) {
                    file_name = s.replace("filename=", "");
                } else if (s.startsWith("fileex")) {
                    file_ex = s.replace("fileex=", "");
                } else if (s.startsWith("hb")) {
                    hb = s.replace("hb=", "");
                }
            }
            // hb=1 adds "&big=1" to the URL before it is used for the image or the download.
            if ("1".equalsIgnoreCase(hb)) {
                url += "&big=1";
            }
            // 图片
            if ("0".equalsIgnoreCase(file_type)) {
                // File type "0" is shown as an image whatever the extension. The URL is
                // HTML-encoded before it goes into the src attribute.
                data = String.format("<img style='width:200px;' src='%s' border=\"0\" />", TextUtils.htmlEncode(url));
            } else if (file_ex.contains("jpg") ||
                    file_ex.contains("JPG") ||
                    file_ex.contains("jpeg") ||
                    file_ex.contains("JPEG") ||
                    file_ex.contains("png") ||
                    file_ex.contains("PNG") ||
                    file_ex.contains("bmp") ||
                    file_ex.contains("BMP")) {
                data = String.format("<img style='width:200px;' src='%s' border=\"0\" />", TextUtils.htmlEncode(url));

            } else {
                chatMsgEntity.setUrl(url);
                chatMsgEntity.setMsgType(0);
                data = "已发送文件，点击下载/打开    " + file_name + file_ex;
                chatMsgEntity.setText("已发送文件，点击下载/打开    " + file_name + file_ex);
                chatMsgEntity.setUrlName(file_name + file_ex);
            }
        }
        return data;
    }
}
