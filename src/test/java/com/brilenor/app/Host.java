package com.brilenor.app;

import android.content.Intent;
import android.os.Looper;

import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in server on port 80, its visitor side, and waiting on the main looper. */
public final class Host {
    public static final String SITE = "TST12345678";
    private static StandIn server;
    /** The screens of the last login, to drive their lifecycle. */
    public static ActivityController<LoginActivity> loginScreen;
    public static ActivityController<MainActivity> mainScreen;

    private Host() {
    }

    public static synchronized StandIn server() {
        if (server == null) {
            try {
                server = StandIn.shared(80);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Logs in through the login screen as the given operator of SITE, and sets up the screen login opens. */
    public static MainActivity login(String name, String password) {
        server();
        LoginActivity login = (loginScreen = Robolectric.buildActivity(LoginActivity.class)).setup().get();
        login.m_EditTextSessionId.setText(SITE);
        login.m_EditTextUserName.setText(name);
        login.m_EditTextPassword.setText(password);
        login.m_ButtonLogin.performClick();
        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return (mainScreen = Robolectric.buildActivity(MainActivity.class, next)).setup().get();
    }

    /** A visitor-side call, e.g. visitor("arrive", "site", SITE, "url", "http://shop.example/"): its answer. */
    public static String visitor(String action, String... params) {
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + server().port() + "/standin/visitor/" + action);
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                    .append(java.net.URLEncoder.encode(params[i + 1]));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
                return s.useDelimiter("\\A").hasNext() ? s.next().trim() : "";
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), or fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
