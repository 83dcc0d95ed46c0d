/*
 * Shows one chat session's message list and turns the operator's keyboard actions (text, voice,
 * picture, file, shield and rename) into network sends. The session id from the arguments is the
 * key for every lookup in the MyApplication maps: getChattb() gives the session's ChatBean and
 * getChatitem() gives its message list. getUIData copies that list, may append one local
 * placeholder message, and hands the result to the static adapter. It runs once when the view is
 * created and again whenever the two "com.live.reception.refresh" broadcasts arrive. Upload
 * threads and network callbacks report back through alert_handler using integer message codes.
 * Static fields carry the reply-to-comment state from the adapter's button callback to the send
 * path.
 */
package com.brilenor.app.fragement;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidlibrarys.file.FileUtils;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.TextParams;
import com.brilenor.app.R;
import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.adapter.ChatMessageAdapter;
import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.chat.net.ChatNet;
import com.brilenor.app.business.chat.net.ChatUploadFileNet;
import com.brilenor.app.business.chat.net.WxGZHManage;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.business.quickapp.QuickAppFileNet;
import com.brilenor.app.business.quickapp.QuickAppNet;
import com.brilenor.app.business.sendfile.net.PostFileThread;
import com.brilenor.app.business.sendfile.net.PostNewFileAndPicThread;
import com.brilenor.app.business.sendfile.net.PostPicThread;
import com.brilenor.app.business.sendfile.net.PostWXKYJPicThread;
import com.brilenor.app.business.sendfile.net.RenamedThread;
import com.brilenor.app.business.third.platform.ThirdUtil;
import com.brilenor.app.business.weibo.HttpUtils;
import com.brilenor.app.business.weibo.WeiboSendPicThread;
import com.brilenor.app.chatkeyboard.fragment.EmotionMainFragment;
import com.brilenor.app.chatkeyboard.utils.GlobalOnItemClickManagerUtils;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.dialog.WarmPromptTwoDialog;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.bean.DyConsultationCardBean;
import com.brilenor.app.business.third.platform.ThirdNet;
import com.brilenor.app.dialog.DyBottomRightDialog;
import com.google.gson.Gson;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.util.TimeUtil;
import com.brilenor.app.view.util.AlerterUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both per-session state (session id, pending placeholder text, photo file, dialogs) and
 * static reply state, so a second live instance shares the static part with the first.
 */
public class ChatDetailFragmentMessage extends Fragment {
    /**
     * Key for getChattb() and getChatitem(). It is only set from the arguments bundle in onCreate,
     * so a fragment built without newInstance keeps it null.
     */
    String m_StringSessionId;
    private boolean m_BooleanNotShowKeyBoard;
    /**
     * Static and overwritten by every initData call, so res() and other static callers always
     * reach the adapter of the most recently created view.
     */
    public static ChatMessageAdapter m_ChatMessageAdapter;
    @BindView(R.id.rv_chat)
    public RecyclerView m_RecyclerViewChatList;
    /**
     * One manager per fragment, shared by the RecyclerView and by getUIData's "was the user at the
     * bottom" check.
     */
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    private Unbinder unbinder;
    private EmotionMainFragment emotionMainFragment;
    private String lastMessageId = "";
    /**
     * Reply-to-comment state, shared across instances. The button callback sets it for types 2 and
     * 3, chatOperation reads it, and the "text" branch of integrateChatList resets all five
     * fields.
     */
    public static String weiboID = "";
    public static String commentID = "";
    /**
     * 0 means no reply is pending. 2 makes chatOperation call sendComment with commentID, and 3
     * makes it call sendCreateComment, which does not use commentID.
     */
    public static int commentType = 0;
    /**
     * True only between a reply button tap and the next text placeholder. A send counts as a reply
     * only while this is set and the text still starts with weiboFansName.
     */
    public static boolean isWeiboComment = false;
    /**
     * The "回复@name:" prefix inserted into the input box. If the operator deletes or edits it, the
     * next send goes out as an ordinary chat message.
     */
    public static String weiboFansName = "";

    /**
     * Packs the session id and keyboard flag into the arguments bundle, so they survive fragment
     * recreation and are read back in onCreate.
     */
    public static ChatDetailFragmentMessage newInstance(String sessionid, boolean notShowKeyBoard) {
        ChatDetailFragmentMessage fragment = new ChatDetailFragmentMessage();
        Bundle args = new Bundle();
        args.putString(SPAppData.SESSION_ID, sessionid);
        args.putBoolean(SPAppData.NOT_SHOW_KEYBOARD, notShowKeyBoard);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refreshes whichever adapter was created last. It must only be called after some instance has
     * run initData, because the field starts out null.
     */
    public static void res() {
        m_ChatMessageAdapter.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the session id stays null and m_BooleanNotShowKeyBoard stays false, so
        // the keyboard may be shown.
        if (getArguments() != null) {
            m_StringSessionId = getArguments().getString(SPAppData.SESSION_ID);
            m_BooleanNotShowKeyBoard = getArguments().getBoolean(SPAppData.NOT_SHOW_KEYBOARD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat_detail_message, container, false);
        // Binding must come before initData, because initData attaches the adapter and scroll
        // listeners to the bound m_RecyclerViewChatList.
        unbinder = ButterKnife.bind(this, view);
        // 检查存储权限
        if (ContextCompat.checkSelfPermission(this.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 请求存储权限
            ActivityCompat.requestPermissions((Activity) this.requireContext(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        // On Android 11 and later, opens the all-files-access settings screen every time the view
        // is created while that access is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.fromParts("package", this.requireActivity().getPackageName(), null)));
            }
        }
        // initData must run first: it creates the adapter, the emotion keyboard and the receiver
        // that initView's first load depends on.
        initData();
        initView();
        return view;
    }

    private void initData() {

        // Replaces the shared static adapter. Callbacks registered below capture this fragment and
        // its session id.
        m_ChatMessageAdapter = new ChatMessageAdapter(getActivity());

        // Withdraw flow. The ChatBean is fetched when the item is long-pressed, and position
        // indexes the live getChatitem() list for that session, not the adapter's copy.
        m_ChatMessageAdapter.setWithdrawMessage(position -> {
            final ChatBean chatbean = MyApplication.getInstance().getChattb().get(m_StringSessionId);
            WarmPromptTwoDialog.Builder builder = new WarmPromptTwoDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setMessage("确定撤回这条消息吗？");
            builder.setPositiveButton("确定", (dialog, which) -> {
                if (chatbean != null) {
                    List<ChatMsgEntity> entitys = MyApplication.getInstance().getChatitem().get(chatbean.getSessionid());
                    // The position must still be inside the live list. If messages were removed in
                    // the meantime, nothing is sent, but the dialog is still dismissed.
                    if (entitys != null && entitys.size() > position) {
                        HttpUtils httpUtils = new HttpUtils(getActivity());
                        // The server reply is only logged. The list changes only when a later
                        // refresh broadcast reloads it.
                        httpUtils.withdrawMessage(entitys.get(position).getMsgId(), chatbean.getSessionid(), s -> {
                            Log.e("mylog", s + "");
                        });
                    }
                }
                // noticeDialog is read when the button is pressed. By then the assignment below
                // has run, so it refers to this dialog.
                noticeDialog.dismiss();
            });
            builder.setNegativeButton("取消", (dialog, which) -> noticeDialog.dismiss());
            noticeDialog = builder.create();
            noticeDialog.setCancelable(false);
            noticeDialog.show();
        });

        // The adapter reports comment actions on a message as type 1 (delete), type 2 (reply to a
        // comment) or type 3 (comment on the post). The weiboID and commentID parameters shadow
        // the static fields of the same name.
        m_ChatMessageAdapter.setButtonCallback((type, weiboID, commentID, commentValue) -> {
            final ChatBean chatbean = MyApplication.getInstance().getChattb().get(m_StringSessionId);
            if (type == 1) {
                // Delete needs an explicit confirmation. The dialog cannot be dismissed by
                // touching outside or by pressing back.
                new CircleDialog.Builder(requireActivity())
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setWidth(0.7F)
                        .setTextColor(getActivity().getResources().getColor(R.color.bgColor_overlay))
                        .setTitle("系统提示")
                        .setInputHeight(100)
                        .setText("确认删除该评论？")
                        .configText(new ConfigText() {
                            @Override
                            public void onConfig(TextParams params) {
                                // Padding is left, top, right, bottom in pixels, giving the
                                // message 25 px of side margin and 30 px below.
                                params.padding = new int[]{25, 0, 25, 30};
                            }
                        })
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Fetched again at click time, because the session's ChatBean may
                                // have been replaced while the dialog was open.
                                ChatBean bean = MyApplication.getInstance().getChattb().get(m_StringSessionId);
                                HttpUtils httpUtils = new HttpUtils(getActivity());
                                httpUtils.sendDeleteComment(bean.getCookies(), bean.getWeixinid(), "comment", weiboID, commentID, bean.getCname(), bean.getWeiboServiceUrl(), new BaseBusinessInterface() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // Only an exact NET_SUCCESS reply counts. Code 105 is
                                        // posted through alert_handler so the notice is shown on
                                        // the handler's thread, whatever thread this callback ran
                                        // on.
                                        if (ConstantUtil.NET_SUCCESS.equals(response)) {
                                            deleteComment(commentID);
                                            alert_handler.sendEmptyMessage(105);
                                        }
                                    }
                                });
                            }
                        }).show();
            } else if (type == 2) {
                // Enters reply mode. The prefix goes into the shared input box, and the ids are
                // saved statically for chatOperation's next send.
                isWeiboComment = true;
                weiboFansName = "回复@" + chatbean.getCname() + ":";
                GlobalOnItemClickManagerUtils.getInstance(getActivity()).insertEditText(weiboFansName);
                ChatDetailFragmentMessage.weiboID = weiboID;
                ChatDetailFragmentMessage.commentID = commentID;
                ChatDetailFragmentMessage.commentType = 2;
            } else if (type == 3) {
                // Same as type 2, but commentID is left as it was, because the commentType 3 path
                // does not send it.
                isWeiboComment = true;
                weiboFansName = "回复@" + chatbean.getCname() + ":";
                GlobalOnItemClickManagerUtils.getInstance(getActivity()).insertEditText(weiboFansName);
                ChatDetailFragmentMessage.weiboID = weiboID;
                ChatDetailFragmentMessage.commentType = 3;
            }
        }, m_StringSessionId);

