/*
 * Checks that the launcher intent for the app's package resolves to LoginActivity and that this
 * screen, built from that intent, shows the site-id, user-name and password fields and the login
 * button.
 */
package com.brilenor.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LoginScreenTest {

    @Test
    public void launcherStartsTheLoginForm() throws Exception {
        // The test runner must have created the app's own Application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.brilenor.app");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Only the first matching activity is checked.
        assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
        assertTrue(login.m_EditTextSessionId.isShown());
        assertTrue(login.m_EditTextUserName.isShown());
        assertTrue(login.m_EditTextPassword.isShown());
        assertTrue(login.m_ButtonLogin.isShown());
        // Spaces are removed before the comparison, so a label laid out with spaces still matches.
        assertEquals("登录", login.m_ButtonLogin.getText().toString().replace(" ", ""));
    }
}
