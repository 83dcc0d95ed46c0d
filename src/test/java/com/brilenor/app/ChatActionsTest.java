/*
 * Drives each option of the chat keyboard's extra panel through Screens.option on an open chat. It
 * then checks what the screen shows (dialogs, notices, the input field, the title) and what the
 * server side recorded through Host. openChat sets up every test: it logs an operator in, has a
 * visitor arrive and ask to chat, accepts the invitation, builds the chat activity from a
 * row-style intent and stores the session id in sid. View helpers search decor views for shown
 * text, click dialog buttons and list rows, and take the next started activity of a class. That
 * lets follow-on screens be built and their results fed back by hand.
 */
package com.brilenor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.activity.QuickReplyActivity;
import com.brilenor.app.activity.QuickReplyWorkmateActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.chat.net.VisitorInviteNet;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.constant.SPAppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat keyboard's "+" options, each clicked through the grid's own listener, against the stand-in. */
@RunWith(AppTestRunner.class)
public class ChatActionsTest {
    /**
     * Session id of the visitor made by openChat; tests read it after openChat returns to query
     * the visitor side and the server's marks, so it is meaningful only once openChat has run.
     */
    private String sid;

    /**
     * Looks the key up in the application's chat table on every call, so a poll that replaced the
     * entry is seen; returns null while the key is unknown. Keys are session ids here, though the
     * transfer test also looks up operator names such as kefu2.
     */
    private static ChatBean bean(String sid) {
        return MyApplication.getInstance().getChattb().get(sid);
    }

