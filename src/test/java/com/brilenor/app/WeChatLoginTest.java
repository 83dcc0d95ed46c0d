/*
 * Robolectric test that logs in through LoginActivity as kefu5 on Host.SITE and expects the alert
 * about the missing WeChat client instead of any started activity. It also checks that
 * WXEntryActivity, when built directly, is already finishing.
 */
package com.brilenor.app;

import android.app.AlertDialog;

import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A log-in the server wants verified with WeChat goes through the WeChat SDK, which finds no WeChat app here. */
@RunWith(AppTestRunner.class)
public class WeChatLoginTest {

    @Test
    public void aLogInAskingForWeChatGoesToTheWeChatSdk() {
        // Called first with its result dropped; the test relies on this call having the server
        // ready before the log-in click.
        Host.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.m_EditTextSessionId.setText(Host.SITE);
        login.m_EditTextUserName.setText("kefu5");
        login.m_EditTextPassword.setText("123456");
        login.m_ButtonLogin.performClick();
        Host.waitFor("the WeChat verification", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog noWeChat = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此次登录需要微信验证,检测到此手机还没有安装微信客户端", shadowOf(noWeChat).getMessage().toString());
        // The log-in must stop at the alert, so no activity may have been started.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The server must still report status 0 for kefu5 after the unanswered verification.
        assertEquals(0, Host.server().status(Host.SITE, "kefu5"));
        // WeChat's answer screen, started by anything but WeChat, just closes
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
