/*
 * Drives the settings tab of a logged-in MainActivity under Robolectric and checks each row's
 * screen against the local server that Host runs. row picks tab 3, clicks one row, and next builds
 * whatever activity that click started, so most tests chain Host.login, row and reads of the new
 * screen. texts flattens a window's shown text views into one "|"-joined string for contains and
 * startsWith checks. kindOne and back model the sound choice across two screens: the kind's
 * TipSettingActivity starts TipSoundSelectActivity for a result, and back delivers that result and
 * resumes the kind's screen in the order the system uses. Switches go through tap, which lets the
 * looper run a second of time, and pause, which waits real time.
 */
package com.brilenor.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.activity.TipSettingActivity;
import com.brilenor.app.activity.TipSoundSelectActivity;
import com.brilenor.app.activity.XieyiActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.app.SelfSetting;
import com.brilenor.app.business.heart.HeartBeat;
import com.brilenor.app.dialog.WarmPromptDialog;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab's rows (MainFragmentD) and the screens they open. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /** Clicks a row of the settings tab and sets up the screen it starts (null when none). */
    static Activity row(MainActivity main, int id) {
        // The settings tab is index 3, so selecting it before all four tabs exist would fail.
        Host.waitFor("the tabs", () -> main.m_TabLayout.getTabCount() == 4);   // set up once the post-login calls end
        main.m_TabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes one click a frame
        main.findViewById(id).performClick();
        return next(main);
    }

    /**
     * Each call takes one intent off the shadow's started queue, so a second call after a single
     * click returns null; null also lets callers assert that a row opened nothing.
     */
    static Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            // Passing the intent keeps its extras for onCreate, and setup() runs the activity
            // through create, start and resume before it is returned.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth first, each shown TextView (EditText included) adds its text and a "|", so a screen
     * whose title view comes first yields "title|..."; isShown leaves out views hidden directly or
     * by any ancestor.
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** A tap on a switch: it slides, then tells its listener. */
    static void tap(SwitchButton b) {
        b.toggle();
        // Advancing the looper one second lets the slide's delayed steps run and the listener be
        // told before the test checks any effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Waits on the wall clock rather than advancing the looper, polling through Host.waitFor;
     * callers pass 1300 ms so a one-second listener delay has passed with some margin.
     */
    static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        Host.waitFor("a while", () -> System.currentTimeMillis() > end);
    }

    /** The alert-sound screens of the first event kind (new visitor), up to its sound picker. */
    static ActivityController<TipSettingActivity> kindOne(MainActivity main) {
        // The first item of the sound screen's list is the new-visitor kind, which the
        // set_category extra of the started intent confirms.
        Activity sound = row(main, R.id.message_notification);
        ListView list = sound.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(sound).getNextStartedActivity();
        assertEquals(TipSettingActivity.SET_CATEGORY_XINFANGKE, next.getIntExtra("set_category", -1));
        // The controller is kept, not only the activity, so back can pause and resume this screen
        // later.
        ActivityController<TipSettingActivity> tip = Robolectric.buildActivity(TipSettingActivity.class, next).setup();
        // This click starts the sound picker for a result; callers read that request from the
        // shadow next.
        tip.get().findViewById(R.id.ll_type_type).performClick();
        return tip;
    }

    /** Back from the picker to the kind's screen as Android does: result, then resume. */
    static void back(ActivityController<TipSettingActivity> tip, TipSoundSelectActivity select, Intent request) {
        // title_back is expected to finish the picker with its result set, which the finishing
        // check confirms.
        select.findViewById(R.id.title_back).performClick();
        assertTrue(select.isFinishing());
        // Pause, then result, then resume matches how Android delivers onActivityResult before
        // onResume, so the kind's screen shows the new choice once it resumes.
        tip.pause();
        shadowOf(tip.get()).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        tip.resume();
    }

    @Test
    public void alertSoundChosenForAKindPlaysOnTheNextVisitor() {
        // A copy-on-write list lets the waiting checks stream over the players while the create
        // listener keeps adding to it, without a ConcurrentModificationException.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Without registered media info the shadow player cannot load this raw resource; the info
        // gives a 300 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.brilenor.app/" + R.raw.three), new ShadowMediaPlayer.MediaInfo(300, 0));
        MainActivity main = Host.login("admin", "123456");
        ActivityController<TipSettingActivity> tip = kindOne(main);
        ShadowActivity.IntentForResult pick = shadowOf(tip.get()).getNextStartedActivityForResult();
        assertEquals("five", pick.intent.getStringExtra("soundType"));   // the kind's sound so far
        TipSoundSelectActivity select = Robolectric.buildActivity(TipSoundSelectActivity.class, pick.intent).setup().get();
        select.findViewById(R.id.ll_three).performClick();
        back(tip, select, pick.intent);
        assertEquals("three", ((TextView) tip.get().findViewById(R.id.tv_sound_type)).getText().toString());

        // Clearing only after the first poll keeps players created at startup out of the checks,
        // so every player left belongs to the arriving visitor.
        Host.waitFor("the first poll", () -> !HeartBeat.isFrist);
        players.clear();
        Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/sound");
        // Waits until a player built from the chosen resource has started, meaning the alert
        // really played.
        Host.waitFor("the alert", () -> players.stream().anyMatch(p -> p.getSourceResId() == R.raw.three && p.getState() == ShadowMediaPlayer.State.STARTED));
        // Every player created since the clear must use the chosen sound, so the kind's old sound
        // did not also play.
        assertTrue(players.stream().allMatch(p -> p.getSourceResId() == R.raw.three));
    }

    @Test
    public void ownSoundFileIsCopiedAndChosen() throws Exception {
        MainActivity main = Host.login("admin", "123456");
        ActivityController<TipSettingActivity> tip = kindOne(main);
        ShadowActivity.IntentForResult pick = shadowOf(tip.get()).getNextStartedActivityForResult();
        TipSoundSelectActivity select = Robolectric.buildActivity(TipSoundSelectActivity.class, pick.intent).setup().get();
        // ll_custom_sel checks whether a file was picked before choosing custom; the refusal text
        // is read from the screen.
        select.findViewById(R.id.ll_custom_sel).performClick();   // nothing picked yet: refused
        assertTrue(texts(select).contains("请先点击 自定义"));
        select.findViewById(R.id.ll_custom).performClick();
        ShadowActivity.IntentForResult doc = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, doc.intent.getAction());
        // The shadow resolver serves these bytes for this Uri, so the activity's copy reads a
        // known tone instead of a real file.
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/audio%3A7");
        byte[] tone = "RIFF-tone".getBytes(StandardCharsets.US_ASCII);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(tone));
        // The picker was never paused, so the result is handed to it directly.
        shadowOf(select).receiveResult(doc.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The label shows where the file was copied; reading that path back proves the bytes were
        // copied, not just the Uri kept.
        String path = ((TextView) select.findViewById(R.id.ll_custom_text)).getText().toString();
        assertEquals("RIFF-tone", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.US_ASCII));
        back(tip, select, pick.intent);
        assertEquals("自定义", ((TextView) tip.get().findViewById(R.id.tv_sound_type)).getText().toString());
        assertEquals("custom", MyApplication.getInstance().getAppRunData().FangKeSoundType);
    }

    @Test
    public void pushSettingsNeedATokenThenSwitchesReachThePushHost() {
        MainActivity main = Host.login("admin", "123456");
        // With no push token saved, the push row opens no screen and shows a wait message on the
        // main window instead.
        assertNull(row(main, R.id.push_set));
        assertTrue(texts(main).contains("通知正在初始化中，请稍后再试"));

        MyApplication.getInstance().getAppRunData().savePushToken("AD$00_settings");   // as a vendor SDK's callback does
        Activity push = row(main, R.id.push_set);
        SwitchButton visitor = push.findViewById(R.id.push_switch_visitor), all = push.findViewById(R.id.push_switch);
        // The screen has loaded its state once the server holds a push setting for admin and the
        // master switch shows checked.
        Host.waitFor("the switches", () -> Host.server().vendor().pushSetting(Host.SITE, "admin") != null && all.isChecked());
        pause(1300);   // the screen listens to its switches one second after loading
        String before = Host.server().vendor().pushSetting(Host.SITE, "admin");
        tap(visitor);
        // The stored setting's first character holds the visitor switch: "0" when it is now on and
        // "1" when off, the rest unchanged; if the tap left it checked, the expected value is "0"
        // plus everything after the old first character.
        String expect = (visitor.isChecked() ? "0" : "1") + before.substring(1);
        Host.waitFor("the visitor switch stored", () -> expect.equals(Host.server().vendor().pushSetting(Host.SITE, "admin")));
        Host.waitFor("the answer", () -> texts(push).contains("设置成功"));

        // Switching everything off removes the token on the server, hides the visitor row and
        // clears the app's Notification flag.
        tap(all);
        Host.waitFor("the token cancelled", () -> Host.server().pushToken(Host.SITE, "admin") == null
                && push.findViewById(R.id.ll_push_switch_visitor).getVisibility() == View.GONE);
        assertFalse(MyApplication.getInstance().getAppRunData().Notification);
        // Switching back on sends the same saved token again.
        tap(all);
        Host.waitFor("the token sent", () -> "AD$00_settings".equals(Host.server().pushToken(Host.SITE, "admin")));
    }

    @Test
    public void selfSettingsAreKeptAndRead() {
        MainActivity main = Host.login("admin", "123456");
        MyApplication.getInstance().getAppRunData().savePushToken("AD$00_self");
        Activity self = row(main, R.id.self_info);
        SwitchButton seeInputting = self.findViewById(R.id.push_switch);
        // Seeing the visitor's typing starts on, both on the switch and in SelfSetting.
        assertTrue(seeInputting.isChecked());
        assertTrue(SelfSetting.getSee_inputting());
        pause(1300);   // the switch is listened to one second after opening
        tap(seeInputting);
        ((EditText) self.findViewById(R.id.etMinute)).setText("5");
        self.findViewById(R.id.tvSave).performClick();
        assertTrue(ShadowToast.showedToast("请设置条数"));   // the empty one is refused, the other kept
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The switch change is stored even though one field was refused.
        assertFalse(SelfSetting.getSee_inputting());

        // Opening the screen again reads both kept values back.
        Activity again = row(main, R.id.self_info);
        assertFalse(((SwitchButton) again.findViewById(R.id.push_switch)).isChecked());
        assertEquals("5", ((EditText) again.findViewById(R.id.etMinute)).getText().toString());
    }

    @Test
    public void feedbackIsSentUnlessItsTitleIsEmpty() {
        MainActivity main = Host.login("admin", "123456");
        Activity feedback = row(main, 2131296510);
        // Counting first lets the check hold whatever feedback earlier tests stored.
        int before = Host.server().vendor().feedback().size();
        View send = feedback.findViewById(R.id.title_right_iv_leave_message);
        send.performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_title)).setText("声音太小");
        ((EditText) feedback.findViewById(R.id.feedback_phone)).setText("13800000000");
        ((EditText) feedback.findViewById(R.id.feedback)).setText("提示音听不清");
        send.performClick();
        // The screen finishes only after the server has answered the send.
        Host.waitFor("the answer", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<String[]> all = Host.server().vendor().feedback();
        assertEquals(before + 1, all.size());
        // Stored fields, joined by "|": operator, site, phone, title, then the content with the
        // prefix the app adds.
        assertEquals("admin|" + Host.SITE + "|13800000000|声音太小|安卓 提示音听不清", String.join("|", all.get(all.size() - 1)));
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreementPages() throws Exception {
        MainActivity main = Host.login("admin", "123456");
        Activity about = row(main, R.id.about_us);
        assertTrue(texts(about).contains("版本：1.0"));
        about.findViewById(R.id.llStepOne).performClick();
        // The version row's two entries each open XieyiActivity with a different page, taken from
        // the about screen's started queue.
        XieyiActivity license = (XieyiActivity) next(about);
        assertTrue(texts(license).startsWith("用户许可协议|"));
        assertEquals("http://www.vendor.example/privacy/license.html", shadowOf((WebView) license.findViewById(R.id.webview)).getLastLoadedUrl());
        about.findViewById(R.id.rlYsxy).performClick();
        XieyiActivity privacy = (XieyiActivity) next(about);
        assertEquals("http://www.vendor.example/privacy/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void privacyConsentOnFirstStartOpensThePagesAndIsAskedOnce() {
        ActivityController<LoginActivity> start = Robolectric.buildActivity(LoginActivity.class).setup();
        WarmPromptDialog prompt = (WarmPromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        TextView message = prompt.findViewById(R.id.tv_message);
        Spanned text = (Spanned) message.getText();
        // The span found from the privacy link's title to the end of the text is taken as the
        // privacy link; its click acts as a user's tap.
        ClickableSpan privacy = text.getSpans(text.toString().indexOf("《用户隐私协议》"), text.length(), ClickableSpan.class)[0];
        privacy.onClick(message);
        Intent page = shadowOf(start.get()).getNextStartedActivity();
        assertEquals("http://www.vendor.example/privacy/privacy.html", page.getStringExtra("url"));
        // Following the link dismisses the prompt.
        assertFalse(prompt.isShowing());
        start.pause().resume();   // back from the page: asked again
        WarmPromptDialog again = (WarmPromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.tv_confirm).performClick();
        assertFalse(again.isShowing());
        // After consent a fresh LoginActivity shows no dialog, so the latest dialog stays the
        // confirmed one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(again, ShadowDialog.getLatestDialog());   // no new prompt
        login.findViewById(R.id.contact_us).performClick();   // the login screen's contact link
        assertEquals(LoginActivity.CONTACT_US_URL, shadowOf(login).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void contactUsAndLogViewRows() throws Exception {
        MainActivity main = Host.login("admin", "123456");
        Activity contact = row(main, R.id.contact_us);
        assertTrue(texts(contact).startsWith("联系我们|"));
        assertEquals(LoginActivity.CONTACT_US_URL, shadowOf((WebView) contact.findViewById(R.id.webview)).getLastLoadedUrl());
        Activity log = row(main, R.id.logname);
        TextView text = log.findViewById(R.id.text);
        // The log screen fills over time; a poll request naming admin as "o" shows that polls are
        // being logged.
        Host.waitFor("a poll in the log", () -> text.getText().toString().contains("\"o\":\"admin\""));
    }
}