    /** Logs in, has a visitor ask for a chat, accepts it and opens the chat as a row of my dialogues does. */
    private ChatDetailActivity openChat(String op) {
        ShadowEnvironment.addExternalDir("sdcard");   // the chat checks the all-files access
        MainActivity main = Host.login(op, "123456");
        // Assigns both the local and the field: the lambdas below need an effectively final local,
        // while the test methods need the field.
        String sid = this.sid = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/");
        Host.visitor("chat", "sid", sid);
        // The bean appears only after a poll; waiting for the waiting type first keeps the accept
        // call from running before the app knows this visitor.
        Host.waitFor("the waiting visitor", () -> bean(sid) != null && "dengdaiyingda".equals(bean(sid).getType()));
        // Called with an empty second argument and no callback; the test observes the outcome
        // through the next wait instead.
        new VisitorInviteNet(main).acceptWaitingInvite(sid, "", null);
        // Both the type change and the operator (case ignored) must match before the row intent is
        // built, so the chat opens on a dialogue this operator owns.
        Host.waitFor("my dialogue", () -> "duihuazhong".equals(bean(sid).getType()) && op.equalsIgnoreCase(bean(sid).getOperator()));
        Intent row = new Intent(main, ChatDetailActivity.class)
                .putExtra(SPAppData.SESSION_NAME, bean(sid).getCname()).putExtra(SPAppData.SESSION_ID, sid);
        // setup() runs create, start and resume, so the returned activity is already showing and
        // its views can be searched.
        return Robolectric.buildActivity(ChatDetailActivity.class, row).setup().get();
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals the argument (exact match,
     * not contains); buttons match too, since Button extends TextView. isShown needs the view and
     * every ancestor visible and attached, so hidden copies of a label are passed over. Returns
     * the first hit in child order, or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static Dialog dialog(String text) {
        // Only the most recent dialog is considered; an older one still showing underneath is not
        // searched.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null);
        return d;
    }

    /**
     * Clicks the view carrying exactly this text inside the dialog, failing with the text in the
     * message when it is absent.
     */
    private static void click(Dialog d, String text) {
        View b = find(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text, b);
        b.performClick();
    }

    private static void waitShown(Activity a, String text) {
        Host.waitFor("\"" + text + "\"", () -> find(a.getWindow().getDecorView(), text) != null);
    }

    private static void clickRow(ListView list, int i) {
        // Binds a fresh row view for position i and reports it as clicked with id equal to the
        // position, so the ListView needs no layout. Only the list's item listener sees the click,
        // not widgets inside the row.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static void clickRow(RecyclerView list, String title) {
        // Waits for the title among the list's children, then climbs from the matching text view
        // to the RecyclerView's direct child, so the click lands on the item's root view rather
        // than on the inner text.
        Host.waitFor("the row " + title, () -> find(list, title) != null);
        View v = find(list, title);
        while (v.getParent() != list) v = (View) v.getParent();
        v.performClick();
    }

    /** The next started activity of that class (others, like the storage settings page, are passed over), or null. */
    private static Intent started(Activity from, Class<?> cls) {
        // Drains the started-activity queue: each call removes one intent, so skipped intents are
        // gone for later calls. For example, a queue of the storage settings page then
        // QuickReplyActivity returns the second and leaves the queue empty. Intents without an
        // explicit component are skipped.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = started(from, cls);
        assertNotNull(cls.getSimpleName() + " not started", i);
        // Builds the activity from its real started intent, so extras the caller put in reach it.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static String input(ChatDetailActivity chat) {
        return ((EditText) chat.findViewById(R.id.et_content)).getText().toString();
    }

    @Test
    public void quickReplyFromAFolderGoesToTheInput() {
        ChatDetailActivity chat = openChat("admin");
        Screens.option(chat, "快捷回复");
        QuickReplyActivity quick = next(chat, QuickReplyActivity.class);
        clickRow(quick.m_RecyclerView, "售后");
        // Peek leaves the for-result record in the queue, which next still needs below; its intent
        // is reused as the request when the result is delivered.
        Intent folder = shadowOf(quick).peekNextStartedActivityForResult().intent;
        assertEquals("售后", folder.getStringExtra("title"));
        QuickReplySencondGradeActivity second = next(quick, QuickReplySencondGradeActivity.class);
        clickRow(second.m_RecyclerView, "退货");
        // Picking a reply finishes the second screen with a result. Robolectric does not hand it
        // back on its own, so it is passed to the quick-reply screen by hand; that screen then
        // fills the chat input and finishes too.
        assertTrue(second.isFinishing());
        shadowOf(quick).receiveResult(folder, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertEquals("请提供您的订单号，我们为您办理退货。", input(chat));
        assertTrue(quick.isFinishing());
    }

    @Test
    public void quickReplyOfAWorkmate() {
        ChatDetailActivity chat = openChat("admin");
        ((EditText) chat.findViewById(R.id.et_content)).append("您好，");   // typed first: the reply goes in at the cursor
        Screens.option(chat, "快捷回复");
        QuickReplyActivity quick = next(chat, QuickReplyActivity.class);
        // The title's right-hand view opens the workmate picker for result; feeding its result
        // back switches the list to that workmate's replies before a row is picked.
        quick.m_TextTitleRight.performClick();
        Intent pick = shadowOf(quick).peekNextStartedActivityForResult().intent;
        QuickReplyWorkmateActivity mates = next(quick, QuickReplyWorkmateActivity.class);
        clickRow(mates.m_RecyclerView, "kefu2");
        shadowOf(quick).receiveResult(pick, shadowOf(mates).getResultCode(), shadowOf(mates).getResultIntent());
        clickRow(quick.m_RecyclerView, "报价");
        assertEquals("您好，报价单稍后发到您的邮箱。", input(chat));
        // The cursor must end up after the inserted reply, at the end of greeting plus reply.
        assertEquals(input(chat).length(), ((EditText) chat.findViewById(R.id.et_content)).getSelectionStart());
    }

    @Test
    public void pushesASavedUrl() {
        ChatDetailActivity chat = openChat("admin");
        Screens.option(chat, "推送网址");
        // The same label marks the dialog and is also the button that opens the add form, so
        // dialog and click find the same view.
        Dialog d = dialog("添加网址");
        click(d, "添加网址");
        ((EditText) d.findViewById(R.id.et_name)).setText("活动页");
        ((EditText) d.findViewById(R.id.et_content)).setText("http://shop.example/sale");
        click(d, "保存");
        ListView urls = d.findViewById(R.id.lv_sendurl);
        assertEquals(1, urls.getAdapter().getCount());
        // The row tap raises an alert list; choosing its first item pushes the URL, which the
        // visitor side then reports as a JSON urls array.
        clickRow(urls, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Host.waitFor("the pushed url", () -> Host.visitor("replies", "sid", sid).contains("\"urls\":[\"http://shop.example/sale\"]"));
        // kept in the database: the next dialog lists it
        Screens.option(chat, "推送网址");
        // A fresh dialog still lists one saved URL.
        assertEquals(1, ((ListView) dialog("添加网址").findViewById(R.id.lv_sendurl)).getAdapter().getCount());
    }

    @Test
    public void requestsAnEvaluation() {
        ChatDetailActivity chat = openChat("admin");
        Screens.option(chat, "请求评价");
        // Confirming sends the request; a notice appears and the visitor side's replies carry
        // rating true.
        click(dialog("确认发送评价请求？"), "确定");
        waitShown(chat, "请求评价发送成功");
        assertTrue(Host.visitor("replies", "sid", sid).contains("\"rating\":true"));
    }

    @Test
    public void classifiesTheCustomerAndTheDialogue() {
        ChatDetailActivity chat = openChat("admin");
        Screens.option(chat, "客户分类");
        Dialog d = dialog("设置客人类别");
        ListView classes = d.findViewById(R.id.lv_clientclass);
        assertEquals("重要客户", ((TextView) classes.getAdapter().getView(0, null, classes).findViewById(R.id.tv_item)).getText().toString());
        clickRow(classes, 0);
        click(d, "确定");
        waitShown(chat, "客户分类成功");
        // Element 2 of the server's marks holds the customer class: the first row is saved as 5,
        // not as its index.
        assertEquals("5", Host.server().marks(sid)[2]);
        Screens.option(chat, "客户分类");
        classes = dialog("设置客人类别").findViewById(R.id.lv_clientclass);
        assertEquals(View.VISIBLE, classes.getAdapter().getView(0, null, classes).findViewById(R.id.img_clientclass_sel).getVisibility());

        Screens.option(chat, "对话分类");
        d = dialog("设置对话类别");
        ListView kinds = d.findViewById(R.id.lv_chatclass);
        // Binds row 2 with no convertView. Its checkbox is clicked, then the row is bound again
        // with the same view, to check that the tick survives a rebind before saving.
        View complaint = kinds.getAdapter().getView(2, null, kinds);
        assertEquals("投诉", ((TextView) complaint.findViewById(R.id.tv_item)).getText().toString());
        complaint.findViewById(R.id.cb_isClick).performClick();
        kinds.getAdapter().getView(2, complaint, kinds);   // the list binds the row again, as on a scroll
        click(d, "确定");
        waitShown(chat, "对话分类成功");
        // Element 3 holds dialogue classes as a list ending in a bar: row index 2 is saved as 3
        // followed by the bar.
        assertEquals("3|", Host.server().marks(sid)[3]);
        Screens.option(chat, "对话分类");
        kinds = dialog("设置对话类别").findViewById(R.id.lv_chatclass);
        assertTrue(((android.widget.CheckBox) kinds.getAdapter().getView(2, null, kinds).findViewById(R.id.cb_isClick)).isChecked());
    }

    @Test
    public void renames() {
        ChatDetailActivity chat = openChat("admin");
        Screens.option(chat, "改名");
        // The rename dialog has no marker text to check, so the latest dialog is taken as it is.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.edit_name)).setText("张三");
        ((TextView) d.findViewById(R.id.edit_content)).setText("老客户");
        click(d, "确定");
        waitShown(chat, "改名成功");
        assertEquals("张三", chat.m_TextTitle.getText().toString());
        // The first two marks are the new name and the note, in that order.
        assertArrayEquals(new String[]{"张三", "老客户"}, java.util.Arrays.copyOf(Host.server().marks(sid), 2));
    }

    @Test
    public void shieldsAndUnshields() {
        ChatDetailActivity chat = openChat("admin");
        String name = chat.m_TextTitle.getText().toString();
        Screens.option(chat, "屏蔽");
        click(dialog("屏蔽该用户？"), "确定");
        // The title gains a suffix while shielded; waiting on it confirms the change before the
        // visitor writes.
        Host.waitFor("the title", () -> (name + "(已屏蔽)").equals(chat.m_TextTitle.getText().toString()));
        // the shielded visitor's message is not taken in; a later visitor's arrival shows the poll passed it
        Host.visitor("say", "sid", sid, "text", "还在吗");
        String later = Host.visitor("arrive", "site", Host.SITE, "url", "http://shop.example/");
        Host.waitFor("the later visitor", () -> bean(later) != null);
        // getChatitem maps a session id to its messages; none may carry the shielded text.
        assertTrue(MyApplication.getInstance().getChatitem().get(sid).stream().noneMatch(m -> "还在吗".equals(m.getText())));
        Screens.option(chat, "屏蔽");
        click(dialog("取消屏蔽该用户？"), "确定");
        Host.waitFor("the title", () -> name.equals(chat.m_TextTitle.getText().toString()));
        Host.visitor("say", "sid", sid, "text", "在吗");
        Host.waitFor("the message after the shield", () -> MyApplication.getInstance().getChatitem().get(sid).stream().anyMatch(m -> "在吗".equals(m.getText())));
    }

    @Test
    public void transfersToAnOnlineWorkmate() throws Exception {
        ChatDetailActivity chat = openChat("admin");
        // The login result's friends entry is a bar-separated list; each workmate is kicked. The
        // wait also needs kefu2 present in the table, which is where its online status is read.
        String friends = MyApplication.getInstance().getAppRunData().loginResult.get("friends");
        for (String mate : friends.split("\\|")) Host.visitor("kick", "site", Host.SITE, "op", mate);
        Host.waitFor("the workmates gone", () -> java.util.Arrays.stream(friends.split("\\|"))
                .allMatch(mate -> bean(mate) == null || bean(mate).getOnlineStatus() == 0) && bean("kefu2") != null);
        Screens.option(chat, "转接");
        // With no workmate online, the option shows only a notice instead of the transfer list.
        dialog("当前没有在线的客服");

        // kefu2 logs in elsewhere
        String token = Screens.login("kefu2", "123456");
        Host.waitFor("kefu2 online", () -> bean("kefu2").getOnlineStatus() == 3);
        Screens.option(chat, "转接");
        Dialog d = dialog("本站点转接");
        ListView mates = d.findViewById(R.id.lv_adapter);
        // Only kefu2 is online, so the list has exactly one row.
        assertEquals(1, mates.getAdapter().getCount());
        clickRow(mates, 0);
        click(d, "转接");
        waitShown(chat, "转接发送成功");
        // Polls as kefu2 with its token; the second element of the response is the body checked
        // below.
        String kefu2Sees = Screens.post("CheckMobile.aspx", "id", "12345678", "mid", "-1", "t", "-1", "p", "-1", "o", "kefu2", "sn", token)[1];
        // URLEncoder turns each bar into %7C, so the expected text is the encoded sid, code 31 and
        // the encoded transfer string, separated by spaces.
        assertTrue(kefu2Sees.contains(URLEncoder.encode(sid, "UTF-8") + " 31 " + URLEncoder.encode("admin|transfering|admin|kefu2", "UTF-8")));
        assertEquals(7, Host.server().state(sid));
    }

    @Test
    public void handsTheDialogueToTheRobot() {
        ChatDetailActivity chat = openChat("admin");
        Screens.option(chat, "转机器人");
        click(dialog("确认转接机器人？"), "确定");
        waitShown(chat, "您已成功开启机器人功能");
        assertTrue(Host.visitor("replies", "sid", sid).contains("\"operator\":\"智能机器人\""));
        // the next poll shows the robot receiving: the option is refused
        Host.waitFor("the robot", () -> "智能机器人".equals(bean(sid).getOperator()));
        Screens.option(chat, "转机器人");
        // Once the poll shows the robot as operator, the option yields a notice instead of the
        // confirmation.
        dialog("现在就是机器人接待哦");
    }

    @Test
    public void refusesWithoutThePermission() {
        // kefu3 has neither the rename nor the quick-reply right, so each option raises its
        // refusal dialog.
        ChatDetailActivity chat = openChat("kefu3");
        Screens.option(chat, "改名");
        dialog("您没有权限修改访客姓名，如需权限请跟系统管理员申请。");
        Screens.option(chat, "快捷回复");
        dialog("您没有权限查看快捷回复的内容，如需权限请跟系统管理员申请。");
        // No quick-reply screen may have been started; started drains the queue to check.
        assertNull(started(chat, QuickReplyActivity.class));
    }
}
