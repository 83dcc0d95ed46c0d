/*
 * Robolectric tests of the left-message screens. Each test first leaves a message on the visitor
 * side with a unique text, logs an operator in, and opens LeaveMessageActivity. The message is
 * then found by that text in the tabs held by LeaveMessageFragmentA, B and C. A lists it
 * throughout, B lists it until it is handled, and C lists it afterwards. Screens the list starts
 * are built by hand from the captured intents, and their results are passed back with
 * receiveResult. The private helpers find rows by message content, walk view trees for shown
 * texts, and idle the main looper.
 */
package com.brilenor.app;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.activity.LeaveMessageActivity;
import com.brilenor.app.activity.LeaveMessageHandleActivity;
import com.brilenor.app.activity.LeaveMessageInfoActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.adapter.LeaveMessageAdapter;
import com.brilenor.app.business.leavemessage.model.MessageItemModel;
import com.brilenor.app.fragement.LeaveMessageFragmentA;
import com.brilenor.app.fragement.LeaveMessageFragmentB;
import com.brilenor.app.fragement.LeaveMessageFragmentC;
import com.brilenor.app.fragement.MainFragmentB;
import com.brilenor.app.fragement.MainFragmentC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Left messages: the list with its tabs and date filter, one message's details, handling it with a note. */
@RunWith(AppTestRunner.class)
public class LeaveMessageTest {

    @Test
    public void aLeftMessageShowsUnderAllAndUnhandled() {
        String text = leave();
        MainActivity main = Host.login("kefu2", "123456");
        MainFragmentB visitors = fragment(main, MainFragmentB.class);
        // The red ball on the visitors tab is visible before the list is opened and gone once it
        // has opened.
        assertEquals(View.VISIBLE, visitors.m_TextLeaveMessageRedball.getVisibility());
        LeaveMessageActivity list = open(main, fragment(main, MainFragmentC.class).getView().findViewById(R.id.find_rl_leave_message));
        assertEquals(View.GONE, visitors.m_TextLeaveMessageRedball.getVisibility());
        waitForRow(list, LeaveMessageFragmentA.class, text);
        assertTrue(row(list, LeaveMessageFragmentB.class, text) >= 0);
        assertEquals(-1, row(list, LeaveMessageFragmentC.class, text));
    }

