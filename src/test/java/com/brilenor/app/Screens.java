package com.brilenor.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.adapter.MyChatMsgAdapter;
import com.brilenor.app.util.DesUtil;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: finding fragments and rows, picking menu items and chat options, reading alerts, operator calls. */
final class Screens {
    private Screens() {
    }

    /** The fragment of that class among the manager's fragments and their children. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static boolean lists(RecyclerView list, String sid) {
        return position(list, sid) >= 0;
    }

    private static int position(RecyclerView list, String sid) {
        List<?> rows = ((MyChatMsgAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (sid.equals(((MyChatMsgAdapter) list.getAdapter()).getObjectByPosition(i).getSessionId())) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until the list shows the visitor's row, and returns the row's view. */
    static View row(RecyclerView list, String sid) {
        Host.waitFor("the row of " + sid, () -> lists(list, sid));
        return row(list, position(list, sid));
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The items of the menu dialog showing last. */
    static List<String> menu() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a menu", dialog);
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        List<String> items = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    /** Taps the item of the menu dialog showing last, as a user does. */
    static void pick(String item) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        int i = menu().indexOf(item);
        if (i < 0) {
            fail(item + " is not in the menu " + menu());
        }
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Types into the input of the dialog showing last and presses its button with that label. */
    static void answer(String text, String button) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (text != null) {
            find(root, android.widget.EditText.class).setText(text);
        }
        View b = view(root, button);
        assertNotNull(button, b);
        b.performClick();
    }

    /** Tells the activity manager the activity is on top, as the system would (the loading marks show only there). */
    static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Whether a visible text on the activity's window (alert, loading mark) reads so. */
    static boolean shows(Activity activity, String text) {
        return view(activity.getWindow().getDecorView(), text) != null;
    }

    static View view(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = view(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the chat's "+" grid and clicks the option through the grid's own listener. */
    static void option(Activity chat, String name) {
        GridView grid = chat.findViewById(R.id.gv_option);
        if (grid.getVisibility() == View.VISIBLE) chat.findViewById(R.id.iv_add).performClick();   // closes it
        chat.findViewById(R.id.iv_add).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** "+" → 发送文件 → the given choice: the activity it asks a result of. */
    static ShadowActivity.IntentForResult chooseFrom(Activity chat, int choice) {
        option(chat, "发送文件");
        ShadowAlertDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** Types the text into the chat's input and sends it. */
    static void reply(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** Another operator's side: logs in over HTTP as the app does, and returns the session token. */
    static String login(String name, String password) throws Exception {
        String body = post("login78.aspx", "id", Host.SITE, "name", name, "pwd", DesUtil.encrypt(password, Host.SITE.substring(3)))[1];
        for (String line : body.split("\r\n")) {
            if (line.startsWith("ma|")) {
                return line.substring(3);
            }
        }
        throw new AssertionError("login of " + name + ": " + body);
    }

    /** The operator accepts a waiting visitor (oc/accept.aspx), as the app's accept does. */
    static void accept(String operator, String sn, String sid) {
        assertEquals("ok", post("accept.aspx", "oname", operator, "siteid", Host.SITE.substring(3), "sn", sn, "sid", sid)[0]);
    }

    /** A call of an operator endpoint (oc/...): its r header (or err) and body. */
    static String[] post(String endpoint, String... params) {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.server().port() + "/oc/" + endpoint).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
                String r = "ok".equals(c.getHeaderField("r")) ? "ok" : c.getHeaderField("err");
                return new String[]{r, s.useDelimiter("\\A").hasNext() ? s.next() : ""};
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
