/*
 * Robolectric tests of the second tab of MainActivity after an admin log-in. Each test makes
 * visitor sessions arrive through Host, clicks their rows in the fragments' recycler views, picks
 * an entry from the popup menu, and then checks three things: the server's state for the session,
 * what the visitor received, and which list now holds the row. When a chat should open, chatOpened
 * takes the intent the app started for it. The main field is set only by visitorsTab, and every
 * list helper reads it, so each test calls visitorsTab before anything else.
 */
package com.brilenor.app;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.adapter.MyChatMsgAdapter;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.fragement.MainFragmentB;
import com.brilenor.app.fragement.MainTabOneFragmentA;
import com.brilenor.app.fragement.MainTabTwoFragmentA;
import com.brilenor.app.fragement.MainTabTwoFragmentB;
import com.brilenor.app.fragement.MainTabTwoFragmentC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 访客 tab's rows and menus: invite a visiting visitor, accept or refuse a waiting one, review a departed one. */
@RunWith(AppTestRunner.class)
public class VisitorInviteTest {
    /**
     * Set by visitorsTab and read by the list helpers and chatOpened; it stays null until
     * visitorsTab has run in the current test.
     */
    private MainActivity main;

    private MainActivity visitorsTab() {
        main = Host.login("admin", "123456");
        // The tabs are awaited first because TabLayout.getTabAt returns null for an index past the
        // tab count, so selecting index 1 too early would throw.
        Host.waitFor("the tabs", () -> main.m_TabLayout.getTabCount() == 4);
        main.m_TabLayout.getTabAt(1).select();
        return main;
    }

    private RecyclerView visiting() {
        // Each call looks the fragment up again, so a polling lambda that calls visiting() reads
        // the list of whichever fragment is attached at that moment.
        return Screens.fragment(main.getSupportFragmentManager(), MainTabTwoFragmentA.class).m_RecyclerViewMsgList;
    }

    private RecyclerView waiting() {
        return Screens.fragment(main.getSupportFragmentManager(), MainTabTwoFragmentB.class).m_RecyclerViewMsgList;
    }

    /**
     * The list of MainTabOneFragmentA; the first test selects tab 0 before clicking a row in it.
     */
    private RecyclerView mine() {
        return Screens.fragment(main.getSupportFragmentManager(), MainTabOneFragmentA.class).m_RecyclerViewMsgList;
    }

    private static String arrive() {
        // Each call makes a new session on Host.SITE with the same landing url; the returned
        // string is the session id that rows, menus and server states are matched by.
        return Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/");
    }

