/*
 * Robolectric tests of the main screen's dialogue lists. Each test logs in through Host, drives a
 * visitor with Host.visitor calls, and waits on the main looper until the lists show what the
 * visitor did. The first test follows one accepted dialogue through its unread counter, the tab
 * badges, the opening of the chat screen and the foreground service notice. The second follows a
 * workmate's dialogue through the followed-workmates setting and the workmate picker. The two
 * private helpers turn a session id or a display name into a bound row or an adapter position.
 */
package com.brilenor.app;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.adapter.MyChatMsgAdapter;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.fragement.MainFragmentA;
import com.brilenor.app.fragement.MainFragmentD;
import com.brilenor.app.fragement.MainTabOneFragmentA;
import com.brilenor.app.fragement.MainTabOneFragmentB;
import com.brilenor.app.service.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class DialogueListTest {

    @Test
    public void acceptedDialogueShowsInMineWithItsUnreadCount() {
        MainActivity main = Host.login("admin", "123456");
        MainTabOneFragmentA mine = Lists.frag(main, MainTabOneFragmentA.class);
        MainFragmentA tab = Lists.frag(main, MainFragmentA.class);
        // The reply to the arrive call is kept as sid, and every later visitor call and list
        // lookup is keyed on it.
        String sid = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/");
        Host.visitor("chat", "sid", sid);
        // The dialogue is accepted before both messages are sent, so both should count as unread,
        // which gives the 2 awaited below.
        Screens.accept("admin", Lists.sn(), sid);
        Host.visitor("say", "sid", sid, "text", "one");
        Host.visitor("say", "sid", sid, "text", "two");

        // Messages reach the app asynchronously, so the test waits instead of asserting at once;
        // waitFor idles the main looper for up to 15 seconds.
        Host.waitFor("my dialogue with 2 unread", () -> "2".equals(Lists.unread(mine, sid)));
        Host.visitor("say", "sid", sid, "text", "three");
        // The test waits for the third text before reading the counter, so the counter is read
        // only after the latest message is bound.
        Host.waitFor("the last message shown", () -> "three".equals(row(mine, sid).tv_content.getText().toString()));
        // The holder is bound again after the wait, so its views hold the latest data: after three
        // messages the counter reads 3.
        MyChatMsgAdapter.MyViewHolder row = row(mine, sid);
        assertEquals("3", row.tv_msg_unread_num.getText().toString());
        Host.waitFor("the tab badges", () -> Lists.badge(main.m_TabLayout, 0).isShown());
        // The badges are only checked to be at least 3, which leaves room for counts beyond this
        // one dialogue.
        assertTrue(Integer.parseInt(Lists.badge(tab.m_TabLayout, 0).getText().toString()) >= 3);
        assertTrue(Integer.parseInt(Lists.badge(main.m_TabLayout, 0).getText().toString()) >= 3);

        // opening the row reads it
        Lists.click(row.itemView);
        // Clicking the row should start ChatDetailActivity with sid under SPAppData.SESSION_ID,
        // and after that the row's unread text is empty.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(sid, chat.getStringExtra(SPAppData.SESSION_ID));
        assertEquals("", Lists.unread(mine, sid));

        // the running notice
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        // The loop drains every queued service start and keeps the last one aimed at
        // ForegroundService, so other services in the queue cannot hide it.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (ForegroundService.class.getName().equals(i.getComponent().getClassName())) started = i;
        }
        assertNotNull(started);
        // Robolectric does not run a started service by itself, so the captured intent is used to
        // build the service and call onStartCommand before its foreground notification is read.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals("正在运行", shadowOf(notice).getContentText().toString());
    }

    @Test
    public void followedWorkmatesDialoguesShowWhenPicked() throws Exception {
        MainActivity main = Host.login("admin", "123456");
        // A second operator, kefu2, logs in outside the app. The returned value is the sn used to
        // accept the dialogue and, in finally, to log out.
        String kefu2 = Screens.login("kefu2", "123456");
        try {
            String sid = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/");
            Host.visitor("chat", "sid", sid);
            Screens.accept("kefu2", kefu2, sid);
            Host.visitor("say", "sid", sid, "text", "hello");

            // settings → 关注的同事: choose kefu2
            Lists.click(Lists.frag(main, MainFragmentD.class).getView().findViewById(R.id.good_object));
            // The chooser started from the settings entry lists workmates; the kefu2 row is
            // clicked after the list fills, and title_right_text confirms the choice.
            Activity choose = Lists.opened(main);
            RecyclerView workmates = Lists.list(choose.getWindow().getDecorView());
            Host.waitFor("the workmates", () -> workmates.getAdapter().getItemCount() > 0);
            Lists.click(Lists.bind(workmates, position(workmates, "kefu2")).itemView);
            Lists.click(choose.findViewById(R.id.title_right_text));

            MainTabOneFragmentB theirs = Lists.frag(main, MainTabOneFragmentB.class);
            // The fragment is looked up before returning to main, and the wait then checks that
            // the dialogue kefu2 accepted appears in it.
            Lists.backTo(main);
            Host.waitFor("kefu2's dialogue under 同事对话", () -> Lists.row(theirs, sid) >= 0);

            // 同事对话 → page-set row: pick kefu2
            Lists.click(theirs.getView().findViewById(R.id.relative_page_set));
            Activity pick = Lists.opened(main);
            RecyclerView picked = Lists.list(pick.getWindow().getDecorView());
            Host.waitFor("kefu2 online among the followed", () -> position(picked, "kefu2") >= 0);
            Lists.click(Lists.bind(picked, position(picked, "kefu2")).itemView);
            // Picking a workmate finishes the picker at once, and the workmate's name then shows
            // in the fragment's header text.
            assertTrue(pick.isFinishing());
            Lists.backTo(main);
            assertEquals("kefu2", theirs.m_TextWorkmateName.getText().toString());
            assertTrue(Lists.row(theirs, sid) >= 0);
            // The dialogue shows under the workmate's list, not in admin's own list, because kefu2
            // accepted it.
            assertEquals(-1, Lists.row(Lists.frag(main, MainTabOneFragmentA.class), sid));
        } finally {
            // The logout runs in finally, so kefu2 does not stay online on the shared server even
            // when an assertion fails. SITE is passed without its first three characters.
            Screens.post("logout.aspx", "oname", "kefu2", "siteid", Host.SITE.substring(3), "sn", kefu2);
        }
    }

    /**
     * This binds the holder at sid's position in admin's own list. The cast expects that list's
     * adapter to be MyChatMsgAdapter.
     */
    private static MyChatMsgAdapter.MyViewHolder row(MainTabOneFragmentA mine, String sid) {
        return (MyChatMsgAdapter.MyViewHolder) Lists.bind(Lists.list(mine.getView()), Lists.row(mine, sid));
    }

    /**
     * Each position is bound in turn and its R.id.name text is compared. The first match is
     * returned, or -1 when the name is absent or not loaded yet, which is why callers wait on it.
     */
    private static int position(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            android.widget.TextView t = Lists.bind(rv, i).itemView.findViewById(R.id.name);
            if (name.equals(t.getText().toString())) {
                return i;
            }
        }
        return -1;
    }
}
