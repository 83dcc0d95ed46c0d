/*
 * Shows the list of robot dialogues and lets the user open one or transfer it to a human agent.
 * onCreateView binds the views through ButterKnife, hides the page-setting row, then initView
 * builds the adapter, the divider, the pull-to-refresh hooks and a broadcast receiver before
 * getUIData loads the list. getUIData fetches dialogues from DialogueBusiness off the main thread
 * and refills m_ArrayListItemModel, the list the adapter also holds, so the adapter sees each
 * reload. Reloads are started by onResume, by pull-to-refresh, and by the
 * "com.live.reception.refresh" broadcast when the user is not touching the list. A tap opens
 * ChatDetailActivity, and a long press offers a single transfer action whose handler is chosen
 * from the chat's source fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.brilenor.app.R;
import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.adapter.MyChatMsgAdapter;
import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.LRUtil;
import com.brilenor.app.business.bytedance.ByteDanceManage;
import com.brilenor.app.business.chat.business.DialogueFinish;
import com.brilenor.app.business.chat.net.WxGZHManage;
import com.brilenor.app.business.chat.net.XiaoHSManage;
import com.brilenor.app.business.dialogue.business.DialogueBusiness;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.robot.LandPageManage;
import com.brilenor.app.business.robot.RobotManage;
import com.brilenor.app.business.san.SanNet;
import com.brilenor.app.business.shenma.ShenMaNet;
import com.brilenor.app.business.sogou.SoGouNet;
import com.brilenor.app.business.sogou.SogouManage;
import com.brilenor.app.business.xst.XstNet;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.recycler.EnhanceRecyclerView;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.brilenor.app.view.view.EmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MainTabOneFragmentC extends Fragment {

    /**
     * Log tag used when the refresh broadcast triggers a reload.
     */
    private String TAG = "MainTabOneFragmentC";
    /**
     * Text of the only entry in the long-press menu; the menu is built from this value alone.
     */
    public static String mStringTransfer = "转接";

    private Unbinder unbinder;
    @BindView(R.id.rv_wechat)
    public EnhanceRecyclerView m_RecyclerViewMsgList;
    @BindView(R.id.ev_nodata)
    public EmptyView m_EmptyView;
    @BindView(R.id.version_value)
    public TextView m_TextViewSetValue;//页面设置
    private DialogueFinish dialogueFinish;
    private MyChatMsgAdapter m_AdapterChatMsg;
    /**
     * The adapter receives this same instance, so getUIData clears and refills it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<DialogueItemModel> m_ArrayListItemModel = new ArrayList<>();

    public MainTabOneFragmentC() {
    }

    /**
     * No arguments are put on the fragment, so nothing needs restoring from getArguments.
     */
    public static MainTabOneFragmentC newInstance() {
        MainTabOneFragmentC fragment = new MainTabOneFragmentC();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_main_tab_one_a, container, false);
        // Must run before initView, which dereferences the bound fields.
        unbinder = ButterKnife.bind(this, root);
        RelativeLayout relativePageSet = (RelativeLayout) root.findViewById(R.id.relative_page_set);
        // The row is hidden, so the showPageSet click handler cannot fire while it stays GONE.
        relativePageSet.setVisibility(View.GONE);
        // Order matters: the adapter and listeners must exist before getUIData fills the list.
        initView();//初始化View
        init();//初始化数据
        getUIData();//重新获取UI数据
        return root;
    }

    /**
     * Opens the chat detail screen for the item, passing its name and session id as extras;
     * isLongClick does not change what happens.
     */
    final void showDialog(boolean isLongClick, DialogueItemModel dialogueItemModelTemp) {
        DialogueItemModel dialogueItemModel = dialogueItemModelTemp;
        Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
        intent.putExtra(SPAppData.SESSION_NAME, dialogueItemModel.getName());
        intent.putExtra(SPAppData.SESSION_ID, dialogueItemModel.getSessionId());
        startActivity(intent);
    }

    /**
     * 初始化View
     */
    private void initView() {
        //初始化适配器
        m_AdapterChatMsg = new MyChatMsgAdapter(getActivity(), true, m_ArrayListItemModel, new MyChatMsgAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(DialogueItemModel dialogueItemModelTemp) {
                showDialog(false, dialogueItemModelTemp);
            }

            @Override
            public void onItemLongClick(DialogueItemModel dialogueItemModelTemp) {
                // Builds a one-element array because the dialog API takes items as a String array.
                List<String> data = new ArrayList<String>();
                data.add(mStringTransfer);
                String[] dataStr = data.toArray(new String[]{});
                new CircleDialog.Builder(requireActivity())
                        .configDialog(new ConfigDialog() {
                            @Override
                            public void onConfig(DialogParams params) {
                            }
                        })
                        .setItems(dataStr, (parent, itemView, position, id) -> {
                            // Only item views that are TextViews act on the selection.
                            if (itemView instanceof TextView) {
                                // The branches below are checked in order and the first match
                                // wins, so a chat that satisfies several checks goes only to the
                                // earliest handler.
                                ChatBean mChatBean = dialogueItemModelTemp.getChatBean();
                                // Both xst fields must be non-empty, and the notice is lowercased
                                // first, so the marker matches in any letter case.
                                if (!TextUtils.isEmpty(mChatBean.getXst()) && !TextUtils.isEmpty(mChatBean.getXstnotice()) && mChatBean.getXstnotice().toLowerCase().contains("xst%7csbox")) {
                                    XstNet.transferRobotChatTokf(dialogueItemModelTemp.getChatBean(), getActivity(), "", new BaseBusinessInterface() {
                                        @Override
                                        public void onSuccess(String data) {
                                            AlerterUtil.showAlertWarn(getActivity(), "转接成功", "");
                                        }
                                    });
                                } else if (mChatBean.getSessionid() != null && SogouManage.IsSoGouZnZxTGVisitor(mChatBean)) {
                                    SoGouNet.transferRobotChatTokf(mChatBean, getActivity(), "", new BaseBusinessInterface() {
                                        @Override
                                        public void onSuccess(String data) {
                                            AlerterUtil.showAlertWarn(getActivity(), "转接成功", "");
                                        }
                                    });
                                } else if (mChatBean.getSessionid() != null && mChatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.UCTG.getCode()) {
                                    ShenMaNet.transferRobotChatTokf(mChatBean, getActivity(), "", new BaseBusinessInterface() {
                                        @Override
                                        public void onSuccess(String data) {
                                            AlerterUtil.showAlertWarn(getActivity(), "转接成功", "");
                                        }
                                    });
                                } else if (mChatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SanLiuLing.getCode()) {
                                    SanNet.transferRobotChatTokf(mChatBean, getActivity(), "", new BaseBusinessInterface() {
                                        @Override
                                        public void onSuccess(String data) {
                                            AlerterUtil.showAlertWarn(getActivity(), "转接成功", "");
                                        }
                                    });
                                } else if (mChatBean.getSessionid() != null && mChatBean.getSessionid().startsWith(LRUtil.ChartTypePrefix.TouTiao)) {
                                    ByteDanceManage.TransferVisitorToCS(mChatBean, getActivity(), "", true);
                                    AlerterUtil.showAlertWarn(getActivity(), "转接成功", "");
                                } else if (LRUtil.isLandPageVisitor(mChatBean)) {
                                    LandPageManage.transferRobotChatTokf(mChatBean, getActivity(), "", new BaseBusinessInterface() {
                                        @Override
                                        public void onSuccess(String data) {
                                            AlerterUtil.showAlertWarn(getActivity(), "转接成功", "");
                                        }
                                    });
                                } else if (TextUtils.isEmpty(mChatBean.getWeixinid()) && TextUtils.isEmpty(mChatBean.getAppId())) {
                                    if (TextUtils.isEmpty(mChatBean.getXhsId()) && TextUtils.isEmpty(mChatBean.getXhsUserId())) {
                                        try {
                                            // The flag is cleared before sending, so the robot
                                            // message goes out at most once per bean; a later
                                            // transfer on the same chat sends nothing and shows no
                                            // alert, and any exception is printed and swallowed.
                                            if (mChatBean.isFirstSendMessage()) {
                                                mChatBean.setFirstSendMessage(false);
                                                RobotManage.SendMessage(mChatBean.getSessionid(), "", "4", "0", false, true, new BaseBusinessInterface() {
                                                    @Override
                                                    public void onSuccess(String data) {
                                                        AlerterUtil.showAlertWarn(getActivity(), "转接成功", "");
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Taken when either of the two xhs id fields is set.
                                        XiaoHSManage.transferRobotChatTokf(mChatBean, getActivity(), "", new BaseBusinessInterface() {
                                            @Override
                                            public void onSuccess(String data) {
                                                AlerterUtil.showAlertWarn(getActivity(), "转接成功", "");
                                            }
                                        });
                                    }
                                } else {
                                    // Fallback for chats that have a weixin id or an app id.
                                    WxGZHManage.transferRobotChatTokf(mChatBean, getActivity(), "", new BaseBusinessInterface() {
                                        @Override
                                        public void onSuccess(String data) {
                                            AlerterUtil.showAlertWarn(getActivity(), "转接成功", "");
                                        }
                                    });
                                }
                            }
                        })
                        .setWidth(0.90f)
                        .configItems(new ConfigItems() {
                            @Override
                            public void onConfig(ItemsParams params) {
                                // The item text and the cancel button both use colorApp.
                                params.textColor = ResourcesCompat.getColor(MainTabOneFragmentC.this.getResources(), R.color.colorApp, null);
                            }
                        })
                        .setNegative("取消", null)
                        .configNegative(new ConfigButton() {
                            @Override
                            public void onConfig(ButtonParams params) {
                                params.textColor = ResourcesCompat.getColor(MainTabOneFragmentC.this.getResources(), R.color.colorApp, null);
                            }
                        })
                        .show();
            }
        });
        m_RecyclerViewMsgList.setShowText("个智能机器人的对话");
        // Adapter and layout manager are set on the custom recycler view, which also handles
        // pull-to-refresh.
        m_RecyclerViewMsgList.setAdapter(m_AdapterChatMsg);
        m_RecyclerViewMsgList.setLayoutManager(new LinearLayoutManager(MainTabOneFragmentC.this.getActivity()));

        // Paint for a 1-pixel anti-aliased divider in the common line colour, inset by the same
        // margin on both sides.
        Paint paint = new Paint();
        paint.setStrokeWidth(1f);//更改粗细
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.line_common_color, null));//更改颜色
        paint.setAntiAlias(true);   //抗锯齿
        m_RecyclerViewMsgList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .paint(paint)
                .marginResId(R.dimen.activity_editText_padding5, R.dimen.activity_editText_padding5)
                .build());

        m_RecyclerViewMsgList.setPullToRefreshListener(new EnhanceRecyclerView.PullToRefreshListener() {
            @Override
            public void onRefreshing() {//释放刷新
                // The refresh indicator is stopped at once; the actual reload happens in
                // refreshData.
                m_RecyclerViewMsgList.setRefreshComplete();//必须停止下拉刷新
            }

            @Override
            public void refreshData() {//下拉刷新
                getUIData();//加载UI数据
                // A pull reload covers any reload that was deferred while the list was being
                // touched, so the pending flag is cleared.
                isNeedRefresh = false;
            }

            @Override
            public int getDataCount() {
                // Always reports 10 items to the recycler view, whatever the list size.
                return 10;
            }
        });

        //注册接收到消息的广播
        receiver = new MyReceiver();
        // Registered on the host activity in initView and unregistered in onDestroyView; only the
        // first of the three actions is handled in onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.live.reception.refresh");
        intentFilter.addAction("com.live.reception.refresh.unread");
        intentFilter.addAction("com.live.reception.refresh.my.dialogue");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * 显示页面设置
     */
    @OnClick({R.id.relative_page_set})
    public void showPageSet() {
        //设置窗体显示
        Intent mIntent = new Intent();
        // Asks the listener of this broadcast to show window layout "one"; this fragment only
        // sends it.
        mIntent.setAction("com.live.reception.open.window.layout");
        mIntent.putExtra("com.live.reception.open.window.layout.params", "com.live.reception.open.window.layout.one");
        getActivity().sendBroadcast(mIntent);
    }

    /**
     * 获取新的数据
     */
    private void getUIData() {
        // The activity is captured before the background work so the loading indicator is
        // dismissed on the same activity that showed it.
        final FragmentActivity loadingActivity = getActivity();
        LoadingUtil.getInstanse(loadingActivity, MainActivity.class).showLoading(null);
        new EasyThread<List<DialogueItemModel>>() {

            @Override//子线程运行
            protected List<DialogueItemModel> doBackground() {
                try {
                    // Any exception becomes a null result, which onExecuteResult treats as "keep
                    // the current list".
                    List<DialogueItemModel> dialogueItemModel = DialogueBusiness.getInstance(getActivity()).getJiQiRenDialogueList();
                    return dialogueItemModel;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override//运行在主线程
            protected void onExecuteResult(List<DialogueItemModel> dialogueItemModelList) {
                // The loading indicator is dismissed before any early return, so it is closed even
                // when loading failed.
                LoadingUtil.getInstanse(loadingActivity, MainActivity.class).dismissLoading();
                if (dialogueItemModelList == null) return;
                // Skips UI work when the fragment is no longer attached to its activity.
                if (MainTabOneFragmentC.this.isAdded()) {
                    // The views are null after unbind in onDestroyView(). In that case the
                    // result is ignored.
                    if (null == m_RecyclerViewMsgList) {
                        return;
                    }
                    //刷新数据统计
                    Intent mIntent = new Intent();
                    mIntent.setAction("com.live.reception.refresh.statistics");
                    // Each successful load also asks for the statistics to be refreshed.
                    getActivity().sendBroadcast(mIntent);

                    // Refilling the shared list in place and then notifying keeps the adapter and
                    // the list in step.
                    m_ArrayListItemModel.clear();
                    m_ArrayListItemModel.addAll(dialogueItemModelList);
                    m_RecyclerViewMsgList.getAdapter().notifyDataSetChanged();//适配器更新数据
                    // For example, 0 returned items hides the list and shows the empty view, while
                    // 3 items do the reverse.
                    if (dialogueItemModelList.size() > 0) {
                        m_RecyclerViewMsgList.setVisibility(View.VISIBLE);
                        m_EmptyView.setVisibility(View.GONE);
                    } else {
                        m_RecyclerViewMsgList.setVisibility(View.GONE);
                        m_EmptyView.setVisibility(View.VISIBLE);
                    }

                    //数据加载完毕刷新更新控件
                    m_RecyclerViewMsgList.refreshCount();
                }
            }
        };
    }

    /**
     * Set when a refresh broadcast arrives while the list is being touched; refreshData clears it.
     */
    private boolean isNeedRefresh = false;

    /**
     * 接收到消息
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers a reload; the other two registered actions are ignored.
            if (intent.getAction().equals("com.live.reception.refresh")) {
                // A null field means the views were already unbound, so no reload is started.
                if (m_RecyclerViewMsgList != null) {
                    // While the user touches the list the reload is skipped and recorded in
                    // isNeedRefresh, so the list does not change under the finger.
                    if (m_RecyclerViewMsgList.getIsTouching() == false) {
                        LogUtil.e(TAG, "刷新我的对话数据");
                        getUIData();//加载UI数据
                    } else {
                        isNeedRefresh = true;
                    }
                }
            }
        }
    }

    MyReceiver receiver;


    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, but only while the views are still bound.
        if (m_RecyclerViewMsgList != null) {
            getUIData();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the view fields checked by getUIData and the receiver; exceptions from
        // either call are swallowed, and one thrown by unbind skips the unregister.
        try {
            unbinder.unbind();
            getActivity().unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Called in onCreateView between initView and getUIData; it has no body.
     */
    private void init() {
    }
}
