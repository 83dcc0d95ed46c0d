/*
 * Runs a loop that checks each cycle whether anything answers the HELLO_MAIN and HELLO_HELP
 * broadcasts. It starts ServerService when the HELLO_HELP ping goes unanswered, and polls the
 * server only when HELLO_MAIN goes unanswered and the POLL preference is on. Each poll goes
 * through MessageNet.checkMobileData with parameters from the MessageBusiness singleton. Its
 * callback splits the reply into records, updates the ChatBean kept per session id in the
 * application's chat table, posts notifications and vibrates at most once per batch. The loop
 * thread and the broadcast receiver share the isShow and isStartHelper flags: the thread sets each
 * one to true before its ping, and an answer sets it back to false during the two-second wait.
 * onCreate builds the receiver and the callback before onStartCommand starts the thread, and
 * onDestroy stops the thread.
 */
package com.brilenor.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;

import com.pl.sphelper.SPHelper;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.business.message.MessageBusiness;
import com.brilenor.app.business.heart.business.message.MessageNet;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.business.heart.model.TMPODSBean;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.HeartCallbackInterface;
import com.brilenor.app.util.HtmlRegexpUtil;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.TimeUtil;

import java.net.URLDecoder;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主要用于监测在线情况并获取消息记录
 */
public class ServerPushService extends Service {
    /**
     * Tag for the LogUtil.e messages written by the heartbeat callback.
     */
    String TAG = "ServerPushService";

    /**
     * Static, so a service instance that the system creates again still finds the previous thread
     * and can stop it before starting a new one.
     */
    private static MessageThread1 messageThread;

    /**
     * Registered in onCreate for the four ServiceUtil hello actions and unregistered in onDestroy.
     * It answers pings and clears the two handshake flags below.
     */
    private ScreenReceiver receiver;
    /**
     * The poll thread sets this to true just before it sends HELLO_MAIN, and the receiver sets it
     * to false when HELLO_SERVICE_I_AM_MAIN arrives. If it is still true after the two-second
     * wait, no answer came, and only then is the server polled.
     */
    private boolean isShow;
    /**
     * Same handshake for the helper: true before HELLO_HELP is sent, false on
     * HELLO_WORK_I_AM_HELP. If it is still true after the wait, the thread starts ServerService.
     */
    private boolean isStartHelper;

    /**
     * Sound flags, one per kind of event. They are reset at the start of each non-empty ok batch.
     * A record sets one when the event's notification preference is on, or when the notification
     * preference is off and the separate sound preference is on.
     */
    private boolean newVisitor = false;
    private boolean newDialogue = false;
    private boolean newMessage = false;
    private boolean newTransfer = false;

    /**
     * Vibration flags that match the sound flags above. If any of them is true when a batch ends,
     * Vibrate(400) runs once for the whole batch, however many records asked for it.
     */
    private boolean newVisitorVib = false;
    private boolean newDialogueVib = false;
    private boolean newMessageVib = false;
    private boolean newTransferVib = false;

    /**
     * MessageBusiness singleton, fetched and cleared in onCreate. It supplies the post parameters
     * for each poll and turns each split record into a TMPODSBean.
     */
    private MessageBusiness heartBeatBusiness = null;
    /**
     * Built once in onCreate and passed to every poll, so this one instance handles all server
     * replies for the service's lifetime.
     */
    private HeartCallbackInterface heartCallbackInterface = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request replaces the poll thread: the running one is asked to stop (it ends at
        // its next check of isRunning) and a new one starts.
        if (messageThread != null) {
            messageThread.isRunning = false;
        }
        messageThread = new MessageThread1();
        messageThread.start();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.sampleE("服务启动");
        receiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();

        // HELLO_SERVICE and HELLO_WORK are pings that this service answers. The two I_AM actions
        // are the answers to the pings the poll thread sends.
        filter.addAction(ServiceUtil.HELLO_SERVICE);
        filter.addAction(ServiceUtil.HELLO_SERVICE_I_AM_MAIN);

        filter.addAction(ServiceUtil.HELLO_WORK);
        filter.addAction(ServiceUtil.HELLO_WORK_I_AM_HELP);
        registerReceiver(receiver, filter);
        // clearHeartParams runs here, before any poll of this service asks the same instance for
        // its post parameters.
        heartBeatBusiness = MessageBusiness.getInstanse(this);
        heartBeatBusiness.clearHeartParams();
        // The callback is built here because onStartCommand, which always comes after onCreate,
        // starts the thread that passes it to every request.
        initCallback();
    }

