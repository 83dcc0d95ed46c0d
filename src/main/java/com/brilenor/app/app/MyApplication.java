package com.brilenor.app.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.heytap.msp.push.HeytapPushManager;
import com.pl.sphelper.SPHelper;
import com.brilenor.app.business.dialogue.model.VisitorFilterModel;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.business.push.PushSelfManager;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.db.DBHelper;
import com.brilenor.app.key.KeyboardVisibilityObserver;
import com.brilenor.app.net.OK_LoggingInterceptor;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.MyLog;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.util.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    private AppRunData appRunData = null;
    public static String appVersion = "android:v"+ LRAppUtil.getVersion(MyApplication.getInstance());
    public static int cid = 1;

    public AppRunData getAppRunData() {
        if (appRunData == null) {
            appRunData = AppRunData.getInstance();
            appVersion = "android:v"+ LRAppUtil.getVersion(MyApplication.getInstance());
        }
        return appRunData;
    }

    public VisitorFilterModel visitorFilterModel;

    protected static MyApplication instance;

    public boolean showMain = false;
    private Map<String, List<ChatMsgEntity>> chatitem = new ConcurrentHashMap<String, List<ChatMsgEntity>>();
    private Map<String, List<ChatMsgEntity>> infoitem = new ConcurrentHashMap<String, List<ChatMsgEntity>>();
    private Map<String, List<ChatMsgEntity>> trackitem = new ConcurrentHashMap<>();
    private Map<String, ChatBean> chattb = new ConcurrentHashMap<String, ChatBean>();
    public int chatCount = 0;
    public int waitCount = 0;
    public int chatWithMeCount = 0;

    public int currentClientCount = 0;
    public int currentLoginClientCount = 0;
    public int currentLoginTrackCount = 0;

    public String wxToken ="";
    public double weixinExpiresIN = 0;
    public String Operator = "";

    /**
     * These return the live concurrent maps, not copies, so callers' changes are shared app-wide.
     */
    public Map<String, ChatBean> getChattb() {
        return chattb;
    }

    public Map<String, List<ChatMsgEntity>> getInfoitem() {
        return infoitem;
    }

    public Map<String, List<ChatMsgEntity>> getChatitem() {
        return chatitem;
    }

    public Map<String, List<ChatMsgEntity>> getTrackitem() {
        return trackitem;
    }

    /**
     * Only the my-chat and waiting unread maps are emptied here, alongside the four session maps.
     */
    public void clearData() {
        chattb.clear();
        chatitem.clear();
        infoitem.clear();
        trackitem.clear();

        handleUnreadMessageOfMyChatWithSessionid.clear();
        handleUnreadDataOfWaittingNotMineWithSid.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before the process check, so the push-token switching runs in every process
        // that starts activities.
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());

        HeytapPushManager.init(MyApplication.this,true);

        SharedPreferencesUtil.getInstance( this, "shangwutong" );

        // Channel ids "1" (messages) and "2" (running, no vibration) must match the ids
        // notifications are posted with. Failures are swallowed so startup goes on without
        // channels.
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel mChannel = new NotificationChannel("1", "消息通知", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("收到消息会在通知栏显示");//通道描述
                mChannel.enableLights(true);//是否使用默认提示灯
                mChannel.setLightColor(Color.RED);//提示灯的颜色
                notificationManager.createNotificationChannel(mChannel);
                NotificationChannel lightChannel = new NotificationChannel("2", "运行通知", NotificationManager.IMPORTANCE_HIGH);
                lightChannel.setDescription("程序运行时会在通知栏显示正在运行");
                lightChannel.enableLights(true);
                lightChannel.setLightColor(Color.RED);
                lightChannel.enableVibration(false);
                notificationManager.createNotificationChannel(lightChannel);
            }
        }catch (Exception e){

        }

        /*按当前进程分别初始化*/
        String currentProcessName = getProcessName(this, Process.myPid());
        SPHelper.init(this);
        // With no process name found, only SPHelper is initialised and all per-process setup is
        // skipped.
        if (currentProcessName == null) {
            return;
        }
        if (currentProcessName.equals(getPackageName())) {
            KeyboardVisibilityObserver.getInstance().init(this);

            SPHelper.init(this);
            SharePreferenceUtil.initSharePreferenceUtil(getApplicationContext());

            // instance is assigned only in the main process; elsewhere getInstance() falls back to
            // constructing a new object.
            instance = MyApplication.this;
            appRunData = AppRunData.getInstance();
            LogUtil.initLog(ConstantUtil.DEBUG);

            // Connect and read share one timeout, given in milliseconds.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(ConstantUtil.NET_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)  //超时时间
                .readTimeout(ConstantUtil.NET_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new OK_LoggingInterceptor())
                .build();
            OkHttpUtils.initClient(okHttpClient);
            DBHelper.getInstance().initDB(getApplicationContext());
            visitorFilterModel = VisitorFilterModel.initDefaultModel();
        } else if (currentProcessName.contains(":message")){
            SPHelper.init(this);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(ConstantUtil.NET_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)  //超时时间
                .readTimeout(ConstantUtil.NET_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new OK_LoggingInterceptor())
                .build();
            OkHttpUtils.initClient(okHttpClient);
        }else {
            LogUtil.sampleE("application","哈哈哈_其他进程启动" + currentProcessName);
        }
    }

    public static MyApplication getInstance() {

        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    private static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        private int refCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counts started-but-not-stopped activities. When the app comes to the foreground, a
            // "cancel" token is committed in place of the real one.
            refCount++;
            if(refCount == 0) {
                return;
            }
            // Skipped unless polling is on and a base URL is known.
            if(!MyApplication.getInstance().getAppRunData().POll){
                return;
            }
            if(MyApplication.getInstance().getAppRunData().BASE_URL==null||TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL)){
                return;
            }
            PushSelfManager.commitPushToken(activity,"cancel",new PushSelfManager.CommitsPushTokenCallback() {
                @Override
                public void pushData(String data) {

                }
            });

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only when the last started activity stops (count back to 0) is the real push token
            // committed, so pushes are registered while the app is in the background.
            refCount--;
            if(refCount != 0) {
                return;
            }
            if(!MyApplication.getInstance().getAppRunData().POll){
                return;
            }
            if(MyApplication.getInstance().getAppRunData().BASE_URL==null||TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL)){
                return;
            }
            // Also requires notifications to be enabled, unlike the foreground "cancel" path.
            if (!MyApplication.getInstance().getAppRunData().Notification){
                return;
            }
            PushSelfManager.commitPushToken(activity, MyApplication.getInstance().getAppRunData().getPushToken(),new PushSelfManager.IsSuccessCallback() {
                @Override
                public boolean ResultData(String data) {
                    return "ok".equalsIgnoreCase(data);
                }
            });
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    public static boolean IS_LOCK_SCREEN = false;
    public static int PUSH_TYPE = -1;

    private final Map<String, List<String>> handleUnreadMessageOfMyChatWithSessionid = new ConcurrentHashMap<>();//list长度多少条信息
    private final Map<String, List<String>> handleUnreadMessageOfJiQiRenChatWithSessionid = new ConcurrentHashMap<>();//list长度多少条信息
    private final Map<String, List<String>> handleUnreadDataOfWaittingNotMineWithSid = new ConcurrentHashMap<>();//list长度多少条信息
    private final Map<String, Integer> notificationMap = new ConcurrentHashMap<>();
    public int notificationIndex = 1;

    public static Boolean inputingText = false;
    public String currentChatSessionId = null;
    public boolean isShowDialoguePage = false;

    public Map<String, Integer> getNotificationMap() {
        return notificationMap;
    }

    public Map<String, List<String>> getMyChatCountList() {
        return handleUnreadMessageOfMyChatWithSessionid;
    }

    public Map<String, List<String>> getJiQiRenChatCountList() {
        return handleUnreadMessageOfJiQiRenChatWithSessionid;
    }

    public Map<String, List<String>> getWaitingChatCountList() {
        return handleUnreadDataOfWaittingNotMineWithSid;
    }

    /**
     * Returns null when both maps are empty. Otherwise it sums the list sizes in the my-chat map:
     * sessions holding 2 and 3 entries give "5". If that sum is 0 but the robot map has entries,
     * it returns "机器人". Robot entries are never added to the count.
     */
    public String getTabOneUnreadCount() {
        if (handleUnreadMessageOfMyChatWithSessionid.size() == 0
            && handleUnreadMessageOfJiQiRenChatWithSessionid.size()== 0) {
            return null;
        }

        int aaa = 0;
        if (handleUnreadMessageOfMyChatWithSessionid.size() > 0) {
            for (String key:handleUnreadMessageOfMyChatWithSessionid.keySet()) {
                aaa+=handleUnreadMessageOfMyChatWithSessionid.get(key).size();
            }
        }

        if (aaa == 0) {
            if (handleUnreadMessageOfJiQiRenChatWithSessionid.size()> 0) {
                return "机器人";
            }
            return null;
        }

        return "" + aaa;
    }

    /**
     * Returns null when the running-process list is unavailable or no entry has this pid.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    /**
     * 获取屏幕高度
     *
     * @return
     */
    public int getScreenHeight() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        int height = metric.heightPixels;

        float density = metric.density;         // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;     // 屏幕密度dpi（120 / 160 / 240）

        return height;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public int getScreenWidth() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        float density = metric.density;         // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;     // 屏幕密度dpi（120 / 160 / 240）

        return width;
    }

    /**
     * 获取屏幕密度
     *
     * @return
     */
    public float getScreenDensity() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        float density = metric.density;         // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;     // 屏幕密度dpi（120 / 160 / 240）

        return density;
    }

    private int activityCount = 0;

//未捕获异常时记录日志，再交给默认处理器
    private  void initCrashHandler(){
     Thread.UncaughtExceptionHandler defaultHandler= Thread.getDefaultUncaughtExceptionHandler();
Thread.UncaughtExceptionHandler  uncaughtExceptionHandler=   (t,e)->{
    long timeMillis = System.currentTimeMillis();
    StringBuilder sb=new StringBuilder(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(timeMillis)));
    sb.append( ":\n"+e.getMessage()+"\n");
    Writer w = new StringWriter();
    PrintWriter pw = new PrintWriter(w);
    e.printStackTrace(pw);
    sb.append(w);
    MyLog.e("mylog",sb.toString());
    defaultHandler.uncaughtException(t,e);
};
Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }
}
