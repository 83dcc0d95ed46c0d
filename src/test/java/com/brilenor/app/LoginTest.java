/*
 * Runs login flows against the test server behind Host: a full login and what the main screen then
 * loads, the form checks made before anything is sent, repeated wrong passwords leading to an
 * image-code dialog, and a site whose host resolves only through the stored site list. The alert,
 * image and find helpers read the UI by its place in the view tree. alert takes the last child of
 * the decor view as the banner, and image takes the first child of the parent of the dialog's code
 * input.
 */
package com.brilenor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.db.DBHelper;
import com.brilenor.app.db.bean.SiteXmlBean;
import com.tapadoo.alerter.Alerter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void logsInToTheMainScreen() {
        MainActivity main = Host.login("admin", "123456");
        // After login the server reports status 3 for admin on Host.SITE.
        assertEquals(3, Host.server().status(Host.SITE, "admin"));
        // what onCreate runs after login: the licence call is refused and the tabs come up anyway
        Host.waitFor("the tabs", () -> main.m_TabLayout.getTabCount() == 4);
        // site settings loaded (oc/SiteSetting.aspx, both forms)
        Host.waitFor("the site settings", () -> MyApplication.getInstance().getAppRunData().invite_timeval == 30);
        // loginResult also holds keys from the site settings, such as the second invite string.
        assertEquals("您好，请问有什么可以帮您？", MyApplication.getInstance().getAppRunData().loginResult.get("invitestring2_cn"));
        // the site's domain assignment (OC/loadsitessettings.aspx)
        Host.waitFor("the domains", () -> "www.shop.example".equals(MyApplication.getInstance().getAppRunData().domain));
        // no network left: the connectivity broadcast reaches the main screen (Robolectric would hand its receiver the base context)
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        // Each receiver registered on the application for the connectivity action is called
        // directly with the main screen as its context.
        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (BroadcastReceiver r : shadowOf(main.getApplication()).getReceiversForIntent(lost)) r.onReceive(main, lost);
        assertTrue(Screens.shows(main, "网络连接不可用"));
    }

    @Test
    public void theFormIsCheckedBeforeSending() {
        // The server is set up before the login screen is built; the return value is not needed.
        Host.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds the site id, user name, password and expected alert. A ten-character id
        // and an eleven-character id starting with a digit both get the format alert.
        String[][] cases = {{"", "admin", "123456", "请输入平台账号"}, {"TST1234567", "admin", "123456", "平台账号格式不正确"},
                {"1ST12345678", "admin", "123456", "平台账号格式不正确"}, {Host.SITE, "", "123456", "请输入用户名"},
                {Host.SITE, "admin", "", "请输入密码"}};
        for (String[] c : cases) {
            login.m_EditTextSessionId.setText(c[0]);
            login.m_EditTextUserName.setText(c[1]);
            login.m_EditTextPassword.setText(c[2]);
            login.m_ButtonLogin.performClick();
            Host.waitFor(c[3], () -> alert(login).equals(c[3]));
            // The banner is hidden, so the next case's wait sees only its own alert.
            Alerter.hide();
        }
        // No case starts another screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordsShowTheAlertThenTheImageCaptcha() {
        Host.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.m_EditTextSessionId.setText(Host.SITE);
        login.m_EditTextUserName.setText("kefu2");
        // Three wrong passwords in a row for kefu2, each answered by the wrong-password banner.
        for (int i = 0; i < 3; i++) {
            login.m_EditTextPassword.setText("wrong");
            login.m_ButtonLogin.performClick();
            Host.waitFor("the wrong password alert", () -> alert(login).equals("密码错误"));
            Alerter.hide();
        }
        // after three failures the server asks for the image code (oc/CheckCodeL.aspx)
        login.m_EditTextPassword.setText("123456");
        login.m_ButtonLogin.performClick();
        // ShadowAlertDialog keeps the latest dialog shown, which here is the image-code dialog.
        Host.waitFor("the captcha dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The code input is checked only after the image has been loaded into the dialog.
        Host.waitFor("the captcha image", () -> image(dialog).getDrawable() != null);
        // The server's current code with an "x" in front is always wrong.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("x" + Host.server().captcha(Host.SITE, "kefu2"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor("the wrong code alert", () -> alert(login).equals("验证码错误，请重新输入"));

        login.m_ButtonLogin.performClick();
        // A second click must show a new dialog object, so the test compares identity with the
        // first one.
        Host.waitFor("a new captcha dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        Host.waitFor("the captcha image", () -> image(again).getDrawable() != null);
        // This time the exact code is entered, so login goes on to MainActivity.
        find(again.getWindow().getDecorView(), EditText.class).setText(Host.server().captcha(Host.SITE, "kefu2"));
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSiteListFindsAServerTheSiteHostCannotReach() throws Exception {
        Host.server();
        // NEW23456789's host new.reception-server.example is not in the hosts file
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.m_EditTextSessionId.setText("NEW23456789");
        login.m_EditTextUserName.setText("admin");
        // a mistyped password first: the next try finds the server through the list again
        login.m_EditTextPassword.setText("wrong");
        login.m_ButtonLogin.performClick();
        Host.waitFor("the wrong password alert", () -> alert(login).equals("密码错误"));
        Alerter.hide();
        login.m_EditTextPassword.setText("123456");
        login.m_ButtonLogin.performClick();
        Host.waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The site list used to find the server is stored in the database as SiteXmlBean rows.
        assertNotNull(DBHelper.getInstance().getDb().findFirst(SiteXmlBean.class));
        // The base URL comes from the site list, here the local test server.
        assertEquals("http://127.0.0.1/", MyApplication.getInstance().getAppRunData().BASE_URL);
        assertEquals(3, Host.server().status("NEW23456789", "admin"));
    }

    /** The text of the alert banner shown on the activity, or "". */
    static String alert(Activity activity) {
        // When no banner is showing, the empty string is returned.
        if (!Alerter.isShowing()) {
            return "";
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The banner is taken to be the last view added to the decor view, and its text is its
        // second child.
        View banner = decor.getChildAt(decor.getChildCount() - 1);
        TextView text = (TextView) ((ViewGroup) banner).getChildAt(1);
        return text.getText().toString();
    }

    /** The captcha image: the view above the code's input box. */
    private static ImageView image(AlertDialog dialog) {
        // The image is the first child of the container that holds the code's EditText.
        return (ImageView) ((ViewGroup) find(dialog.getWindow().getDecorView(), EditText.class).getParent()).getChildAt(0);
    }

    /**
     * Depth-first search that tests the view before its children and returns the first match in
     * child order, or null when no view in the tree has the type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
