/*
 * Shows a page of live counters read from the application singleton and redraws them whenever a
 * broadcast with the refresh statistics action arrives. onCreate fills the views once, then
 * registers the inner receiver, whose onReceive calls the same setUiData; onDestroy unregisters
 * it. The counts are not fetched here: whatever updates MyApplication and sends the broadcast
 * drives what the page shows.
 */
package com.brilenor.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.app.MyApplication;

public class DialogueStatisticsActivity extends BaseActivity {
    @BindView(R.id.title_back)
    public ImageView m_ImageBack;
    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    //所有访客数
    @BindView(R.id.all_visitor_count)
    public TextView m_TextViewAllVisitorCount;
    //所有埋堆数
    @BindView(R.id.all_track_count)
    public TextView m_TextViewTrackCount;
    //进行中会话
    @BindView(R.id.dialogue_count)
    public TextView m_TextViewDialogueCount;
    //等待中访客
    @BindView(R.id.waiting_visitor_count)
    public TextView m_TextViewWaitingVisitorCount;
    //我的进行中会话
    @BindView(R.id.mine_dialogue_count)
    public TextView m_TextViewMineDialogueCount;
    //我的分配访客
    @BindView(R.id.visitor_count)
    public TextView m_TextViewVisitorCount;

    /**
     * Stays null until onCreate registers it, so onDestroy unregisters only when registration
     * happened.
     */
    private MyReceiver m_Receiver = null;

    @Override
    public int getContentViewId() {
        return R.layout.activity_dialogue_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields annotated with BindView are read right after this call, so they must be bound
        // by the time it returns.
        super.onCreate(savedInstanceState);

        //初始化UI
        m_ImageBack.setVisibility(View.VISIBLE);
        m_TextTitle.setText("实时统计");

        setUiData();

        m_Receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts carrying this exact action string trigger a refresh; the intent's extras
        // are not read.
        filter.addAction("com.live.reception.refresh.statistics");
        registerReceiver(m_Receiver, filter);
    }

    //UI显示相关
    private void setUiData() {
        try {
            // String concatenation turns each counter into its string form, so a count of 7 shows
            // as 7.
            m_TextViewAllVisitorCount.setText(""+MyApplication.getInstance().currentLoginClientCount);
            m_TextViewTrackCount.setText(""+MyApplication.getInstance().currentLoginTrackCount);
            m_TextViewDialogueCount.setText(""+MyApplication.getInstance().chatCount);
            m_TextViewWaitingVisitorCount.setText(""+MyApplication.getInstance().waitCount);
            m_TextViewMineDialogueCount.setText(""+MyApplication.getInstance().chatWithMeCount);
            m_TextViewVisitorCount.setText(""+MyApplication.getInstance().currentClientCount);
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(m_Receiver != null) {
            unregisterReceiver(m_Receiver);
        }
    }

    @OnClick(R.id.title_back)
    public void onFinishSelf(){
        finish();
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setUiData();
        }
    }
}
