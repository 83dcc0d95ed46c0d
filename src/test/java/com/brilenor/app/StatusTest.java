/*
 * Sets the operator's status once from the visitors tab's popup and once from the settings tab's
 * status dialog. Each time it waits until the server reports the new status code for admin and the
 * settings tab's label shows its name, then checks that the status icon on tabs A, B and C was
 * created from that status's image. The four fragments are looked up once after the tabs exist and
 * reused, so each check reads the views the user would see.
 */
package com.brilenor.app;

import android.widget.ImageView;
import android.widget.ListView;

import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.fragement.MainFragmentA;
import com.brilenor.app.fragement.MainFragmentB;
import com.brilenor.app.fragement.MainFragmentC;
import com.brilenor.app.fragement.MainFragmentD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class StatusTest {

    @Test
    public void aStatusChangeReachesTheServerAndShowsOnEveryTab() {
        MainActivity main = Host.login("admin", "123456");
        Host.waitFor("the tabs", () -> main.m_TabLayout.getTabCount() == 4);
        MainFragmentA a = fragment(main, MainFragmentA.class);
        MainFragmentB b = fragment(main, MainFragmentB.class);
        MainFragmentC c = fragment(main, MainFragmentC.class);
        MainFragmentD d = fragment(main, MainFragmentD.class);

        // busy, from the status popup of the visitors tab
        b.m_ImageMine.performClick();
        // The popup is reached through the application's shadow, which keeps the latest popup
        // window shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_status_busy).performClick();
        // The server codes its statuses as numbers; busy is reported as 2 and away, below, as 1.
        Host.waitFor("busy on the server", () -> Host.server().status(Host.SITE, "admin") == 2);
        Host.waitFor("busy on the settings tab", () -> "忙碌".equals(d.m_TextSelfStatusValue.getText().toString()));
        for (ImageView mine : new ImageView[]{a.m_ImageMine, b.m_ImageMine, c.m_ImageMine}) {
            assertEquals(R.mipmap.icon_status_busy, shadowOf(mine.getDrawable()).getCreatedFromResId());
        }

        // away, from the status row of the settings tab
        d.getView().findViewById(R.id.self_status).performClick();
        ListView items = LoginTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Position 2 of the status dialog's list is the away item; the click passes no view, so
        // only the position and id matter.
        items.performItemClick(null, 2, 2);
        Host.waitFor("away on the server", () -> Host.server().status(Host.SITE, "admin") == 1);
        Host.waitFor("away on the settings tab", () -> "离开".equals(d.m_TextSelfStatusValue.getText().toString()));
        for (ImageView mine : new ImageView[]{a.m_ImageMine, b.m_ImageMine, c.m_ImageMine}) {
            assertEquals(R.mipmap.icon_status_left, shadowOf(mine.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Searches only the activity's own fragments, not their children, and fails rather than
     * returning null.
     */
    static <T> T fragment(MainActivity main, Class<T> type) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
