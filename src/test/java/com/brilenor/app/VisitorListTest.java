package com.brilenor.app;

import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.fragement.MainFragmentB;
import com.brilenor.app.fragement.MainTabTwoFragmentA;
import com.brilenor.app.fragement.MainTabTwoFragmentB;
import com.brilenor.app.fragement.MainTabTwoFragmentC;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class VisitorListTest {

    @Test
    public void visitorGoesFromVisitingToWaitingToLeft() {
        MainActivity main = Host.login("admin", "123456");
        MainFragmentB tab = Lists.frag(main, MainFragmentB.class);
        MainTabTwoFragmentA visiting = Lists.frag(main, MainTabTwoFragmentA.class);
        MainTabTwoFragmentB waiting = Lists.frag(main, MainTabTwoFragmentB.class);
        MainTabTwoFragmentC left = Lists.frag(main, MainTabTwoFragmentC.class);

        String sid = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/");
        Host.waitFor("the visitor under 访问中", () -> Lists.row(visiting, sid) >= 0);

        Host.visitor("chat", "sid", sid);
        Host.waitFor("the visitor under 等待中", () -> Lists.row(waiting, sid) >= 0 && Lists.row(visiting, sid) < 0);
        assertTrue(Lists.badge(tab.m_TabLayout, 1).isShown());
        assertEquals("等待中", Lists.badge(main.m_TabLayout, 1).getText().toString());

        Host.visitor("leave", "sid", sid);
        Host.waitFor("the visitor under 已离开", () -> Lists.row(left, sid) >= 0 && Lists.row(waiting, sid) < 0);
        // the badges stay only while someone else still waits
        boolean othersWait = Lists.list(waiting.getView()).getAdapter().getItemCount() > 0;
        assertEquals(othersWait, Lists.badge(tab.m_TabLayout, 1).getVisibility() == View.VISIBLE);
        assertEquals(othersWait, Lists.badge(main.m_TabLayout, 1).getVisibility() == View.VISIBLE);
    }
}
