/*
 * Shows left messages in three tabs (all, untreated, done), each backed by a fragment, for a start
 * and end date that the user picks on a wheel picker. Tapping search, or receiving the refresh
 * broadcast, checks the date range and then loads a map of lists in the background, handing each
 * list to the fragment for its tab. A second broadcast action passes one message's id, status and
 * mark to all three fragments without reloading. The receiver is registered while the views are
 * built and unregistered in onDestroy. The pager adapter, the loader and the receiver all share
 * the fragment fields.
 */
package com.brilenor.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.google.android.material.tabs.TabLayout;
import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.business.leavemessage.business.LeaveMessageBusiness;
import com.brilenor.app.business.leavemessage.model.MessageItemModel;
import com.brilenor.app.fragement.LeaveMessageFragmentA;
import com.brilenor.app.fragement.LeaveMessageFragmentB;
import com.brilenor.app.fragement.LeaveMessageFragmentC;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.TimeUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;

import java.util.List;
import java.util.Map;

/**
 * 留言列表
 */
public class LeaveMessageActivity extends BaseActivity {

    /**
     * Tag passed to LogUtil when the receiver logs a refresh.
     */
    private String TAG=LeaveMessageActivity.class.getSimpleName();

    @BindView(R.id.title_back)
    public ImageView m_ImageMine;
    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.container)
    public ViewPager m_ViewPager;
    @BindView(R.id.startTime)
    public TextView m_TextStartTime;
    @BindView(R.id.endTime)
    public TextView m_TextEndTime;
    @BindView(R.id.commit)
    public TextView m_TextCommit;
    @BindView(R.id.wheel_layout)
    public LinearLayout m_LinearLayoutWheelLayout;
    @BindView(R.id.tabs)
    public TabLayout m_TabLayout;
    @BindView(R.id.datePiker)
    public WheelDatePicker m_WheelDatePicker;
    /**
     * Built in initView; its count of 3 bounds both the tab setup loop and the colour reset loop
     * in the tab listener.
     */
    private SectionsPagerAdapter m_SectionsPagerAdapter;

    /**
     * These three fields start as the instances made in initView. The adapter's instantiateItem
     * replaces them with the fragments actually attached, so loaded data goes to the pages the
     * pager shows.
     */
    private LeaveMessageFragmentA leaveMessageFragmentA;//全部
    private LeaveMessageFragmentB leaveMessageFragmentB;//未处理
    private LeaveMessageFragmentC leaveMessageFragmentC;//已处理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        initView();
    }

    private void init(){
        m_TextTitle.setText("查看留言");
        m_ImageMine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The fragments are created before the adapter because getItem returns these fields. After
     * that the tabs are linked and styled, the receiver is registered and the date fields are
     * filled.
     */
    private void initView() {
        leaveMessageFragmentA = LeaveMessageFragmentA.newInstance();
        leaveMessageFragmentB = LeaveMessageFragmentB.newInstance();
        leaveMessageFragmentC = LeaveMessageFragmentC.newInstance();
        m_SectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        m_ViewPager.setAdapter(m_SectionsPagerAdapter);
        // With only three pages, a limit of 5 keeps every page alive while the user switches tabs,
        // so each fragment can take refreshed data at any time.
        m_ViewPager.setOffscreenPageLimit(5);
        // setupWithViewPager makes one tab per adapter page, titled from getPageTitle. The loop
        // below gives each tab the custom layout, copies that title into it and hides the unread
        // counter.
        m_TabLayout.setupWithViewPager(m_ViewPager);
        for (int i = 0; i < m_SectionsPagerAdapter.getCount(); i++) {
            //获取TabLayout中指定位置的控件
            TabLayout.Tab tabAt = m_TabLayout.getTabAt(i);
            //引用自定义tab布局
            tabAt.setCustomView(R.layout.tab_in_fragment);
            //获取自定义tab布局中控件，并赋值
            TextView  text = tabAt.getCustomView().findViewById(R.id.text);
            text.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_login_common_color, null));
            text.setText(m_SectionsPagerAdapter.getPageTitle(i));
            TextView numView = tabAt.getCustomView().findViewById(R.id.tv_msg_unread_num);
            //隐藏未读消息个数
            numView.setVisibility(View.GONE);
        }
        // On each selection every tab title is first reset to the common colour, and then only the
        // selected one is painted in the app colour. Tab 0 is already selected before this
        // listener exists, so its highlight is set directly right after.
        m_TabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                for(int i=0;i<m_SectionsPagerAdapter.getCount();i++)
                {
                    TextView  color = m_TabLayout.getTabAt(i).getCustomView().findViewById(R.id.text);
                    color.setTextColor(ResourcesCompat.getColor(LeaveMessageActivity.this.getResources(), R.color.text_login_common_color, null));
                }
                TextView text = tab.getCustomView().findViewById(R.id.text);
                text.setTextColor(ResourcesCompat.getColor(LeaveMessageActivity.this.getResources(), R.color.colorApp, null));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ((TextView) m_TabLayout.getTabAt(0).getCustomView().findViewById(R.id.text)).
                setTextColor(ContextCompat.getColor(this,R.color.colorApp));

        // The receiver handles two actions, a full reload and a single-item update, and stays
        // registered until onDestroy.
        m_Receiver=new MyReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.live.reception.refresh.leave.message");
        intentFilter.addAction("com.live.reception.refresh.leave.message.location");
        registerReceiver(m_Receiver,intentFilter);

        initDate();
    }

    /**
     * Prefills yesterday as the start and today as the end. Both fields open the same picker,
     * which writes its date back into whichever field was tapped.
     */
    private void initDate(){
        m_TextStartTime.setText(TimeUtil.getYesterdayOfCurrentDay());
        m_TextStartTime.setOnClickListener(view -> {
            showDateSelect((TextView)view);
        });

        m_TextEndTime.setText(TimeUtil.getCurrentYMD());
        m_TextEndTime.setOnClickListener(view -> {
            showDateSelect((TextView)view);
        });
    }
    /**
     * Shows the wheel panel for one date field. The commit button's listener is replaced on every
     * call, so the chosen date lands only in the field opened most recently.
     */
    private void showDateSelect(final TextView textView){
        m_LinearLayoutWheelLayout.setVisibility(View.VISIBLE);
        m_WheelDatePicker.setVisibleItemCount(5);
        m_WheelDatePicker.setCurved(true);
        m_WheelDatePicker.setAtmospheric(true);
        // Only text of ten or more characters is parsed: year from characters 0-3, month from 5-6
        // and day from 8-9, a yyyy-MM-dd layout. Shorter text leaves the picker where it was.
        if(textView.getText().toString().length()>9){
            int currentYear=Integer.parseInt(TimeUtil.getCurrentYMD().substring(0,4));
            int selectYear=Integer.parseInt(textView.getText().toString().substring(0,4));
            // The year wheel runs from ten years before the current year up to the current year.
            m_WheelDatePicker.setYearFrame(currentYear-10,currentYear);
            m_WheelDatePicker.setSelectedYear(selectYear);
            m_WheelDatePicker.setSelectedMonth(Integer.parseInt(textView.getText().toString().substring(5,7)));
            m_WheelDatePicker.setSelectedDay(Integer.parseInt(textView.getText().toString().substring(8,10)));
        }
        m_WheelDatePicker.setItemTextColor(ResourcesCompat.getColor(getResources(), R.color.text_common_color, null));
        m_WheelDatePicker.setSelectedItemTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
        m_TextCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_LinearLayoutWheelLayout.setVisibility(View.GONE);
                textView.setText(TimeUtil.getDateString(m_WheelDatePicker.getCurrentDate().getTime()));
            }
        });
    }
    /**
     * Hides the picker panel without changing either date field.
     */
    @OnClick(R.id.cancles)
    public void cancleDateSelectDialog(){
        m_LinearLayoutWheelLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.search)
    public void searchData(){
        refreshUIData();
    }
    /**
     * Shared by the search button and the refresh broadcast, so every reload goes through the same
     * range check.
     */
    private void refreshUIData(){
        try{

            // Both texts use one zero-padded layout, so plain string order matches date order. A
            // start later than the end shows a warning and loads nothing; equal dates pass.
            if(m_TextStartTime.getText().toString().compareTo(m_TextEndTime.getText().toString())>0){
                AlerterUtil.showAlertWarn(this,"","结束时间不能小于开始时间");
                return;
            }
            LoadingUtil.getInstanse(this,LeaveMessageActivity.class).showLoading(null);
            new EasyThread<Map<String,List<MessageItemModel>>>(){

                @Override
                protected Map<String, List<MessageItemModel>> doBackground() {
                    // Any exception, including an interrupt during the sleep, becomes a null
                    // result, which onExecuteResult reports as a failed load.
                    try{
                        Thread.sleep(5000);

                        return new LeaveMessageBusiness(LeaveMessageActivity.this)
                                .getLeaveMessageNet(m_TextStartTime.getText().toString(),m_TextEndTime.getText().toString());

                    }catch (Exception e){
                        return null;
                    }
                }

                @Override
                protected void onExecuteResult(Map<String, List<MessageItemModel>> messageItemModels) {
                    // A null result means the background step threw. The loading view shows the
                    // failure text and the fragments keep their old lists.
                    if(messageItemModels==null){
                        LoadingUtil.getInstanse(LeaveMessageActivity.this,LeaveMessageActivity.class)
                                .showErrorLoading("留言获取失败");
                        return;
                    }
                    // The map is read under the keys all, untreated and done; a missing key hands
                    // null to the matching fragment.
                    if(leaveMessageFragmentA!=null){
                        leaveMessageFragmentA.refreshUIData(messageItemModels.get("all"));
                        leaveMessageFragmentB.refreshUIData(messageItemModels.get("untreated"));
                        leaveMessageFragmentC.refreshUIData(messageItemModels.get("done"));
                    }
                    LoadingUtil.getInstanse(LeaveMessageActivity.this,LeaveMessageActivity.class)
                            .showSuccessLoading("留言获取成功");
                }
            };
        }catch (Exception e){
            // Closes the loading view if the check or the start of the background work throws.
            LoadingUtil.getInstanse(this,LeaveMessageActivity.class).dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver from initView so the destroyed screen gets no further
        // broadcasts.
        if(m_Receiver!=null) {
            unregisterReceiver(m_Receiver);
        }
    }

    /**
     * 点击关闭当前页面
     */
    @OnClick({R.id.title_back})
    public void onFinishSelf() {
        this.finish();
    }

    /**
     * Serves the three fragment fields as pages 0 to 2 with fixed titles.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // The adapter hands back the fragment instances held by the activity; instantiateItem
            // keeps those fields on the attached fragments, which later receive data. Positions
            // beyond 2 return null, but getCount keeps the pager within 0 to 2.
            switch (position) {
                case 0:
                    return leaveMessageFragmentA;
                case 1:
                    return leaveMessageFragmentB;
                case 2:
                    return leaveMessageFragmentC;
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each cast holds because getItem places the A, B and C types at positions 0, 1 and 2.
            // Any other position leaves the fields unchanged.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    leaveMessageFragmentA = (LeaveMessageFragmentA) fragment;
                    break;
                case 1:
                    leaveMessageFragmentB = (LeaveMessageFragmentB) fragment;
                    break;
                case 2:
                    leaveMessageFragmentC = (LeaveMessageFragmentC) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem; any other position gets null.
            switch (position) {
                case 0:
                    return "全部";
                case 1:
                    return "未处理";
                case 2:
                    return "已处理";
            }
            return null;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_leave_message;
    }

    /**
     * Set in initView and checked in onDestroy before unregistering.
     */
    private MyReceiver m_Receiver = null;

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Actions are compared exactly, so the location action, which only extends this
            // string, falls through to the second branch.
            if(intent.getAction().equals("com.live.reception.refresh.leave.message")) {
                refreshUIData();
                LogUtil.e(TAG,"开始刷新留言");
            } else if(intent.getAction().equals("com.live.reception.refresh.leave.message.location")){
                // No data is fetched in this branch; each fragment gets the same id, status and
                // manageMark extras. Without fragments the broadcast is only logged.
                if(leaveMessageFragmentA!=null){
                    String manageMark=intent.getStringExtra("manageMark");
                    String status=intent.getStringExtra("status");
                    String id=intent.getStringExtra("id");
                    leaveMessageFragmentA.refreshData(id,status,manageMark);
                    leaveMessageFragmentB.refreshData(id,status,manageMark);
                    leaveMessageFragmentC.refreshData(id,status,manageMark);
                }
                LogUtil.e(TAG,"开始刷新留言");
            }
        }
    }
}
