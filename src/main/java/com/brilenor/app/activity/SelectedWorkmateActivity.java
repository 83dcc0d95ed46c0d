/*
 * Lists the selected workmates, with a settings image that opens WorkmateActivity for editing. The
 * list is reloaded in onResume and whenever the "com.live.reception.refresh" broadcast arrives.
 * Closing works through a broadcast: tapping main_layout or pressing Back sends
 * "com.live.reception.close.window.layout", and this activity's own receiver finishes the activity
 * when it receives it. The receiver is registered in initView and unregistered in onDestroy. The
 * @BindView fields are filled by SelectedWorkmateActivity_ViewBinding, and initView uses them
 * right after super.onCreate.
 */
package com.brilenor.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.adapter.SelectedWorkmateAdapter;
import com.brilenor.app.business.workmate.business.WorkmateBusiness;
import com.brilenor.app.business.workmate.model.WorkmateBean;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.brilenor.app.view.view.EmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class SelectedWorkmateActivity extends BaseActivity {

    private String TAG = "WorkmateActivity";
    @BindView(R.id.rv_wechat)
    public RecyclerView m_RecyclerViewMsgList;
    private  SelectedWorkmateAdapter m_AdapterChatMsg;
    @BindView(R.id.ev_nodata)
    public EmptyView m_EmptyView;

    @BindView(R.id.title_text)
    public TextView m_TextTitle;

    @BindView(R.id.title_right_text2)
    public TextView m_TextTitleRightText2;

    @BindView(R.id.title_right_text)
    public TextView m_TextTitleRightText;

    @BindView(R.id.title_back)
    public ImageView m_ImageBack;

    @BindView(R.id.title_right_iv_leave_message)
    public ImageView m_ImageRight;

    @BindView(R.id.main_layout)
    public RelativeLayout m_RelativeMain;

    /**
     * Kept as a field so onDestroy can unregister the same instance that initView registered.
     */
    MyReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Sets up the title bar, the list with its divider, and the receiver for the refresh and close
     * broadcasts. It does not load data, because onResume does that.
     */
    private void initView()
    {
        m_ImageRight.setVisibility(View.VISIBLE);
        m_ImageRight.setImageResource(R.mipmap.setting);
        m_ImageRight.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SelectedWorkmateActivity.this, WorkmateActivity.class);
                        startActivity(intent);
                    }
                });
        m_TextTitle.setText("选择友好对象");
        m_AdapterChatMsg = new SelectedWorkmateAdapter(this);
        m_RecyclerViewMsgList.setAdapter(m_AdapterChatMsg);
        m_RecyclerViewMsgList.setLayoutManager(new LinearLayoutManager(this));
        // The divider is a 1-pixel antialiased line in line_common_color, inset on both sides by
        // activity_editText_padding5.
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.line_common_color, null));
        paint.setAntiAlias(true);
        m_RecyclerViewMsgList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(paint).marginResId(R.dimen.activity_editText_padding5, R.dimen.activity_editText_padding5).build());

        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.live.reception.refresh");
        intentFilter.addAction("com.live.reception.close.window.layout");
        registerReceiver(receiver, intentFilter);

    }

    /**
     * Fetches the selected workmates in the background; any exception yields null, which leads to
     * the empty view.
     */
    private void getUIData() {
        new EasyThread<List<WorkmateBean>>() {
            @Override
            protected List<WorkmateBean> doBackground() {
                try
                {
                    return new WorkmateBusiness().getSelectWorkmate();
                }catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onExecuteResult(List<WorkmateBean> dialogueItemModelList) {
                // Stops when the bound list view has been cleared.
                if (m_RecyclerViewMsgList == null)
                {
                    return;
                }
                // The list is passed on even when it is null; the visibility switch below handles
                // both the null case and the empty case.
                m_AdapterChatMsg.setData(dialogueItemModelList);

                if(dialogueItemModelList != null && dialogueItemModelList.size()>0)
                {
                    m_RecyclerViewMsgList.setVisibility(View.VISIBLE);
                    m_EmptyView.setVisibility(View.GONE);
                }else
                {
                    m_RecyclerViewMsgList.setVisibility(View.GONE);
                    m_EmptyView.setVisibility(View.VISIBLE);
                }
                LoadingUtil.getInstanse(SelectedWorkmateActivity.this, SelectedWorkmateActivity.class).dismissLoading();
            }
        };
    }

    /**
     * Bound to taps on main_layout. It broadcasts instead of finishing directly, so the finish
     * happens in MyReceiver, and any other receiver of the action sees it too.
     */
    @OnClick(R.id.main_layout)
    public void finishSelf()
    {
        Intent intent = new Intent();
        intent.setAction("com.live.reception.close.window.layout");
        sendBroadcast(intent);
    }

    /**
     * Back is handled like a tap on main_layout: the broadcast leads to finish in the receiver,
     * and false is returned without calling super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent();
            intent.setAction("com.live.reception.close.window.layout");
            sendBroadcast(intent);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onDestroy()
    {

        super.onDestroy();
        try {
            // The empty catch stops an error from unregisterReceiver (for example, an unregistered
            // receiver) from escaping onDestroy.
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume()
    {
         super.onResume();
         // Reloads each time the screen returns to the foreground, for example after
         // WorkmateActivity closes.
         getUIData();
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_selected_workmate;
    }

    /**
     * An inner class, so that onReceive can call the enclosing activity's getUIData and finish.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only these two actions can arrive, because the IntentFilter in initView admits
            // nothing else.
            if (intent.getAction().equals("com.live.reception.refresh")) {
                LogUtil.e(TAG, "成功收到广播");
                getUIData();
            } else if (intent.getAction().equals("com.live.reception.close.window.layout")) {
                finish();
            }
        }
    }
}
