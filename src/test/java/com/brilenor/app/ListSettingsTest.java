/*
 * Checks that the list-settings screen, opened from the my-dialogues tab, reorders and filters
 * that tab's rows. Each test logs in as admin, finds the MainTabOneFragmentA, and creates two
 * accepted dialogues with twoDialogues, whose array puts the visitor who spoke at index 0 and the
 * renamed silent one at index 1. The tests then drive the settings screen and wait on row
 * positions from Lists.row, which gives -1 for a visitor not in the list.
 */
package com.brilenor.app;

import android.app.Activity;

import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.fragement.MainTabOneFragmentA;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ListSettingsTest {

    /** Two dialogues of mine: one unnamed whose visitor spoke (unread), one renamed whose visitor is silent. */
    private static String[] twoDialogues() {
        // This visitor has no name and is the only one who sends a message, so it is the only row
        // with unread messages.
        String spoke = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/");
        String named = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/", "name", "Named visitor");
        // Both visitors ask for a chat, and admin accepts each one with the session token from
        // Lists.sn, so both land in my dialogues.
        for (String sid : new String[]{spoke, named}) {
            Host.visitor("chat", "sid", sid);
            Screens.accept("admin", Lists.sn(), sid);
        }
        Host.visitor("say", "sid", spoke, "text", "hello");
        // Index 0 is the visitor who spoke and index 1 is the renamed one; both tests rely on this
        // order.
        return new String[]{spoke, named};
    }

    @Test
    public void sortSettingOrdersMyDialogues() {
        MainActivity main = Host.login("admin", "123456");
        MainTabOneFragmentA mine = Lists.frag(main, MainTabOneFragmentA.class);
        String[] sid = twoDialogues();
        // default order: dialogues with unread messages first
        Host.waitFor("both in my dialogues, unread first", () -> Lists.row(mine, sid[1]) >= 0 && Lists.row(mine, sid[0]) >= 0
                && Lists.row(mine, sid[0]) < Lists.row(mine, sid[1]));

        // Lists.click idles the main looper before and after the click, and Lists.opened builds
        // the screen that MainActivity started from that screen's intent.
        Lists.click(mine.getView().findViewById(R.id.relative_page_set));
        Activity set = Lists.opened(main);
        Lists.click(set.findViewById(R.id.relative_sort_modify_name));
        // The renamed visitor at index 1 must now sit above the unread one.
        Host.waitFor("renamed visitors first", () -> Lists.row(mine, sid[1]) < Lists.row(mine, sid[0]));

        Lists.click(set.findViewById(R.id.relative_sort_new_message));
        Host.waitFor("unread first again", () -> Lists.row(mine, sid[0]) < Lists.row(mine, sid[1]));
        // A click on the settings screen's root layout must finish that screen.
        Lists.click(set.findViewById(R.id.main_layout));
        assertTrue(set.isFinishing());
    }

    @Test
    public void hideSwitchesHideSilentVisitors() {
        MainActivity main = Host.login("admin", "123456");
        MainTabOneFragmentA mine = Lists.frag(main, MainTabOneFragmentA.class);
        String[] sid = twoDialogues();
        // Both rows must be present before any switch is toggled, so that a later -1 means hidden.
        Host.waitFor("both in my dialogues", () -> Lists.row(mine, sid[0]) >= 0 && Lists.row(mine, sid[1]) >= 0);

        Lists.click(mine.getView().findViewById(R.id.relative_page_set));
        Activity set = Lists.opened(main);
        SwitchButton all = set.findViewById(R.id.visible_no_message_switch_button);
        // The switch hides the visitor with no messages (index 1) and keeps the one who spoke.
        all.toggle();
        Host.waitFor("the silent visitor hidden", () -> Lists.row(mine, sid[1]) < 0 && Lists.row(mine, sid[0]) >= 0);
        all.toggle();
        Host.waitFor("the silent visitor back", () -> Lists.row(mine, sid[1]) >= 0);

        // per channel: HideActivity's switch for the site's own web chat
        Lists.click(set.findViewById(R.id.relative_gone_no_message));
        // HideActivity is started by the settings screen, not by the main screen, so Lists.opened
        // watches `set`.
        Activity hide = Lists.opened(set);
        ((SwitchButton) hide.findViewById(R.id.sbSwt)).toggle();
        Host.waitFor("the silent web visitor hidden", () -> Lists.row(mine, sid[1]) < 0 && Lists.row(mine, sid[0]) >= 0);
    }
}