    @Test
    public void handlingWithANoteMovesItToHandledAndReachesTheServer() {
        String text = leave();
        MainActivity main = Host.login("admin", "123456");
        LeaveMessageActivity list = open(main, fragment(main, MainFragmentB.class).m_ImageLeaveMessage);
        // waitForRow waits for the unhandled tab. Then scrollToPosition plus idle lays the row
        // out, so findViewHolderForAdapterPosition returns a holder instead of null.
        RecyclerView rv = waitForRow(list, LeaveMessageFragmentB.class, text);
        int i = row(list, LeaveMessageFragmentB.class, text);
        rv.scrollToPosition(i);
        idle();
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        // The started detail intent is built into an activity here, because Robolectric only
        // records the start.
        LeaveMessageInfoActivity info = Robolectric.buildActivity(LeaveMessageInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("张三", info.m_TextName.getText().toString());
        assertEquals("13800000000", info.m_TextPhone.getText().toString());

        info.findViewById(R.id.tvCopy).performClick();
        idle();
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts a clip on the clipboard whose text contains the content label
        // followed by the message text.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("内容:" + text));
        // CALL_PHONE is granted first, so the click leads straight to an ACTION_CALL intent with a
        // tel: URI for the stored phone.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        info.findViewById(R.id.call_phone_layout).performClick();
        idle();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());

        // backing out of the handling screen saves nothing, so nothing is reported as added
        info.m_TextTitleRight.performClick();
        // The handling screen is opened for a result, left with title_back, and its result is
        // handed back by hand. The detail screen must then not show the success alert.
        ShadowActivity.IntentForResult left = shadowOf(info).getNextStartedActivityForResult();
        LeaveMessageHandleActivity back = Robolectric.buildActivity(LeaveMessageHandleActivity.class, left.intent).setup().get();
        back.findViewById(R.id.title_back).performClick();
        shadowOf(info).receiveResult(left.intent, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        idle();
        assertNotEquals("添加成功", LoginTest.alert(info));

        // On the second trip the message is marked handled with a note. Saving goes over the
        // network, so the test waits for the screen to finish before passing its result back.
        info.m_TextTitleRight.performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        LeaveMessageHandleActivity handle = Robolectric.buildActivity(LeaveMessageHandleActivity.class, started.intent).setup().get();
        handle.m_RadioButtonHandled.performClick();
        handle.m_EditManageMark.setText("called back");
        handle.m_TextTitleRight.performClick();
        Host.waitFor("the note saved", handle::isFinishing);
        shadowOf(info).receiveResult(started.intent, shadowOf(handle).getResultCode(), shadowOf(handle).getResultIntent());
        // The detail screen shows the note prefixed with the operator name and a CRLF.
        assertTrue(info.m_TextManageMark.getText().toString().contains("admin:\r\ncalled back"));
        // The server's stored note for this site and text must begin with "1|" and contain the
        // note.
        String saved = Host.server().note(Host.SITE, text);
        assertTrue(saved, saved.startsWith("1|") && saved.contains("called back"));

        // After handling, the message moves from the B tab to the C tab and stays in the A tab.
        waitForRow(list, LeaveMessageFragmentC.class, text);
        assertEquals(-1, row(list, LeaveMessageFragmentB.class, text));
        assertTrue(row(list, LeaveMessageFragmentA.class, text) >= 0);
    }

    @Test
    public void theDateFilterNarrowsTheList() {
        String text = leave();
        LeaveMessageActivity list = open(Host.login("admin", "123456"), null);
        waitForRow(list, LeaveMessageFragmentA.class, text);
        Calendar yesterday = Calendar.getInstance();
        // The end date is set to yesterday, so a message left today falls outside the range. row
        // gives -1 both when the message is missing and when the list is hidden, and the wait
        // accepts either.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(list, list.m_TextEndTime, yesterday);
        list.findViewById(R.id.search).performClick();
        Host.waitFor("the narrowed list", () -> row(list, LeaveMessageFragmentA.class, text) < 0);

        // an end before the start is refused before any request
        pick(list, list.m_TextStartTime, Calendar.getInstance());
        list.findViewById(R.id.search).performClick();
        idle();
        assertTrue(shows(list.getWindow().getDecorView(), "结束时间不能小于开始时间"));
    }

    @Test
    public void theListStillFillsAfterTheScreenTurns() {
        String text = leave();
        MainActivity main = Host.login("admin", "123456");
        fragment(main, MainFragmentC.class).getView().findViewById(R.id.find_rl_leave_message).performClick();
        idle();
        // The controller is kept so recreate can rebuild the activity as a configuration change
        // does. The new instance must still fill both the A and B tabs.
        ActivityController<LeaveMessageActivity> list = Robolectric.buildActivity(LeaveMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        list.recreate();
        waitForRow(list.get(), LeaveMessageFragmentA.class, text);
        assertTrue(row(list.get(), LeaveMessageFragmentB.class, text) >= 0);
    }

    @Test
    public void withoutThePermissionTheListDoesNotOpen() {
        MainActivity main = Host.login("kefu4", "123456");
        fragment(main, MainFragmentC.class).getView().findViewById(R.id.find_rl_leave_message).performClick();
        idle();
        // For kefu4 the click must start no activity and only show the permission text.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shows(main.getWindow().getDecorView(), "您没有权限查看留言！"));
    }

    private static String leave() {
        // The nanoTime suffix makes each text unique, so messages left by earlier tests on the
        // same server never match.
        String text = "please call me " + System.nanoTime();
        Host.visitor("note", "site", Host.SITE, "name", "张三", "phone", "13800000000", "email", "z@example.com", "text", text);
        return text;
    }

    /** Clicks the entry (the find tab's leave-message row when null) and sets up the list screen it starts. */
    private static LeaveMessageActivity open(MainActivity main, View entry) {
        (entry != null ? entry : fragment(main, MainFragmentC.class).getView().findViewById(R.id.find_rl_leave_message)).performClick();
        // idle runs the work the click posted to the looper before the started intent is read.
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LeaveMessageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LeaveMessageActivity.class, next).setup().get();
    }

    /** Opens the wheel from a date field, turns it to the day, and confirms. */
    private static void pick(LeaveMessageActivity list, TextView field, Calendar day) {
        field.performClick();
        list.m_WheelDatePicker.setSelectedYear(day.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so for March it gives 2 and the picker receives 3.
        list.m_WheelDatePicker.setSelectedMonth(day.get(Calendar.MONTH) + 1);
        list.m_WheelDatePicker.setSelectedDay(day.get(Calendar.DAY_OF_MONTH));
        list.m_TextCommit.performClick();
        // Confirming a date must hide the wheel layout again.
        assertEquals(View.GONE, list.m_LinearLayoutWheelLayout.getVisibility());
    }

    private static RecyclerView waitForRow(FragmentActivity a, Class<? extends Fragment> tab, String text) {
        // The tab's name is used in the timeout text. Once the row appears, the tab's rv_wechat
        // list is returned for scrolling.
        Host.waitFor(tab.getSimpleName() + " listing the message", () -> row(a, tab, text) >= 0);
        return fragment(a, tab).getView().findViewById(R.id.rv_wechat);
    }

    /** The position of the message in a tab's list, or -1. */
    private static int row(FragmentActivity a, Class<? extends Fragment> tab, String text) {
        RecyclerView rv = fragment(a, tab).getView().findViewById(R.id.rv_wechat);
        int i = 0;
        for (MessageItemModel m : ((LeaveMessageAdapter) rv.getAdapter()).getData()) {
            // A match in a list that is not visible yields -1, so a hidden list counts as not
            // listing the message.
            if (text.equals(m.getContent())) return rv.getVisibility() == View.VISIBLE ? i : -1;
            i++;
        }
        return -1;
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        // The first top-level support fragment of the given class is returned. An AssertionError
        // is thrown when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError("no " + c.getSimpleName());
    }

    private static boolean shows(View v, String text) {
        // Depth-first search: the view matches when it is a TextView whose text equals the given
        // string; otherwise each child of a ViewGroup is searched in order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static void idle() {
        // Runs only what is already queued on the main looper. Unlike waitFor, it neither repeats
        // nor times out.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
