/*
 * Checks what survives a simulated process restart. restart clears the run data held in memory
 * while the stored preferences and database stay. After a login, a new LoginActivity finishes at
 * once and starts MainActivity, which then loads the site settings with the stored session. After
 * a logout, the login screen is no longer skipped, and its drop-down list refills the site id and
 * user name but not the password.
 */
package com.brilenor.app;

import android.content.Intent;
import android.widget.TextView;

import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.AppRunData;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.fragement.MainFragmentD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LogoutTest {

    @Test
    public void aSavedSessionSkipsTheLoginScreenAfterARestart() {
        Host.login("admin", "123456");
        // Only the in-memory run data is dropped, so any skip can come only from stored data.
        restart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen finishes during setup because a saved session exists.
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the main screen goes on with the stored session
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // The settings load, like after a fresh login, which shows the stored session still works
        // on the server.
        Host.waitFor("the site settings", () -> MyApplication.getInstance().getAppRunData().invite_timeval == 30);
    }

    @Test
    public void logoutReturnsToTheLoginScreenWhichOffersTheSavedAccount() {
        MainActivity main = Host.login("admin", "123456");
        Host.waitFor("the tabs", () -> main.m_TabLayout.getTabCount() == 4);
        StatusTest.fragment(main, MainFragmentD.class).m_RelativeLogout.performClick();
        Host.waitFor("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // After logout the server reports status 0 for admin.
        assertEquals(0, Host.server().status(Host.SITE, "admin"));

        // not skipped after log out, nor after a restart
        restart();
        // Built from the intent MainActivity started on logout.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        // Nothing is started, so the form stays on screen.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // the saved account fills the form from the poll_down list, without the password that
        // was not to be remembered
        login.m_EditTextSessionId.setText("");
        login.m_EditTextUserName.setText("");
        login.m_EditTextPassword.setText("");
        login.m_LayoutPollDown.performClick();
        // populateItems makes the ListView create its row views under Robolectric, so
        // getChildAt(0) exists.
        shadowOf(login.m_ListViewPasswordList).populateItems();
        TextView row = login.m_ListViewPasswordList.getChildAt(0).findViewById(R.id.tv_item);
        assertEquals(Host.SITE, row.getText().toString());
        row.performClick();
        assertEquals(Host.SITE, login.m_EditTextSessionId.getText().toString());
        assertEquals("admin", login.m_EditTextUserName.getText().toString());
        // The password field stays empty because the password was not saved.
        assertEquals("", login.m_EditTextPassword.getText().toString());
    }

    /** What a new process starts from: the stored preferences and data base, no run data in memory. */
    private static void restart() {
        AppRunData.appRunData = null;
        // Both the static field and the application's own field are cleared, so no copy of the run
        // data is left in memory.
        ReflectionHelpers.setField(MyApplication.getInstance(), "appRunData", null);
    }
}
