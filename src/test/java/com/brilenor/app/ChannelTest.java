/*
 * Drives the app end to end against Host's server. Each test has a visitor arrive on a given
 * channel with a given operator (op), logs in, acts through the real screens, and then waits on
 * what the server recorded: the dialogue's messages, its state, and the calls passed on to the
 * visitor's channel, each kept as a '|'-joined string. Work that finishes later in the app is
 * checked with Host.waitFor conditions rather than immediate asserts. The helpers at the end open
 * a visitor's chat from my dialogues, send a generated picture through the gallery picker, and
 * pull the payload of a recorded channel call to compare with the bytes the app kept.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.xst.XstUtils;
import com.brilenor.app.dialog.DyBottomRightDialog;
import com.brilenor.app.fragement.ChatDetailFragmentMessage;
import com.brilenor.app.fragement.MainFragmentA;
import com.brilenor.app.fragement.MainTabOneFragmentA;
import com.brilenor.app.fragement.MainTabOneFragmentC;
import com.brilenor.app.fragement.MainTabTwoFragmentB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visitors from other channels: robot dialogues, channel copies and pictures, WeChat, finishing on the channel, Douyin cards, Weibo comments. */
@RunWith(AppTestRunner.class)
public class ChannelTest {
    /**
     * Used as op when a visitor arrives, which makes the dialogue a robot's and lists it in the
     * robot tab (MainTabOneFragmentC).
     */
    private static final String ROBOT = "智能机器人";

