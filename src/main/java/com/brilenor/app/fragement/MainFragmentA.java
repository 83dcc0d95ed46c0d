/*
 * Hosts the conversation screen: three tabbed pages in a ViewPager, a title icon that shows and
 * changes the online status, and a leave-message icon with a red dot. A receiver registered in
 * onCreate and unregistered in onDestroy recounts the unread badges when one of two refresh
 * broadcasts arrives. The host activity must implement OnFragmentInteractionListener; it is told 1
 * after a status change and 2 before leave messages open. Status and counts come from the shared
 * MyApplication state, and setOnlineStatus also saves the status to shared preferences.
 */
package com.brilenor.app.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.brilenor.app.R;
import com.brilenor.app.activity.LeaveMessageActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.setting.business.SetFragmentBusiness;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.popup.EasyPopup;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.util.AlerterUtil;

import java.util.List;

/**
 * 父类fragment，对话：我的对话、同事对话、机器人对话
 */
public class MainFragmentA extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so every use first checks it for null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * The three pages are created anew in initView on each onCreateView, and
     * SectionsPagerAdapter.getItem hands them out.
     */
    private MainTabOneFragmentA m_MainTabOneFragmentA;
    private MainTabOneFragmentB m_MainTabOneFragmentB;
    private MainTabOneFragmentC m_MainTabOneFragmentC;

    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.title_back)
    public ImageView m_ImageMine;
    @BindView(R.id.title_right_iv_leave_message)
    public ImageView m_ImageLeaveMessage;
    @BindView(R.id.title_right_iv_leave_message_redball)
    public TextView m_TextLeaveMessageRedball;
    @BindView(R.id.container)
    public ViewPager m_ViewPager;
    @BindView(R.id.tabs)
    public TabLayout m_TabLayout;
    private SectionsPagerAdapter m_SectionsPagerAdapter;
    private EasyPopup m_PopupLoginStatusSelect;
    private Unbinder unbinder;
    /**
     * Created and registered in onCreate; onDestroy unregisters it only when it is non-null.
     */
    private MyReceiver m_Receiver = null;

    /**
     * Both parameters are ignored.
     */
    public static MainFragmentA newInstance(String param1, String param2) {
        return new MainFragmentA();
    }

    public MainFragmentA() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.live.reception.refresh");
        filter.addAction("com.live.reception.refresh.unread");
        // The receiver lives on the activity from onCreate to onDestroy, so a broadcast can arrive
        // while the views are unbound; MyReceiver guards against this.
        getActivity().registerReceiver(m_Receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_a, container, false);
        // Binding must come before initView, which uses m_ViewPager and m_TabLayout.
        unbinder = ButterKnife.bind(this, view);
        initView();
        m_TextTitle.setText("对话");
        m_ImageMine.setVisibility(View.VISIBLE);
        m_ImageLeaveMessage.setVisibility(View.VISIBLE);
        updateLeaveMessageRedball();
        return view;
    }

    private void initView() {
        m_MainTabOneFragmentA = MainTabOneFragmentA.newInstance();
        m_MainTabOneFragmentB = MainTabOneFragmentB.newInstance();
        m_MainTabOneFragmentC = MainTabOneFragmentC.newInstance();

        m_SectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        m_ViewPager.setAdapter(m_SectionsPagerAdapter);
        // A limit of 5 exceeds the 3 pages, so every page stays alive when the user switches tabs.
        m_ViewPager.setOffscreenPageLimit(5);
        m_TabLayout.setupWithViewPager(m_ViewPager);
        // setupWithViewPager has made one tab per page. Each tab gets the custom view that
        // setTabColor and updateUnread look into. Tab 0 starts in the selected color because the
        // listener below fires only on later changes.
        for (int i = 0; i < m_SectionsPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = m_TabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_in_fragment);
            TextView textViewTab = (TextView) tab.getCustomView().findViewById(R.id.text);
            textViewTab.setText(m_SectionsPagerAdapter.getPageTitle(i));
            textViewTab.setTextColor(ResourcesCompat.getColor(getResources(),
                    i == 0 ? R.color.colorApp : R.color.text_login_common_color, null));
        }
        m_TabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabColor(tab, R.color.colorApp);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabColor(tab, R.color.text_login_common_color);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Must run after the loop, as it reads the custom views of tabs 0 and 2.
        updateUnread();
    }

    /**
     * Needs a tab that has been given the custom view in initView.
     */
    private void setTabColor(TabLayout.Tab tab, int colorId) {
        TextView textViewTab = (TextView) tab.getCustomView().findViewById(R.id.text);
        textViewTab.setTextColor(ResourcesCompat.getColor(getResources(), colorId, null));
    }

    /**
     * 我的对话显示未读消息数，机器人对话有未读时显示红点
     */
    private void updateUnread() {
        // The badge sums the sizes of all lists in the map; lists of 2 and 3 entries show 5.
        int count = 0;
        for (List<String> list : MyApplication.getInstance().getMyChatCountList().values()) {
            count += list.size();
        }
        TextView tvMine = (TextView) m_TabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_msg_unread_num);
        tvMine.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvMine.setText(String.valueOf(count));
        // The robot tab shows a bare dot with no number whenever its list is not empty.
        TextView tvRobot = (TextView) m_TabLayout.getTabAt(2).getCustomView().findViewById(R.id.tv_msg_unread_num);
        tvRobot.setVisibility(MyApplication.getInstance().getJiQiRenChatCountList().size() > 0 ? View.VISIBLE : View.GONE);
        tvRobot.setText("");
    }

    @OnClick(R.id.title_back)
    public void showChangeStatusDialog(View view) {
        // Built on the first tap and reused afterwards.
        if (m_PopupLoginStatusSelect == null) {
            // Sizes scale from dp by the screen density; at density 3 the popup is 300 by 384
            // pixels.
            m_PopupLoginStatusSelect = new EasyPopup(getActivity())
                    .setWidth((int) (100 * MyApplication.getInstance().getScreenDensity()))
                    .setHeight((int) (128 * MyApplication.getInstance().getScreenDensity()))
                    .setContentView(R.layout.popup_window_layout_left_easy)
                    .setOnCallback(iItemType -> SetFragmentBusiness.getInstance(getActivity()).changeStatus(iItemType, "", (toastInfo, iType) -> {
                        // The chosen status is applied to the icon and saved before the host hears
                        // of the change.
                        setOnlineStatus(iType);
                        if (mListener != null) {
                            mListener.onFragmentInteraction(1);
                        }
                    }))
                    .setAnimationStyle(R.style.WeiboPopAnim)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }
        // The x offset moves the popup 40 dp left of the anchor, which is -120 pixels at density
        // 3.
        m_PopupLoginStatusSelect.showAtAnchorView(view, 2, 2, -(int) (40 * MyApplication.getInstance().getScreenDensity()), 0);
    }

    /**
     * 1 离开; 2 忙碌; 3 在线
     */
    public void setOnlineStatus(int loginStatus) {
        // A value other than 1 to 3 leaves the icon and the preference as they are but is still
        // stored in the run data below.
        switch (loginStatus) {
            case 1:
                // The icon is null while the view is unbound, since setOnlineStatus is public and
                // can be called at any time.
                if (m_ImageMine != null) m_ImageMine.setImageResource(R.mipmap.icon_status_left);
                SharePreferenceUtil.setIntSP(SPAppData.LOGIN_STATUS, 1);
                break;
            case 2:
                if (m_ImageMine != null) m_ImageMine.setImageResource(R.mipmap.icon_status_busy);
                SharePreferenceUtil.setIntSP(SPAppData.LOGIN_STATUS, 2);
                break;
            case 3:
                if (m_ImageMine != null) m_ImageMine.setImageResource(R.mipmap.icon_status_online);
                SharePreferenceUtil.setIntSP(SPAppData.LOGIN_STATUS, 3);
                break;
        }
        MyApplication.getInstance().getAppRunData().loginStatus = loginStatus;
    }

    @OnClick(R.id.title_right_iv_leave_message)
    public void goLeaveMessage() {
        // Without permission the user is only warned; the count is not reset.
        if (!PurviewUtil.getInstance(getActivity()).isAllowSeeLeaveMessage()) {
            AlerterUtil.showAlertWarn(getActivity(), "", "您没有权限查看留言！");
            return;
        }
        // Zeroing the count lets a later updateLeaveMessageRedball hide the dot; this method does
        // not hide it itself.
        MyApplication.getInstance().getAppRunData().loginResult.put("notecounts", "0");
        if (mListener != null) {
            mListener.onFragmentInteraction(2);
        }
        startActivity(new Intent(getActivity(), LeaveMessageActivity.class));
    }

    public void updateLeaveMessageRedball() {
        int count = 0;
        // A missing or empty count stays 0. "3" shows the dot, while a value such as "abc" fails
        // to parse, leaves 0 and hides it.
        try {
            String notecounts = MyApplication.getInstance().getAppRunData().loginResult.get("notecounts");
            if (!TextUtils.isEmpty(notecounts)) {
                count = Integer.parseInt(notecounts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Needs a bound view: the field is null after onDestroyView.
        m_TextLeaveMessageRedball.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // m_TabLayout is null once unbind has run in onDestroyView, so a late broadcast is
            // ignored.
            if (m_TabLayout != null) {
                updateUnread();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applying the stored status again keeps the icon in line with changes made while this
        // fragment was paused.
        setOnlineStatus(MyApplication.getInstance().getAppRunData().loginStatus);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound views, which the receiver's null check relies on.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (m_Receiver != null) {
            getActivity().unregisterReceiver(m_Receiver);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int iType);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 2, and any other value, gives the robot page.
            switch (position) {
                case 0:
                    return m_MainTabOneFragmentA;
                case 1:
                    return m_MainTabOneFragmentB;
                default:
                    return m_MainTabOneFragmentC;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "我的对话";
                case 1:
                    return "同事对话";
                default:
                    return "机器人对话";
            }
        }
    }
}
