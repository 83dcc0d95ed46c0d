/*
 * Checks that the app's push token reaches the server and when it is sent. miPushToken feeds a
 * MiPush register result to the manifest's receiver and returns the token the server should then
 * store. tokenIs compares that value, or its absence, with what the server holds for admin. The
 * tests cover the receiver path, the Honor token sent on going to the background and cancelled on
 * returning, and a background ServerPushService that notifies a new visitor after the screens are
 * gone.
 */
package com.brilenor.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.HeartBeat;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.service.MyHonorMsgService;
import com.brilenor.app.service.ServerPushService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PushTest {

    /** A push token as the MiPush SDK hands it to the manifest's receiver. */
    private static String miPushToken() {
        // nanoTime makes the registration id differ on each call, so an earlier test's token can't
        // match.
        String regId = "xm" + System.nanoTime();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", new MiPushCommandMessage("register", Collections.singletonList(regId), 0)));
        // The server is expected to store the registration id behind this prefix.
        return "AD$01_" + regId;
    }

    private static boolean tokenIs(String token) {
        String now = Host.server().pushToken(Host.SITE, "admin");
        // A null token means the server must hold no token.
        return token == null ? now == null : token.equals(now);
    }

    @Test
    public void receiverTokenReachesTheServer() {
        Host.login("admin", "123456");
        String token = miPushToken();
        Host.waitFor("the token on the server", () -> tokenIs(token));
    }

    @Test
    public void backgroundSendsTheTokenAndForegroundCancelsIt() {
        Host.login("admin", "123456");
        // Honor's service only stores its token: it reaches the server when the app goes to the background
        Robolectric.buildService(MyHonorMsgService.class, new Intent().putExtra("token", "h" + System.nanoTime()))
                .create().startCommand(0, 1);
        // The service stores the token in the run data, where the test reads it back.
        String token = MyApplication.getInstance().getAppRunData().getPushToken();
        assertTrue(token, token.startsWith("AD$05_h"));
        // With the login screen destroyed and the main screen stopped, the app is in the
        // background.
        Host.loginScreen.pause().stop().destroy();
        Host.mainScreen.pause().stop();
        Host.waitFor("the token on going to the background", () -> tokenIs(token));
        // Coming back to the foreground must clear the token on the server.
        Host.mainScreen.restart();
        Host.waitFor("cancel on coming to the foreground", () -> tokenIs(null));
        Host.mainScreen.pause().stop();
        Host.waitFor("the token again", () -> tokenIs(token));
    }

    @Test
    public void backgroundPollNotifiesANewVisitor() {
        Host.login("admin", "123456");
        Application app = RuntimeEnvironment.getApplication();
        Host.waitFor("the main screen's set-up", HeartBeat::isRun);
        // no service answers the main screen within 10 s, so it starts one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The last intent started for ServerPushService is kept, so the service can be built from
        // it later.
        Intent start = null;
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (ServerPushService.class.getName().equals(i.getComponent().getClassName())) start = i;
        }
        assertNotNull("ServerPushService started", start);
        // the main screen goes (its process reclaimed in the background): nothing answers HELLO_MAIN;
        // its heartbeat ends first, so no poll in flight broadcasts to the screens being destroyed
        HeartBeat.heartBeat.isOver = true;
        // The wait uses wall-clock time, so about three real seconds pass before the screens are
        // torn down.
        long settle = System.currentTimeMillis() + 3000;
        Host.waitFor("the heartbeat to end", () -> System.currentTimeMillis() > settle);
        Host.mainScreen.pause().stop().destroy();
        Host.loginScreen.pause().stop().destroy();
        // The visitor arrives only after both screens are destroyed, so only the service can
        // report it.
        String sid = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/night");
        ServiceController<ServerPushService> service = Robolectric.buildService(ServerPushService.class, start).create().startCommand(0, 1);
        try {
            NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
            Notification[] found = new Notification[1];
            // A notification matches when its content intent carries this visitor's session id.
            Host.waitFor("the new-visitor notification", () -> {
                for (Notification n : shadowOf(nm).getAllNotifications()) {
                    Intent open = shadowOf(n.contentIntent).getSavedIntent();
                    if (sid.equals(open.getStringExtra(SPAppData.SESSION_ID))) found[0] = n;
                }
                return found[0] != null;
            });
            // The new-visitor notification is posted on channel "1".
            assertEquals("1", found[0].getChannelId());
            assertEquals("【商务通】有新的访客", shadowOf(found[0]).getContentTitle());
            assertEquals("您有新访客正在访问", shadowOf(found[0]).getContentText());
            // the new-visitor alert also vibrates
            Host.waitFor("the vibration", () -> shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getMilliseconds() == 400);
        } finally {
            // The service is destroyed in finally, so it stops even when an assertion fails.
            service.destroy();
        }
    }
}