    /**
     * 处理心跳回调
     */
    private void initCallback() {
        // Only onSuccess changes state. onError just logs and onFinish is empty, so a failed
        // request changes no chat bean and no flag.
        heartCallbackInterface = new HeartCallbackInterface() {
            @Override
            public void onSuccess(Response response) {
                // The server reports the outcome in header r. A missing header reads as the empty
                // string, matches none of the branches and is ignored like any other value besides
                // ok.
                String r = response.header("r", "");
                try {
                    if ("ok".equals(r)) { // 设置心跳回调数据
                        // Only an ok reply has its body read. An empty body returns before the
                        // flags are reset, so it leaves them as the previous batch set them.
                        String body = response.body().string();
                        Calendar localCalendar = Calendar.getInstance();

                        if (body == null || body.equals("")) {
                            LogUtil.sampleE("空轮询");
                            return;
                        }
                        //通知提示参数
                        newVisitor = false;
                        // The flags are cleared only once the body is known to be non-empty, so
                        // when the vibration check runs after the loop they describe this batch
                        // alone.
                        newDialogue = false;
                        newMessage = false;
                        newTransfer = false;
                        newVisitorVib = false;
                        newDialogueVib = false;
                        newMessageVib = false;
                        newTransferVib = false;
                        //解析心跳后的数据
                        body = body.replaceAll("  ", " # ");
                        String[] apvList = body.split("\r\n");
                        // Start time for the parse duration printed after the loop.
                        long startTime = System.currentTimeMillis();
                        for (String info : apvList) {
                            LogUtil.sampleE("有数据");
                            String[] array = info.split(" ");
                            // getTMPODSBean maps the field array to a record. A null result skips
                            // just this line, whereas an exception anywhere in the loop ends the
                            // whole batch in the outer catch.
                            TMPODSBean tmpodsBean = heartBeatBusiness.getTMPODSBean(array);
                            if (tmpodsBean == null) {
                                continue;
                            }
                            String mKind = tmpodsBean.getKind();
                            String mSessionID = tmpodsBean.getSessionid();
                            String text = tmpodsBean.getText();
                            // Converted once per record and used as the date of any message entity
                            // this record builds.
                            String date = TimeUtil.DateTimeCtoJ(tmpodsBean.getTime());
                            ChatBean mChatBean = null;
                            // A kind that is not a number throws here. The outer catch then
                            // logs it and drops this record and every later record in the batch.
                            int execType = Integer.parseInt(mKind);
                            // get returns the bean already stored under this session id, so the
                            // record updates that bean. Only kinds 12, 7 and 6 put a bean back
                            // under the session id. For a session not yet in the map, changes made
                            // by any other kind are kept nowhere.
                            if (MyApplication.getInstance().getChattb().containsKey(mSessionID)) {
                                mChatBean = MyApplication.getInstance().getChattb().get(mSessionID);
                            } else {
                                mChatBean = new ChatBean();
                            }
                            // The session id is written even on a bean taken from the table, so a
                            // newly made bean carries it before any case stores it.
                            mChatBean.setSessionid(mSessionID);
                            LogUtil.sampleE("开始加载数据");
                            // Only the kinds handled below change anything. Any other kind leaves
                            // the bean as it was.
                            switch (execType) {
                                // For kind 0 the text is a status code. Each handled code sets the
                                // bean's type to a fixed string, and codes 0, 3 and 8 may also
                                // raise notification flags.
                                case 0:
                                    // 访客来访
                                    if (text.equals("0")) {
                                        mChatBean.setType("fangwenzhong");

                                        // Every notified event follows this pattern. With the
                                        // notification preference on, a notification for this
                                        // session that targets MainActivity is posted, and both
                                        // the sound and the vibration flags are set. With it off,
                                        // nothing is posted and each flag follows its own
                                        // preference. All of these preferences default to false.
                                        if (SPHelper.getBoolean(
                                                SPAppData.FANGKE_NOTIFICATION,
                                                false)) {
                                            ServiceUtil
                                                    .addNotification(
                                                            ServerPushService.this,
                                                            "【商务通】有新的访客",
                                                            "您有新访客正在访问",
                                                            mSessionID, false,
                                                            MainActivity.class, 0);
                                            newVisitor = true;
                                            newVisitorVib = true;
                                        } else {
                                            if (SPHelper.getBoolean(
                                                    SPAppData.FANGKE_SOUND,
                                                    false))
                                                newVisitor = true;
                                            if (SPHelper.getBoolean(
                                                    SPAppData.FANGKE_VIB,
                                                    false))
                                                newVisitorVib = true;
                                        }

                                    } else if (text.equals("1")) {

                                    } else if (text.equals("3")) {
                                        // 在等待
                                        if (SPHelper
                                                .getBoolean(
                                                        SPAppData.ZHUANJIE_NOTIFICATION,
                                                        false)) {
                                            // Code 3 uses the ZHUANJIE preferences and the
                                            // transfer flags, and sets the bean's type only after
                                            // the notification step.
                                            ServiceUtil
                                                    .addNotification(
                                                            ServerPushService.this,
                                                            "【商务通】有客户在等待",
                                                            "您有新访客等待应答",
                                                            mSessionID, false,
                                                            MainActivity.class, 0);

                                            newTransfer = true;
                                            newTransferVib = true;
                                        } else {
                                            if (SPHelper.getBoolean(
                                                    SPAppData.ZHUANJIE_SOUND,
                                                    false))
                                                newTransfer = true;
                                            if (SPHelper.getBoolean(
                                                    SPAppData.ZHUANJIE_VIB,
                                                    false))
                                                newTransferVib = true;
                                        }
                                        mChatBean.setType("dengdaiyingda");
                                    } else if (text.equals("5")) {
                                        mChatBean.setType("duihuazhong");
                                        // The bean's operator is compared, ignoring case, with the
                                        // stored login name. The same test recurs below and is how
                                        // the code picks out sessions of the logged-in user.
                                        if (mChatBean
                                                .getOperator() != null
                                                && mChatBean
                                                .getOperator()
                                                .equalsIgnoreCase(
                                                        SPHelper.getString(
                                                                SPAppData.LOGIN_NAME,
                                                                ""))) {
                                            if (mChatBean.getWeixinid() != null
                                                    && !mChatBean.getWeixinid()
                                                    .equals("")) {

                                            }
                                        }
                                    } else if (text.equals("6")) {
                                    } else if (text.equals("7")) {
                                        mChatBean.setType("zhuanjiezhong");
                                    } else if (text.equals("8")) {
                                        // Code 8 sets the same type as code 5. For the user's own
                                        // session it also raises the dialogue flags from their
                                        // sound and vibration preferences; this event has no
                                        // notification preference and posts nothing.
                                        mChatBean.setType("duihuazhong");
                                        if (mChatBean
                                                .getOperator() != null
                                                && mChatBean
                                                .getOperator()
                                                .equalsIgnoreCase(
                                                        SPHelper.getString(
                                                                SPAppData.LOGIN_NAME,
                                                                ""))) {
                                            if (SPHelper.getBoolean(
                                                    SPAppData.XINDUIHUA_SOUND,
                                                    false)) {

                                                newDialogue = true;
                                            }

                                            if (SPHelper.getBoolean(
                                                    SPAppData.XINDUIHUA_VIB,
                                                    false)) {

                                                newDialogueVib = true;
                                            }

                                            if (mChatBean.getWeixinid() != null
                                                    && !mChatBean.getWeixinid()
                                                    .equals("")) {

                                            }

                                        }

                                    } else if (text.equals("10")) {
                                        mChatBean.setType("yilikai");
                                    } else if (tmpodsBean.getText().equals("3")) {

                                    } else if (tmpodsBean.getText().equals("5")) {

                                    } else if (text.equals("5")) {
                                        if (mChatBean.getOperator() != null
                                                && mChatBean
                                                .getOperator()
                                                .equalsIgnoreCase(
                                                        SPHelper.getString(
                                                                SPAppData.LOGIN_NAME,
                                                                ""))) {
                                            if (mChatBean.getWeixinid() != null
                                                    && !mChatBean.getWeixinid()
                                                    .equals("")) {
                                                mChatBean
                                                        .setType("duihuazhong");
                                            }
                                        }
                                    }

                                    break;
                                case 2:
                                    // Kind 2 is a chat message. </BR> is first turned into CRLF.
                                    // The pattern then matches every tag except those whose name
                                    // starts with img, style, div, span or font in either case,
                                    // and the closing forms of all of these but img; the pattern
                                    // and the text are then handed to HtmlRegexpUtil.filterHtml.
                                    text = HtmlRegexpUtil.filterHtml(
                                            text.replaceAll("</BR>", "\r\n"),
                                            "<(?!img|IMG|STYLE|style|div|DIV|span|SPAN|font|FONT|/font|/FONT|/span|/SPAN|/STYLE|/style|/div|/DIV)[^>]*>");
                                    // Entities are decoded only after filtering, so a decoded "<"
                                    // in the text is not removed as a tag. &amp; is not decoded.
                                    text = text.replaceAll("&nbsp;", " ");
                                    text = text.replaceAll("&lt;", "<");
                                    text = text.replaceAll("&gt;", ">");
                                    // Only the part after the first | is kept. Without a |,
                                    // indexOf gives -1 and the whole text stays, e.g. "x|hi"
                                    // becomes "hi" and "hi" stays "hi".
                                    text = text
                                            .substring(text.indexOf("|") + 1);
                                    ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                                    // Message entities of this kind get msgType 0 and the bean's
                                    // current type, which an earlier record in the same batch may
                                    // just have set.
                                    chatMsgEntity.setMsgType(0);
                                    chatMsgEntity.setText(text);
                                    chatMsgEntity.setDate(date);
                                    chatMsgEntity.setType(mChatBean.getType());
                                    try {
                                        // A time that the conversion cannot parse as a number
                                        // leaves datelong at 0 instead of ending the batch.
                                        mChatBean.setDatelong(TimeUtil
                                                .DateTimeCtoJString(tmpodsBean.getTime()));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        mChatBean.setDatelong(0);
                                    }
                                    // In the logged-in user's own session the message is marked
                                    // unread and may notify, with the client's name as title and
                                    // the filtered text as body. In any other session it is marked
                                    // read and never notifies.
                                    if (mChatBean
                                            .getOperator() != null
                                            && mChatBean
                                            .getOperator()
                                            .equalsIgnoreCase(
                                                    SPHelper.getString(
                                                            SPAppData.LOGIN_NAME,
                                                            ""))) {
                                        chatMsgEntity.setRead(false);
                                        //没有名字，则返回昵称“客人”
                                        String cliName = mChatBean.getCname();
                                        cliName = TextUtils.isEmpty(cliName) ? "客人" : cliName;
                                        if (SPHelper
                                                .getBoolean(
                                                        SPAppData.DUIHUA_NOTIFICATION,
                                                        false)) {
                                            ServiceUtil.addNotification(ServerPushService.this,
                                                    cliName,
                                                    text, mSessionID, true,
                                                    MainActivity.class, 0);
                                            newMessage = true;
                                            newMessageVib = true;
                                        } else {
                                            if (SPHelper.getBoolean(
                                                    SPAppData.DUIHUA_SOUND,
                                                    false))
                                                newMessage = true;
                                            if (SPHelper.getBoolean(
                                                    SPAppData.DUIHUA_VIB,
                                                    false))
                                                newMessageVib = true;
                                        }
                                    } else {
                                        chatMsgEntity.setRead(true);
                                    }
                                    break;
                                case 29:
                                    // The text is parsed as an int colour value and empty text
                                    // stores -1. Non-numeric text throws and ends the batch in the
                                    // outer catch.
                                    if (!text.equals("") && text != null) {
                                        mChatBean.setColors(Integer
                                                .parseInt(text));
                                    } else {
                                        mChatBean.setColors(-1);
                                    }
                                    break;
                                case 58:
                                    // 只保留“名称:值”中值不为空的行
                                    String[] formLines = HtmlRegexpUtil.filterHtml(
                                            text, "<([^>]*)>")
                                            .replaceAll("&nbsp;", " ")
                                            .replaceAll("&lt;", "<")
                                            .replaceAll("&gt;", ">")
                                            .split("\r\n");
                                    // All tags are filtered and entities decoded, then the text is
                                    // split into CRLF lines. A line is kept only if it is
                                    // non-empty once trimmed and the part between its first and
                                    // second colon is not blank. lineCount puts CRLF only between
                                    // kept lines, e.g. "a:1", "b:", " " and "c:2" give
                                    // "a:1\r\nc:2", and "t:10:30" is kept whole.
                                    String formText = "";
                                    int lineCount = 0;
                                    for (String formLine : formLines) {
                                        String trimmedLine = formLine.trim();
                                        if (trimmedLine.length() > 0) {
                                            String[] pair = trimmedLine.split(":");
                                            if (pair.length > 1 && pair[1].trim().length() > 0) {
                                                if (lineCount > 0) {
                                                    formText = formText + "\r\n" + trimmedLine;
                                                } else {
                                                    formText = formText + trimmedLine;
                                                }
                                                lineCount++;
                                            }
                                        }
                                    }
                                    // Built like a kind 2 entity but with the joined form text.
                                    // Its read flag is set only in the branch for other users'
                                    // sessions.
                                    ChatMsgEntity formEntity = new ChatMsgEntity();
                                    formEntity.setMsgType(0);
                                    formEntity.setText(formText);
                                    formEntity.setDate(date);
                                    formEntity.setType(mChatBean.getType());
                                    // The own-session test and the notification rules are the same
                                    // as for kind 2, with the joined form text as the notification
                                    // body.
                                    if (mChatBean
                                            .getOperator() != null
                                            && mChatBean
                                            .getOperator()
                                            .equalsIgnoreCase(
                                                    SPHelper.getString(
                                                            SPAppData.LOGIN_NAME,
                                                            ""))) {
                                        //没有名字，则返回昵称“客人”
                                        String cliName = mChatBean.getCname();
                                        cliName = TextUtils.isEmpty(cliName) ? "客人" : cliName;
                                        if (SPHelper
                                                .getBoolean(
                                                        SPAppData.DUIHUA_NOTIFICATION,
                                                        false)) {
                                            ServiceUtil.addNotification(ServerPushService.this,
                                                    cliName,
                                                    formText, mSessionID, true,
                                                    MainActivity.class, 0);
                                            newMessage = true;
                                            newMessageVib = true;
                                        } else {
                                            if (SPHelper.getBoolean(
                                                    SPAppData.DUIHUA_SOUND,
                                                    false))
                                                newMessage = true;
                                            if (SPHelper.getBoolean(
                                                    SPAppData.DUIHUA_VIB,
                                                    false))
                                                newMessageVib = true;
                                        }
                                    } else {
                                        formEntity.setRead(true);
                                    }
                                    break;
                                case 52:
                                    // The kind 52 text holds #-separated entries, each made of
                                    // |-separated fields. Only entries with at least six fields
                                    // are used, and fields 1, 3 and 5 are URL-decoded as UTF-8
                                    // into the cookies, the weixinid and the client name.
                                    String[] wxinfo = text.split("#");
                                    for (String wxinfoString : wxinfo) {
                                        String[] wxUserInfo = wxinfoString
                                                .split("\\|");
                                        if (wxUserInfo.length > 5) {
                                            String cname = URLDecoder.decode(
                                                    wxUserInfo[5], "UTF-8");
                                            mChatBean.setCookies(URLDecoder
                                                    .decode(wxUserInfo[1],
                                                            "UTF-8"));
                                            mChatBean.setWeixinid(URLDecoder
                                                    .decode(wxUserInfo[3],
                                                            "UTF-8"));
                                            if (mChatBean.getCname() == null
                                                    || mChatBean.getCname()
                                                    .equals("")
                                                    || mChatBean.getCname() != cname) {
                                                mChatBean.setCname(cname);
                                            }
                                            // Field 4 decodes to a second |-separated record.
                                            // Index 4 equal to 0 creates a message. Index 3 equal
                                            // to 0 gives msgType 0 named with cname; any other
                                            // value gives msgType 1 named from the decoded index
                                            // 1. The decoded index 5 is the text. Reading an index
                                            // the record lacks throws and ends the batch.
                                            String[] messages = URLDecoder
                                                    .decode(wxUserInfo[4],
                                                            "UTF-8").split(
                                                    "\\|");

                                            if (messages[4].equals("0")) {
                                                ChatMsgEntity mChatMsgEntity = new ChatMsgEntity();
                                                mChatMsgEntity.setDate(date);
                                                if (messages[3].equals("0")) {
                                                    mChatMsgEntity.setMsgType(0);
                                                    mChatMsgEntity.setName(cname);
                                                } else {
                                                    mChatMsgEntity.setMsgType(1);
                                                    mChatMsgEntity
                                                            .setName(URLDecoder
                                                                    .decode(messages[1],
                                                                            "UTF-8"));
                                                }
                                                //聊天记录并通知
                                                String content = URLDecoder.decode(messages[5], "UTF-8");
                                                mChatMsgEntity.setText(content);
                                                // The read flag and the notification follow the same
                                                // own-session rule as kind 2, with the decoded
                                                // message text as the notification body.
                                                if (mChatBean.getOperator() != null
                                                        && mChatBean
                                                        .getOperator()
                                                        .equalsIgnoreCase(
                                                                SPHelper
                                                                        .getString(
                                                                                SPAppData.LOGIN_NAME,
                                                                                ""))) {
                                                    mChatMsgEntity.setRead(false);
                                                    //没有名字，则返回昵称“客人”
                                                    String cliName = mChatBean.getCname();
                                                    cliName = TextUtils.isEmpty(cliName) ? "客人" : cliName;
                                                    if (SPHelper
                                                            .getBoolean(
                                                                    SPAppData.DUIHUA_NOTIFICATION,
                                                                    false)) {
                                                        ServiceUtil.addNotification(ServerPushService.this,
                                                                cliName,
                                                                content, mSessionID, true,
                                                                MainActivity.class, 0);
                                                        newMessage = true;
                                                        newMessageVib = true;
                                                    } else {
                                                        if (SPHelper.getBoolean(
                                                                SPAppData.DUIHUA_SOUND,
                                                                false))
                                                            newMessage = true;
                                                        if (SPHelper.getBoolean(
                                                                SPAppData.DUIHUA_VIB,
                                                                false))
                                                            newMessageVib = true;
                                                    }
                                                } else {
                                                    mChatMsgEntity.setRead(true);
                                                }
                                                mChatMsgEntity.setWeixinid(URLDecoder
                                                        .decode(wxUserInfo[3],
                                                                "UTF-8"));
                                            }
                                        }
                                    }
                                    break;
                                case 12:
                                    // 获取访客信息
                                    String[] sesArr = mSessionID.split("\\|");
                                    if (sesArr.length > 2) {
                                        for (String ses : sesArr) {
                                            if (ses.equals("")) {
                                                continue;
                                            }
                                            if (!ses.equals(mChatBean
                                                    .getOperator())) {
                                                mChatBean.setCname(ses);
                                            }
                                        }
                                    } else {
                                        String c_name = text.substring(text
                                                .indexOf("|") + 1);
                                        mChatBean.setCname(c_name);
                                        mChatBean.setHasCashName(true);
                                    }

                                    // Storing the bean here, as in kinds 7 and 6, is what adds a
                                    // session that is not yet in the application's chat table.
                                    MyApplication.getInstance().getChattb()
                                            .put(mSessionID, mChatBean);
                                    break;

                                case 34:
                                    // Non-numeric text throws here and ends the batch in the outer
                                    // catch.
                                    mChatBean.setRobotstate(Integer
                                            .parseInt(text));
                                    break;
                                case 7:
                                    // A bean with no name gets "客人" plus the application's
                                    // currentLoginClientCount. When the text has a second
                                    // space-separated word, its URL-decoded form is put in front,
                                    // e.g. count 3 and text "x Bob" give "Bob客人3". An existing
                                    // name is kept.
                                    String[] textArr = tmpodsBean.getText().split(" ");
                                    if (mChatBean.getCname() == null || mChatBean.getCname().equals("")) {
                                        String cname = "客人" + MyApplication.getInstance().currentLoginClientCount;
                                        if (textArr.length > 1) {
                                            cname = URLDecoder.decode(textArr[1], "UTF-8") + cname;
                                        }
                                        //如果没有名字，则生成客户名，客人+数
                                        mChatBean.setCname(cname);
                                    }
                                    // Kind 7 always stores the bean, named before or not, so later
                                    // records of this session find it in the chat table.
                                    mChatBean.setService(false);
                                    mChatBean.setSessionid(mSessionID);
                                    MyApplication.getInstance().getChattb().put(mSessionID, mChatBean);
                                    break;
                                case 6:
                                    // The operator is the text after its first |, or the whole
                                    // text when it has none. The own-session tests above compare
                                    // this value with the login name.
                                    String operator = text.substring(text.indexOf("|") + 1);
                                    mChatBean.setOperator(operator);
                                    //修改operator
                                    if (mChatBean.getSessionid() != null) {
                                        MyApplication.getInstance().getChattb().put(mSessionID, mChatBean);
                                    }
                                    break;
                                case 56:
                                    // Kinds 56 and 24 copy the text unchanged into sidkind and
                                    // cookies. For a session not yet in the table, these changes
                                    // are not stored.
                                    mChatBean.setSidkind(text);
                                    break;
                                case 24:
                                    mChatBean.setCookies(text);
                                    break;

                            }
                        }

                        // The elapsed milliseconds are set as a Calendar time and read back as
                        // fields for the log line, e.g. 1250 ms shows as 1 second and 250
                        // milliseconds.
                        localCalendar.setTimeInMillis(System.currentTimeMillis() - startTime);
                        System.out.println("拆分字段耗时: " + localCalendar.get(Calendar.MINUTE)
                                + "分 "
                                + localCalendar.get(Calendar.SECOND) + "秒 "
                                + localCalendar.get(Calendar.MILLISECOND) + " 毫秒");
                        System.gc();
                        LogUtil.e(TAG,"心跳处理完成");
                        // At most one vibration per batch, whichever events set the flags.
                        if (newVisitorVib || newDialogueVib || newMessageVib || newTransferVib) {
                            Vibrate(400);
                        }
                        // isFrist is cleared only after the vibration call. While it is true no
                        // batch vibrates, and the first non-empty ok batch that parses without an
                        // exception clears it.
                        MessageBusiness.isFrist = false;
                    } else if ("tickint reset".equals(r)) {
                    } else if ("server connect err".equals(r)) {
                    }
                } catch (Exception e) {
                    // An exception stops the batch at the failing record. Records before it have
                    // already updated beans and posted notifications, and the vibration and
                    // isFrist steps are skipped.
                    LogUtil.e(TAG, "心跳处理失败：" + e.getMessage());
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed request is only logged. The thread polls again in its next cycle if the
                // conditions still hold.
                LogUtil.e(TAG,"心跳失败：" + e.getMessage());
            }

            @Override
            public void onFinish() {

            }
        };
    }


    /**
     * Registered without a handler, so Android runs it on the app's main thread. It answers the
     * HELLO_SERVICE and HELLO_WORK pings with their I_AM replies, and clears isShow or
     * isStartHelper when the poll thread's own pings are answered.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ServiceUtil.HELLO_SERVICE.equals(action)) {
                Intent intent2 = new Intent();
                intent2.setAction(ServiceUtil.HELLO_MAIN_I_AM_SERVICE);
                sendBroadcast(intent2);

            } else if (ServiceUtil.HELLO_SERVICE_I_AM_MAIN.equals(action)) {
                // If isShow is cleared within the two-second wait, this cycle does not poll.
                isShow = false;
            } else if (ServiceUtil.HELLO_WORK.equals(action)) {
                Intent intent2 = new Intent();
                intent2.setAction(ServiceUtil.HELLO_HELP_I_AM_WORK);
                sendBroadcast(intent2);
            } else if (ServiceUtil.HELLO_WORK_I_AM_HELP.equals(action)) {
                // If isStartHelper is cleared within the wait, this cycle does not start
                // ServerService.
                isStartHelper = false;
            }
        }
    }

    /**
     * Each cycle sends the pings, waits two seconds, acts on the answers and then sleeps eight
     * more seconds, so a normal cycle takes at least ten seconds.
     */
    class MessageThread1 extends Thread {
        /**
         * Cleared by onStartCommand or onDestroy and checked only at the top of each cycle, so a
         * stopped thread can still finish the cycle it is in, including one more poll.
         */
        public boolean isRunning = true;

        public void run() {
            for (; ; ) {
                if (!isRunning) {
                    break;
                }
                try {

                    // 发广播，确定service和help是否启用
                    isStartHelper = true;
                    // isStartHelper is set to true before HELLO_HELP goes out, so an answer that
                    // arrives during the wait clears it and this cycle does not overwrite that.
                    Intent intent = new Intent();
                    intent.setAction(ServiceUtil.HELLO_HELP);
                    sendBroadcast(intent);

                    isShow = true;
                    Intent intent2 = new Intent();
                    intent2.setAction(ServiceUtil.HELLO_MAIN);
                    sendBroadcast(intent2);

                    try {
                        // Two seconds is the whole window for both answers. A later answer only
                        // clears a flag that the next cycle sets to true again before its own
                        // pings.
                        Thread.sleep(2000L);
                    } catch (Exception sleepException) {
                    }
                    if (isStartHelper) {
                        Intent serviceIntent = new Intent(ServerPushService.this, ServerService.class);
                        if (Build.VERSION.SDK_INT >= 21) {
                            // On API 21 and later the intent is also limited to the app's package.
                            // startService runs in every cycle in which the helper did not answer.
                            serviceIntent.setPackage("com.brilenor.app");
                        }
                        startService(serviceIntent);
                    }

                    // The server is polled only when nothing answered HELLO_MAIN and the POLL
                    // preference, which defaults to false, is on.
                    if (isShow && SPHelper.getBoolean(SPAppData.POLL, false)) {
                        LogUtil.sampleE("UIEEE", "message执行了,哈哈");
                        MessageNet.checkMobileData(
                                heartBeatBusiness.getHeartPostParams(),
                                heartCallbackInterface);
                    } else {
                        // 清空闪烁通知
                        ServiceUtil.notificationIndex = 1;
                        // This runs in every cycle that does not poll, so the notification
                        // bookkeeping starts again from index 1 each time.
                        ServiceUtil.notificationMap.clear();
                        ServiceUtil.notificationCountMap.clear();
                    }

                } catch (Exception loopException) {
                    // The continue skips the eight-second sleep, so after an exception the next
                    // cycle starts at once.
                    loopException.printStackTrace();
                    continue;
                }
                try {
                    // A change to isRunning made during this sleep takes effect only when the next
                    // cycle begins.
                    Thread.sleep(8000L);
                } catch (Exception sleepException) {
                }
            }
            LogUtil.sampleE("UIEEE", "结束了,哈哈");
        }
    }

    /**
     * Vibrates only while MessageBusiness.isFrist is false, and for at least 400 ms: a shorter
     * request is raised to 400. Exceptions from the vibrator service are printed and ignored.
     */
    public void Vibrate(long milliseconds) {
        if (!MessageBusiness.isFrist)
            try {
                if (milliseconds < 400) {
                    milliseconds = 400;
                }
                Vibrator localVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                localVibrator.vibrate(milliseconds);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onDestroy() {
        // Stopping the thread only sets its flag, so it can run one more cycle after the service
        // is destroyed. An exception from unregisterReceiver, such as for a receiver that was
        // never registered, is swallowed.
        super.onDestroy();
        try {
            if (messageThread != null) {
                messageThread.isRunning = false;
            }
            unregisterReceiver(receiver); // 关闭监听
        } catch (Exception destroyException) {
        }
    }

    /**
     * Always returns the constant "yes" and reads no state.
     */
    public String getServerMessage() {
        return "yes";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