        // The adapter is set before the layout manager; both must be in place before getUIData's
        // first result arrives.
        m_RecyclerViewChatList.setAdapter(m_ChatMessageAdapter);

        m_RecyclerViewChatList.setLayoutManager(linearLayoutManager);

        //监听滚动
        m_RecyclerViewChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView v, int a, int b) {
                super.onScrolled(v, a, b);
                int first = linearLayoutManager.findFirstVisibleItemPosition();//可视item第一个
                int last = linearLayoutManager.findLastVisibleItemPosition();//可视item最后一个
                int n = linearLayoutManager.getItemCount();
            }
        });
        // When the user starts dragging the list, isFinish() is called to query the emotion
        // keyboard's back-press state.
        m_RecyclerViewChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    ChatDetailFragmentMessage.this.isFinish();
                }
            }
        });
        // Must run after the RecyclerView is bound, because the emotion fragment attaches itself
        // to m_RecyclerViewChatList.
        initEmotionMainFragment();
        // Registered on the host activity and unregistered in onDestroyView. "refresh" reloads the
        // list as is, and "refresh.chatmsg" may add a local placeholder.
        receiver = new MyReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.live.reception.refresh");
        intentFilter.addAction("com.live.reception.refresh.chatmsg");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Decides whether the input bar is shown. The checks run in order and the first match wins.
     * Example: loginName "op1", the session's operator "op2", and the see-other-operator ban set
     * gives false from the first else-if. The same login with no ChatBean at all also gives false
     * there.
     */
    private boolean isShowKeyboard() {
        if (m_BooleanNotShowKeyBoard) {
            return false;
        } else if (!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().loginName)
                && (MyApplication.getInstance().getChattb().get(m_StringSessionId) == null
                || (!MyApplication.getInstance().getAppRunData().loginName.equalsIgnoreCase(MyApplication.getInstance().getChattb().get(m_StringSessionId).getOperator())))
                && PurviewUtil.getInstance(getActivity()).isProhibitSeeOtherOperatorDialogue()) {
            // An operator who is barred from viewing other operators' dialogues never gets an
            // input bar for them.
            return false;
        } else if ((!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().loginName))
                && MyApplication.getInstance().getChattb().get(m_StringSessionId) != null
                && (!TextUtils.isEmpty(MyApplication.getInstance().getChattb().get(m_StringSessionId).getOperator()))
                && (!MyApplication.getInstance().getAppRunData().loginName.equalsIgnoreCase(MyApplication.getInstance().getChattb().get(m_StringSessionId).getOperator()))
                && PurviewUtil.getInstance(getActivity()).isProhibitJoinOtherOperatorDialogue()
                && !"智能机器人".equalsIgnoreCase(MyApplication.getInstance().getChattb().get(m_StringSessionId).getOperator())) {
            // Shown as a side effect of computing the result, so each call that reaches this
            // branch pops the dialog once.
            AlerterUtil.showOkDialog(getActivity(), "抱歉，您已被【禁止加入别的客服的对话】，如果需要请与您的管理员联系打开此客服权限", null);
            return false;
        } else {
            //通常情况下，显示键盘(排除上面的情况），显示键盘
            return true;
        }
    }

    /**
     * Builds the emotion keyboard, wires its send callback to chatOperation and its global click
     * to showDyCards, then puts it in the activity's edit_layout container.
     */
    public void initEmotionMainFragment() {
        Bundle bundle = new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean("bind_to_edittext", true);
        //不显示键盘时隐藏编辑框和按钮
        bundle.putBoolean("hide bar's editText and btn", !isShowKeyboard());
        //创建实例
        emotionMainFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        emotionMainFragment.bindToContentView(m_RecyclerViewChatList);
        // Every keyboard action (text, voice, file, shield, rename) comes back here as a type code
        // for chatOperation.
        emotionMainFragment.setKeyBoardCallback((type, str) -> chatOperation(type, str), m_StringSessionId);
        GlobalOnItemClickManagerUtils.getInstance(getActivity()).setOnClickListener(this::showDyCards);
        //获取事务
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Uses the activity's fragment manager, so the keyboard lives in the activity's layout
        // rather than inside this fragment's view.
        transaction.replace(R.id.edit_layout, emotionMainFragment);
        //事务管理
        transaction.addToBackStack(null);
        //提交事务
        transaction.commit();
    }

    private void initView() {
        getUIData();
    }

    /**
     * 抖音留咨卡片：依次取引导、留咨、问题、一键卡片，再打开卡片框
     */
    private void showDyCards() {
        // Collects four card lists, one request at a time. Each reply is appended, and the current
        // size picks the next request, so lists ends up as guide, customer-service, question and
        // one-key cards, in that order.
        List<List<DyConsultationCardBean.DataBean>> lists = new ArrayList<>();
        // A one-element array lets the lambda pass itself as the callback for the next request.
        BaseBusinessInterface[] next = new BaseBusinessInterface[1];
        next[0] = response -> {
            DyConsultationCardBean cards = new Gson().fromJson(response, DyConsultationCardBean.class);
            // An unparsable or empty reply still adds an empty list, which keeps the four
            // positions aligned for setData.
            lists.add(cards == null || cards.getData() == null ? new ArrayList<>() : cards.getData());
            // Trace: the guide reply makes size 1 and fetches the customer-service cards; size 2
            // fetches questions; size 3 fetches one-key cards; the fourth reply makes size 4 and
            // opens the dialog.
            if (lists.size() == 1) {
                ThirdNet.getCustomerServiceCard(next[0]);
            } else if (lists.size() == 2) {
                ThirdNet.getQuestionCard(next[0]);
            } else if (lists.size() == 3) {
                ThirdNet.getOneKeyCard(next[0]);
            } else if (getActivity() != null) {
                // The reply may arrive off the main thread, so the dialog is shown through
                // runOnUiThread and uses the child fragment manager.
                getActivity().runOnUiThread(() -> {
                    DyBottomRightDialog dialog = new DyBottomRightDialog();
                    dialog.setData(lists.get(0), lists.get(1), lists.get(2), lists.get(3), MyApplication.getInstance().getChattb().get(m_StringSessionId));
                    dialog.show(getChildFragmentManager(), "dy");
                });
            }
        };
        // Starts the chain. Nothing is shown until all four requests have answered.
        ThirdNet.getGuideCard(next[0]);
    }

    MyReceiver receiver;

    /**
     * Inner class, so it reads and writes this fragment's sendText and msgType directly before
     * triggering a reload.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收发送的广播，刷新界面...
            if (intent.getAction().equals("com.live.reception.refresh")) {
                // A plain refresh clears sendText, which alone is enough to stop integrateChatList
                // from adding a placeholder.
                sendText = null;
                getUIData();
            } else if (intent.getAction().equals("com.live.reception.refresh.chatmsg")) {
                // A placeholder is only queued when both extras are present. Otherwise both fields
                // are cleared, so a stale queued value cannot leak into this reload.
                if (intent.hasExtra(SPAppData.TEMP_MESSAGE_VALUE)
                        && intent.hasExtra(SPAppData.TEMP_MESSAGE_TYPE)) {
                    sendText = intent.getStringExtra(SPAppData.TEMP_MESSAGE_VALUE);
                    msgType = intent.getStringExtra(SPAppData.TEMP_MESSAGE_TYPE);
                } else {
                    sendText = null;
                    msgType = "";
                }
                getUIData();
            }
        }
    }

    /**
     * Returns true once the current time has reached timeStr plus the given seconds. Example:
     * "10:00:00" with 30 at 10:00:45 gives 10:00:30, which is not after now, so true. LocalTime
     * wraps at midnight, so "23:59:50" plus 20 becomes 00:00:10. Any text not in HH:mm:ss throws.
     */
    public static boolean isAfterCurrentTime(String timeStr, int second) {
        // 使用LocalTime.parse来解析时间字符串
        LocalTime specifiedTime = LocalTime.parse(timeStr, DateTimeFormatter.ofPattern("HH:mm:ss"));
        // 获取当前时间
        LocalTime currentTime = LocalTime.now();
        // 比较时间
        // 补充了时间
        return !specifiedTime.plusSeconds(second).isAfter(currentTime);
    }

    /**
     * 判断是否可以返回
     */
    public boolean isFinish() {
        try {
            if (emotionMainFragment == null)
                return true;
            return !emotionMainFragment.isInterceptBackPress();
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Pending placeholder content and its type ("pic" or "text"). Both are set by the receiver or
     * setSendText, and consumed and cleared inside integrateChatList.
     */
    private String sendText;
    private String msgType;
    /**
     * Time of the last text-send attempt, used by chatOperation case 0 to drop repeats within 500
     * ms.
     */
    long sendTime = 0;

    public void setSendText(String arg) {
        sendText = arg;
    }

    /**
     * Substring match, not equality: searching "12" also finds a message whose id is "1234".
     */
    public static boolean isFieldInListContainValue(List<ChatMsgEntity> list, String a) {
        for (ChatMsgEntity bean : list) {
            if (bean.getMsgId().contains(a)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the id of the first message whose text contains the value, or "" when none matches
     * or the list is empty.
     */
    public static String isFieldInListContainValueTwo(List<ChatMsgEntity> list, String a) {
        for (ChatMsgEntity bean : list) {
            if (bean.getText().contains(a)) {
                return bean.getMsgId();
            }
        }
        return "";
    }

    /**
     * doBackground builds the list, and onExecuteResult applies it to the adapter. The placeholder
     * fields are consumed in doBackground, so each queued placeholder appears in at most one
     * result.
     */
    private void getUIData() {
        new EasyThread<List<ChatMsgEntity>>() {

            @Override
            protected List<ChatMsgEntity> doBackground() {
                try {
                    List<ChatMsgEntity> list = getChatList();
                    // Both fields must be non-empty. setSendText alone, with msgType still empty,
                    // adds nothing.
                    if (!TextUtils.isEmpty(sendText) && !TextUtils.isEmpty(msgType)) {
                        return integrateChatList(list);
                    }
                    return list;
                } catch (Exception e) {
                    // Any failure, such as a missing ChatBean or a bad placeholder, yields null,
                    // which leaves the current list on screen.
                    return null;
                }
            }

            @Override
            protected void onExecuteResult(List<ChatMsgEntity> bean) {
                // ButterKnife's unbind in onDestroyView nulls the bound view, so a result that
                // arrives after the view is gone is dropped.
                if (m_RecyclerViewChatList == null){
                    return;
                }
                // A null or empty result never clears what is already displayed.
                if (bean != null && !bean.isEmpty()) {
                    // Measured before setData, so it reflects where the user was. With 20 items
                    // and row 19 visible it auto-scrolls; scrolled up to row 12, it does not. On
                    // the first load both sides are -1, so it scrolls to the end.
                    boolean isReachEnd = (linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1);
                    if (isReachEnd) {
                        m_RecyclerViewChatList.setVisibility(View.VISIBLE);
                        m_ChatMessageAdapter.setData(bean);
                        m_RecyclerViewChatList.scrollToPosition(m_ChatMessageAdapter.getItemCount() - 1);
                    } else {
                        if (m_RecyclerViewChatList != null) {
                            m_RecyclerViewChatList.setVisibility(View.VISIBLE);
                            m_ChatMessageAdapter.setData(bean);
                        }
                    }
                }

            }
        };
    }

    /**
     * Created on the thread that builds the fragment and dispatches upload and comment results by
     * what code. 1001 sends the uploaded file as a message. 0 and 2 report failure or success for
     * the file named in obj. 201, 202, 203, 104 and 105 to 108 show fixed notices.
     */
    final Handler alert_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {//文件上传成功，发送消息
                if (msg.obj != null) {
                    String temp_result = (String) msg.obj;
                    // obj is "|"-separated: part 1 is the message body to send, and an optional
                    // part 2 goes into the fourth sendMessage argument. It must contain at least
                    // one "|", or reading part 1 throws.
                    String[] responses = temp_result.split("\\|");
                    new ChatNet(getActivity()).sendMessage(m_StringSessionId, responses[1], result -> {
                        if (!TextUtils.isEmpty(result) && ConstantUtil.NET_SUCCESS.equalsIgnoreCase(result)) {
                        }

                        // NET_SUCCESS_AND_GOON asks for the same content to be sent again, this
                        // time with the extra "1", "1" arguments.
                        if (!TextUtils.isEmpty(result) && ConstantUtil.NET_SUCCESS_AND_GOON.equalsIgnoreCase(result)) {
                            new ChatNet(getActivity()).sendMessage(m_StringSessionId, responses[1], new BaseBusinessInterface() {
                                @Override
                                public void onSuccess(String response) {

                                }
                            }, "", "", "1", "1");
                        } else if (!TextUtils.isEmpty(result) && ConstantUtil.NET_FAIL.equalsIgnoreCase(result)) {
                            AlerterUtil.showAlertError(getActivity(), "", "消息发送失败，请重试");
                        }
                    }
                            , "", responses.length > 2 ? responses[2] : "", "", "1");
                }
            } else if (msg.what == 0) {
                // A timeout with no file name in obj is shown to no one.
                if (msg.obj == null) {

                } else {
                    String temp_result = (String) msg.obj;
                    AlerterUtil.showAlertError(getActivity(), "", "请求超时，请尝试更换网络后重试；文件 " + temp_result + "上传失败.");
                }
            } else if (msg.what == 1) {

            } else if (msg.what == 2) {//文件上传成功
                if (msg.obj != null) {
                    String temp_result = (String) msg.obj;
                    AlerterUtil.showAlertWarn(getActivity(), "", "文件 " + temp_result + "上传成功.");
                }
            } else if (msg.what == 201) {
                AlerterUtil.showAlertError(getActivity(), "", "文件大小超出限制，请联系客服提升！");
            } else if (msg.what == 202) {
                AlerterUtil.showAlertError(getActivity(), "", "上传失败，请联系客服！");
            } else if (msg.what == 203) {
                AlerterUtil.showAlertError(getActivity(), "", "腾讯广告不支持发送语音");
            } else if (msg.what == 104) {
                AlerterUtil.showAlertError(getActivity(), "", "服务器异常404，上传失败.");
            } else if (msg.what == 105) {//删除评论成功
                AlerterUtil.showAlertError(getActivity(), "", "删除评论成功");
            } else if (msg.what == 106) {//回复评论成功
                AlerterUtil.showAlertError(getActivity(), "", "回复评论成功");
            } else if (msg.what == 107) {//微博不支持语音
                AlerterUtil.showAlertError(getActivity(), "", "微博不支持发送语音");
            } else if (msg.what == 108) {//微信公众号不支持语音
                AlerterUtil.showAlertError(getActivity(), "", "微信公众号不支持发送语音");
            }
        }
    };

    /**
     * Appends one local placeholder to the copied list so that just-sent content appears before
     * the server list includes it. For "pic", the text is the local image path. Any other msgType
     * adds nothing.
     */
    private List<ChatMsgEntity> integrateChatList(List<ChatMsgEntity> list) {

        //按消息类型追加本地临时消息
        switch (msgType) {
            case "pic": {
                ChatMsgEntity enty = new ChatMsgEntity();
                enty.setMsgType(1);
                // The placeholder "pic" message is given a fixed weixinid and a marker in its
                // weibo type field, set nowhere else in this class.
                enty.setWeixinid("xxxxxx");
                enty.setWeiboMsgType("处理临时消息，显示本地图片");
                enty.setText(sendText);
                enty.setTimeLong(System.currentTimeMillis());
                enty.setName(MyApplication.getInstance().getAppRunData().loginName);
                enty.setDate(TimeUtil.getHMByDate(new Date()));
                enty.setRead(true);
                list.add(enty);
                break;
            }
            case "text": {
                // A comment reply is not echoed locally. Both branches leave reply mode, so the
                // next text is an ordinary message unless a reply button is tapped again.
                if (isWeiboComment && sendText.startsWith(weiboFansName)) {
                    isWeiboComment = false;
                    weiboFansName = "";
                    weiboID = "";
                    commentID = "";
                    commentType = 0;
                } else {
                    isWeiboComment = false;
                    weiboFansName = "";
                    weiboID = "";
                    commentID = "";
                    commentType = 0;
                    ChatMsgEntity enty = new ChatMsgEntity();
                    enty.setMsgType(1);
                    enty.setText(sendText);
                    enty.setTimeLong(System.currentTimeMillis());
                    enty.setName(MyApplication.getInstance().getAppRunData().loginName);
                    enty.setDate(TimeUtil.getHMByDate(new Date()));
                    enty.setRead(true);
                    list.add(enty);
                }
                break;
            }
        }
        // Cleared after use, so later reloads show only server data unless a new placeholder is
        // queued.
        sendText = "";
        msgType = "";
        return list;
    }

    /**
     * Returns a fresh copy of the session's messages, so appending a placeholder never changes the
     * shared list in MyApplication. No ChatBean gives null, and no message list gives an empty
     * copy.
     */
    private List<ChatMsgEntity> getChatList() {
        ChatBean chatBean = MyApplication.getInstance().getChattb().get(m_StringSessionId);
        if (chatBean == null) {
            return null;
        }
        String operator = chatBean.getOperator();
        List<ChatMsgEntity> tmp = new ArrayList<>();
        List<ChatMsgEntity> messages = MyApplication.getInstance().getChatitem().get(m_StringSessionId);
        if (messages != null) {
            tmp.addAll(messages);
        }
        return tmp;
    }

    /**
     * Dispatches keyboard callbacks: 0 sends text, 2 opens the file picker, 7 toggles shield, 8
     * renames the visitor, and 10 uploads and sends voice. Any other code does nothing.
     */
    private void chatOperation(int type, String str) {
        switch (type) {
            case 0: {
                // sendTime is updated before the emptiness check. Taps at 1000 ms and 1300 ms drop
                // the second one (300 < 500), even when the first was rejected as empty.
                if (System.currentTimeMillis() - sendTime < 500) {
                    return;
                } else {
                    sendTime = System.currentTimeMillis();
                }
                // trim() already strips "\r" and "\n", so input such as "  \n " is rejected as
                // empty.
                if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim().replace("\r", "").replace("\r\n", ""))) {
                    AlerterUtil.showAlertWarn(getActivity(), "", "不能发送空消息");
                    return;
                }
                // Newlines become "<BR>" before sending. The reply-prefix check runs on this
                // converted text.
                String msg = str.replaceAll("\n", "<BR>");
                if (isWeiboComment && msg.startsWith(weiboFansName)) {
                    ChatBean chatBean = MyApplication.getInstance().getChattb().get(m_StringSessionId);
                    // commentType 3 comments on the post itself, and any other value replies to
                    // the stored commentID. Either way only code 106 is posted, and only on exact
                    // NET_SUCCESS.
                    if (commentType == 3) {
                        new HttpUtils(getActivity()).sendCreateComment(chatBean.getCookies(), chatBean.getWeixinid(), "comment", msg, weiboID,
                                chatBean.getCname(), chatBean.getWeiboObjtext(), chatBean.getWeiboServiceUrl(), new BaseBusinessInterface() {
                                    @Override
                                    public void onSuccess(String response) {
                                        if (ConstantUtil.NET_SUCCESS.equals(response)) {
                                            alert_handler.sendEmptyMessage(106);
                                        }
                                    }
                                });
                    } else {
                        new HttpUtils(getActivity()).sendComment(chatBean.getCookies(), chatBean.getWeixinid(), "comment", msg, weiboID,
                                commentID, chatBean.getWeiboObjtext(), chatBean.getWeiboServiceUrl(), new BaseBusinessInterface() {
                                    @Override
                                    public void onSuccess(String response) {
                                        if (ConstantUtil.NET_SUCCESS.equals(response)) {
                                            alert_handler.sendEmptyMessage(106);
                                        }
                                    }
                                });
                    }
                } else {
                    // Ordinary chat send. Any server reply means the visitor engaged, so a
                    // shielded session is unshielded and its title reset before the result is
                    // checked.
                    new ChatNet(getActivity()).sendMessage(m_StringSessionId, msg, result -> {
                        ChatBean shieldBean = MyApplication.getInstance().getChattb().get(m_StringSessionId);
                        if (shieldBean.isShield()) {
                            shieldBean.setShield(false);
                            ((ChatDetailActivity) getActivity()).setTitleText(shieldBean.getCname());
                            AlerterUtil.showAlertWarn(getActivity(), "", "已解除屏蔽");
                        }
                        // On NET_SUCCESS_AND_GOON the message is sent again with "1" as the extra
                        // argument. Any other non-fail reply needs no action.
                        if (!TextUtils.isEmpty(result) && ConstantUtil.NET_SUCCESS_AND_GOON.equalsIgnoreCase(result)) {
                            new ChatNet(getActivity()).sendMessage(m_StringSessionId, msg, new BaseBusinessInterface() {
                                @Override
                                public void onSuccess(String response) {

                                }
                            }, "", "", "1");
                        } else if (!TextUtils.isEmpty(result) && ConstantUtil.NET_FAIL.equalsIgnoreCase(result)) {
                            AlerterUtil.showAlertError(getActivity(), "", "消息发送失败，请重试");
                        }
                    });
                }
                break;
            }
            case 7:
                // Both permission checks return true when the action is forbidden, so the dialog
                // only opens when the check is false.
                if (!PurviewUtil.getInstance(getActivity()).authorityOfForbidShieldClient()) {
                    showShieldDialog();
                } else {
                    AlerterUtil.showOkDialog((AppCompatActivity) getActivity(), "系统提示",
                            "您没有权限屏蔽客人，如需权限请跟系统管理员申请。", null);
                }
                break;
            case 8:
                if (!PurviewUtil.getInstance(getActivity()).authorityOfForbidChangClientName()) {
                    showRenameDialog();
                } else {
                    AlerterUtil.showOkDialog((AppCompatActivity) getActivity(), "系统提示",
                            "您没有权限修改访客姓名，如需权限请跟系统管理员申请。", null);
                }
                break;
            // In Java a default label may sit anywhere in a switch, so cases 10 and 2 below are
            // still matched by their own values.
            default:
                break;
            case 10: {
                ChatBean temp = MyApplication.getInstance().getChattb().get(m_StringSessionId);
                // Voice is refused while in reply mode and for two visitor-source types. Each
                // refusal posts its notice code and returns before anything is uploaded.
                if (isWeiboComment && str.startsWith(weiboFansName)) {
                    alert_handler.sendEmptyMessage(107);
                    return;
                }
                if (temp.getVisitorSource() == AppSet.VisitorSourceTypeEnum.WeiXinGongZhongHao.getCode()) {
                    alert_handler.sendEmptyMessage(108);
                    return;
                }
                if (temp.getVisitorSource() == AppSet.VisitorSourceTypeEnum.TengXunGuangGaoTG.getCode()) {
                    alert_handler.sendEmptyMessage(203);
                    return;
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        Toast.makeText(getActivity(), "发送中…", Toast.LENGTH_LONG).show();
                    });
                }
                String temp_file = str;
                String[] temp_str = temp_file.split("\\|");

                // On success the upload returns JSON whose "result" is "0". "-1" means the voice
                // license has expired, and any other value shows the raw response. A reply that is
                // not JSON falls into the catch and shows the exception text.
                new ChatUploadFileNet(getActivity()).upload(m_StringSessionId, str, response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("result");
                        if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("0")) {
                            getActivity().runOnUiThread(() -> {
                                Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
                                try {
                                    // Builds a "voice_msg|1|" message whose third part is a fixed
                                    // host plus the URL-decoded "filepath" from the upload reply.
                                    String file_path = "voice_msg|1|https://voice.example" + URLDecoder.decode(jsonObject.getString("filepath"), "utf-8");
                                    new ChatNet(getActivity()).sendMessage(m_StringSessionId, file_path, new BaseBusinessInterface() {
                                        @Override
                                        public void onSuccess(String response) {
                                            // An operator-closed reply is shown as a toast, using
                                            // its "message" field when it parses as JSON and the
                                            // raw text otherwise.
                                            if (ConstantUtil.NET_OPERATOR_CLOSE.equals(response)) {
                                                try {
                                                    String message = new JSONObject(response).getString("message");
                                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                                } catch (JSONException e) {
                                                    Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // From the older copy ChatDetailFragmentMessageVoiceSent: lift a shield, send again, report a failure.
                                            ChatBean cb = MyApplication.getInstance().getChattb().get(m_StringSessionId);
                                            // The title change and alert are posted through
                                            // runOnUiThread because this callback is not assumed
                                            // to run on the main thread.
                                            if (cb.isShield()) {
                                                cb.setShield(false);
                                                getActivity().runOnUiThread(() -> {
                                                    ((ChatDetailActivity) getActivity()).setTitleText(cb.getCname());
                                                    AlerterUtil.showAlertWarn(getActivity(), "", "已解除屏蔽");
                                                });
                                            }
                                            // Resends the voice message with the extra "1" on
                                            // NET_SUCCESS_AND_GOON, like the text path.
                                            if (ConstantUtil.NET_SUCCESS_AND_GOON.equalsIgnoreCase(response)) {
                                                new ChatNet(getActivity()).sendMessage(m_StringSessionId, file_path, r -> {
                                                }, "", "", "1");
                                            } else if (ConstantUtil.NET_FAIL.equalsIgnoreCase(response)) {
                                                AlerterUtil.showAlertError(getActivity(), "", "消息发送失败，请重试");
                                            }
                                        }
                                    }, str);
                                } catch (UnsupportedEncodingException | JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        } else if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("-1")) {
                            getActivity().runOnUiThread(() -> AlerterUtil.showAlertWarn(getActivity(), "", "站点语音授权过期"));
                        } else {
                            getActivity().runOnUiThread(() -> AlerterUtil.showAlertWarn(getActivity(), "", "发送语音失败" + response));
                        }
                    } catch (Exception e) {
                        try {
                            getActivity().runOnUiThread(() -> AlerterUtil.showAlertWarn(getActivity(), "", "发送语音失败E:" + e.getMessage()));
                        } catch (Exception ex) {
                        }
                    }
                });
                break;
            }
            case 2:
                // Without write permission this only requests it with code 1. The operator must
                // trigger the file action again after granting it.
                int permission = ActivityCompat.checkSelfPermission(this.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) this.requireContext(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // Visitors whose source is VisitorSourceTypeEnum.Douyin get text only, so the
                    // picker is not offered.
                    if (MyApplication.getInstance().getChattb().get(m_StringSessionId).getVisitorSource() == AppSet.VisitorSourceTypeEnum.Douyin.getCode()) {
                        AlerterUtil.showAlertError(getActivity(), "", "抖音开放平台只支持文字");
                        return;
                    }
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    // The three choices map to request codes used in onActivityResult: 99 for
                    // gallery images, 1 for any openable file, and 10 for the camera.
                    popupDialog("发送文件", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.sendpic:
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    startActivityForResult(intent, 99);
                                    break;
                                case R.id.sendfile:
                                    try {
                                        Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent2.setType("*/*");
                                        intent2.addCategory(Intent.CATEGORY_OPENABLE);
                                        startActivityForResult(intent2, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case R.id.take_phone:
                                    try {
                                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The photo target sits at the storage root as "lr_<epoch
                                        // millis>.jpg" and is kept in mPhotoFile for the camera
                                        // result. It is created first so the camera app writes
                                        // into an existing file.
                                        mPhotoFile = new File(Environment.getExternalStorageDirectory(), "lr_" + new Date().getTime() + ".jpg");
                                        if (!mPhotoFile.exists()) {
                                            mPhotoFile.createNewFile();
                                        }
                                        Uri uri = null;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            uri = FileProvider.getUriForFile(getActivity(), "com.brilenor.app.fileProviderfp", mPhotoFile);
                                            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        } else {
                                            uri = Uri.fromFile(mPhotoFile);
                                        }
                                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                                        startActivityForResult(intent1, 10);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                            // The chooser closes after any of the three options, including when
                            // launching an intent failed.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shared by the withdraw-confirm flow. Each new confirmation replaces the previous reference.
     */
    private Dialog noticeDialog;

    /**
     * After OK, RenamedThread saves the new name and note on a background thread. Its callback
     * updates the ChatBean and the activity title, and may also notify the weibo service or update
     * the visitor's archive.
     */
    private void showRenameDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_renamed);
        Window window = dialog.getWindow();
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        final EditText edit_name = (EditText) window.findViewById(R.id.edit_name);
        // The current name is only a prefill. A missing ChatBean leaves the field empty instead of
        // failing the dialog.
        try {
            edit_name.setText(MyApplication.getInstance().getChattb().get(m_StringSessionId).getCname());
        } catch (Exception err) {

        }
        final EditText edit_content = (EditText) window.findViewById(R.id.edit_content);
        dialog.show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RenamedThread thread = new RenamedThread(edit_name.getText().toString(),
                        edit_content.getText().toString(), m_StringSessionId, getActivity(), new RenamedThread.CallBack() {
                    @Override
                    public void netOverResult(String name) {
                        final ChatBean chatBean = MyApplication.getInstance().getChattb().get(m_StringSessionId);
                        // Sessions with a weibo service URL also push the change there and take
                        // the name from the edit box. Other sessions use the name that
                        // RenamedThread returns.
                        if (!TextUtils.isEmpty(chatBean.getWeiboServiceUrl())) {
                            HttpUtils httpUtils = new HttpUtils(getActivity());
                            httpUtils.sendChangeNameMessage(chatBean.getCookies(), chatBean.getWeixinid(), "changecname", edit_name.getText().toString(),
                                    edit_content.getText().toString(), chatBean.getWeiboServiceUrl(), new BaseBusinessInterface() {
                                        @Override
                                        public void onSuccess(String response) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (chatBean != null) {
                                                        // The title keeps the "(已屏蔽)" suffix while the
                                                        // session is shielded, matching the format used by
                                                        // showShieldDialog.
                                                        chatBean.setCname(edit_name.getText().toString());
                                                        if (chatBean.isShield()) {
                                                            ((ChatDetailActivity) getActivity()).setTitleText(
                                                                    edit_name.getText().toString() + "(已屏蔽)");
                                                        } else {
                                                            ((ChatDetailActivity) getActivity()).setTitleText(
                                                                    edit_name.getText().toString());
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                        } else {
                            if (chatBean != null) {
                                chatBean.setCname(name);
                                if (chatBean.isShield()) {
                                    ((ChatDetailActivity) getActivity()).setTitleText(name + "(已屏蔽)");
                                } else {
                                    // 更新抖音客户档案
                                    ((ChatDetailActivity) getActivity()).setTitleText(name);
                                    // Only sessions with a dy id that are not shielded get their
                                    // visitor archive updated with the new name and note.
                                    if (!TextUtils.isEmpty(chatBean.getDyId())) {
                                        ThirdUtil.UpdateVisitorArchives(chatBean.getSessionid(), name, edit_content.getText().toString());
                                    }
                                }
                            }
                        }
                    }
                });
                new Thread(thread).start();
                // Closing right away is fine: cancel only hides the dialog, and the callback can
                // still read both EditTexts afterwards.
                dialog.cancel();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
    }

    /**
     * The title and text are chosen from the shield state when the dialog opens. The positive
     * button reads the state again and flips it, changing only the in-memory ChatBean and the
     * title; no request is made here.
     */
    private void showShieldDialog() {
        final ChatBean chatBean = MyApplication.getInstance().getChattb().get(m_StringSessionId);
        final String title = chatBean != null && chatBean.isShield() ? "取消屏蔽该用户？" : "屏蔽该用户？";
        final String content = chatBean != null && chatBean.isShield() ? "取消屏蔽后可以继续接收到此客户的消息" : "屏蔽后不会再收到此客户的消息";
        new CircleDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setWidth(0.7F)
                .setTextColor(getActivity().getResources().getColor(R.color.bgColor_overlay))
                .setTitle(title)
                .setInputHeight(100)
                .setText(content)
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.padding = new int[]{25, 0, 25, 30};
                    }
                })
                .setNegative("取消", null)
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A session that disappeared while the dialog was open makes the confirm
                        // button do nothing.
                        ChatBean chatBean = MyApplication.getInstance().getChattb().get(m_StringSessionId);
                        if (chatBean != null) {
                            if (!chatBean.isShield()) {
                                ((ChatDetailActivity) getActivity()).setTitleText(chatBean.getCname() + "(已屏蔽)");
                                chatBean.setShield(true);
                            } else {
                                ((ChatDetailActivity) getActivity()).setTitleText(chatBean.getCname());
                                chatBean.setShield(false);
                            }
                        }
                    }
                }).show();
    }

    /**
     * Opens the send-file chooser only if none is already showing, so repeated taps do not stack
     * dialogs. All three options share one listener, which tells them apart by view id.
     */
    public void popupDialog(String title, View.OnClickListener listener) {
        if (mDialog == null || !mDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); // 先得到构造器
            View view = View.inflate(getActivity(), R.layout.dialog_send_file, null);// 创建窗口和返回的内容
            TextView sendpic = (TextView) view.findViewById(R.id.sendpic);
            TextView sendfile = (TextView) view.findViewById(R.id.sendfile);
            TextView take_phone = (TextView) view.findViewById(R.id.take_phone);


            builder.setView(view); // 设置view
            sendpic.setOnClickListener(listener);
            sendfile.setOnClickListener(listener);
            take_phone.setOnClickListener(listener);
            mDialog = builder.create();
            mDialog.show();
        }
    }

    /**
     * Holds the chooser dialog so popupDialog can check whether one is showing and the click
     * handler can dismiss it.
     */
    Dialog mDialog = null;

    /**
     * Confirm dialog whose key listener consumes every key, so back cannot close it. Both buttons
     * share one listener, which must compare the which argument with BUTTON_POSITIVE.
     */
    public void popupDialog(String title, String content, String bu, String bu1, DialogInterface.OnClickListener downClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(content);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                return true;
            }
        });
        builder.setPositiveButton(bu, downClick);
        builder.setNegativeButton(bu1, downClick);
        builder.create().show();
    }

    /**
     * Set when the camera is launched and read again when request code 10 returns. The path is not
     * saved with the instance state.
     */
    private File mPhotoFile;

    /**
     * Request 10 (camera) needs RESULT_OK. Request 99 (gallery) returns early on null data. Every
     * other code, including the file picker's 1, is treated as a file pick. Everything runs inside
     * one outer catch.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 10 && resultCode == Activity.RESULT_OK) {    //拍照
                try {
                    final File picfile = mPhotoFile;
                    ChatBean chatBean = MyApplication.getInstance().getChattb().get(m_StringSessionId);
                    // Routing for a session with a weixinid: a weibo service URL wins, then a
                    // comma in the decoded "wx" login value, then the "LRWXBIZ_" session prefix.
                    // The closing warning is shown whenever the code falls through to it.
                    if (chatBean != null && !TextUtils.isEmpty(chatBean.getWeixinid())) {
                        if (!TextUtils.isEmpty(chatBean.getWeiboServiceUrl())) {
                            try {
                                // Compressed copies go to lrtapp/pic under external storage with
                                // the original file name, so sending the same photo twice
                                // overwrites its copy.
                                String path_temp = Environment.getExternalStorageDirectory() + "/lrtapp/pic/";

                                File dir_temp = new File(path_temp);
                                if (!dir_temp.exists()) {
                                    dir_temp.mkdirs();
                                }
                                String path_save_temp = path_temp + picfile.getName();
                                File picfile_temp = new File(path_save_temp);
                                if (!picfile_temp.exists()) {
                                    picfile_temp.createNewFile();
                                }
                                // Half the screen width is the limit for both sides. A 1080 px
                                // wide screen gives 540.
                                float flag_pixel_temp = MyApplication.getInstance().getScreenWidth() * 0.5f;
                                Intent intent = new Intent();
                                intent.putExtra(SPAppData.TEMP_MESSAGE_VALUE, picfile.getAbsolutePath());
                                intent.putExtra(SPAppData.TEMP_MESSAGE_TYPE, "pic");
                                intent.setAction("com.live.reception.refresh.chatmsg");
                                // The placeholder broadcast goes out before compression and points
                                // at the original file, so the picture appears in the list while
                                // the upload is still being prepared.
                                getActivity().sendBroadcast(intent);
                                boolean b_temp = ratio(picfile.getAbsolutePath(), flag_pixel_temp, flag_pixel_temp, path_save_temp);

                                WeiboSendPicThread weiboSendPicThread = new WeiboSendPicThread("file://" + path_save_temp, m_StringSessionId, getActivity());
                                new Thread(weiboSendPicThread).start();
                            } catch (Exception ex) {
                                WeiboSendPicThread weiboSendPicThread = new WeiboSendPicThread("file://" + picfile.getAbsolutePath(), m_StringSessionId, getActivity());
                                new Thread(weiboSendPicThread).start();
                            }
                        } else {
                            String wxtype = "";
                            try {
                                // If "wx" is missing or cannot be decoded, wxtype stays "", so the
                                // comma check is false.
                                wxtype = java.net.URLDecoder.decode(MyApplication.getInstance().getAppRunData().loginResult.get("wx"), "UTF-8");
                            } catch (Exception err) {

                            }
                            if (wxtype.contains(",")) {
                                try {
                                    String path_temp = Environment.getExternalStorageDirectory() + "/lrtapp/pic/";

                                    File dir_temp = new File(path_temp);
                                    if (!dir_temp.exists()) {
                                        dir_temp.mkdirs();
                                    }
                                    String path_save_temp = path_temp + picfile.getName();
                                    File picfile_temp = new File(path_save_temp);
                                    if (!picfile_temp.exists()) {
                                        picfile_temp.createNewFile();
                                    }
                                    float flag_pixel_temp = MyApplication.getInstance().getScreenWidth() * 0.5f;
                                    Intent intent = new Intent();
                                    intent.putExtra(SPAppData.TEMP_MESSAGE_VALUE, picfile.getAbsolutePath());
                                    intent.putExtra(SPAppData.TEMP_MESSAGE_TYPE, "pic");
                                    intent.setAction("com.live.reception.refresh.chatmsg");
                                    getActivity().sendBroadcast(intent);
                                    boolean b_temp = ratio(picfile.getAbsolutePath(), flag_pixel_temp, flag_pixel_temp, path_save_temp);

                                    PostWXKYJPicThread weiboSendPicThread = new PostWXKYJPicThread("file://" + path_save_temp, m_StringSessionId, getActivity());
                                    new Thread(weiboSendPicThread).start();
                                } catch (Exception ex) {
                                    PostWXKYJPicThread weiboSendPicThread = new PostWXKYJPicThread("file://" + picfile.getAbsolutePath(), m_StringSessionId, getActivity());
                                    new Thread(weiboSendPicThread).start();
                                }
                                // Returns here so that sessions handled by this branch skip the
                                // LRWXBIZ_ handling and the warning below.
                                return;
                            }
                            if (m_StringSessionId.startsWith("LRWXBIZ_")) {
                                try {
                                    String path_temp = Environment.getExternalStorageDirectory() + "/lrtapp/pic/";

                                    File dir_temp = new File(path_temp);
                                    if (!dir_temp.exists()) {
                                        dir_temp.mkdirs();
                                    }
                                    String path_save_temp = path_temp + picfile.getName();
                                    File picfile_temp = new File(path_save_temp);
                                    if (!picfile_temp.exists()) {
                                        picfile_temp.createNewFile();
                                    }
                                    float flag_pixel_temp = MyApplication.getInstance().getScreenWidth() * 0.5f;
                                    Intent intent = new Intent();
                                    intent.putExtra(SPAppData.TEMP_MESSAGE_VALUE, picfile.getAbsolutePath());
                                    intent.putExtra(SPAppData.TEMP_MESSAGE_TYPE, "pic");
                                    intent.setAction("com.live.reception.refresh.chatmsg");
                                    getActivity().sendBroadcast(intent);
                                    boolean b_temp = ratio(picfile.getAbsolutePath(), flag_pixel_temp, flag_pixel_temp, path_save_temp);

                                    // The null last argument means no completion callback, so the
                                    // result of this send is not reported back here.
                                    WxGZHManage.SendMessage(m_StringSessionId, "file://" + path_save_temp, "2", "1", false, true,null);
                                } catch (Exception ex) {
                                    WxGZHManage.SendMessage(m_StringSessionId, "file://" + picfile.getAbsolutePath(), "2", "1", false, true,null);
                                }
                            }
                            AlerterUtil.showAlertWarn(getActivity(), "", "微信客户不支持发送图片.");
                        }
                    } else {
                        // Sessions without a weixinid go through the general upload, then through
                        // zero or more extra channels chosen by the ChatBean.
                        try {
                            String path_temp = Environment.getExternalStorageDirectory() + "/lrtapp/pic/";

                            File dir_temp = new File(path_temp);
                            if (!dir_temp.exists()) {
                                dir_temp.mkdirs();
                            }
                            String path_save_temp = path_temp + picfile.getName();
                            File picfile_temp = new File(path_save_temp);
                            if (!picfile_temp.exists()) {
                                picfile_temp.createNewFile();
                            }
                            Intent intent = new Intent();
                            intent.putExtra(SPAppData.TEMP_MESSAGE_VALUE, picfile.getAbsolutePath());
                            intent.putExtra(SPAppData.TEMP_MESSAGE_TYPE, "pic");
                            intent.setAction("com.live.reception.refresh.chatmsg");
                            getActivity().sendBroadcast(intent);
                            float flag_pixel_temp = MyApplication.getInstance().getScreenWidth() * 0.5f;
                            // ratio returns false for images narrower than 200 px, and that flag
                            // is passed on to the upload thread.
                            boolean b_temp = ratio(picfile.getPath(), flag_pixel_temp, flag_pixel_temp, path_save_temp);

                            String path_fl = picfile.getCanonicalPath();
                            String path_p = picfile.getPath();

                            try {
                                // A non-empty "fl" login value selects PostNewFileAndPicThread
                                // (passing 0 where the file path passes 1). Otherwise, or if
                                // building it throws, PostPicThread is used. Both report back
                                // through alert_handler.
                                if (!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().loginResult.get("fl"))) {
                                    PostNewFileAndPicThread thread_post_pic = new PostNewFileAndPicThread(getActivity(), "file://" + path_save_temp, m_StringSessionId, 0, "", alert_handler,b_temp);
                                    new Thread(thread_post_pic).start();
                                } else {
                                    PostPicThread thread_post_pic = new PostPicThread("file://" + path_save_temp, m_StringSessionId, alert_handler,b_temp);
                                    new Thread(thread_post_pic).start();
                                }
                            } catch (Exception ex) {
                                PostPicThread thread_post_pic = new PostPicThread("file://" + path_save_temp, m_StringSessionId, alert_handler,b_temp);
                                new Thread(thread_post_pic).start();
                            }

                            try {
                                // Quick-app sessions upload the compressed copy separately. A
                                // reply with "success" true is re-sent as a text message whose
                                // JSON body holds the full URL.
                                if (chatBean.isQuickApp()) {
                                    QuickAppFileNet quickAppFileNet = new QuickAppFileNet(getActivity());
                                    quickAppFileNet.upload(m_StringSessionId, path_save_temp, "1", new BaseBusinessInterface() {
                                        @Override
                                        public void onSuccess(String response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.getBoolean("success")) {
                                                    JSONObject jsonData = new JSONObject();
                                                    jsonData.put("url", "http://quickapp.example" + jsonObject.getString("url"));
                                                    QuickAppNet.SendTextMsg(chatBean, getActivity(), jsonData.toString(), "1");
                                                    return;
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // Official-account sessions with an app id also push the picture
                                // through WxGZHManage.
                                if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.WeiXinGongZhongHao.getCode() && !TextUtils.isEmpty(chatBean.getAppId())) {
                                    WxGZHManage.SendMessage(m_StringSessionId, path_save_temp, "2", "1", false, true,null);
                                }
                                try {
                                    // Four mini-program source types also get the picture through
                                    // ThirdUtil.sendMessage.
                                    if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.BaiDuXiaoChengXu.getCode() ||
                                            chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.DouyinXiaoChengXu.getCode() ||
                                            chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.TouTiaoXiaoChengXu.getCode() ||
                                            chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.WeiXinXiaoChengXu.getCode()) {
                                        ThirdUtil.sendMessage(getActivity(), m_StringSessionId, path_save_temp, 1, false,null);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (Exception ex) {
                            // If preparing the copy fails, the original file goes through the same
                            // thread choice, with the width flag forced to true.
                            try {
                                if (!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().loginResult.get("fl"))) {
                                    PostNewFileAndPicThread thread_post_pic = new PostNewFileAndPicThread(getActivity(), "file://" + picfile.getAbsolutePath(), m_StringSessionId, 0, "", alert_handler, true);
                                    new Thread(thread_post_pic).start();
                                } else {
                                    PostPicThread thread_post_pic = new PostPicThread("file://" + picfile.getAbsolutePath(), m_StringSessionId, alert_handler, true);
                                    new Thread(thread_post_pic).start();
                                }
                            } catch (Exception err) {
                                PostPicThread thread_post_pic = new PostPicThread("file://" + picfile.getAbsolutePath(), m_StringSessionId, alert_handler, true);
                                new Thread(thread_post_pic).start();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (requestCode == 99) { //选择本地图片
                // A cancelled gallery pick returns no data, so nothing happens.
                if (data == null) {
                    return;
                }
                try {
                    Uri uri = data.getData();
                    final String path = getPath(getActivity(), uri);
                    getPath(getActivity(), uri);
                    if (TextUtils.isEmpty(path)) {
                        AlerterUtil.showAlertWarn(getActivity(), "", "选择文件错误.");
                        return;
                    }
                    String image_name = "";
                    // The name shown in the confirm dialog is the text after the last "/", so
                    // "/a/b/c.jpg" shows "c.jpg".
                    if (path != null && path.length() > 0 && path.lastIndexOf("/") != -1) {
                        image_name = path.substring(path.lastIndexOf("/") + 1);
                    }
                    popupDialog("发送图片", "是否发送图片" + image_name, "是", "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // After confirmation the picture is routed like a camera photo, except
                            // that weixinid sessions outside the two branches below only get the
                            // warning.
                            if (arg1 == DialogInterface.BUTTON_POSITIVE) {
                                File picfile = new File(path);
                                System.out.println("picpath:::::::::" + picfile.getAbsolutePath());
                                ChatBean chatBean = MyApplication.getInstance().getChattb().get(m_StringSessionId);
                                if (chatBean != null && !TextUtils.isEmpty(chatBean.getWeixinid())) {
                                    if (!TextUtils.isEmpty(chatBean.getWeiboServiceUrl())) {
                                        try {
                                            String path_temp = Environment.getExternalStorageDirectory() + "/lrtapp/pic/";

                                            File dir_temp = new File(path_temp);
                                            if (!dir_temp.exists()) {
                                                dir_temp.mkdirs();
                                            }
                                            String path_save_temp = path_temp + picfile.getName();
                                            File picfile_temp = new File(path_save_temp);
                                            if (!picfile_temp.exists()) {
                                                picfile_temp.createNewFile();
                                            }
                                            float flag_pixel_temp = MyApplication.getInstance().getScreenWidth() * 0.5f;
                                            Intent intent = new Intent();
                                            intent.putExtra(SPAppData.TEMP_MESSAGE_VALUE, picfile.getAbsolutePath());
                                            intent.putExtra(SPAppData.TEMP_MESSAGE_TYPE, "pic");
                                            intent.setAction("com.live.reception.refresh.chatmsg");
                                            getActivity().sendBroadcast(intent);
                                            boolean b_temp = ratio(picfile.getAbsolutePath(), flag_pixel_temp, flag_pixel_temp, path_save_temp);

                                            WeiboSendPicThread weiboSendPicThread = new WeiboSendPicThread("file://" + path_save_temp, m_StringSessionId, getActivity());
                                            new Thread(weiboSendPicThread).start();
                                        } catch (Exception ex) {
                                            WeiboSendPicThread weiboSendPicThread = new WeiboSendPicThread("file://" + picfile.getAbsolutePath(), m_StringSessionId, getActivity());
                                            new Thread(weiboSendPicThread).start();
                                        }
                                        // Stops here so the weibo-service path never reaches the
                                        // general upload below.
                                        return;
                                    } else {
                                        String wxtype = "";
                                        try {
                                            wxtype = java.net.URLDecoder.decode(MyApplication.getInstance().getAppRunData().loginResult.get("wx"), "UTF-8");
                                        } catch (Exception err) {

                                        }
                                        if (wxtype.contains(",")) {
                                            try {
                                                String path_temp = Environment.getExternalStorageDirectory() + "/lrtapp/pic/";

                                                File dir_temp = new File(path_temp);
                                                if (!dir_temp.exists()) {
                                                    dir_temp.mkdirs();
                                                }
                                                String path_save_temp = path_temp + picfile.getName();
                                                File picfile_temp = new File(path_save_temp);
                                                if (!picfile_temp.exists()) {
                                                    picfile_temp.createNewFile();
                                                }
                                                float flag_pixel_temp = MyApplication.getInstance().getScreenWidth() * 0.5f;
                                                Intent intent = new Intent();
                                                intent.putExtra(SPAppData.TEMP_MESSAGE_VALUE, picfile.getAbsolutePath());
                                                intent.putExtra(SPAppData.TEMP_MESSAGE_TYPE, "pic");
                                                intent.setAction("com.live.reception.refresh.chatmsg");
                                                getActivity().sendBroadcast(intent);
                                                boolean b_temp = ratio(picfile.getAbsolutePath(), flag_pixel_temp, flag_pixel_temp, path_save_temp);

                                                PostWXKYJPicThread weiboSendPicThread = new PostWXKYJPicThread("file://" + path_save_temp, m_StringSessionId, getActivity());
                                                new Thread(weiboSendPicThread).start();
                                            } catch (Exception ex) {
                                                PostWXKYJPicThread weiboSendPicThread = new PostWXKYJPicThread("file://" + picfile.getAbsolutePath(), m_StringSessionId, getActivity());
                                                new Thread(weiboSendPicThread).start();
                                            }
                                            return;
                                        }
                                        AlerterUtil.showAlertWarn(getActivity(), "", "客云聚不支持发送图片.");
                                    }
                                } else {
                                    try {
                                        String path_temp = Environment.getExternalStorageDirectory() + "/lrtapp/pic/";

                                        File dir_temp = new File(path_temp);
                                        if (!dir_temp.exists()) {
                                            dir_temp.mkdirs();
                                        }
                                        String path_save_temp = path_temp + picfile.getName();
                                        File picfile_temp = new File(path_save_temp);
                                        if (!picfile_temp.exists()) {
                                            picfile_temp.createNewFile();
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra(SPAppData.TEMP_MESSAGE_VALUE, picfile.getAbsolutePath());
                                        intent.putExtra(SPAppData.TEMP_MESSAGE_TYPE, "pic");
                                        intent.setAction("com.live.reception.refresh.chatmsg");
                                        getActivity().sendBroadcast(intent);
                                        float flag_pixel_temp = MyApplication.getInstance().getScreenWidth() * 0.5f;
                                        boolean b_temp = ratio(picfile.getPath(), flag_pixel_temp, flag_pixel_temp, path_save_temp);

                                        String path_fl = picfile.getCanonicalPath();
                                        String path_p = picfile.getPath();

                                        try {
                                            if (!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().loginResult.get("fl"))) {
                                                PostNewFileAndPicThread thread_post_pic = new PostNewFileAndPicThread(getActivity(), "file://" + path_save_temp, m_StringSessionId, 0, "", alert_handler, b_temp);
                                                new Thread(thread_post_pic).start();
                                            } else {
                                                PostPicThread thread_post_pic = new PostPicThread("file://" + path_save_temp, m_StringSessionId, alert_handler, b_temp);
                                                new Thread(thread_post_pic).start();
                                            }
                                        } catch (Exception ex) {
                                            PostPicThread thread_post_pic = new PostPicThread("file://" + path_save_temp, m_StringSessionId, alert_handler, b_temp);
                                            new Thread(thread_post_pic).start();
                                        }

                                        try {
                                            if (chatBean.isQuickApp()) {
                                                QuickAppFileNet quickAppFileNet = new QuickAppFileNet(getActivity());
                                                quickAppFileNet.upload(m_StringSessionId, path_save_temp, "1", new BaseBusinessInterface() {
                                                    @Override
                                                    public void onSuccess(String response) {

                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            if (jsonObject.getBoolean("success")) {
                                                                JSONObject jsonData = new JSONObject();
                                                                // Backslashes in the returned url become forward
                                                                // slashes before the host is prefixed.
                                                                jsonData.put("url", "http://quickapp.example" + jsonObject.getString("url").replaceAll("\\\\", "/"));


                                                                QuickAppNet.SendTextMsg(chatBean, getActivity(), jsonData.toString(), "1");

                                                                return;
                                                            }
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                            if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.WeiXinGongZhongHao.getCode()
                                                    && !TextUtils.isEmpty(chatBean.getAppId())) {
                                                WxGZHManage.SendMessage(m_StringSessionId, path_save_temp, "2", "1", false, true,null);
                                            }
                                            try {
                                                if (chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.BaiDuXiaoChengXu.getCode() ||
                                                        chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.DouyinXiaoChengXu.getCode() ||
                                                        chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.TouTiaoXiaoChengXu.getCode() ||
                                                        chatBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.WeiXinXiaoChengXu.getCode()) {
                                                    ThirdUtil.sendMessage(getActivity(), m_StringSessionId, path_save_temp, 1, false,null);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } catch (Exception ex) {
                                        try {
                                            if (!TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().loginResult.get("fl"))) {
                                                PostNewFileAndPicThread thread_post_pic = new PostNewFileAndPicThread(getActivity(), "file://" + picfile.getAbsolutePath(), m_StringSessionId, 0, "", alert_handler, true);
                                                new Thread(thread_post_pic).start();
                                            } else {
                                                PostPicThread thread_post_pic = new PostPicThread("file://" + picfile.getAbsolutePath(), m_StringSessionId, alert_handler, true);
                                                new Thread(thread_post_pic).start();
                                            }
                                        } catch (Exception err) {
                                            PostPicThread thread_post_pic = new PostPicThread("file://" + picfile.getAbsolutePath(), m_StringSessionId, alert_handler, true);
                                            new Thread(thread_post_pic).start();
                                        }
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    Uri uri = data.getData();
                    // Non-gallery results are resolved with the library's FileUtils.getPath, not
                    // the local getPath.
                    String filename = FileUtils.getPath(getActivity(), uri);
                    if (TextUtils.isEmpty(filename)) {
                        AlerterUtil.showAlertWarn(getActivity(), "", "选择文件错误.");
                        return;
                    }
                    final String msg = "file://" + filename;

                    File file = new File(filename);
                    // Only an existing regular file is accepted. A missing path or a directory
                    // gets the same warning.
                    if (!file.exists()) {
                        AlerterUtil.showAlertWarn(getActivity(), "", "文件无法解析，发送失败.");
                        return;
                    }
                    if (!file.isFile()) {
                        AlerterUtil.showAlertWarn(getActivity(), "", "文件无法解析，发送失败.");
                        return;
                    }
                    String image_name = "";
                    if (msg != null && msg.length() > 0 && msg.lastIndexOf("/") != -1) {
                        image_name = msg.substring(msg.lastIndexOf("/") + 1);
                    }
                    popupDialog("发送文件", "是否发送文件" + image_name, "是", "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            if (arg1 == DialogInterface.BUTTON_POSITIVE) {
                                try {
                                    PostNewFileAndPicThread thread = new PostNewFileAndPicThread(getActivity(), msg, m_StringSessionId, 1, "", alert_handler, false);
                                    new Thread(thread).start();
                                } catch (Exception ex) {
                                    PostFileThread thread = new PostFileThread(msg, m_StringSessionId, alert_handler);
                                    new Thread(thread).start();
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The base class is called after local handling, so child fragments also see the result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    static public String getPath(final Context context, final Uri uri) throws URISyntaxException {
        try {
            // MediaStore (and general)
            if ("content".equalsIgnoreCase(uri.getScheme())) { //MediaStore (and general)
                String[] proj = { MediaStore.Images.Media.DATA };

                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return null;
            }
            // File
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the stream into DownloadpicturesLRT/<str> under external storage, deleting any
     * existing file of that name first. A null stream gives null. The directory must already
     * exist, or opening the output throws.
     */
    private static File createTemporalFileFrom(Context context, InputStream inputStream, String str)
            throws IOException {
        if (inputStream != null) {
            int read;
            // An 8192-byte buffer. Each write uses only the count returned by read, so a short
            // final chunk is not padded.
            byte[] buffers = new byte[8 * 1024];
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DownloadpicturesLRT", str);
            if (file.exists()) {
                file.delete();
            }
            OutputStream output = new FileOutputStream(file);
            while ((read = inputStream.read(buffers)) != -1) {
                output.write(buffers, 0, read);
            }
            output.flush();
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;
        } else {
            return null;
        }
    }

    /**
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri,
                                       String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            // Only the first row is read. An empty result, a missing column or any exception gives
            // null, and the finally block closes the cursor in every case.
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return null;
    }

    /**
     * unbind nulls the bound views, which getUIData checks for. The receiver is unregistered so
     * broadcasts stop reloading a dead view. Exceptions from either call are ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            unbinder.unbind();
            getActivity().unregisterReceiver(receiver);
        } catch (Exception ex) {

        }
    }

    final void deleteComment(String commentID) {
    }

    //图片按照比例大小压缩方法
    public boolean ratio(String img_path, float pixelW, float pixelH, String save_path) throws Exception {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读取图片尺寸
        newOpts.inJustDecodeBounds = true;
        // RGB_565 uses 2 bytes per pixel instead of 4, halving memory for the decoded photo. It
        // drops any alpha channel.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;

        BitmapFactory.decodeFile(img_path, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be = 1;//be=1表示不缩放
        float hh = (float) h;//定义高
        float ww = (float) w;//定义宽
        // Limits larger than the image shrink to its own size, so a 400×300 image keeps be = 1 and
        // is saved at full size.
        if (w != 0 && !(ww > pixelW)) {//宽度不超过限制时以原宽度为准
            pixelW = ww;
        }
        if (w != 0 && !(hh > pixelH)) {//高度不超过限制时以原高度为准
            pixelH = hh;
        }
        // The longer side decides the factor: landscape and square images use the width, portrait
        // ones the height. A 3000×4000 portrait with limit 540 also gives 7.
        if (w >= h && ww > pixelW) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) Math.floor((double) (newOpts.outWidth / pixelW));
        } else if (w < h && hh > pixelH) {
            //如果高度高的话根据高度固定大小缩放
            be = (int) Math.floor((double) (newOpts.outHeight / pixelH));
        }
        // floor can give 0 when the dimension is under the limit, and inSampleSize must be at
        // least 1 to mean no scaling.
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        saveBitmap(BitmapFactory.decodeFile(img_path, newOpts), save_path);

        // The return value depends only on the original width: 150 px gives false, and 200 px or
        // more gives true, whatever scaling was applied.
        if (w < 200) { //宽度小于200时返回false
            return false;
        }
        return true;
    }

    //保存bitmap为文件
    private void saveBitmap(Bitmap bitmap, String savePath) throws Exception {
        File file = new File(savePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream os = new FileOutputStream(savePath);//保存为jpg图片
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();
    }
}
