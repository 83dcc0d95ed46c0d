/*
 * Shows the list of dialogues returned by getLeftDialogueList, keeps only the rows that pass a
 * time filter, and opens a row's chat in ChatDetailActivity after a permission check. onCreateView
 * binds the views, builds the adapter and receiver in initView, and then starts the first load.
 * Each load, whether from creation, a pull-to-refresh or a broadcast, goes through getUIData.
 * getUIData refills the one list that the adapter holds and toggles between the list and the empty
 * view. The receiver is registered in initView and removed in onDestroyView, which also clears the
 * bound view fields.
 */
package com.brilenor.app.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.brilenor.app.business.dialogue.business.VisitorBusiness;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.business.heart.model.ChatBean;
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
import java.util.Date;
import java.util.List;

/**
 * 聊天
 *
 */
public class MainTabTwoFragmentC extends Fragment {

    private String TAG = MainTabTwoFragmentC.class.getSimpleName();
    @BindView(R.id.rv_wechat)
    public EnhanceRecyclerView m_RecyclerViewMsgList;//已离开访客列表
    @BindView(R.id.ev_nodata)
    public EmptyView m_EmptyView;
    /**
     * 列表中存放数据的集合
     */
    private final ArrayList<DialogueItemModel> m_ArrayListItemModel = new ArrayList<DialogueItemModel>();
    /**
     * Set to true when a refresh broadcast arrives while the list is being touched, and reset to
     * false after a pull-to-refresh reload.
     */
    private boolean isNeedRefresh = false;
    private Unbinder unbinder;
    MyReceiver receiver;
    public static MainTabTwoFragmentC newInstance() {
        return new MainTabTwoFragmentC();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab_two_c, container, false);
        // Binding must come before initView and getUIData, because both read the bound view
        // fields.
        unbinder = ButterKnife.bind(this, view);
        initView();
        init();
        getUIData();
        return view;
    }

    private void initView() {
        MyChatMsgAdapter adapter = new MyChatMsgAdapter(getActivity(), false, m_ArrayListItemModel, new MyChatMsgAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(DialogueItemModel t) {
                // When this authority applies and a login name is known, the chat opens only if
                // the session is in getChattb and its operator matches the login name, ignoring
                // case; a missing session or another operator gets the dialog instead.
                if (PurviewUtil.getInstance(getActivity()).authorityOfForbidLookOtherChatMessage()) {
                    if (!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().loginName)) {
                        if (MyApplication.getInstance().getChattb().get(t.getSessionId()) == null ||
                                !MyApplication.getInstance().getAppRunData().loginName.equalsIgnoreCase(((ChatBean) MyApplication.getInstance().getChattb().get(t.getSessionId())).getOperator())) {
                            AlerterUtil.showOkDialog(getActivity(), "您没有权限查看本次对话的具体内容，请和管理员联系。", null);
                            return;
                        }
                    }
                }
                Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
                intent.putExtra(SPAppData.SESSION_ID, t.getSessionId());
                intent.putExtra(SPAppData.SESSION_NAME, t.getName());
                // NOT_SHOW_KEYBOARD is false only when the chat has a non-empty
                // getWeiboServiceUrl, and true otherwise.
                if(!TextUtils.isEmpty(t.getChatBean().getWeiboServiceUrl())){
                    intent.putExtra(SPAppData.NOT_SHOW_KEYBOARD,false);
                }else{
                    intent.putExtra(SPAppData.NOT_SHOW_KEYBOARD,true);
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(DialogueItemModel t) {
            }
        });
        m_RecyclerViewMsgList.setShowText("个已离开的访客");
        m_RecyclerViewMsgList.setAdapter(adapter);
        m_RecyclerViewMsgList.setLayoutManager(new LinearLayoutManager(getActivity()));

        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.line_common_color, null));
        paint.setAntiAlias(true);
        // Draws a 1-pixel line in line_common_color between rows, inset on both sides by
        // activity_editText_padding5.
        m_RecyclerViewMsgList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).paint(paint).marginResId(R.dimen.activity_editText_padding5, R.dimen.activity_editText_padding5).build());
        m_RecyclerViewMsgList.setPullToRefreshListener(new EnhanceRecyclerView.PullToRefreshListener() {
            @Override
            public void onRefreshing() {
                // Only calls setRefreshComplete; the data reload itself happens in refreshData.
                m_RecyclerViewMsgList.setRefreshComplete();
            }

            @Override
            public void refreshData() {
                //下拉刷新数据
                getUIData();
                isNeedRefresh = false;
            }

            @Override
            public int getDataCount() {
                // Returns a fixed 10, whatever the number of loaded rows.
                return 10;
            }
        });
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.live.reception.refresh");
        filter.addAction("com.live.reception.refresh.visitor");
        // Registered on the host activity, so it must be unregistered in onDestroyView to match.
        getActivity().registerReceiver(receiver,filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception here is ignored, for example the IllegalStateException that unbind throws
        // when the bindings were already cleared.
        try {
            unbinder.unbind();
            getActivity().unregisterReceiver(receiver);
        }catch (Exception e){

        }
    }

    /**
     * 加载已离开的访客列表
     */
    private void getUIData() {
        // The activity is captured before the work starts, so the loading indicator shown on it
        // can still be dismissed if the fragment is later detached.
        final FragmentActivity loadingActivity = getActivity();
        LoadingUtil.getInstanse(loadingActivity, MainActivity.class).showLoading(null);
        new EasyThread<List<DialogueItemModel>>() {
            @Override
            protected List<DialogueItemModel> doBackground() {
                try {
                    // Any failure in the fetch becomes an empty list, which ends with the empty
                    // view shown rather than an error.
                    List<DialogueItemModel> list = VisitorBusiness.getInstance(getActivity()).getLeftDialogueList();
                    return list;
                } catch (Exception e) {
                    return new ArrayList<DialogueItemModel>();
                }
            }

            @Override
            protected void onExecuteResult(List<DialogueItemModel> list) {
                // A detached fragment has no activity or views to update, so the result is
                // dropped and only the loading indicator is dismissed.
                if (list == null || !isAdded() || m_RecyclerViewMsgList == null) {
                    LoadingUtil.getInstanse(loadingActivity, MainActivity.class).dismissLoading();
                    return;
                }
                m_ArrayListItemModel.clear();
               for(int i = 0; i < list.size(); i++){
                    Log.e("mylog","dialogueItemModelList======="+list.get(i).getChatBean().getNewtime());
                    // A row in state "11" is dropped once the current time is past getNewTimeTwo,
                    // unless the "minute" preference is "0"; all other rows are kept. For example,
                    // a state "11" row whose time is an hour ago is dropped with "minute" set to
                    // "5", but kept with "0".
                    if("11".equals(list.get(i).getChatBean().getState())){
                        if(new Date().getTime() > list.get(i).getChatBean().getNewTimeTwo().getTime() && !"0".equals(SharePreferenceUtil.getStringSP("minute",""))){
                            Log.e("mylog","当前时间===="+new Date().getTime()+"; 设定时间："+list.get(i).getChatBean().getNewTimeTwo());
                        }else{
                            Log.e("mylog","111");
                            m_ArrayListItemModel.add(list.get(i));
                        }
                    }else{
                        Log.e("mylog","111");
                        m_ArrayListItemModel.add(list.get(i));
                    }
                }

                // The adapter reads m_ArrayListItemModel directly, so this one notification covers
                // the whole rebuilt list.
                m_RecyclerViewMsgList.getAdapter().notifyDataSetChanged();
                // Visibility follows the size of the filtered rows, not of the fetched list.
                if(m_ArrayListItemModel.size()>0){
                    m_RecyclerViewMsgList.setVisibility(View.VISIBLE);
                    m_EmptyView.setVisibility(View.GONE);
                }else{
                    m_RecyclerViewMsgList.setVisibility(View.GONE);
                    m_EmptyView.setVisibility(View.VISIBLE);
                }
                m_RecyclerViewMsgList.refreshCount();
                LoadingUtil.getInstanse(getActivity(), MainActivity.class).dismissLoading();
            }
        };
    }

    private void init() {
    }

    /**
     * Reacts to either refresh action by reloading at once, unless the user is touching the list,
     * in which case it only sets isNeedRefresh.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.live.reception.refresh") || intent.getAction().equals("com.live.reception.refresh.visitor")) {
                // The field is null after onDestroyView unbinds, so a broadcast arriving then is
                // ignored.
                if (m_RecyclerViewMsgList == null) return;
                if (!m_RecyclerViewMsgList.getIsTouching()) {
                    LogUtil.e(TAG, "刷新已离开数据");
                    getUIData();
                } else {
                    isNeedRefresh = true;
                }
            }
        }
    }
}
