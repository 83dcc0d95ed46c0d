/*
 * Hosts the visitor screen: a title bar with a status icon and a leave-message button, a filter
 * label, and a three-page ViewPager whose tabs are built in code. onCreateView registers a
 * broadcast receiver, binds the views, then builds the pager and tabs before filling the title
 * bar; onDestroyView releases the binding and the receiver. The online status and the
 * leave-message count live in MyApplication's run data, which this fragment reads and writes. It
 * reports changes to the host activity through OnFragmentInteractionListener, with type 1 after a
 * status change and type 2 after the count is reset. Each resume reapplies the stored status and
 * refreshes the filter label, which may broadcast a visitor refresh.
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

import androidx.core.content.ContextCompat;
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
import com.brilenor.app.activity.VisitorFilterActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.dialogue.model.VisitorFilterModel;
import com.brilenor.app.business.setting.business.SetFragmentBusiness;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.CallbackStringAndInt;
import com.brilenor.app.popup.EasyPopup;
import com.brilenor.app.popup.EasyPopupInterface;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.util.AlerterUtil;

/**
 * 父类fragment，访客
 */
public class MainFragmentB extends Fragment {
    private String TAG ="MainFragmentB";


    /**
     * Host activity, set in onAttach and cleared in onDetach, so every use checks it for null
     * first.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * The three pages are created anew by initView each time the view is built, and
     * SectionsPagerAdapter hands them out by position.
     */
    private MainTabTwoFragmentA m_MainTabTwoFragmentA;
    private MainTabTwoFragmentB m_MainTabTwoFragmentB;
    private MainTabTwoFragmentC m_MainTabTwoFragmentC;

    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.title_back)
    public ImageView m_ImageMine;
    @BindView(R.id.title_right_iv_leave_message)
    public ImageView m_ImageLeaveMessage;
    /**
     * Shown or hidden only by updateLeaveMessageRedball, from the notecounts entry of the login
     * result.
     */
    @BindView(R.id.title_right_iv_leave_message_redball)
    public TextView m_TextLeaveMessageRedball;
    @BindView(R.id.container)
    public ViewPager m_ViewPager;
    /**
     * Label whose text and color updateVisitorFilterLayout sets from the shared filter model.
     */
    @BindView(R.id.version_value)
    public TextView m_TextFilterValue;
    @BindView(R.id.tabs)
    public TabLayout m_TabLayout;
    private SectionsPagerAdapter m_SectionsPagerAdapter;

    /**
     * Built on the first tap of the status icon and reused on later taps.
     */
    private EasyPopup m_PopupLoginStatusSelect;

    /**
     * Cleared by the first updateVisitorFilterLayout call in either branch, so only that first
     * call skips the broadcast.
     */
    private boolean isInitView = true;

    public static MainFragmentB newInstance(String param1, String param2) {
        MainFragmentB fragment = new MainFragmentB();
        return fragment;
    }

    public MainFragmentB() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The receiver updates the tab badge, so it is registered with each view and is
        // unregistered in onDestroyView.
        // 注册广播接收器
        m_Receiver = new MyReceiver();
        // Both actions are handled the same way: the receiver recomputes the waiting-tab badge
        // from the shared waiting chat list.
        IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
        filter.addAction("com.live.reception.refresh");
        filter.addAction("com.live.reception.refresh.unread");
        // 注册广播接收，将广播接收器和IntentFilter对象绑定
        getActivity().registerReceiver(m_Receiver, filter);
        View view = inflater.inflate(R.layout.fragment_main_b, container,
                false);
        // Binding must come before initView and init, which use the bound views; the Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        initView();
        init();
        return view;
    }

    private void init() {
        m_TextTitle.setText(getResources().getString(R.string.visitor));
        // This generic icon is replaced by a status icon in onResume when the stored status is 1,
        // 2 or 3.
        m_ImageMine.setImageResource(R.mipmap.icon_mine);
        m_ImageMine.setVisibility(View.VISIBLE);

        m_ImageLeaveMessage.setVisibility(View.VISIBLE);
        updateLeaveMessageRedball();
    }

    private void initView() {
        m_MainTabTwoFragmentA = MainTabTwoFragmentA.newInstance();
        m_MainTabTwoFragmentB = MainTabTwoFragmentB.newInstance();
        m_MainTabTwoFragmentC = MainTabTwoFragmentC.newInstance();

        m_SectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        // Set up the ViewPager with the sections adapter.
        m_ViewPager.setAdapter(m_SectionsPagerAdapter);
        // A limit of 5 is more than the two neighbours a three-page pager can have, so all three
        // pages stay created while the user switches tabs.
        m_ViewPager.setOffscreenPageLimit(5);

        // setupWithViewPager creates one tab per page, titled from the adapter, so getTabAt(i)
        // below returns a tab for i from 0 to 2.
        m_TabLayout.setupWithViewPager(m_ViewPager);
        for (int i = 0; i < m_SectionsPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = m_TabLayout.getTabAt(i);
            // The custom layout supplies the text and unread-count views that onTabSelected and
            // MyReceiver later look up by id.
            tab.setCustomView(R.layout.tab_in_fragment);
            TextView textViewTab = (TextView) tab.getCustomView().findViewById(R.id.text);
            textViewTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_login_common_color, null));
            textViewTab.setText(m_SectionsPagerAdapter.getPageTitle(i));

            TextView textViewUnreadNum = (TextView) tab.getCustomView().findViewById(R.id.tv_msg_unread_num);
            // Every badge starts hidden; only MyReceiver shows one, and only the one on tab 1.
            textViewUnreadNum.setVisibility(View.GONE);
        }


        // Each selection first paints every tab the common color, then highlights the selected tab
        // if its text is one of the three page titles. Unselect and reselect need no work, because
        // the next selection repaints every tab.
        m_TabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < m_SectionsPagerAdapter.getCount(); i++) {
                    TextView textViewTab = (TextView) m_TabLayout.getTabAt(i).getCustomView().findViewById(R.id.text);
                    textViewTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_login_common_color, null));
                }
                // These literals must match getPageTitle; if a title is renamed, no branch matches
                // and the selected tab stays in the common color.
                if ("访问中".equals(tab.getText())) {
                    TextView textViewTab = (TextView) tab.getCustomView().findViewById(R.id.text);
                    textViewTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
                } else if ("等待中".equals(tab.getText())) {
                    TextView textViewTab = (TextView) tab.getCustomView().findViewById(R.id.text);
                    textViewTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
                } else if ("已离开".equals(tab.getText())) {
                    TextView textViewTab = (TextView) tab.getCustomView().findViewById(R.id.text);
                    textViewTab.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first tab is highlighted directly, because the listener above only recolors tabs on
        // later selections.
        TextView textViewTab = (TextView) m_TabLayout.getTabAt(0).getCustomView().findViewById(R.id.text);
        textViewTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorApp));
    }

    @OnClick(R.id.title_back)
    public void showChangeStatusDialog(View view) {
        if (m_PopupLoginStatusSelect == null) {
            initStatusDialog();
        }
        // This second check skips the show call if creation produced no popup.
        if (m_PopupLoginStatusSelect == null) {
            return;
        }
        // The popup is anchored to the tapped icon with an x offset of minus 40 dp converted to
        // pixels; at density 3.0 that is -120 px.
        m_PopupLoginStatusSelect.showAtAnchorView(view, 2, 2, -(int) (40 * MyApplication.getInstance().getScreenDensity()), 0);
    }

    private void initStatusDialog() {
        // The size is 100 by 128 dp scaled by screen density, for example 200 by 256 px at density
        // 2.0. The item picked in the popup goes straight to netChangeStatus as the new status,
        // with an empty working time.
        m_PopupLoginStatusSelect = new EasyPopup(getActivity())
                .setWidth((int) (100*(MyApplication.getInstance().getScreenDensity())))
                .setHeight((int) (128*(MyApplication.getInstance().getScreenDensity())))
                .setContentView(R.layout.popup_window_layout_left_easy)
                .setOnCallback(new EasyPopupInterface() {
                    @Override
                    public void onCallback(int iItemType) {
                        netChangeStatus(iItemType, "");
                    }
                })
                .setAnimationStyle(R.style.WeiboPopAnim)
                .setFocusAndOutsideEnable(true)
                .createPopup();
    }

    private void netChangeStatus(int statusValue, String strStatusWorkingTime) {
        // Only the success callback is handled. The iType that the business layer reports back is
        // applied rather than the requested value, and then the host is told with type 1.
        SetFragmentBusiness.getInstance(getActivity()).changeStatus(statusValue, strStatusWorkingTime, new CallbackStringAndInt() {
            @Override
            public void onSuccess(String toastInfo, int iType) {
                setOnlineStatus(iType);
                if (mListener != null) {
                    mListener.onFragmentInteraction(1);
                }
            }
        });
    }

    /**
     * Values 1, 2 and 3 select the left, busy or online icon and persist the value to shared
     * preferences. Any other value changes neither, but it is still written to the run data
     * loginStatus. The null checks matter because unbind clears m_ImageMine, and this public
     * method is also reached from the status callback.
     */
    public void setOnlineStatus(int loginStatus) {
        switch (loginStatus) {
            case 1:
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
        // Without permission the user is warned, and the count is left unchanged.
        if (!PurviewUtil.getInstance(getActivity()).isAllowSeeLeaveMessage()) {
            AlerterUtil.showAlertWarn(getActivity(), "", "您没有权限查看留言！");
            return;
        }
        // The count is cleared before the list opens, and the host is told with type 2.
        resetLeaveMessageCount();
        Intent it = new Intent(getActivity(), LeaveMessageActivity.class);
        startActivity(it);
    }

    /**
     * The count is read afresh on each call, so calling this after a reset hides the ball.
     */
    public void updateLeaveMessageRedball() {
        if (isHaveLeaveMessage()) {
            m_TextLeaveMessageRedball.setVisibility(View.VISIBLE);
        } else {
            m_TextLeaveMessageRedball.setVisibility(View.GONE);
        }
    }

    /**
     * A missing or empty notecounts entry counts as zero. A null login result, or a value that
     * fails to parse, throws inside the try and yields false. For example "3" gives true, while
     * "0" or "-1" gives false.
     */
    private boolean isHaveLeaveMessage() {
        int iLeaveMessageCount = 0;
        try {
            if(!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().loginResult.get("notecounts"))){
                iLeaveMessageCount = Integer.parseInt(MyApplication.getInstance().getAppRunData().loginResult.get("notecounts"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return iLeaveMessageCount > 0;
    }

    /**
     * Writes "0" into the shared login result and notifies the host with type 2. Any exception,
     * such as one from a null login result, is swallowed, so goLeaveMessage still opens the list.
     */
    private void resetLeaveMessageCount(){
        try {
            MyApplication.getInstance().getAppRunData().loginResult.put("notecounts", "0");
            if (mListener != null) {
                mListener.onFragmentInteraction(2);
            }
        } catch (Exception e) {
        }
    }

    /**
     * This reference is kept so that onDestroyView unregisters the same instance that onCreateView
     * registered.
     */
    private MyReceiver m_Receiver = null;

    /**
     * 继承BroadcastReceiver，构造一个广播接收器。
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tab 1 is the waiting page. Its badge shows as a dot with empty text whenever the
            // shared waiting chat list is non-empty, whichever of the two actions arrived.
            TextView textViewUnreadNum = (TextView) m_TabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_msg_unread_num);
            if(MyApplication.getInstance().getWaitingChatCountList().size() > 0){
                textViewUnreadNum.setVisibility(View.VISIBLE);
                textViewUnreadNum.setText("");
            }else{
                textViewUnreadNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first resume broadcasts nothing, whether or not it finds a filter set. After that, each
     * resume with a filter set sends the visitor refresh broadcast, even if the filter did not change.
     */
    private void updateVisitorFilterLayout(){
        if(VisitorFilterModel.isSetNewValue(MyApplication.getInstance().visitorFilterModel)){
            m_TextFilterValue.setText("[已设置筛选]");
            m_TextFilterValue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
            if(isInitView){
                isInitView = false;
            }else{
                Intent intent = new Intent();// 创建Intent对象
                intent.setAction("com.live.reception.refresh.visitor");// 设置Intent action属性
                getActivity().sendBroadcast(intent);
            }
        }else{
            m_TextFilterValue.setText("[未筛选]");
            m_TextFilterValue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorTextGray, null));
            isInitView = false; // a filter set later is then applied on the return
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, because MainFragmentC or another screen may have changed the
        // shared status meanwhile.
        setOnlineStatus(MyApplication.getInstance().getAppRunData().loginStatus);

        updateVisitorFilterLayout();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context throws at once.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int iType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind nulls the bound fields and detaches their click listeners, and then the receiver
        // registered with this view is removed.
        unbinder.unbind();
        if (m_Receiver != null) {
            getActivity().unregisterReceiver(m_Receiver);
        }
    }

    private  Unbinder  unbinder;
    /**
     * Opens the filter screen; on return, onResume refreshes the filter label and may broadcast a
     * visitor refresh.
     */
    @OnClick(R.id.relative_page_set)
    public void showPageSet() {
        Intent it = new Intent(getActivity(), VisitorFilterActivity.class);
        startActivity(it);
    }

    /**
     * Returns the fragments prebuilt by initView, so the same instances persist across page swaps.
     * Because getCount is 3, only positions 0 to 2 are requested.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case (0):
                    return m_MainTabTwoFragmentA;
                case (1):
                    return m_MainTabTwoFragmentB;
                case (2):
                    return m_MainTabTwoFragmentC;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        /**
         * These titles become the tab text in initView and are matched literally in onTabSelected.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case (0):
                    return "访问中";
                case (1):
                    return "等待中";
                case (2):
                    return "已离开";
            }
            return null;
        }
    }
}
