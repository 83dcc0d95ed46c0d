/*
 * Shows the workmate list in a selectable list, lets the user toggle select-all, and saves the
 * selection on confirm. onCreate calls initView, which sets up the title bar, adapter and row
 * dividers and then calls getUIData. getUIData loads the list through EasyThread and hands the
 * result to the adapter in onExecuteResult, switching between the list and an empty-state view.
 * The adapter is the shared state: selectAll changes its selection, and selectOk passes its
 * getData() to WorkmateBusiness before finishing.
 */
package com.brilenor.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.adapter.WorkmateAdapter;
import com.brilenor.app.business.workmate.business.WorkmateBusiness;
import com.brilenor.app.business.workmate.model.WorkmateBean;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.brilenor.app.view.view.EmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class WorkmateActivity extends BaseActivity {
    @BindView(R.id.rv_wechat)
    public RecyclerView m_RecyclerViewMsgList;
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

    /**
     * Created in initView. The result callback, selectAll and selectOk all use it, so they depend
     * on initView having run first.
     */
    private WorkmateAdapter m_AdapterChatMsg;

    private String TAG = "WorkmateActivity";

    @Override
    public int getContentViewId() {
        return R.layout.activity_workmate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView dereferences the view fields, so they must already be bound when it runs.
        initView();
    }

    private void initView() {
        m_TextTitle.setText(getResources().getString(R.string.page_one_b_set_title));
        m_ImageBack.setVisibility(View.VISIBLE);
        // The right-hand title text becomes the confirm button ("确定", confirm) and the second one
        // becomes the select-all toggle ("全选"). selectAll relies on this exact starting label.
        m_TextTitleRightText.setText("确定");
        m_TextTitleRightText2.setText("全选");
        m_TextTitleRightText.setVisibility(View.VISIBLE);
        m_TextTitleRightText2.setVisibility(View.VISIBLE);

        //数据适配器
        m_AdapterChatMsg = new WorkmateAdapter(this);
        m_RecyclerViewMsgList.setAdapter(m_AdapterChatMsg);
        m_RecyclerViewMsgList.setLayoutManager(new LinearLayoutManager(this));
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.line_common_color, null));
        paint.setAntiAlias(true);//抗锯齿
        // Divider lines between rows are drawn with the paint above, inset on both sides by the
        // same padding dimension.
        m_RecyclerViewMsgList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paint(paint)
                .marginResId(R.dimen.activity_editText_padding5, R.dimen.activity_editText_padding5)
                .build());

        //刷新数据
        getUIData();
    }

    //刷新数据
    private void getUIData() {
        //子线程获得数据
        new EasyThread<List<WorkmateBean>>() {
            /**
             * 子线程执行此方法
             */
            @Override
            protected List<WorkmateBean> doBackground() {
                // Any exception from the workmate query becomes a null result, which the result
                // callback handles like an empty list.
                try {
                    WorkmateBusiness workmateBusiness = new WorkmateBusiness();
                    return workmateBusiness.getAllWorkmateList();
                } catch(Exception e) {
                    return null;
                }
            }

            /**
             * 主线程运行，处理运行结果
             */
            @Override
            protected void onExecuteResult(List<WorkmateBean> workmateList) {
                //获取数据后如果关闭了页面
                if(m_RecyclerViewMsgList == null) {
                    return;
                }

                //设置到适配器中
                m_AdapterChatMsg.setData(workmateList);

                // Null and empty lists both take the else branch: the list is hidden and the empty
                // view shows a tip saying where the list is configured on the PC side. The adapter
                // has already been given that null or empty list.
                if (workmateList != null && workmateList.size() > 0){
                    m_RecyclerViewMsgList.setVisibility(View.VISIBLE);
                    m_EmptyView.setVisibility(View.GONE);
                }else {
                    m_RecyclerViewMsgList.setVisibility(View.GONE);
                    m_EmptyView.setVisibility(View.VISIBLE);
                    m_EmptyView.setTip("还没有设置友好对象哦~\r\n请前往PC端-【系统设置】-【设置客服及权限】-【设置友好对象列表】进行设置");
                }

                //无论数据如何，都关闭
                LoadingUtil.getInstanse(WorkmateActivity.this, WorkmateActivity.class).dismissLoading();
            }
        };
    }

    @OnClick(R.id.title_back)
    public void finishSelf() {
        finish();
    }

    @OnClick(R.id.title_right_text2)
    public void selectAll() {
        // Trace: a label of "全选" becomes "全不选"; the next line then sees a label other than "全选"
        // and calls setSelectAll(true). A second tap restores "全选" and calls setSelectAll(false),
        // so the label always names the action of the next tap.
        m_TextTitleRightText2.setText("全选".equals(m_TextTitleRightText2.getText())? "全不选":"全选");
        m_AdapterChatMsg.setSelectAll(!"全选".equals(m_TextTitleRightText2.getText()));
    }

    @OnClick(R.id.title_right_text)
    public void selectOk() {
        WorkmateBusiness workmateBusiness = new WorkmateBusiness();
        // Saves whatever the adapter currently holds, including selection changes made by
        // selectAll. The call is made directly on the click thread, not through EasyThread like
        // the load, and the activity finishes right after.
        workmateBusiness.saveWorkmate(m_AdapterChatMsg.getData());
        //保存数据
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the list when it receives an intent with the action "com.live.reception.refresh".
     * Calling getUIData again is possible because each call creates a new EasyThread.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.live.reception.refresh")) {
                LogUtil.e(TAG, "成功收到广播");
                getUIData();
            }
        }
    }
}
