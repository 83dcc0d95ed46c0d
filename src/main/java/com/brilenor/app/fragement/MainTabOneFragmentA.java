package com.brilenor.app.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilenor.app.R;
import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.adapter.MyChatMsgAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.chat.business.DialogueFinish;
import com.brilenor.app.business.chat.business.impl.DialogueFinishImpl;
import com.brilenor.app.business.chat.business.impl.VisitorInviteImpl;
import com.brilenor.app.business.dialogue.business.DialogueBusiness;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.recycler.EnhanceRecyclerView;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.view.EmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的对话
 */
public class MainTabOneFragmentA extends Fragment {

    @BindView(R.id.rv_wechat) public EnhanceRecyclerView m_RecyclerViewMsgList;
    @BindView(R.id.ev_nodata) public EmptyView m_EmptyView;

    private MyChatMsgAdapter m_AdapterChatMsg;
    private ArrayList<DialogueItemModel> m_ArrayListItemModel = new ArrayList<>();
    private DialogueFinish dialogueFinish;
    private Unbinder unbinder;
    MyReceiver receiver;

    public static MainTabOneFragmentA newInstance() {
        return new MainTabOneFragmentA();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab_one_a, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        getUIData();
        return view;
    }

    private void initView() {
        m_AdapterChatMsg = new MyChatMsgAdapter(getActivity(), true, m_ArrayListItemModel,
                new MyChatMsgAdapter.OnAdapterListener() {
                    @Override
                    public void onItemClick(DialogueItemModel dueItemModel) {
                        showDialog(false, dueItemModel);
                    }

                    @Override
                    public void onItemLongClick(DialogueItemModel dueItemModel) {
                        showDialog(true, dueItemModel);
                    }
                });
        m_RecyclerViewMsgList.setShowText("个我的对话");
        m_RecyclerViewMsgList.setAdapter(m_AdapterChatMsg);
        m_RecyclerViewMsgList.setLayoutManager(new LinearLayoutManager(getActivity()));
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.line_common_color, null));
        paint.setAntiAlias(true);
        m_RecyclerViewMsgList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity()).paint(paint)
                        .marginResId(R.dimen.activity_editText_padding5,
                                R.dimen.activity_editText_padding5)
                        .build());
        m_RecyclerViewMsgList.setPullToRefreshListener(new EnhanceRecyclerView.PullToRefreshListener() {
            @Override public void onRefreshing() {
                m_RecyclerViewMsgList.setRefreshComplete();
            }

            @Override public void refreshData() {
                getUIData();
            }

            @Override public int getDataCount() {
                return 10;
            }
        });

        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.live.reception.refresh");
        intentFilter.addAction("com.live.reception.refresh.unread");
        intentFilter.addAction("com.live.reception.refresh.my.dialogue");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void openChat(DialogueItemModel dueItemModel) {
        List<String> unread = MyApplication.getInstance().getMyChatCountList().get(dueItemModel.getSessionId());
        if (unread != null) {
            unread.clear();
        }
        Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
        intent.putExtra(SPAppData.SESSION_NAME, dueItemModel.getName());
        intent.putExtra(SPAppData.SESSION_ID, dueItemModel.getSessionId());
        startActivity(intent);
    }

    private void showDialog(boolean isLongClick, final DialogueItemModel dueItemModel) {
        // 等待应答的邀请
        if (isLongClick && "dengdaiyingda".equals(dueItemModel.getChatType())) {
            new VisitorInviteImpl(getActivity()).showWaitingEventItemDialog(dueItemModel, (action, result) -> {
                if (ConstantUtil.NET_SUCCESS.equals(result)) {
                    if (VisitorInviteImpl.mStringDirect.equals(action)) {
                        AlerterUtil.showAlertWarn(getActivity(), "", "成功拒绝对话");
                        getUIData();
                    } else {
                        openChat(dueItemModel);
                    }
                } else if (VisitorInviteImpl.mStringAccept.equals(action)) {
                    AlerterUtil.showAlertError(getActivity(), "", TextUtils.isEmpty(result) ? "接受对话失败，请重试" : result);
                } else if (VisitorInviteImpl.mStringDirect.equals(action)) {
                    AlerterUtil.showAlertError(getActivity(), "", TextUtils.isEmpty(result) ? "拒绝对话失败，请重试" : result);
                }
            });
            return;
        }
        if (dialogueFinish == null) {
            dialogueFinish = new DialogueFinishImpl(getActivity());
        }
        dialogueFinish.showEventItemDialog(isLongClick, false, dueItemModel, (action, result) -> {
            if (ConstantUtil.NET_SUCCESS.equals(result)) {
                if (DialogueFinishImpl.mStringDetail.equals(action) || DialogueFinishImpl.mStringAccept.equals(action)) {
                    openChat(dueItemModel);
                } else if (DialogueFinishImpl.mStringFinish.equals(action)) {
                    AlerterUtil.showAlertWarn(getActivity(), "", "结束对话成功");
                    getUIData();
                }
            } else if (DialogueFinishImpl.mStringFinish.equals(action)) {
                AlerterUtil.showAlertError(getActivity(), "", TextUtils.isEmpty(result) ? "结束对话失败" : result);
            } else if (DialogueFinishImpl.mStringAccept.equals(action)) {
                AlerterUtil.showAlertError(getActivity(), "", TextUtils.isEmpty(result) ? "接受转接对话失败" : result);
            }
        });
    }

    /**
     * 页面设置（排序、隐藏无消息访客、提醒）
     */
    @OnClick(R.id.relative_page_set)
    public void showPageSet() {
        Intent intent = new Intent();
        intent.setAction("com.live.reception.open.window.layout");
        intent.putExtra("com.live.reception.open.window.layout.params", "com.live.reception.open.window.layout.one");
        getActivity().sendBroadcast(intent);
    }

    private void getUIData() {
        new EasyThread<List<DialogueItemModel>>() {
            @Override protected List<DialogueItemModel> doBackground() {
                try {
                    return DialogueBusiness.getInstance(getActivity()).getSelfDialogueList();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override protected void onExecuteResult(List<DialogueItemModel> result) {
                if (result == null || !isAdded() || m_RecyclerViewMsgList == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.live.reception.refresh.statistics");
                getActivity().sendBroadcast(intent);

                m_ArrayListItemModel.clear();
                m_ArrayListItemModel.addAll(result);
                m_AdapterChatMsg.notifyDataSetChanged();
                m_RecyclerViewMsgList.setVisibility(result.size() > 0 ? View.VISIBLE : View.GONE);
                m_EmptyView.setVisibility(result.size() > 0 ? View.GONE : View.VISIBLE);
                m_RecyclerViewMsgList.refreshCount();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        if (m_RecyclerViewMsgList != null) {
            getUIData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            unbinder.unbind();
            getActivity().unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloading under the user's finger would move rows; the next broadcast catches up.
            if (m_RecyclerViewMsgList != null && !m_RecyclerViewMsgList.getIsTouching()) {
                getUIData();
            }
        }
    }
}
