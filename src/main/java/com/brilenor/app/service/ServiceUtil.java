/*
 * Holds the broadcast action names that the app's components exchange, and builds chat
 * notifications for incoming messages. addNotification keeps process-wide state in three static
 * fields: a counter that hands out notification ids, and per-session maps of notification id and
 * unread count. Within one process, repeated calls for the same session with isCanUpComm reuse one
 * id, so the system replaces the earlier notification instead of adding another. Entries are only
 * added or updated in this file.
 */
package com.brilenor.app.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.brilenor.app.R;
import com.brilenor.app.constant.SPAppData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handshake actions between MainActivity, ServerPushService ("work") and ServerService ("help"),
 * and the notifications of the background poll.
 */
public class ServiceUtil {
    public static final String HELLO_MAIN = "com.live.reception.HELLO_MAIN";
    public static final String HELLO_MAIN_I_AM_SERVICE = "com.live.reception.HELLO_MAIN_I_AM_SERVICE";
    public static final String HELLO_SERVICE = "com.live.reception.HELLO_SERVICE";
    public static final String HELLO_SERVICE_I_AM_MAIN = "com.live.reception.HELLO_SERVICE_I_AM_MAIN";
    public static final String HELLO_WORK = "com.live.reception.HELLO_WORK";
    public static final String HELLO_WORK_I_AM_HELP = "com.live.reception.HELLO_WORK_I_AM_HELP";
    public static final String HELLO_HELP = "com.live.reception.HELLO_HELP";
    public static final String HELLO_HELP_I_AM_WORK = "com.live.reception.HELLO_HELP_I_AM_WORK";

    /**
     * Last id handed out. It is incremented before use, so the first id is 2.
     */
    public static int notificationIndex = 1;
    //会话id -> 通知id
    public static Map<String, Integer> notificationMap = new ConcurrentHashMap<>();
    //会话id -> 未读条数
    public static Map<String, Integer> notificationCountMap = new ConcurrentHashMap<>();

    /**
     * Posts on channel "1". With isCanUpComm the session keeps one notification, titled with its
     * count ("[2条] "), and a tap opens its chat; otherwise every call posts a new one.
     */
    public static void addNotification(Context context, String title, String content, String sessionId,
                                       boolean isCanUpComm, Class<?> cls, int index) {
        try {
            int id;
            String text = content;
            if (isCanUpComm) {
                Integer old = notificationMap.get(sessionId);
                // A session seen before keeps its id; a new session takes the next counter value.
                // For example, with the counter at 4, a new session gets id 5.
                id = old != null ? old : ++notificationIndex;
                notificationMap.put(sessionId, id);
                Integer count = notificationCountMap.get(sessionId);
                // Counts start at 1, so the prefix appears from the second message on. The third
                // message of a session shows "[3条] " before its content text.
                count = count == null ? 1 : count + 1;
                notificationCountMap.put(sessionId, count);
                if (count > 1) {
                    text = "[" + count + "条] " + content;
                }
            } else {
                id = ++notificationIndex;
            }
            Intent intent = new Intent(context, cls);
            intent.putExtra(SPAppData.SESSION_NAME, title);
            intent.putExtra(SPAppData.SESSION_ID, sessionId);
            intent.putExtra(SPAppData.MAIN_INDEX, index);
            if (isCanUpComm) {
                intent.putExtra(SPAppData.IS_GO_CHAT, true);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The notification id is also the request code, so each notification keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when a session reuses its
            // id. FLAG_IMMUTABLE keeps the intent from being changed when it is sent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with an id already on screen replaces that notification.
            manager.notify(id, builder.build());
        } catch (Exception e) {
            // Any exception while building or posting is printed, and no notification is shown.
            e.printStackTrace();
        }
    }
}