    @Test
    public void robotDialogueTakenOverOnItsChannelBecomesMine() {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "baidu", "op", ROBOT);
        MainActivity main = Host.login("admin", "123456");
        // The badge of tab index 2, the third tab, is the one that lights up for the new robot
        // dialogue.
        TextView dot = Lists.badge(Lists.frag(main, MainFragmentA.class).m_TabLayout, 2);
        Host.waitFor("the robot tab's dot", dot::isShown);
        RecyclerView robots = list(main, MainTabOneFragmentC.class);
        // A long press opens the dialogue menu, where 转接 is picked to take the dialogue over.
        Screens.row(robots, sid).performLongClick();
        Screens.pick("转接");
        // On the baidu channel, a take-over is recorded as a transfervisitortocs.ashx call
        // carrying admin.
        Host.waitFor("the take-over on the channel", () -> Host.server().channelCalls(sid).contains("transfervisitortocs.ashx|admin"));
        // After the take-over, the visitor's row is looked up in my dialogues.
        Screens.row(list(main, MainTabOneFragmentA.class), sid);
        assertFalse(Screens.lists(robots, sid));
        assertTrue(Screens.shows(main, "转接成功"));
        Host.waitFor("the dot gone", () -> !dot.isShown());
    }

    @Test
    public void anOfficialAccountRobotDialogueTakenOverWaitsForAnOperator() {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "gzh", "op", ROBOT);
        MainActivity main = Host.login("admin", "123456");
        TextView dot = Lists.badge(Lists.frag(main, MainFragmentA.class).m_TabLayout, 2);
        Host.waitFor("the robot tab's dot", dot::isShown);
        RecyclerView robots = list(main, MainTabOneFragmentC.class);
        Screens.row(robots, sid).performLongClick();
        Screens.pick("转接");
        // On the official account (gzh) channel, a take-over instead releases the robot chat, and
        // the dialogue goes to the waiting list rather than to admin.
        Host.waitFor("the release on the official account", () -> Host.server().channelCalls(sid).contains("lrrobot.ashx|IsCloseRobotChat"));
        Host.waitFor("the visitor among the waiting", () -> Lists.row(Lists.frag(main, MainTabTwoFragmentB.class), sid) >= 0);
        assertFalse(Screens.lists(robots, sid));
        assertFalse(dot.isShown());
        // The server is shared beyond this test, so the waiting visitor is sent away and doesn't
        // linger in its waiting list.
        Host.visitor("leave", "sid", sid);
    }

    @Test
    public void finishingAChannelDialogueStopsItOnTheChannel() {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "baidu", "op", "admin");
        MainActivity main = Host.login("admin", "123456");
        Screens.row(list(main, MainTabOneFragmentA.class), sid).performLongClick();
        Screens.pick("结束对话");
        // Ending needs both: the server state 0 for the dialogue, and swtstopchat.ashx from admin
        // on the channel.
        Host.waitFor("the dialogue ended on the server and on the channel",
                () -> Host.server().state(sid) == 0 && Host.server().channelCalls(sid).contains("swtstopchat.ashx|admin"));
    }

    /**
     * Ticks are 100 ns units. November has 30 days, so the gap must be 30 × 86,400 s × 10,000,000
     * = 25,920,000,000,000. If the months were read as counted from 0, the gap would be December's
     * 31 days and the check would fail.
     */
    @Test
    public void baiduCallsAreStampedInTicksWhateverTheMonth() {
        // XstNet signs each Baidu call with the ticks of the time getUTCTimeStr writes, its month counted from 1
        assertEquals(30 * 86_400L * 10_000_000L, XstUtils.GetTicks("2026/12/1/8/0/0") - XstUtils.GetTicks("2026/11/1/8/0/0"));
    }

    @Test
    public void baiduRobotIsReleasedOnceFromTheDialogueMenu() {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "baidurobot", "op", "admin");
        MainActivity main = Host.login("admin", "123456");
        RecyclerView mine = list(main, MainTabOneFragmentA.class);
        Screens.row(mine, sid).performLongClick();
        // Picking the release entry must send transferbaiduzhinengtirobottocs.ashx for admin.
        Screens.pick("解除百度智能体机器人接待");
        Host.waitFor("the release on the channel", () -> Host.server().channelCalls(sid).contains("transferbaiduzhinengtirobottocs.ashx|admin"));
        // The app marks the dialogue in its chat table with releasedbaidurobot "1" once the
        // release is through.
        Host.waitFor("the release known to the app", () -> "1".equals(MyApplication.getInstance().getChattb().get(sid).getReleasedbaidurobot()));
        // The menu is opened again to check that the release is offered no more while ending the
        // dialogue still is, so a release happens only once.
        Screens.row(mine, sid).performLongClick();
        assertFalse(Screens.menu().contains("解除百度智能体机器人接待"));
        assertTrue(Screens.menu().contains("结束对话"));
    }

    @Test
    public void aMessageToAChannelVisitorAlsoGoesToItsChannel() {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "douyin", "op", "admin");
        MainActivity main = Host.login("admin", "123456");
        // nanoTime makes the text unique, so no other message on the server can produce a match.
        String text = "您好 " + System.nanoTime();
        Screens.reply(openChat(main, sid), text);
        // The message is both stored in the dialogue as operator|text and passed to Douyin through
        // ykapi.ashx with type 0.
        Host.waitFor("the message in the dialogue and on the channel", () -> Host.server().messages(sid).contains("admin|" + text)
                && Host.server().channelCalls(sid).contains("ykapi.ashx|0|" + text));
    }

    @Test
    public void aMessageToAWeChatVisitorGoesThroughTheWeChatGateway() {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "wechat", "op", "admin");
        String text = "您好 " + System.nanoTime();
        Screens.reply(openChat(Host.login("admin", "123456"), sid), text);
        Host.waitFor("the message at the WeChat gateway", () -> Host.server().channelCalls(sid).contains("sendmessage.aspx|text|" + text));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureToAWeiboVisitorIsUploadedAndSentOnWeibo() throws Exception {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "weibo", "op", "admin");
        File sent = sendPicture(openChat(Host.login("admin", "123456"), sid));
        // The Weibo image call carries a URL, and that URL must return exactly the bytes of the
        // scaled copy the app kept.
        String url = call(sid, "weibo.ashx|image|");
        assertTrue(url, url.startsWith("http"));
        // The length check keeps an empty copy from matching an empty download.
        assertTrue(sent.length() > 0 && Arrays.equals(Files.readAllBytes(sent.toPath()), fetch(url)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureToAMiniProgramVisitorGoesIntoTheDialogueAndThroughItsFileHost() throws Exception {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "bdapplet", "op", "admin");
        File sent = sendPicture(openChat(Host.login("admin", "123456"), sid));
        // For a Baidu mini program (bdapplet) visitor, the picture goes through chat.ashx type 1
        // with a URL on the mini program's file host.
        String url = call(sid, "chat.ashx|1|");
        assertTrue(url, url.startsWith("https://bdxiaochengxu.vendor.example/files/"));
        Host.waitFor("the picture in the dialogue", () -> Host.server().messages(sid).stream().anyMatch(m -> m.contains("<IMG")));
        assertTrue(sent.length() > 0 && Arrays.equals(Files.readAllBytes(sent.toPath()), fetch(url)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureToAQuickAppVisitorGoesThroughTheQuickAppFileHost() throws Exception {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "quickapp", "op", "admin");
        File sent = sendPicture(openChat(Host.login("admin", "123456"), sid));
        // For a quick app visitor, the same check runs against the quick app's file host.
        String url = call(sid, "client.ashx|1|");
        assertTrue(url, url.startsWith("http://quickapp.example/files/"));
        assertTrue(sent.length() > 0 && Arrays.equals(Files.readAllBytes(sent.toPath()), fetch(url)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textAndAPictureToAWeChatOfficialAccountVisitorGoToItsGateway() throws Exception {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "gzh", "op", "admin");
        ChatDetailActivity chat = openChat(Host.login("admin", "123456"), sid);
        String text = "您好 " + System.nanoTime();
        Screens.reply(chat, text);
        Host.waitFor("the text at the official account's gateway and in the dialogue", () -> Host.server().channelCalls(sid).contains("lrclient.ashx|send|" + text)
                && Host.server().messages(sid).contains("admin|" + text));
        File sent = sendPicture(chat);
        // For the official account, the picture is sent inline as a base64 data URL, so the part
        // after the prefix is decoded and compared byte for byte.
        String data = call(sid, "lrclient.ashx|send|data:image/gif;base64,");
        assertTrue(sent.length() > 0 && Arrays.equals(Files.readAllBytes(sent.toPath()), java.util.Base64.getDecoder().decode(data)));
    }

    @Test
    public void aDouyinCardPickedFromThePlusGridGoesIntoTheChatAndToDouyin() {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "douyin", "op", "admin");
        MainActivity main = Host.login("admin", "123456");
        ChatDetailActivity chat = openChat(main, sid);
        Screens.option(chat, "抖音留咨卡片");
        // The card dialog is a DyBottomRightDialog fragment held by a child fragment manager, so
        // the search goes one level down.
        Host.waitFor("the card dialog", () -> chat.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream()).anyMatch(f -> f instanceof DyBottomRightDialog));
        // The fragment's Dialog is the latest one shown, and its list holds the cards.
        Dialog cards = ShadowDialog.getLatestDialog();
        RecyclerView rv = cards.findViewById(R.id.recycler_cards);
        Host.waitFor("the guide cards", () -> rv.getChildCount() > 0);
        assertNotNull(Screens.view(rv, "留下联系方式"));
        // Clicking the first card sends it: as type 3000 in the dialogue, and on ykapi.ashx
        // carrying its title.
        rv.getChildAt(0).performClick();
        Host.waitFor("the card in the dialogue and on Douyin", () -> Host.server().messages(sid).stream().anyMatch(m -> m.startsWith("admin|3000|"))
                && Host.server().channelCalls(sid).stream().anyMatch(c -> c.startsWith("ykapi.ashx|3000|") && c.contains("留下联系方式")));
        // In the app's own chat items, the card is a message of type 11 with that title.
        Host.waitFor("the card shown in the chat", () -> MyApplication.getInstance().getChatitem().get(sid).stream()
                .anyMatch(m -> m.getMsgType() == 11 && "留下联系方式".equals(m.getDy_card_title())));
        assertFalse(cards.isShowing());
    }

    @Test
    public void weiboCommentsAreRepliedToAndDeletedFromTheChat() {
        String sid = Host.visitor("arrive", "site", Host.SITE, "channel", "weibo", "op", "admin");
        // Host.visitor returns the comment's key, which appears in the reply and delete calls that
        // follow.
        String comment = Host.visitor("comment", "sid", sid, "weiboid", "wb100", "text", "好用吗？");
        MainActivity main = Host.login("admin", "123456");
        ChatDetailActivity chat = openChat(main, sid);
        RecyclerView messages = Screens.fragment(chat.getSupportFragmentManager(), ChatDetailFragmentMessage.class).m_RecyclerViewChatList;
        Host.waitFor("the comment in the chat", () -> commentRow(messages, "好用吗？") != null);
        // The reply button fills the input with a prefix starting 回复@. The call then has to end in
        // :好用, so the prefix ends in a colon before the typed text.
        commentRow(messages, "好用吗？").findViewById(R.id.ping_button).performClick();
        EditText input = chat.findViewById(R.id.et_content);
        assertTrue(input.getText().toString(), input.getText().toString().startsWith("回复@"));
        input.append("好用");
        chat.findViewById(R.id.btn_send).performClick();
        Host.waitFor("the reply on Weibo", () -> Host.server().channelCalls(sid).stream()
                .anyMatch(c -> c.startsWith("weibo.ashx|2|" + comment + "|回复@") && c.endsWith(":好用")));
        Host.waitFor("the reply's notice", () -> Screens.shows(chat, "回复评论成功"));
        commentRow(messages, "好用吗？").findViewById(R.id.delete_button).performClick();
        // Confirms the deletion with the dialog's 确定 button.
        Screens.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Host.waitFor("the deletion on Weibo", () -> Host.server().channelCalls(sid).contains("weibo.ashx|delete|" + comment + "|"));
        Host.waitFor("the deletion's notice", () -> Screens.shows(chat, "删除评论成功"));
    }

    // ---- helpers ----

    /** "+" → 发送文件 → picture: picks a new picture from the gallery and confirms; the scaled copy the code sends. */
    private static File sendPicture(ChatDetailActivity chat) throws Exception {
        // The picture is written on external storage and copied there, so storage is mounted and
        // write permission granted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh name on every call keeps the copy of an earlier picture from matching.
        File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + System.nanoTime() + ".png");
        pic.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(pic)) {
            // A 400×300 PNG made on the spot; the callers' NATIVE graphics mode makes compress
            // produce real bytes.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clicks the sendpic option and gets the picker intent the chat started for a result.
        ShadowActivity.IntentForResult pick = Screens.chooseFrom(chat, R.id.sendpic);
        // Answers that intent the way a gallery would, with the file's Uri.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation above, the app's scaled copy sits under lrtapp/pic with the
        // picked file's name, and that copy is returned.
        return new File(Environment.getExternalStorageDirectory(), "lrtapp/pic/" + pic.getName());
    }

    /** Waits for the first call the visitor's channel got that starts with head; answers the rest of it. */
    private static String call(String sid, String head) {
        Host.waitFor(head, () -> Host.server().channelCalls(sid).stream().anyMatch(c -> c.startsWith(head)));
        // If several calls match, the first recorded one is used, and only what follows head is
        // returned.
        return Host.server().channelCalls(sid).stream().filter(c -> c.startsWith(head)).findFirst().get().substring(head.length());
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }

    /** The chat row showing a Weibo comment with its buttons, or null. */
    private static View commentRow(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i), reply = row.findViewById(R.id.ping_button);
            // Only comment rows have a visible reply button, so other rows with the same text are
            // skipped.
            if (reply != null && reply.getVisibility() == View.VISIBLE && Screens.view(row, text) != null) return row;
        }
        return null;
    }

    /** The dialogue list of a tab of the dialogues page. */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> tab) {
        return Lists.list(Lists.frag(main, tab).getView());
    }

    /** Opens the visitor's chat from my dialogues. */
    private static ChatDetailActivity openChat(MainActivity main, String sid) {
        ShadowEnvironment.addExternalDir("sdcard");   // a device's shared storage, which the chat screen asks about
        Screens.row(list(main, MainTabOneFragmentA.class), sid).performClick();
        Intent next;
        // Other activities may have been started before the chat, so intents are drained until the
        // ChatDetailActivity one; the test fails if the queue runs out first.
        do {
            next = shadowOf(main).getNextStartedActivity();
            assertNotNull("no chat started", next);
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(ChatDetailActivity.class.getName()));
        // Robolectric does not launch started intents by itself, so the chat is built from that
        // intent and set up here.
        return Robolectric.buildActivity(ChatDetailActivity.class, next).setup().get();
    }
}
