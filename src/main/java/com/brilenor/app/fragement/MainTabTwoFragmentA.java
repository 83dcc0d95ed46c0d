/*
 * Shows the visitors who are currently in a visit, loaded through VisitorBusiness, and lets the
 * user act on one through a VisitorInvite dialog. onCreateView binds the layout, builds the list
 * in initView and starts the first load. getUIData then reloads the list when a pull-to-refresh
 * finishes or a matching broadcast arrives. Each load refills m_ArrayListItemModel, which the
 * adapter also reads, and shows either the list or the empty view depending on its size. The
 * broadcast receiver is registered on the host activity in initView and is removed, along with the
 * view bindings, in onDestroyView.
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
import com.brilenor.app.business.chat.business.VisitorInvite;
import com.brilenor.app.business.chat.business.impl.VisitorInviteImpl;
import com.brilenor.app.business.dialogue.business.VisitorBusiness;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.CallbackStringAndString;
import com.brilenor.app.recycler.EnhanceRecyclerView;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.brilenor.app.view.view.EmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MainTabTwoFragmentA extends Fragment {

    private Unbinder unbinder;
    private MyChatMsgAdapter m_AdapterChatMsg;
    @BindView(R.id.rv_wechat)
    public EnhanceRecyclerView m_RecyclerViewMsgList;
    @BindView(R.id.ev_nodata)
    public EmptyView m_EmptyView;
    private String TAG = "MainTabTwoFragmentA";
    /**
     * Backing list passed to the adapter in initView; getUIData clears and refills it in place, so
     * the adapter keeps reading this same instance.
     */
    private ArrayList<DialogueItemModel> m_ArrayListItemModel = new ArrayList<>();
    private VisitorInvite visitorInvite;
    MyReceiver receiver;
    /**
     * Set by MyReceiver when a refresh broadcast arrives while the list is being touched, and
     * cleared after a pull-to-refresh reload.
     */
    private boolean isNeedRefresh = false;

    public static MainTabTwoFragmentA newInstance() {
        MainTabTwoFragmentA fragment = new MainTabTwoFragmentA();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so item clicks can use it; onItemClick still recreates it if it is null.
        visitorInvite = new VisitorInviteImpl(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_main_tab_two_a, container, false);
        // Binding must come before initView, which dereferences the bound recycler view.
        unbinder=ButterKnife.bind(this,view);
        initView();
        init();
        getUIData();
        return view;
    }

    private void initView() {
        m_AdapterChatMsg = new MyChatMsgAdapter(getActivity(), false, m_ArrayListItemModel, new MyChatMsgAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(final DialogueItemModel dialogueItemModel) {

                if (visitorInvite == null) {
                    visitorInvite = new VisitorInviteImpl(getActivity());
                }

                // The callback receives the chosen action type and a result string; success is
                // signalled by a result equal to ConstantUtil.NET_SUCCESS.
                visitorInvite.showVisitingEventItemDialog(dialogueItemModel, new CallbackStringAndString() {
                    @Override
                    public void onSuccess(String stringType, String stringRet) {
                        if (ConstantUtil.NET_SUCCESS.equals(stringRet)) {

                            // The detail, force and direct actions all open ChatDetailActivity
                            // with the item's name and session id; any other type does nothing on
                            // success.
                            if (VisitorInviteImpl.mStringDetail.equals(stringType)) {
                                Intent in=new Intent(getActivity(), ChatDetailActivity.class);
                                in.putExtra(SPAppData.SESSION_NAME,dialogueItemModel.getName());
                                in.putExtra(SPAppData.SESSION_ID,dialogueItemModel.getSessionId());
                                startActivity(in);
                            } else if (VisitorInviteImpl.mStringForce.equals(stringType) || VisitorInviteImpl.mStringDirect.equals(stringType)) {
                                Intent in=new Intent(getActivity(), ChatDetailActivity.class);
                                in.putExtra(SPAppData.SESSION_NAME,dialogueItemModel.getName());
                                in.putExtra(SPAppData.SESSION_ID,dialogueItemModel.getSessionId());
                                startActivity(in);
                            }

                        } else {
                            // On failure, the returned text is shown as the error, or a fixed
                            // fallback message if it is null or empty.
                            String mess = stringRet;
                            if (TextUtils.isEmpty(stringRet)) {
                                mess = "邀请失败";
                            }
                            AlerterUtil.showAlertError(getActivity(), "", mess);
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(DialogueItemModel dialogueItemModel) {

            }
        });
        m_RecyclerViewMsgList.setShowText("个访问中的访客");
        m_RecyclerViewMsgList.setAdapter(m_AdapterChatMsg);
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
                // setRefreshComplete is called at once, without waiting for any load; the reload
                // itself is left to refreshData.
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
        // The receiver is registered on the activity, not the fragment, so onDestroyView must
        // unregister it from the activity; initView runs on every onCreateView, so each new view
        // registers a new receiver.
        getActivity().registerReceiver(receiver,filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unbinding sets the bound fields to null, and the null checks in onExecuteResult and
            // MyReceiver rely on that; any exception thrown here is swallowed.
            unbinder.unbind();
            getActivity().unregisterReceiver(receiver);
        }catch (Exception e){

        }
    }

    private void getUIData() {
        // The activity is captured before the load starts so that the dismiss call uses the same
        // activity as the show call, even if the fragment has detached by then.
        final FragmentActivity loadingActivity = getActivity();
        LoadingUtil.getInstanse(loadingActivity, MainActivity.class).showLoading(null);
        new EasyThread<List<DialogueItemModel>>() {
            @Override
            protected List<DialogueItemModel> doBackground() {
                List<DialogueItemModel> l;
                try {
                    // Any exception becomes an empty list, so a failed fetch shows the empty view;
                    // a null list from the business call is passed on and dropped below.
                    l = VisitorBusiness.getInstance(getActivity()).getVisitingDialogueList();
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
                if (!isAdded()) {
                    return;
                }
                // The field is nulled by unbind in onDestroyView, so a result that arrives after
                // the view is gone is ignored.
                if (m_RecyclerViewMsgList == null) {
                    return;
                }
                // Each load that reaches this point is announced with a statistics-refresh
                // broadcast.
                Intent in=new Intent();
                in.setAction("com.live.reception.refresh.statistics");
                getActivity().sendBroadcast(in);

                m_ArrayListItemModel.clear();
                m_ArrayListItemModel.addAll(result);
                m_RecyclerViewMsgList.getAdapter().notifyDataSetChanged();
                // Example: a result of 3 visitors shows the list and hides the empty view; a
                // result of 0 hides the list and shows the empty view.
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
     * Reloads on either refresh action, but only while the view is bound and the user is not
     * touching the list; while touching, it only sets isNeedRefresh.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("com.live.reception.refresh")||intent.getAction().equals("com.live.reception.refresh.visitor")){
                if(m_RecyclerViewMsgList!=null){
                    if(!m_RecyclerViewMsgList.getIsTouching()){
                        LogUtil.e(TAG, "刷新访问中数据");
                        getUIData();
                    }else {
                        isNeedRefresh=true;
                    }
                }

            }
        }
    }
    private void init() {
    }

}
