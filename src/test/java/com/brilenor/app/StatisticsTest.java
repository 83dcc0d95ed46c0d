/*
 * Checks that the dialogue statistics screen follows the heartbeat. After the first poll it opens
 * the screen from tab C and records four counters, then has a visitor arrive and ask to chat,
 * expecting visitors, tracks and waiting to rise by one each. Once the operator endpoint accepts
 * that visitor, the own-dialogue count rises by one and waiting goes back to its recorded value.
 * Counters are compared as deltas, so state left by earlier tests does not matter.
 */
package com.brilenor.app;

import android.app.Activity;
import android.widget.TextView;

import com.brilenor.app.activity.DialogueStatisticsActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.business.heart.HeartBeat;
import com.brilenor.app.fragement.MainFragmentC;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class StatisticsTest {

    /**
     * Text that is not a whole number throws NumberFormatException and fails the test.
     */
    private static int count(Activity a, int id) {
        return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString());
    }

    @Test
    public void statisticsFollowTheHeartbeat() {
        MainActivity main = Host.login("admin", "123456");
        Host.waitFor("the first poll", () -> !HeartBeat.isFrist);
        Lists.click(Lists.frag(main, MainFragmentC.class).getView().findViewById(R.id.find_rl_statistics));
        Activity stats = Lists.opened(main);
        assertEquals(DialogueStatisticsActivity.class, stats.getClass());
        int visitors = count(stats, R.id.all_visitor_count), tracks = count(stats, R.id.all_track_count);
        int waiting = count(stats, R.id.waiting_visitor_count), mine = count(stats, R.id.mine_dialogue_count);

        String sid = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/");
        Host.visitor("chat", "sid", sid);
        Host.waitFor("one more visitor waiting", () -> count(stats, R.id.waiting_visitor_count) == waiting + 1);
        assertEquals(visitors + 1, count(stats, R.id.all_visitor_count));
        assertEquals(tracks + 1, count(stats, R.id.all_track_count));

        // Lists.sn() supplies the sn that the accept endpoint expects.
        Screens.accept("admin", Lists.sn(), sid);
        Host.waitFor("one more dialogue of mine", () -> count(stats, R.id.mine_dialogue_count) == mine + 1);
        assertEquals(waiting, count(stats, R.id.waiting_visitor_count));
    }
}
