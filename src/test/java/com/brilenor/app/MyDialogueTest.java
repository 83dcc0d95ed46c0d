/*
 * Drives my-dialogue rows through real server calls. A waiting visitor is accepted and then ended
 * from the long-press menu. A dialogue handed over by kefu2 is accepted from the tap menu, which
 * opens ChatDetailActivity. An internal chat with a colleague is started from the find tab, and
 * lines then pass both ways. login stores the main screen that mine reads, so every test calls it
 * before mine. Screens performs the server-side logins, accepts and posts, and answers the menus
 * and dialogs.
 */
package com.brilenor.app;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.activity.FindWorkmateDialogueActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.adapter.FindWorkmateAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.fragement.MainFragmentC;
import com.brilenor.app.fragement.MainTabOneFragmentA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My dialogues' rows and menus (finish, accept a transfer), and an internal chat with a colleague from the find tab. */
@RunWith(AppTestRunner.class)
public class MyDialogueTest {
    /**
     * Set by login(); null until then.
     */
    private MainActivity main;

    private void login() {
        main = Host.login("admin", "123456");
        // The tab layout is ready once all four tabs exist.
        Host.waitFor("the tabs", () -> main.m_TabLayout.getTabCount() == 4);
    }

    private RecyclerView mine() {
        // The fragment is looked up again on each call, so the current list is returned after tab
        // switches.
        return Screens.fragment(main.getSupportFragmentManager(), MainTabOneFragmentA.class).m_RecyclerViewMsgList;
    }

    /** A visitor waiting for a chat. */
    private static String waiting() {
        // The visitor arrives on the site and asks for a chat with a first message, so it waits to
        // be accepted.
        String sid = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/");
        Host.visitor("chat", "sid", sid, "text", "你好");
        return sid;
    }

    @Test
    public void finishingADialogueEndsItAndTakesItOffMyList() {
        login();
        String sid = waiting();
        Screens.accept("admin", Lists.sn(), sid);

        Screens.row(mine(), sid).performLongClick();
        // A long press on an accepted row offers view, transfer and end, in that order.
        assertEquals(Arrays.asList("查看对话", "转接", "结束对话"), Screens.menu());
        Screens.pick("结束对话");
        Host.waitFor("the end", () -> Screens.shows(main, "结束对话成功"));
        // Once the dialogue is ended, the server state for the session reads 0.
        assertEquals(0, Host.server().state(sid));
        Host.waitFor("the row to leave", () -> !Screens.lists(mine(), sid));
    }

    @Test
    public void acceptingATransferMakesTheDialogueMineAndOpensTheChat() throws Exception {
        login();
        // kefu2 takes a waiting visitor and hands the dialogue on to admin
        String sn = Screens.login("kefu2", "123456"), sid = waiting(), site = Host.SITE.substring(3);
        Screens.accept("kefu2", sn, sid);
        // The first field of the reply is "ok" when the transfer to admin is accepted by the
        // server.
        assertEquals("ok", Screens.post("Transfer0.aspx", "oname", "kefu2", "oname1", "admin", "siteid", site, "sn", sn, "sid", sid)[0]);

        Screens.row(mine(), sid).performClick();
        // A plain tap on the transferred row offers only accept and view.
        assertEquals(Arrays.asList("接受", "查看对话"), Screens.menu());
        Screens.pick("接受");
        Host.waitFor("the chat", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sid, next.getStringExtra(SPAppData.SESSION_ID));
        // After accepting, the server state for the session reads 5.
        assertEquals(5, Host.server().state(sid));
    }

    @Test
    public void anInternalChatWithAnOnlineColleagueBecomesMyDialogueWhereBothWrite() throws Exception {
        // kefu2 logs in first, so admin's colleague list can include it.
        String kefu2Sn = Screens.login("kefu2", "123456");
        login();
        Host.waitFor("kefu2 online", () -> MyApplication.getInstance().getChattb().containsKey("kefu2"));
        main.m_TabLayout.getTabAt(2).select();
        Screens.fragment(main.getSupportFragmentManager(), MainFragmentC.class).getView().findViewById(R.id.find_rl_workmate).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        FindWorkmateDialogueActivity find = Robolectric.buildActivity(FindWorkmateDialogueActivity.class, next).setup().get();
        Screens.onTop(find);
        RecyclerView colleagues = find.m_RecyclerView;
        Host.waitFor("the colleagues", () -> colleagues.getAdapter().getItemCount() > 0);
        // kefu2 keeps -1 if it is not listed, and then the row lookup below fails. The loop also
        // asserts that admin never lists itself.
        int kefu2 = -1;
        for (int i = 0; i < colleagues.getAdapter().getItemCount(); i++) {
            String name = ((FindWorkmateAdapter) colleagues.getAdapter()).getObjectByPosition(i).get("name").toString();
            assertTrue(name, !"admin".equals(name));
            kefu2 = "kefu2".equals(name) ? i : kefu2;
        }
        Screens.row(colleagues, kefu2).performClick();
        Screens.answer(null, "确定");
        Host.waitFor("the invitation", () -> Screens.shows(find, "邀请成功"));
        // The finish check runs only after one second of main-looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(find.isFinishing());

        // The session id of the internal chat is built from the two user names.
        String sid = "|admin|kefu2|";
        assertEquals(6, Host.server().state(sid));
        main.m_TabLayout.getTabAt(0).select();
        Screens.row(mine(), sid).performClick();
        // Opening the row stores the chat under that session id with the internal-dialogue type.
        assertEquals("neibuduihua", MyApplication.getInstance().getChattb().get(sid).getType());

        // I write in it and kefu2's poll gets the line; kefu2 answers and it shows in my chat
        ShadowEnvironment.addExternalDir("sdcard");   // the chat checks the all-files access
        // The chat screen is built from the intent that the row tap started.
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Screens.reply(chat, "lunch at noon?");
        String site = Host.SITE.substring(3);
        // kefu2's poll from mid -1 is repeated until its second field holds admin's line in
        // URL-encoded form.
        Host.waitFor("the line in kefu2's poll", () -> Screens.post("CheckMobile.aspx", "oname", "kefu2", "siteid", site, "sn", kefu2Sn, "mid", "-1")[1]
                .contains("admin%7Clunch+at+noon%3F"));   // the record field, URL-encoded
        assertEquals("ok", Screens.post("send.aspx", "oname", "kefu2", "siteid", site, "sn", kefu2Sn, "sid", sid, "html", "sure")[0]);
        Host.waitFor("kefu2's answer in my chat", () -> Screens.shows(chat, "sure"));
    }
}
