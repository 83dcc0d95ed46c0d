package com.brilenor.app.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.app.SelfSetting;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.fragement.ChatDetailFragmentInfo;
import com.brilenor.app.fragement.ChatDetailFragmentMessage;
import com.brilenor.app.fragement.ChatDetailFragmentTrack;
import com.brilenor.app.key.KeyboardVisibleEvent;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.util.AlerterUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单个对话内容聊天页面
 */
public class ChatDetailActivity extends BaseActivity {
    private ChatDetailFragmentTrack chatDetailFragmentTrack;
    private ChatDetailFragmentInfo chatDetailFragmentInfo;
    private ChatDetailFragmentMessage chatDetailFragmentMessage;

    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.title_back)
    public ImageView m_ImageBack;
    @BindView(R.id.tabs)
    public TabLayout m_TabLayout;
    @BindView(R.id.container)
    public ViewPager m_ViewPager;
    private SectionsPagerAdapter m_SectionsPagerAdapter;

    /**
     * The saved session name, id and keyboard flag are copied back into the launching Intent
     * before initData runs, because initData reads everything from getIntent(). This must stay
     * ahead of initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            getIntent().putExtra(SPAppData.SESSION_NAME, savedInstanceState.getString(SPAppData.SESSION_NAME));
            getIntent().putExtra(SPAppData.SESSION_ID, savedInstanceState.getString(SPAppData.SESSION_ID));
            if (savedInstanceState.containsKey(SPAppData.NOT_SHOW_KEYBOARD)) {
                getIntent().putExtra(SPAppData.NOT_SHOW_KEYBOARD, true);
            }
        }
        initData();
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * Mirrors the Intent extras into the bundle. NOT_SHOW_KEYBOARD is saved only by its presence
     * and always as true, so after a restore it reads as true even if it was launched false.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SPAppData.SESSION_NAME, getIntent().getStringExtra(SPAppData.SESSION_NAME));
        outState.putString(SPAppData.SESSION_ID, getIntent().getStringExtra(SPAppData.SESSION_ID));
        if (getIntent().hasExtra(SPAppData.NOT_SHOW_KEYBOARD)) {
            outState.putBoolean(SPAppData.NOT_SHOW_KEYBOARD, true);
        }
    }

    /**
     * This runs after onCreate, so views and fragments already exist. It only refreshes the Intent
     * for later readers.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getIntent().putExtra(SPAppData.SESSION_NAME, savedInstanceState.getString(SPAppData.SESSION_NAME));
        getIntent().putExtra(SPAppData.SESSION_ID, savedInstanceState.getString(SPAppData.SESSION_ID));
        if (savedInstanceState.containsKey(SPAppData.NOT_SHOW_KEYBOARD)) {
            getIntent().putExtra(SPAppData.NOT_SHOW_KEYBOARD, true);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_detail;
    }

    private void initData() {
        // Sets the app-wide current session first. onBackPressed and onDestroy reset it to null.
        MyApplication.getInstance().currentChatSessionId = getIntent().getStringExtra(SPAppData.SESSION_ID);
        ChatBean chatBean = (ChatBean) MyApplication.getInstance().getChattb().get(MyApplication.getInstance().currentChatSessionId);
        // With no ChatBean for this id, VISITOR_SOURCE and ROBOT_RECEIVE keep whatever values were
        // stored before.
        if (chatBean != null) {
            SharePreferenceUtil.setStringSP(SPAppData.VISITOR_SOURCE, String.valueOf(chatBean.getVisitorSource()));
            SharePreferenceUtil.setStringSP(SPAppData.ROBOT_RECEIVE, String.valueOf(chatBean.getRobotReceive()));
        }
        // Without a SESSION_ID the screen closes before any fragment, adapter or tab is created.
        if (MyApplication.getInstance().currentChatSessionId == null) {
            AlerterUtil.showAlertError(this, "", "信息获取错误，请重试。");
            finish();
            return;
        }
        m_TextTitle.setText(getIntent().getStringExtra(SPAppData.SESSION_NAME));
        m_ImageBack.setVisibility(View.VISIBLE);
        boolean notShowKeyBoard = false;
        if (getIntent().hasExtra(SPAppData.NOT_SHOW_KEYBOARD)) {
            notShowKeyBoard = getIntent().getBooleanExtra(SPAppData.NOT_SHOW_KEYBOARD, false);
        }
        chatDetailFragmentMessage = ChatDetailFragmentMessage.newInstance(getIntent().getStringExtra(SPAppData.SESSION_ID), notShowKeyBoard);
        // Only when the flag extra is absent, the session's unread entry is dropped. The broadcast
        // then lets listeners refresh their unread counts. After the put and remove, no entry is
        // left for this id.
        if (!getIntent().hasExtra(SPAppData.NOT_SHOW_KEYBOARD)) {
            MyApplication.getInstance().getMyChatCountList().put(MyApplication.getInstance().currentChatSessionId, new ArrayList<>());
            MyApplication.getInstance().getMyChatCountList().remove(MyApplication.getInstance().currentChatSessionId);
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.unread");
            sendBroadcast(intent);
        }
        chatDetailFragmentInfo = ChatDetailFragmentInfo.newInstance(getIntent().getStringExtra(SPAppData.SESSION_ID));
        chatDetailFragmentTrack = ChatDetailFragmentTrack.newInstance(getIntent().getStringExtra(SPAppData.SESSION_ID));
        // The adapter returns the three fragment instances created above, so it must be built
        // after them.
        m_SectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        m_ViewPager.setAdapter(m_SectionsPagerAdapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never recreates
        // the message fragment.
        m_ViewPager.setOffscreenPageLimit(3);
        m_TabLayout.setupWithViewPager(m_ViewPager);
        // Each tab gets the custom view with its unread count hidden and the normal color. Tab 0
        // is highlighted after the listener is set.
        for (int i = 0; i < m_SectionsPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = m_TabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_in_fragment);
            TextView textView = tab.getCustomView().findViewById(R.id.text);
            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_login_common_color, null));
            textView.setText(m_SectionsPagerAdapter.getPageTitle(i));
            TextView textViewCount = tab.getCustomView().findViewById(R.id.tv_msg_unread_num);
            textViewCount.setVisibility(View.GONE);
        }
        m_TabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Resets every tab to the normal color, then highlights only the selected one.
                for (int i = 0; i < m_SectionsPagerAdapter.getCount(); i++) {
                    ((TextView) m_TabLayout.getTabAt(i).getCustomView().findViewById(R.id.text)).setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_login_common_color, null));
                }
                ((TextView) tab.getCustomView().findViewById(R.id.text)).setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Leaving the message tab makes the same isFinish call that closeKeyBoard uses.
                if (tab.getPosition() == 0) {
                    chatDetailFragmentMessage.isFinish();
                }
            }
        });
        ((TextView) m_TabLayout.getTabAt(0).getCustomView().findViewById(R.id.text)).setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
    }

    private void initView() {

    }

    /**
     * Can be called from any thread; the text is set on the UI thread.
     */
    public void setTitleText(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_TextTitle.setText(title);
            }
        });
    }

    @OnClick(R.id.title_back)
    public void onFinishSelf() {
        finish();
    }

    public void closeKeyBoard() {
        if (chatDetailFragmentMessage != null) {
            chatDetailFragmentMessage.isFinish();
        }
    }

    @Override
    public void onBackPressed() {
        // On the message tab the screen closes only when isFinish returns true; a false result
        // keeps it open. Other tabs close directly. Both paths clear the current session and
        // inputingText.
        if (m_ViewPager.getCurrentItem() == 0) {
            if (chatDetailFragmentMessage.isFinish()) {
                MyApplication.getInstance().currentChatSessionId = null;
                MyApplication.inputingText = false;
                finish();
            }
        } else {
            MyApplication.getInstance().currentChatSessionId = null;
            MyApplication.inputingText = false;
            finish();
        }
    }

    /**
     * Positions 0 to 2 must match getCount and getPageTitle; any other position returns null.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return chatDetailFragmentMessage;
                case 1:
                    return chatDetailFragmentInfo;
                case 2:
                    return chatDetailFragmentTrack;
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored pager shows the restored fragments, so the fields follow them.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    chatDetailFragmentMessage = (ChatDetailFragmentMessage) fragment;
                    break;
                case 1:
                    chatDetailFragmentInfo = (ChatDetailFragmentInfo) fragment;
                    break;
                case 2:
                    chatDetailFragmentTrack = (ChatDetailFragmentTrack) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "对话";
                case 1:
                    return "信息";
                case 2:
                    return "轨迹";
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        switch (permsRequestCode) {
            case 11:
                // For request code 11, an empty grantResults counts as granted. The toast shows
                // only when the first permission is explicitly denied.
                boolean open = grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!open) {
                    Toast.makeText(ChatDetailActivity.this, "请开启应用录音权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Records keyboard visibility globally. Delivery happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardVisibleEvent event) {
        SelfSetting.IsShowSoftKeyBoard = event.isVisible;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception during cleanup is ignored so onDestroy always completes.
        try {
            MyApplication.getInstance().currentChatSessionId = null;
            MyApplication.inputingText = false;
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

}
