/*
 * Checks that when the server ends admin's session, here through the visitor-side kick call for
 * SITE, MainActivity starts LoginActivity with FLAG_ACTIVITY_CLEAR_TASK, so back cannot return to
 * the main screen.
 */
package com.brilenor.app;

import android.content.Intent;

import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ForcedLogoutTest {

    @Test
    public void sessionEndedByTheServerReturnsToLogin() {
        MainActivity main = Host.login("admin", "123456");
        Host.visitor("kick", "site", Host.SITE, "op", "admin");
        // peek leaves the intent in the queue, so the next line can still take it and inspect it.
        Host.waitFor("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
