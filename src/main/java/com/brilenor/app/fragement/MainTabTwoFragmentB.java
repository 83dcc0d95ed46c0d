/*
 * Shows the visitors waiting for a conversation, loaded through VisitorBusiness, and lets a
 * permitted user open, accept or refuse one through a VisitorInvite dialog. onCreateView binds the
 * layout, initView builds the list and registers a refresh receiver on the activity, and getUIData
 * loads the data. getUIData refills m_ArrayListItemModel in place, then shows either the list or
 * the empty view depending on its size. Reloads come from pull-to-refresh, from matching
 * broadcasts and from a successful refusal. onDestroyView unbinds the views and unregisters the
 * receiver.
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

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilenor.app.R;
import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.adapter.MyChatMsgAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.chat.business.VisitorInvite;
import com.brilenor.app.business.chat.business.impl.VisitorInviteImpl;
import com.brilenor.app.business.dialogue.business.VisitorBusiness;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.recycler.EnhanceRecyclerView;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.brilenor.app.view.view.EmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MainTabTwoFragmentB extends Fragment {

    private Unbinder unbinder;
    @BindView(R.id.rv_wechat)
    public EnhanceRecyclerView m_RecyclerViewMsgList;
    @BindView(R.id.ev_nodata)
    public EmptyView m_EmptyView;
    private String TAG = "MainTabTwoFragmentB";
    /**
     * Final and passed to the adapter, so every load must clear and refill this instance rather
     * than replace it.
     */
    private final ArrayList<DialogueItemModel> m_ArrayListItemModel = new ArrayList<>();
    private VisitorInvite visitorInvite;
    MyReceiver receiver;
    private boolean isNeedRefresh = false;

    public static MainTabTwoFragmentB newInstance() {
        MainTabTwoFragmentB fragment = new MainTabTwoFragmentB();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // visitorInvite is not created here; onItemClick creates it on first use.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_main_tab_two_b, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        init();
        getUIData();
        return view;
    }

    private void initView() {
        // The adapter is kept only as a local; onExecuteResult reaches it through getAdapter on
        // the recycler view.
        MyChatMsgAdapter adapter = new MyChatMsgAdapter(getActivity(), false, m_ArrayListItemModel, new MyChatMsgAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(final DialogueItemModel dialogueItemModel) {
                // Because && binds tighter than ||, the dialog opens if any of these holds: the
                // session's ChatBean exists and has an empty operator;
                // authorityOfForbidLookOtherChatMessage returns false; the login name is empty; or
                // the ChatBean's operator equals the login name, ignoring case. Example: an
                // operator of "OPS1" with a login of "ops1" passes through the last clause even
                // when the authority check returns true.
                if (MyApplication.getInstance().getChattb().get(dialogueItemModel.getSessionId()) != null && TextUtils.isEmpty(((ChatBean) MyApplication.getInstance().getChattb().get(dialogueItemModel.getSessionId())).getOperator())||
                        !PurviewUtil.getInstance(getActivity()).authorityOfForbidLookOtherChatMessage() ||TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().loginName)|| MyApplication.getInstance().getChattb().get(dialogueItemModel.getSessionId())!=null&&
                        MyApplication.getInstance().getAppRunData().loginName.equalsIgnoreCase(((ChatBean) MyApplication.getInstance().getChattb().get(dialogueItemModel.getSessionId())).getOperator())) {
                    if (visitorInvite == null) {
                        visitorInvite = new VisitorInviteImpl(getActivity());
                    }

                    // The callback receives the action type and a result string; success is
                    // signalled by a result equal to ConstantUtil.NET_SUCCESS.
                    visitorInvite.showWaitingEventItemDialog(dialogueItemModel, (stringType, stringRet) -> {
                        if (ConstantUtil.NET_SUCCESS.equals(stringRet)) {

                            // Both detail and accept open ChatDetailActivity with the item's name
                            // and session id.
                            if (VisitorInviteImpl.mStringDetail.equals(stringType)) {
                                Intent in = new Intent(getActivity(), ChatDetailActivity.class);
                                in.putExtra(SPAppData.SESSION_NAME, dialogueItemModel.getName());
                                in.putExtra(SPAppData.SESSION_ID, dialogueItemModel.getSessionId());
                                startActivity(in);
                            } else if (VisitorInviteImpl.mStringAccept.equals(stringType)) {
                                Intent in = new Intent(getActivity(), ChatDetailActivity.class);
                                in.putExtra(SPAppData.SESSION_NAME, dialogueItemModel.getName());
                                in.putExtra(SPAppData.SESSION_ID, dialogueItemModel.getSessionId());
                                startActivity(in);
                            } else if (VisitorInviteImpl.mStringDirect.equals(stringType)) {
                                // A successful refusal shows a warning, then reloads the waiting
                                // list.
                                AlerterUtil.showAlertWarn(getActivity(), "", "成功拒绝对话");
                                getUIData();
                            }

                        } else {
                            // On failure, only accept and direct show an error, each with its own
                            // fallback message when the result is empty; a failed detail action
                            // shows nothing.
                            if (VisitorInviteImpl.mStringAccept.equals(stringType)) {
                                String mess = stringRet;
                                if (TextUtils.isEmpty(stringRet)) {
                                    mess = "接受对话失败，请重试";
                                }
                                AlerterUtil.showAlertError(getActivity(), "", mess);
                            } else if (VisitorInviteImpl.mStringDirect.equals(stringType)) {
                                String mess = stringRet;
                                if (TextUtils.isEmpty(stringRet)) {
                                    mess = "拒绝对话失败，请重试";
                                }
                                AlerterUtil.showAlertError(getActivity(), "", mess);
                            }
                        }
                    });
                }else {
                    // Reached when none of the four conditions above holds; a plain OK dialog is
                    // shown and no action dialog opens.
                    com.brilenor.app.view.util.AlerterUtil.showOkDialog(getActivity(),"您没有权限查看本次对话的具体内容，请和管理员联系。",null);
                }
            }

            @Override
            public void onItemLongClick(DialogueItemModel dialogueItemModel) {

            }
        });
        m_RecyclerViewMsgList.setShowText("个等待中的访客");
        m_RecyclerViewMsgList.setAdapter(adapter);
        m_RecyclerViewMsgList.setLayoutManager(new LinearLayoutManager(getActivity()));
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.line_common_color, null));

        paint.setAntiAlias(true);
        // Dividers use a 1-pixel anti-aliased stroke in the common line colour and are inset on
        // both sides by the same dimension.
        m_RecyclerViewMsgList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .paint(paint)
                .marginResId(R.dimen.activity_editText_padding5, R.dimen.activity_editText_padding5)
                .build());

        m_RecyclerViewMsgList.setPullToRefreshListener(new EnhanceRecyclerView.PullToRefreshListener() {
            @Override
            public void onRefreshing() {
                // setRefreshComplete is called at once; the reload itself is left to refreshData.
                m_RecyclerViewMsgList.setRefreshComplete();
            }

            @Override
            public void refreshData() {
                getUIData();
                isNeedRefresh = false;
            }

            @Override
            public int getDataCount() {
                // Reports a fixed 10 rather than the size of m_ArrayListItemModel.
                return 10;
            }
        });

        receiver=new MyReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.live.reception.refresh");
        filter.addAction("com.live.reception.refresh.visitor");
        // initView runs on every onCreateView, so each new view registers a new receiver on the
        // activity; onDestroyView removes it.
        getActivity().registerReceiver(receiver,filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unbinding sets the bound fields to null, and the null checks in onExecuteResult and
            // MyReceiver depend on that; any exception here is swallowed.
            unbinder.unbind();
            getActivity().unregisterReceiver(receiver);
        }catch (Exception e){

        }
    }

    private void getUIData() {
        // The activity is captured up front so that the dismiss call uses the same activity as the
        // show call, even if the fragment has detached by then.
        final FragmentActivity loadingActivity = getActivity();
        LoadingUtil.getInstanse(loadingActivity, MainActivity.class).showLoading(null);
        new EasyThread<List<DialogueItemModel>>() {
            @Override
            protected List<DialogueItemModel> doBackground() {
                List<DialogueItemModel> l;
                try {
                    // Any exception becomes an empty list, so a failed fetch shows the empty view;
                    // a null list is passed on and dropped below.
                    l = VisitorBusiness.getInstance(getActivity()).getWaitingDialogueList();
                } catch (Exception e) {
                    return new ArrayList<>();
                }

                return l;
            }

            @Override
            protected void onExecuteResult(List<DialogueItemModel> result) {
                // Dismissed before the early returns, so the loading indicator is closed even when
                // the result is dropped.
                LoadingUtil.getInstanse(loadingActivity, MainActivity.class).dismissLoading();
                if (result == null) {
                    return;
                }
                // Results that arrive after the fragment is detached are ignored.
                if (!isAdded()) {
                    return;
                }
                // A null field means the view was unbound, so the result is dropped.
                if (m_RecyclerViewMsgList == null) {
                    return;
                }

                m_ArrayListItemModel.clear();
                m_ArrayListItemModel.addAll(result);
                m_RecyclerViewMsgList.getAdapter().notifyDataSetChanged();
                // Example: 2 waiting visitors show the list and hide the empty view; 0 hides the
                // list and shows the empty view.
                if (result.size() > 0) {
                    m_RecyclerViewMsgList.setVisibility(View.VISIBLE);
                    m_EmptyView.setVisibility(View.GONE);
                } else {
                    m_RecyclerViewMsgList.setVisibility(View.GONE);
                    m_EmptyView.setVisibility(View.VISIBLE);
                }
                m_RecyclerViewMsgList.refreshCount();

            }
        };
    }
    /**
     * Reloads on either refresh action, but only while the view is bound and the list is not being
     * touched; during a touch, it only sets isNeedRefresh.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("com.live.reception.refresh")||intent.getAction().equals("com.live.reception.refresh.visitor")){
                if(m_RecyclerViewMsgList!=null){

                    if(!m_RecyclerViewMsgList.getIsTouching()){
                        LogUtil.e(TAG, "刷新等待中数据");
                        getUIData();
                    }else {
                        isNeedRefresh=true;
                    }
                }

            }
        }
    }
    /**
     * Called from onCreateView between initView and getUIData; its body is empty.
     */
    private void init() {
    }

}
