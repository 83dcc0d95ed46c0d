package com.brilenor.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.adapter.MyChatMsgAdapter;
import com.brilenor.app.app.MyApplication;

import org.robolectric.Robolectric;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the list tests share: the screens' fragments and rows, and the screens they start. */
final class Lists {
    private Lists() {
    }

    /** The fragment of that class on the screen, once the main screen has built its tabs. */
    static <T extends Fragment> T frag(FragmentActivity activity, Class<T> cls) {
        Object[] found = new Object[1];
        Host.waitFor("the " + cls.getSimpleName(), () -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), cls)) != null
                && ((Fragment) found[0]).getView() != null);
        return cls.cast(found[0]);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            T t = cls.isInstance(f) ? cls.cast(f) : find(f.getChildFragmentManager().getFragments(), cls);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.rv_wechat);
    }

    /** Position of the visitor's row in a dialogue/visitor list, or -1. */
    static int row(Fragment f, String sid) {
        List<com.brilenor.app.business.dialogue.model.DialogueItemModel> data = ((MyChatMsgAdapter) list(f.getView()).getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (sid.equals(data.get(i).getSessionId())) {
                return i;
            }
        }
        return -1;
    }

    /** The row at that position as its adapter draws it. */
    static RecyclerView.ViewHolder bind(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The unread badge of the visitor's row: its number, or "" when hidden. */
    static String unread(Fragment f, String sid) {
        int i = row(f, sid);
        TextView badge = i < 0 ? null : ((MyChatMsgAdapter.MyViewHolder) bind(list(f.getView()), i)).tv_msg_unread_num;
        return badge == null || badge.getVisibility() != View.VISIBLE ? "" : badge.getText().toString();
    }

    /** The badge of a tab whose custom view carries one. */
    static TextView badge(com.google.android.material.tabs.TabLayout tabs, int index) {
        return tabs.getTabAt(index).getCustomView().findViewById(R.id.tv_msg_unread_num);
    }

    /** Builds the screen that `from` started last. */
    static Activity opened(Activity from) {
        Host.waitFor("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen comes to the front again, as when a screen opened over it closes. */
    static void backTo(Activity activity) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "back"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Clicks a view once the debounced click listeners take clicks again. */
    static void click(View view) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The session token the app logged in with. */
    static String sn() {
        return MyApplication.getInstance().getAppRunData().loginResult.get("ma");
    }
}
