package com.brilenor.app.business.heart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import com.brilenor.app.R;
import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.bean.DyConsultationCardBean;
import com.brilenor.app.business.heart.business.HeartBeatBusiness;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.business.heart.net.HeartNet;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.HeartCallbackInterface;
import com.brilenor.app.screen.ScreenListener;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.util.AlerterUtil;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class HeartBeat implements Runnable {

    private static final String TAG = "HeartBeat";

    public static HeartBeat heartBeat;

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

    private int tryNum = 0;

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
     * Handler(Callback) binds to the looper of the thread that builds this object, so HeartBeat
     * must be constructed on a thread with a looper, normally the main thread.
     */
    private final android.os.Handler handler = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                // Any stop condition drops the message and puts "ok" on the queue, so a thread
                // waiting on blockingQueue is released instead of blocking forever. The context
                // must be an Activity for this cast.
                if (SharePreferenceUtil.getBooleanSP(SPAppData.IS_LOGOUT) || !MyApplication.getInstance().getAppRunData().POll
                        || isOver || context == null || LRAppUtil.isFinish((Activity) context)) {
                    blockingQueue.add("ok");
                    return false;
                }

                switch (message.what) {
                    //请求接口
                    case 0:
                        HeartNet.checkMobileData(context, heartBeatBusiness.getHeartPostParams(), heartCallbackInterface);
                        break;
                    //退出登录并返回登录页
                    case 1:
                        if (screenListener != null) {
                            screenListener.unregisterListener();
                        }
                        // isOver is set first so that the guard above and isRun() reject any
                        // message or check that arrives while logout is in progress.
                        isOver = true;
                        heartBeatBusiness.clearHeartParams();
                        MyApplication.getInstance().clearData();
                        MyApplication.getInstance().getAppRunData().POll = false;
                        MyApplication.getInstance().getAppRunData().saveData();
                        //设置退出标识
                        SharePreferenceUtil.setBooleanSP(SPAppData.IS_LOGOUT, true);
                        // NEW_TASK with CLEAR_TASK removes the existing back stack, so Back from
                        // the login screen cannot return to a logged-in page.
                        Intent intent = new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        blockingQueue.add("ok");
                        // Clearing the static reference makes isRun() false and lets the next
                        // getInstance() start fresh.
                        heartBeat = null;
                        break;
                    case 2:
                        // This cast requires the context to be an AppCompatActivity. A failure
                        // here is swallowed by the catch below.
                        AlerterUtil.showOkDialog((AppCompatActivity) context, context.getResources().getString(R.string.net_error), null);
                        break;
                    case 3:
                        AlerterUtil.showOkDialog((AppCompatActivity) context, context.getResources().getString(R.string.net_not_good), null);
                        break;
                }
            } catch (Exception ignored) {

            }
            return false;
        }
    });

    private ChatBean chattb;
    private ChatBean chattbNew;
    ScreenListener screenListener = null;
    String[] selectMates = null;

    /**
     * Joins the quest texts with newlines and no trailing newline. For example, "a" and "b" give
     * "a\nb". An empty list gives an empty builder.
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

    private void runOnUiThread(Runnable runnable) {
        // The runnable is always posted, so it runs later even when the caller is already on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public HeartBeat(Context context) {
        this.context = context;
        isFrist = true;
        init();
    }

    //获取对象实例
    public static HeartBeat getInstance(Context bContext) {
        // Marking the old instance over stops its loop, so at most one heartbeat stays live.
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
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
        LocalTime specifiedTime = LocalTime.parse(specifiedTimeStr, formatter);
        LocalTime newSpecifiedTime = specifiedTime.plusSeconds(additionalSeconds);
        LocalTime currentTime = LocalTime.now();
        return !newSpecifiedTime.isAfter(currentTime);
    }

    //返回第一条文本包含指定值的消息ID，没有则返回空串
    public static String isFieldInListContainValueTwo(List<ChatMsgEntity> beanList, String value) {
        // An empty list yields "".
        for (ChatMsgEntity entity : beanList) {
            if (entity.getText().contains(value)) {
                return entity.getMsgId();
            }
        }
        return "";
    }

    public static boolean isRun() {
        return heartBeat != null && !heartBeat.isOver && heartBeat.context != null && !LRAppUtil.isFinish((Activity) heartBeat.context);
    }

    private void init() {
        heartBeatBusiness = HeartBeatBusiness.getInstanse(context);
        // Stale parameters from an earlier session are cleared before the callbacks are set up.
        heartBeatBusiness.clearHeartParams();
        initCallback();
        screenListener = new ScreenListener(context);
        setDangQian();
    }
}
