/*
 * Shows the list of dialogues with workmates and reloads it from DialogueBusiness when the view is
 * created, on every resume, on pull-to-refresh and when a "com.live.reception.refresh" broadcast
 * arrives. Each load goes through getUIData: an EasyThread fetches the list, then replaces the
 * contents of the shared m_ArrayListItemModel that the adapter reads. The result switches between
 * the list and the empty view. Tapping a row opens ChatDetailActivity with the session id and
 * name, after a permission check. A long press by an admin opens an action dialog whose callbacks
 * open the chat, show a notice or reload. ButterKnife binding must come before initView, and the
 * receiver registered there is released in onDestroyView.
 */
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
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilenor.app.R;
import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.adapter.MyChatMsgAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.chat.business.DialogueFinish;
import com.brilenor.app.business.chat.business.impl.DialogueFinishImpl;
import com.brilenor.app.business.chat.business.impl.VisitorInviteImpl;
import com.brilenor.app.business.dialogue.business.DialogueBusiness;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.recycler.EnhanceRecyclerView;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.brilenor.app.view.view.EmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MainTabOneFragmentB extends Fragment {
    
    @BindView(R.id.rv_wechat) public EnhanceRecyclerView m_RecyclerViewMsgList;
    @BindView(R.id.ev_nodata) public EmptyView m_EmptyView;
    
    private String                      TAG = "MainTabOneFragmentB";
    private MyChatMsgAdapter            m_AdapterChatMsg;
    /**
     * The adapter holds this same list instance, so getUIData clears and refills it in place and
     * then calls notifyDataSetChanged instead of building a new adapter.
     */
    private ArrayList<DialogueItemModel>m_ArrayListItemModel      = new ArrayList<>();
    @BindView(R.id.workmate_name) public TextView m_TextWorkmateName;
    /**
     * The receiver sets this when a refresh broadcast arrives while the user is touching the list,
     * and the pull-to-refresh reload clears it.
     */
    private boolean                     isNeedRefresh             = false;
    
    
    /**
     * Starts true and is set to false in onResume when no workmate selection is stored for the
     * current login name.
     */
    boolean isSetOperator = true;
    private Unbinder     unbinder;
    MyReceiver receiver;
    
    public static MainTabOneFragmentB newInstance() {
        return new MainTabOneFragmentB();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_tab_one_b, container, false);
        // Binding has to come first, because initView and getUIData use the bound
        // m_RecyclerViewMsgList and would hit null fields otherwise.
        unbinder = ButterKnife.bind(this, view);
        initView();
        init();
        // First load for a new view; onResume calls getUIData again when the fragment becomes
        // visible.
        getUIData();
        return view;
    }
    
    private void initView() {
        m_AdapterChatMsg = new MyChatMsgAdapter(getActivity(), false, m_ArrayListItemModel,
                new MyChatMsgAdapter.OnAdapterListener() {
                    @Override
                    public void onItemClick(DialogueItemModel dueItemModel) {
                        // 判断有没有权限查看聊天记录
                        if (PurviewUtil.getInstance(getActivity()).authorityOfForbidLookOtherChatMessage()) {
                            if (!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().loginName)) {
                                // 没有对应的对话，或对话不属于当前登录人员
                                if (MyApplication.getInstance().getChattb().get(dueItemModel.getSessionId()) == null
                                        || !MyApplication.getInstance().getAppRunData().loginName.equalsIgnoreCase(((ChatBean) MyApplication.getInstance().getChattb().get(dueItemModel.getSessionId())).getOperator())) {
                                    AlerterUtil.showOkDialog(getActivity(), "您没有权限查看本次对话的具体内容，请和管理员联系。", null);
                                    return;
                                }
                            }
                        }
                        Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
                        intent.putExtra(SPAppData.SESSION_ID, dueItemModel.getSessionId());
                        intent.putExtra(SPAppData.SESSION_NAME, dueItemModel.getName());
                        startActivity(intent);
                    }
                    
                    @Override
                    public void onItemLongClick(DialogueItemModel dueItemModel) {
                        // Only admins get the action dialog; for anyone else a long press does
                        // nothing.
                        if (new PurviewUtil().isAdmin()) {
                            showDialog(dueItemModel);
                        }
                    }
                });
        m_RecyclerViewMsgList.setShowText("个同事对话");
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
                // This callback only stops the refresh indicator at once; the actual reload
                // happens in refreshData.
                m_RecyclerViewMsgList.setRefreshComplete();
            }
            
            @Override public void refreshData() {
                // 加载数据
                getUIData();
                isNeedRefresh = false;
            }
            
            @Override public int getDataCount() {
                return 10;
            }
        });
    
        // A new receiver is registered on the host activity each time the view is created, and
        // onDestroyView unregisters it, so registration follows the view lifecycle rather than the
        // fragment's.
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.live.reception.refresh");
        getActivity().registerReceiver(receiver, intentFilter);
    }
    
    /**
     * Created lazily on the first long press of a non-waiting dialogue and then reused for later
     * ones while this fragment instance lives.
     */
    private DialogueFinish dialogueFinish;
    
    private void showDialog(final DialogueItemModel dueItemModel) {
        // 个人客服访客邀请
        if ("dengdaiyingda".equals(dueItemModel.getChatType())) {
            new VisitorInviteImpl(getActivity()).showWaitingEventItemDialog(dueItemModel, (action, result) -> {
                    // A result equal to NET_SUCCESS means the action worked; otherwise result
                    // carries an error message, or is empty, in which case a default message is
                    // shown.
                    if (ConstantUtil.NET_SUCCESS.equals(result)) {
                        // Detail and accept both open the chat screen; a successful mStringDirect
                        // action shows a notice and reloads the list, since that dialogue's state
                        // has changed.
                        if (VisitorInviteImpl.mStringDetail.equals(action)) {
                            Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
                            intent.putExtra(SPAppData.SESSION_NAME, dueItemModel.getName());
                            intent.putExtra(SPAppData.SESSION_ID, dueItemModel.getSessionId());
                            startActivity(intent);
                        } else if (VisitorInviteImpl.mStringAccept.equals(action)) {
                            Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
                            intent.putExtra(SPAppData.SESSION_NAME, dueItemModel.getName());
                            intent.putExtra(SPAppData.SESSION_ID, dueItemModel.getSessionId());
                            startActivity(intent);
                        } else if (VisitorInviteImpl.mStringDirect.equals(action)) {
                            AlerterUtil.showAlertWarn(getActivity(), "", "成功拒绝对话");
                            getUIData();
                        }
                    } else {
                        // A failed detail action falls through both branches and shows nothing.
                        if (VisitorInviteImpl.mStringAccept.equals(action)) {
                            AlerterUtil.showAlertError(getActivity(), "",
                                    TextUtils.isEmpty(result) ? "接受对话失败，请重试" : result);
                        } else if (VisitorInviteImpl.mStringDirect.equals(action)) {
                            AlerterUtil.showAlertError(getActivity(), "",
                                    TextUtils.isEmpty(result) ? "拒绝对话失败，请重试" : result);
                        }
                    }
            });
        } else {
            if (dialogueFinish == null) {
                dialogueFinish = new DialogueFinishImpl(getActivity());
            }
            dialogueFinish.showEventItemDialog(true, true, dueItemModel, (action, result) -> {
                    if (ConstantUtil.NET_SUCCESS.equals(result)) {
                        if (DialogueFinishImpl.mStringDetail.equals(action)
                                || DialogueFinishImpl.mStringAccept.equals(action)) {
                            // Before the chat opens, the app-wide per-session list in
                            // getMyChatCountList is emptied if one exists and has entries, so
                            // nothing is cleared for an unknown session.
                            if (MyApplication.getInstance().getMyChatCountList().get(dueItemModel.getSessionId()) != null) {
                                if (((List) MyApplication.getInstance().getMyChatCountList().get(dueItemModel.getSessionId())).size() > 0) {
                                    ((List) MyApplication.getInstance().getMyChatCountList().get(dueItemModel.getSessionId())).clear();
                                }
                            }
                            Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
                            intent.putExtra(SPAppData.SESSION_NAME, dueItemModel.getName());
                            intent.putExtra(SPAppData.SESSION_ID, dueItemModel.getSessionId());
                            startActivity(intent);
                        } else if (DialogueFinishImpl.mStringFinish.equals(action)) {
                            // A successful finish only shows a notice; this callback does not
                            // reload the list.
                            AlerterUtil.showAlertWarn(getActivity(), "", "结束对话成功");
                        }
                    } else {
                        if (DialogueFinishImpl.mStringFinish.equals(action)) {
                            AlerterUtil.showAlertError(getActivity(), "",
                                    TextUtils.isEmpty(result) ? "结束对话失败" : result);
                        } else if (DialogueFinishImpl.mStringAccept.equals(action)) {
                            AlerterUtil.showAlertError(getActivity(), "",
                                    TextUtils.isEmpty(result) ? "接受转接对话失败" : result);
                        }
                        
                    }
            });
        }
    }
    
    /**
     * Sends a broadcast carrying the open-window action and the "...layout.two" parameter instead
     * of opening the settings window directly.
     */
    @OnClick(R.id.relative_page_set)
    public void showPageSet() {
            // 广播通知打开页面设置窗口
            Intent intent = new Intent();
            intent.setAction("com.live.reception.open.window.layout");
            intent.putExtra("com.live.reception.open.window.layout.params", "com.live.reception.open.window.layout.two");
            getActivity().sendBroadcast(intent);
    }
    
    private void init() {
    }
    
    /**
     * 获取数据刷新界面的数据
     */
    private void getUIData() {
        // doBackground fetches the list; loadError records whether a null result came from an
        // exception, because onExecuteResult receives only the value.
        new EasyThread<List<DialogueItemModel>>() {
            private Exception loadError;
            @Override protected List<DialogueItemModel> doBackground() {
                try {
                    return DialogueBusiness.getInstance(getActivity()).getWorkMateDialogueList();
                } catch (Exception e) {
                    loadError = e;
                    LogUtil.e(TAG, "获取同事对话失败：" + e.getMessage());
                    return null;
                }
            }
    
            @Override protected void onExecuteResult(List<DialogueItemModel> result) {
                // A null result shows an error and dismisses the loading indicator only when an
                // exception was caught and the fragment is still added; otherwise it returns with
                // no change.
                if (result == null) {
                    if (loadError != null && isAdded()) {
                        LoadingUtil.getInstanse(getActivity(), MainActivity.class).dismissLoading();
                        AlerterUtil.showAlertError(getActivity(), "", "获取同事对话失败，请重试");
                    }
                    return;
                }
                // The result can arrive after the view is gone; unbind sets m_RecyclerViewMsgList
                // to null, so both checks keep the update from touching a destroyed view.
                if (isAdded()) {
                    if (MainTabOneFragmentB.this.m_RecyclerViewMsgList == null) {
                        return;
                    } else {
                        m_ArrayListItemModel.clear();
                        m_ArrayListItemModel.addAll(result);
                        m_RecyclerViewMsgList.getAdapter().notifyDataSetChanged();
                        // A non-empty result shows the list and hides the empty view, and an empty
                        // result does the opposite; for example, 0 items shows only the EmptyView.
                        if (result.size() > 0) {
                            MainTabOneFragmentB.this.m_RecyclerViewMsgList.setVisibility(View.VISIBLE);
                            MainTabOneFragmentB.this.m_EmptyView.setVisibility(View.GONE);
                        } else {
                            MainTabOneFragmentB.this.m_RecyclerViewMsgList.setVisibility(View.GONE);
                            MainTabOneFragmentB.this.m_EmptyView.setVisibility(View.VISIBLE);
                        }
                        // refreshCount runs on both paths, after the backing list has been
                        // replaced.
                        m_RecyclerViewMsgList.refreshCount();
                        LoadingUtil
                                .getInstanse(getActivity(), MainActivity.class).dismissLoading();
                    }
                }
            }
        };
    }
    
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
        // The key is SELECT_WORKMATE followed by the login name, so each user has a separate
        // setting, with an empty string as the default.
        String selectWorkmate = SharePreferenceUtil.getStringSP(SPAppData.SELECT_WORKMATE
                + MyApplication.getInstance().getAppRunData().loginName, "");
        if (TextUtils.isEmpty(selectWorkmate)) {
            isSetOperator = false;
            m_TextWorkmateName.setText("[未设置]");
        } else {
            // With a stored selection, the label shows the app-wide Operator, or "全部" when
            // Operator is empty.
            m_TextWorkmateName.setText(TextUtils.isEmpty(MyApplication.getInstance().Operator) ?
                    "全部" :
                    MyApplication.getInstance().Operator);
        }
        // Reloads on every resume, so returning from ChatDetailActivity or the settings window
        // shows current data.
        getUIData();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from either call is swallowed. For example, unbind throws
        // IllegalStateException when the bindings are already cleared, and unregisterReceiver is
        // then skipped.
        try {
            unbinder.unbind();
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        
    }
    
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reload runs only while the view is still bound and the user is not touching the
            // list; during a touch it is deferred by setting isNeedRefresh.
            if (intent.getAction().equals("com.live.reception.refresh")) {
                if (m_RecyclerViewMsgList != null) {
                    if (!m_RecyclerViewMsgList.getIsTouching()) {
                        LogUtil.e(TAG, "刷新同事数据");
                        getUIData();
                    } else {
                        isNeedRefresh = true;
                    }
                }
    
            }
        }
    }
    
}