    /** The chat screen the app starts next; fails if it starts none or another one. */
    private Intent chatOpened(String sid) {
        // The wait only peeks, so the intent is still there for getNextStartedActivity, which
        // removes it; a later call therefore sees only a chat started after this one.
        Host.waitFor("the chat", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), next.getComponent().getClassName());
        // A click on one row that opens another session's chat fails here, because the extra must
        // equal the sid passed in.
        assertEquals(sid, next.getStringExtra(SPAppData.SESSION_ID));
        return next;
    }

    @Test
    public void customAndQuickInvitesReachTheVisitorAndAnAcceptedOneOpensTheChat() {
        visitorsTab();
        // Two sessions keep the custom and quick invitations apart, so a state or reply on one
        // cannot satisfy the checks on the other.
        String custom = arrive(), quick = arrive();

        Screens.row(visiting(), custom).performClick();
        // The whole menu is compared in order, so adding, removing or reordering an entry breaks
        // this assertion.
        assertEquals(Arrays.asList("查看详情", "自定义邀请", "快速邀请", "直接对话", "强制对话"), Screens.menu());
        Screens.pick("自定义邀请");
        // The typed text is what the visitor must receive, byte for byte, in the reply checked
        // below.
        Screens.answer("您好，需要帮忙吗？", "确定");
        Host.waitFor("the invitation", () -> Host.server().state(custom) == 1);
        // A substring match on the raw reply, so the field must appear with this key and no space
        // around the colon.
        assertTrue(Host.visitor("replies", "sid", custom).contains("\"invite\":\"您好，需要帮忙吗？\""));

        Screens.row(visiting(), quick).performClick();
        Screens.pick("快速邀请");
        Host.waitFor("the quick invitation", () -> Host.server().state(quick) == 1);
        // A quick invitation takes no typed text; the visitor must get this fixed greeting
        // instead.
        assertTrue(Host.visitor("replies", "sid", quick).contains("\"invite\":\"您好，请问有什么可以帮您？\""));
        // Both rows are polled together, so the test waits until neither invited session is still
        // listed.
        Host.waitFor("the invited rows to leave the list", () -> !Screens.lists(visiting(), custom) && !Screens.lists(visiting(), quick));

        // the visitor takes the invitation up: the dialogue is mine, and its row opens the chat
        Host.visitor("chat", "sid", custom);
        // The accepted session is then looked for in tab 0's list, and clicking its row must start
        // the chat for that same sid.
        main.m_TabLayout.getTabAt(0).select();
        Screens.row(mine(), custom).performClick();
        chatOpened(custom);
    }

    @Test
    public void aVisitorFromASearchShowsItsKeywordWhateverThePage() {
        visitorsTab();
        // The url carries a query with brackets and the keyword comes separately as kw; the row
        // must still end with the keyword, whatever the page.
        String sid = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/?size[]=42", "kw", "shoes");
        Screens.row(visiting(), sid);
        // Reads the adapter's data rather than the views, so the cast requires the list to use
        // MyChatMsgAdapter.
        Host.waitFor("the keyword", () -> ((MyChatMsgAdapter) visiting().getAdapter()).getData().stream()
                .anyMatch(m -> sid.equals(m.getSessionId()) && m.getMessageContent().endsWith("关键字:shoes")));
    }

    @Test
    public void directAndForcedChatsOpenTheChat() {
        visitorsTab();
        String direct = arrive(), forced = arrive();

        Screens.row(visiting(), direct).performClick();
        Screens.pick("直接对话");
        chatOpened(direct);
        // Asserted without waiting, so the server must already report 5 once the chat has been
        // started.
        assertEquals(5, Host.server().state(direct));

        Screens.row(visiting(), forced).performClick();
        Screens.pick("强制对话");
        chatOpened(forced);
        assertEquals(5, Host.server().state(forced));
    }

    @Test
    public void anInviteSoonAfterTheVisitorDeclinedIsRefused() {
        visitorsTab();
        String sid = arrive();
        Screens.row(visiting(), sid).performClick();
        Screens.pick("快速邀请");
        // The invited row leaving the list is taken as the sign that the first invitation went
        // through before the visitor declines.
        Host.waitFor("the invitation", () -> !Screens.lists(visiting(), sid));
        Host.visitor("decline", "sid", sid);

        // the site allows a new invitation 30 s after a refusal
        Screens.row(visiting(), sid).performClick();
        Screens.pick("快速邀请");
        // The second quick invitation must show this message instead of reaching the visitor.
        Host.waitFor("the refusal", () -> Screens.shows(main, "此次邀请和上次访客拒绝时间间隔小于系统限定值，无法完成邀请！"));
        // The state stays 0, so the refused invitation must not change it.
        assertEquals(0, Host.server().state(sid));
    }

    @Test
    public void acceptingAWaitingVisitorOpensTheChatAndMakesTheDialogueMine() {
        visitorsTab();
        String sid = arrive();
        // The test relies on the visitor's chat request to move the session into the waiting list
        // clicked next.
        Host.visitor("chat", "sid", sid);

        Screens.row(waiting(), sid).performClick();
        // The waiting row's menu differs from the visiting one and is also compared whole and in
        // order.
        assertEquals(Arrays.asList("接受", "拒绝", "查看详情"), Screens.menu());
        Screens.pick("接受");
        chatOpened(sid);
        assertEquals(5, Host.server().state(sid));
        // Both conditions sit in one poll, so the test waits for the row to be in tab 0's list and
        // gone from the waiting one at the same moment.
        Host.waitFor("the dialogue in my dialogues", () -> Screens.lists(mine(), sid) && !Screens.lists(waiting(), sid));
    }

    @Test
    public void refusingAWaitingVisitorTakesItOffTheList() {
        visitorsTab();
        String sid = arrive();
        Host.visitor("chat", "sid", sid);

        Screens.row(waiting(), sid).performClick();
        // the 访客 tab and its 等待中 tab show that someone waits
        MainFragmentB tab = Lists.frag(main, MainFragmentB.class);
        assertTrue(Lists.badge(tab.m_TabLayout, 1).isShown());
        // Both badges are checked while the menu is open, before the refusal.
        assertEquals("等待中", Lists.badge(main.m_TabLayout, 1).getText().toString());
        Screens.pick("拒绝");
        Host.waitFor("the refusal", () -> Screens.shows(main, "成功拒绝对话"));
        Host.waitFor("the row to leave", () -> !Screens.lists(waiting(), sid));
        assertEquals(0, Host.server().state(sid));
        // the badges stay only while someone else still waits
        boolean othersWait = waiting().getAdapter().getItemCount() > 0;
        assertEquals(othersWait, Lists.badge(tab.m_TabLayout, 1).getVisibility() == View.VISIBLE);
        assertEquals(othersWait, Lists.badge(main.m_TabLayout, 1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDepartedVisitorOpensReadOnly() {
        visitorsTab();
        String sid = arrive();
        Host.visitor("say", "sid", sid, "text", "还在吗");
        Host.visitor("leave", "sid", sid);

        // Tab 1 is selected again before the MainTabTwoFragmentC list is looked up.
        main.m_TabLayout.getTabAt(1).select();
        Screens.row(Screens.fragment(main.getSupportFragmentManager(), MainTabTwoFragmentC.class).m_RecyclerViewMsgList, sid).performClick();
        Intent next = chatOpened(sid);
        ShadowEnvironment.addExternalDir("sdcard"); // the chat asks whether it manages external storage
        // Robolectric only records started activities, so the chat is built by hand from the
        // captured intent.
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, next).setup().get();
        Host.waitFor("the chat screen", () -> chat.findViewById(R.id.ll_bar) != null);
        // For a departed visitor the ll_bar view must be gone once the chat screen is up.
        assertEquals(View.GONE, chat.findViewById(R.id.ll_bar).getVisibility());
        Host.waitFor("the visitor's message", () -> Screens.shows(chat, "还在吗"));
        // The departed session must not come back into the visiting list.
        assertFalse(Screens.lists(visiting(), sid));
    }
}
