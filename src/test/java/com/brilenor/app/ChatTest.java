/*
 * Exercises the chat detail screen end to end: reading, sending text and emoji, pictures, camera
 * photos and voice, downloading a visitor's file, withdrawing a message and opening a goods card.
 * device runs before each test to mount external storage and grant write access. openMine logs in,
 * creates a visitor whose first reply moves it into the operator's dialogues, adds an unread line
 * and opens the chat by tapping its row in the first tab, leaving main and sid set. Helpers lay
 * the RecyclerView out at a large fixed size so rows exist as children, then match rows by visible
 * text or the content view's tag. Tests that change a site setting restore it in finally.
 */
package com.brilenor.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.activity.PicturesDisplayingActivity;
import com.brilenor.app.activity.XieyiActivity;
import com.brilenor.app.adapter.ChatMessageAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.chat.net.ChatNet;
import com.brilenor.app.fragement.MainTabOneFragmentA;
import com.brilenor.app.fragement.MainTabTwoFragmentA;
import com.brilenor.app.fragement.MainTabTwoFragmentB;
import com.brilenor.app.util.audio.AudioManager;
import com.brilenor.app.util.audio.ManagedMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen, opened from a list row: reading, sending text and emoji, pictures, voice, withdrawing. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {
    /**
     * Set by openMine, or by a test that logs in itself; fromList reads its fragments and started
     * intents.
     */
    private MainActivity main;
    /**
     * Session id of the visitor made by openMine; used for server and visitor calls.
     */
    private String sid;

    @Before
    public void device() {
        // what a device has: mounted external storage, and the permissions the user granted
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void readsADialogueAndItsNextMessage() {
        ChatDetailActivity chat = openMine();
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        // Waiting for the last line first means the earlier lines are already bound when their
        // order is checked.
        waitForText(rv, "are you there");
        String shown = texts(rv);
        // Positions in the joined text prove display order: visitor greeting, then operator
        // welcome, then the visitor's second line.
        assertTrue(shown, shown.indexOf("hello there") < shown.indexOf("welcome") && shown.indexOf("welcome") < shown.indexOf("are you there"));
        // The container shows the visitor's details, including the user agent and landing URL
        // given on arrival.
        assertTrue(texts(chat.findViewById(R.id.container)).contains("Agent/1"));
        assertTrue(texts(chat.findViewById(R.id.container)).contains("http://shop.example/a"));

        // each character shows as the visitor typed it, whether the text reaches the adapter as text or as HTML
        Host.visitor("say", "sid", sid, "text", "玫瑰&百合 50|60元 \"红色\"");
        waitForText(rv, "玫瑰&百合 50|60元 \"红色\"");
        Host.visitor("say", "sid", sid, "text", "<生日快乐>");
        waitForText(rv, "<生日快乐>");
    }

    @Test
    public void aVisitorsFileIsDownloadedFromItsRow() throws Exception {
        ChatDetailActivity chat = openMine();
        // Bytes begin like a PDF header; the download must match them byte for byte.
        byte[] file = "%PDF-1.4 price list".getBytes(StandardCharsets.UTF_8);
        visitorFile("&name=prices.pdf", file);
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        waitForText(rv, "prices.pdf");
        // Clicking the row's content view starts the download into the DownloadpicturesLRT folder
        // under external storage.
        rowWith(rv, "prices.pdf").findViewById(R.id.content).performClick();
        File got = new File(Environment.getExternalStorageDirectory(), "DownloadpicturesLRT/prices.pdf");
        Host.waitFor("the download", got::exists);
        assertArrayEquals(file, Files.readAllBytes(got.toPath()));
    }

    @Test
    public void sendsTextAndEmojiButNoEmptyText() {
        ChatDetailActivity chat = openMine();
        EditText input = chat.findViewById(R.id.et_content);
        // Opens the emoji grid and clicks its first cell. The server records the emoji as an image
        // path followed by the typed text, after the operator prefix: admin, bar, path, thanks.
        chat.findViewById(R.id.iv_emotion).performClick();
        click(chat.findViewById(R.id.gv_emotion), 0);
        input.append("thanks");
        chat.findViewById(R.id.btn_send).performClick();
        // Sending clears the input at once, before the server has the message.
        assertEquals("", input.getText().toString());
        Host.waitFor("the message at the server", () -> Host.server().messages(sid).contains("admin|/LR/headimg1/1.gifthanks"));
        waitForText(chat.findViewById(R.id.rv_chat), "thanks");

        int count = Host.server().messages(sid).size();
        pause(600);
        // Whitespace and a newline count as empty: a notice appears, and three seconds later the
        // server's message count is unchanged.
        input.setText(" \n ");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(texts(chat.getWindow().getDecorView()).contains("不能发送空消息"));
        pause(3000);
        assertEquals(count, Host.server().messages(sid).size());
    }

    @Test
    public void aReplyAcceptsAWaitingVisitorAndInvitesAVisitingOne() {
        main = Host.login("admin", "123456");
        String waiting = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/w");
        Host.visitor("chat", "sid", waiting, "text", "anyone?");
        // The waiting visitor is reached through the B list's menu item; replying from there
        // accepts the chat, and the server state becomes 5.
        Screens.reply(fromList(MainTabTwoFragmentB.class, waiting, "查看详情"), "yes, me");
        Host.waitFor("accepted", () -> Host.server().state(waiting) == 5);
        assertTrue(Host.server().messages(waiting).contains("admin|yes, me"));

        String visiting = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/v");
        // A visitor who is only browsing is reached through the A list; the reply invites them,
        // and the server shows the same state 5.
        Screens.reply(fromList(MainTabTwoFragmentA.class, visiting, "查看详情"), "may I help?");
        Host.waitFor("invited into a chat", () -> Host.server().state(visiting) == 5);
        assertTrue(Host.server().messages(visiting).contains("admin|may I help?"));
    }

    @Test
    public void aSendToAVisitorWhoLeftShowsWhy() {
        ChatDetailActivity chat = openMine();
        Host.visitor("leave", "sid", sid);
        // Waits until the table marks the visitor with the left type, so the send meets a closed
        // dialogue and the screen shows the reason.
        Host.waitFor("the visitor gone", () -> "yilikai".equals(MyApplication.getInstance().getChattb().get(sid).getType()));
        Screens.reply(chat, "still there?");
        Host.waitFor("the reason", () -> texts(chat.getWindow().getDecorView()).contains("访客已经不在对话中（会话已结束）"));
    }

    @Test
    public void sendsAPictureThatOpensInTheViewer() throws Exception {
        ChatDetailActivity chat = openMine();
        File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/cat.png");
        pic.getParentFile().mkdirs();
        // A 400 by 300 orange bitmap saved as PNG under DCIM is what the gallery hands back.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffff8800);
        try (OutputStream out = new FileOutputStream(pic)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // chooseFrom returns the for-result intent the picture option started; the test answers
        // with a file URI, then confirms the send in the alert.
        ShadowActivity.IntentForResult pick = Screens.chooseFrom(chat, R.id.sendpic);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String url = picture(chat);
        try (InputStream in = new URL(url).openStream()) {
            Bitmap stored = android.graphics.BitmapFactory.decodeStream(in);   // scaled down as the code does, same shape
            // Cross-multiplied ratio check: a 200 by 150 upload gives 400*150 = 300*200 = 60000,
            // so any scale that keeps the 4:3 shape passes.
            assertEquals(400 * stored.getHeight(), 300 * stored.getWidth());
        }
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        View row = rowWith(rv, url);
        row.findViewById(R.id.content).performClick();
        // Tapping the picture starts the viewer; the loop skips any other started intents before
        // it.
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        while (viewer != null && !PicturesDisplayingActivity.class.getName().equals(viewer.getComponent() == null ? null : viewer.getComponent().getClassName())) {
            viewer = shadowOf(chat).getNextStartedActivity();
        }
        // the viewer gets the picture's cache name, the URL as the adapter names it
        assertEquals(Collections.singletonList(((ChatMessageAdapter) rv.getAdapter()).format(url)), viewer.getStringArrayListExtra("PicName"));
    }

    @Test
    public void aPickedPictureWithoutAFilePathIsRefusedWithAMessage() {
        ChatDetailActivity chat = openMine();
        ShadowActivity.IntentForResult pick = Screens.chooseFrom(chat, R.id.sendpic);
        // a gallery that hands over a content URI with no file behind it
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (asked.isShowing()) asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // the operator confirms, if asked
        // A content URI with no file path ends in the error notice, not an upload.
        Host.waitFor("the message", () -> texts(chat.getWindow().getDecorView()).contains("选择文件错误."));
    }

    @Test
    public void sendsAPhotoFromTheCamera() throws Exception {
        ChatDetailActivity chat = openMine();
        ShadowActivity.IntentForResult take = Screens.chooseFrom(chat, R.id.take_phone);
        // The camera intent names where the photo goes; the test writes a JPEG there itself and
        // reports success with no data intent.
        Uri out = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (OutputStream o = chat.getContentResolver().openOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(chat).receiveResult(take.intent, Activity.RESULT_OK, null);
        // The uploaded picture keeps the .jpg extension.
        assertTrue(picture(chat).endsWith(".jpg"));
    }

    @Test
    public void aRecordedVoiceMeetsTheSiteVoiceLicenceAndAVisitorsVoicePlays() throws Exception {
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports 3000 ms duration and no preparation delay, so the visitor's
        // voice can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ChatDetailActivity chat = openMine();
        // Switches the input to voice mode; pressing the talk button starts a recording into the
        // file AudioManager reports.
        chat.findViewById(R.id.iv_voice).performClick();
        View talk = chat.findViewById(R.id.btn_voice);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        try (OutputStream out = new FileOutputStream(AudioManager.getInstance("voice").getCurrentFilePath())) {
            out.write(new byte[]{1, 2, 3, 4});   // the host's recorder writes nothing
        }
        pause(1100);   // the recorder times the clip by the wall clock (java.util.Date), not Robolectric's
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The site's voice licence check rejects the clip, so no voice_msg may reach the server.
        Host.waitFor("the site's voice licence refused", () -> texts(chat.getWindow().getDecorView()).contains("站点语音授权过期"));
        assertTrue(Host.server().messages(sid).stream().noneMatch(m -> m.contains("voice_msg")));

        // behind the check: a voice message the visitor sends plays from its row
        visitorFile("&name=hello.mp3&voice=1", new byte[]{1, 2, 3, 4});
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        Host.waitFor("the voice in the chat", () -> voiceRow(rv) != null);
        voiceRow(rv).performClick();
        // The adapter's player status reaching STARTED shows that playback began from the row.
        Host.waitFor("playing", () -> ((ChatMessageAdapter) rv.getAdapter()).getStatus() == ManagedMediaPlayer.Status.STARTED);
    }

    @Test
    public void withdrawsASentMessage() {
        // Turns withdrawal on for the site; finally sets it back to 0 so later tests run with it
        // off.
        Host.server().setting(Host.SITE, "msg_cancel_cn", "1");
        try {
            ChatDetailActivity chat = openMine();
            RecyclerView rv = chat.findViewById(R.id.rv_chat);
            waitForText(rv, "are you there");
            View welcome = rowWith(rv, "welcome");
            // Clicking the row's withdraw icon raises a confirmation; confirming removes the
            // welcome at the server.
            welcome.findViewById(R.id.ivWithdraw).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.tv_confirm).performClick();
            Host.waitFor("withdrawn at the server", () -> !Host.server().messages(sid).contains("admin|welcome"));
            // After withdrawal the row shows its withdrawn label and hides the withdraw icon.
            Host.waitFor("marked withdrawn", () -> rowWith(rv, "welcome").findViewById(R.id.tvCheHuiMsg).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, rowWith(rv, "welcome").findViewById(R.id.ivWithdraw).getVisibility());
        } finally {
            Host.server().setting(Host.SITE, "msg_cancel_cn", "0");
        }
    }

    @Test
    public void withdrawingIsOfferedOnASiteWithoutAnInviteInterval() {
        Host.server().setting(Host.SITE, "msg_cancel_cn", "1");
        // An empty invite interval must still leave the withdraw icon visible; finally restores 30
        // along with withdrawal off.
        Host.server().setting(Host.SITE, "invited_interval_share", "");
        try {
            ChatDetailActivity chat = openMine();
            RecyclerView rv = chat.findViewById(R.id.rv_chat);
            waitForText(rv, "are you there");
            assertEquals(View.VISIBLE, rowWith(rv, "welcome").findViewById(R.id.ivWithdraw).getVisibility());
        } finally {
            Host.server().setting(Host.SITE, "msg_cancel_cn", "0");
            Host.server().setting(Host.SITE, "invited_interval_share", "30");
        }
    }

    /** A new visitor, accepted through ChatNet, who then writes again; opened from the "my dialogues" row. */
    @Test
    public void aGoodsCardOpensItsPage() {
        ChatDetailActivity chat = openMine();
        // The card JSON carries name, price, cover and page URL; tapping the row opens
        // XieyiActivity with goodsUrl as its url extra.
        Host.visitor("card", "sid", sid, "op", "admin", "kind", "goods", "json", "{\"goodsName\":\"保温杯\",\"goodsPrice\":\"59\","
                + "\"goodsCover\":\"http://shop.example/cup.png\",\"goodsUrl\":\"http://shop.example/cup\"}");
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        waitForText(rv, "保温杯");
        rowWith(rv, "保温杯").performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(XieyiActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://shop.example/cup", page.getStringExtra("url"));
    }

    private ChatDetailActivity openMine() {
        main = Host.login("admin", "123456");
        sid = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/a", "ua", "Agent/1");
        Host.visitor("chat", "sid", sid, "text", "hello there");
        Host.waitFor("the waiting visitor", () -> MyApplication.getInstance().getChattb().get(sid) != null
                && "dengdaiyingda".equals(MyApplication.getInstance().getChattb().get(sid).getType()));
        // Sending the welcome through ChatNet moves the waiting visitor into the operator's
        // dialogues and gives the chat an operator message, which the withdraw tests target.
        new ChatNet(main).sendMessage(sid, "welcome", null);
        Host.waitFor("my dialogue", () -> "duihuazhong".equals(MyApplication.getInstance().getChattb().get(sid).getType()));
        Host.visitor("say", "sid", sid, "text", "are you there");
        // An unread entry in getMyChatCountList shows that the visitor's second line arrived
        // before the chat is opened.
        Host.waitFor("an unread message", () -> MyApplication.getInstance().getMyChatCountList().get(sid) != null
                && !MyApplication.getInstance().getMyChatCountList().get(sid).isEmpty());
        // With no menu item, tapping the row in the first tab opens the chat directly.
        return fromList(MainTabOneFragmentA.class, sid, null);
    }

    /** Taps the visitor's row in the list tab, picks the menu item (if one is given), and opens the chat it starts. */
    private ChatDetailActivity fromList(Class<? extends Fragment> tab, String visitor, String item) {
        // Searches the child fragments of every top-level fragment for an instance of tab; the
        // last match wins, and rv stays null when none matches.
        RecyclerView rv = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (tab.isInstance(c)) rv = c.getView().findViewById(R.id.rv_wechat);
            }
        }
        // Copied into an effectively final local for the lambdas below.
        RecyclerView list = rv;
        Host.waitFor("the row", () -> named(list, visitor) != null);
        named(list, visitor).performClick();
        if (item != null) {
            // When an item is named, the row tap shows a dialog whose first ListView holds the
            // menu, and the item's index among the adapter's items is clicked.
            ListView menu = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
            click(menu, items(menu).indexOf(item));
        }
        // The chat starts asynchronously, so the queue is peeked until an intent appears, and that
        // intent then builds the chat.
        Host.waitFor("the chat", () -> shadowOf(main).peekNextStartedActivity() != null);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Opening the chat sets the application's current session to this visitor.
        assertEquals(visitor, MyApplication.getInstance().currentChatSessionId);
        return chat;
    }

    /** The visitor sends a file, the request's body (the stand-in's visitor side). */
    private void visitorFile(String query, byte[] data) throws Exception {
        // POSTs the raw bytes as the body to the server's visitor file endpoint on its local port,
        // with sid and then the extra query appended; query must therefore begin with an
        // ampersand.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.server().port() + "/standin/visitor/file?sid=" + sid + query).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(data);
        }
        // Reading the response code completes the request; any status but 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }

    /** The URL of the picture message the stand-in got; the chat then shows it. */
    private String picture(ChatDetailActivity chat) {
        Host.waitFor("the picture at the server", () -> Host.server().messages(sid).stream().anyMatch(m -> m.contains("<IMG")));
        // Takes the first server message that contains an IMG tag.
        String msg = Host.server().messages(sid).stream().filter(m -> m.contains("<IMG")).findFirst().get();
        String url = msg.substring(msg.indexOf("src=\"") + 5, msg.indexOf("\"", msg.indexOf("src=\"") + 5));
        Host.waitFor("the picture in the chat", () -> rowWith(chat.findViewById(R.id.rv_chat), url) != null);
        return url;
    }

    /** The laid-out row whose message (text or picture URL) contains the given text, or null. */
    private static View rowWith(RecyclerView rv, String text) {
        // Laying out at 1080 by 20000 gives the list room to bind many rows at once, so rows
        // beyond a normal screen height are children too.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView content = row.findViewById(R.id.content);
            // Matches visible text, or the content view's tag, which can hold a picture URL;
            // String.valueOf turns a null tag into the word null instead of throwing.
            if (texts(row).contains(text) || content != null && String.valueOf(content.getTag()).contains(text)) return row;
        }
        return null;
    }

    /** The laid-out row of a voice message, or null. */
    private static View voiceRow(RecyclerView rv) {
        // Called only for the layout it triggers; the result is ignored.
        rowWith(rv, "");
        for (int i = 0; i < rv.getChildCount(); i++) {
            View voice = rv.getChildAt(i).findViewById(R.id.audioLayout);
            // A row counts as voice when its audio layout exists and is visible; the first such
            // row in child order is returned.
            if (voice != null && voice.getVisibility() == View.VISIBLE) return rv.getChildAt(i);
        }
        return null;
    }

    /** The list row showing the visitor's name. */
    private static View named(RecyclerView rv, String visitor) {
        // Null until the visitor is in the chat table, so early polls simply fail.
        if (MyApplication.getInstance().getChattb().get(visitor) == null) return null;
        String name = MyApplication.getInstance().getChattb().get(visitor).getCname();
        rowWith(rv, name);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // texts ends each TextView with a newline, so requiring the name at the start or
            // between newlines matches whole names only: name V1 does not match a row showing V12.
            if (texts(rv.getChildAt(i)).startsWith(name + "\n") || texts(rv.getChildAt(i)).contains("\n" + name + "\n")) return rv.getChildAt(i);
        }
        return null;
    }

    private static void waitForText(View view, String text) {
        // RecyclerViews are searched row by row after layout; other views by their joined text.
        Host.waitFor(text, () -> (view instanceof RecyclerView ? rowWith((RecyclerView) view, text) != null : texts(view).contains(text)));
    }

    /**
     * Joins the texts of visible TextViews depth-first, each followed by a newline. A view that is
     * invisible or gone hides its whole subtree, but ancestors above the starting view are not
     * checked.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static List<Object> items(android.widget.AdapterView<?> view) {
        List<Object> out = new java.util.ArrayList<>();
        // Collects the adapter's items in position order, so indexOf gives the position to click.
        for (int i = 0; i < view.getAdapter().getCount(); i++) out.add(view.getAdapter().getItem(i));
        return out;
    }

    private static void click(android.widget.AdapterView<?> view, int position) {
        // Measures and lays out at width 1080 and at most 2000 high so the children exist. The
        // child index is position minus the first visible position: position 3 with first visible
        // 0 is child 3.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 2000);
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (type.isInstance(v)) return type.cast(v);
            // Returns the first descendant of the type in depth-first order, searching a child
            // group fully before its later siblings.
            if (v instanceof ViewGroup && find((ViewGroup) v, type) != null) return find((ViewGroup) v, type);
        }
        return null;
    }

    private static void pause(long ms) {
        // Waits on real elapsed time from System.currentTimeMillis rather than Robolectric's
        // clock, until ms have passed.
        long end = System.currentTimeMillis() + ms;
        Host.waitFor("a while", () -> System.currentTimeMillis() > end);
    }
}
