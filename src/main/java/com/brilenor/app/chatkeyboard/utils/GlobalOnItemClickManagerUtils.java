/*
 * Routes taps on the chat keyboard's emoji grid and option grid into the bound message input and
 * into per-conversation action dialogs. A single shared instance holds the static current
 * Activity, the bound EditText, the session id and the keyboard callback. Callers get the
 * instance, then call setKeyBoardCallback and attachToEditText before taps arrive, because the
 * listener from getOnItemClickListener reads those fields when a tap happens. Emoji taps edit the
 * input text. Option taps pass permission checks and canCallOption, then either send an action
 * code to the keyboard callback or open a dialog whose confirm button starts a background worker
 * thread for the session. Conversation state is read from the application's chat table, keyed by
 * session id.
 */
package com.brilenor.app.chatkeyboard.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.TextParams;
import com.brilenor.app.R;
import com.brilenor.app.activity.QuickReplyActivity;
import com.brilenor.app.app.APPTools;
import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.LRAuth;
import com.brilenor.app.app.LRUtil;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.bean.DyConsultationCardBean;
import com.brilenor.app.business.bytedance.ByteDanceManage;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.robot.LandPageManage;
import com.brilenor.app.business.robot.RobotManage;
import com.brilenor.app.business.san.SanNet;
import com.brilenor.app.business.sendfile.net.AdapterThread;
import com.brilenor.app.business.sendfile.net.ChangeColorThread;
import com.brilenor.app.business.sendfile.net.InvitePingJiaThread;
import com.brilenor.app.business.sendfile.net.SendUrlThread;
import com.brilenor.app.business.sendfile.net.SetSidKindThread;
import com.brilenor.app.business.sendfile.net.TransferrobotThread;
import com.brilenor.app.business.shenma.ShenMaNet;
import com.brilenor.app.business.sogou.SoGouNet;
import com.brilenor.app.business.sogou.SogouManage;
import com.brilenor.app.business.xst.XstNet;
import com.brilenor.app.chatkeyboard.adapter.EmotionGridViewAdapter;
import com.brilenor.app.chatkeyboard.adapter.OptionGridViewAdapter;
import com.brilenor.app.chatkeyboard.fragment.EmotionMainFragment;
import com.brilenor.app.chatkeyboard.opertionnew.adapter.AdapterListAdapter;
import com.brilenor.app.chatkeyboard.opertionnew.adapter.ChatClassAdapter;
import com.brilenor.app.chatkeyboard.opertionnew.adapter.ClientClassAdapter;
import com.brilenor.app.chatkeyboard.opertionnew.adapter.SendUrlAdapter;
import com.brilenor.app.chatkeyboard.opertionnew.bean.ChatClassBean;
import com.brilenor.app.chatkeyboard.opertionnew.bean.SendUrlBean;
import com.brilenor.app.chatkeyboard.opertionnew.business.AdapterListBusiness;
import com.brilenor.app.chatkeyboard.opertionnew.business.ChatClassBusiness;
import com.brilenor.app.chatkeyboard.opertionnew.business.ClientClassBusiness;
import com.brilenor.app.db.DBHelper;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.view.util.AlerterUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

//这个工具是全局的,专门处理GridView的按钮点击事件
public class GlobalOnItemClickManagerUtils {
    //闪络页面和快捷回复页面用到同一套全局键盘及点击事件  故根据具体页面给一个值进页面 判断快捷回复页面只是拿数据不拿点击事件功能
    private static Activity mContext;
    /**
     * Receives an integer action code together with the option name for actions the host screen
     * handles itself: 2 for sending a file, 7 for blocking and 8 for renaming. While it is null,
     * every option-grid tap is ignored, including the ones that only open dialogs.
     */
    private EmotionMainFragment.CallbackTypeAndStringValue keyBoardCallback;
    private static GlobalOnItemClickManagerUtils instance;
    /**
     * The input box that all insert methods and the emoji grid write into. The insert methods do
     * nothing while it is null.
     */
    private EditText mEditText;
    /**
     * The session that the transfer, category, rating and robot dialogs act on. canCallOption and
     * showSendUrlDialog instead look up the application's current chat session id.
     */
    private String sessionId;

    //保存抖音留资卡片
    public List<DyConsultationCardBean.DataBean> guideCardList = new ArrayList<>();
    //客户分类
    private String[] colors = new String[0];
    /**
     * colors and color_names are parallel arrays, read at the same index. They stay empty until a
     * row is tapped in the client-class dialog, which fills both from ClientClassBusiness. Until
     * then, OK in that dialog sends nothing because the length check fails.
     */
    private String[] color_names = new String[0];
    // 转接时选中的客服名
    private String cname;

    /**
     * 获取实例
     */
    public static GlobalOnItemClickManagerUtils getInstance(Activity context) {
        // Quick-reply pages share this keyboard but never become mContext. The dialogs, toasts and
        // permission checks therefore keep using the last chat Activity that called this method.
        if (!(context instanceof QuickReplyActivity)) {
            mContext = context;
        }
        // Lazily creates the one instance. Later calls reuse it and only refresh mContext, so the
        // editor, callback and session set by an earlier screen stay in place until overwritten.
        if (instance == null) {
            synchronized (GlobalOnItemClickManagerUtils.class) {
                if (instance == null) {
                    instance = new GlobalOnItemClickManagerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Both values are replaced together, so the callback and the session that the dialogs target
     * always come from the same caller.
     */
    public void setKeyBoardCallback(EmotionMainFragment.CallbackTypeAndStringValue keyBoardCallback, String sessionId) {
        this.keyBoardCallback = keyBoardCallback;
        this.sessionId = sessionId;
    }

    /**
     * 给添加的Fragment绑定输入框，让其load数据至输入框
     */
    public void attachToEditText(final EditText mEditText) {
        this.mEditText = mEditText;

        // Sets the typing flag immediately on attach, before any focus change. The focus listener
        // below then keeps the flag in step with the editor's focus.
        MyApplication.getInstance().inputingText = true;
        if (mEditText != null) {
            // An Android view has a single focus-change listener slot, so this replaces any
            // listener previously set on the same editor.
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    //输入文字监听焦点
                    MyApplication.getInstance().inputingText = hasFocus;
                }
            });
        }
    }

    /*
     * 插入到光标后，然后发送清空
     * */
    public void insertEditText(String insetStr) {
        if (mEditText != null) {
            //抖音链接自动追加回车符是为了方便抖音观众看到并点击  这里闪客也追加了回车  所以上层送过来文字要去除掉
            while (insetStr.endsWith("\n")) {
                insetStr = insetStr.substring(0, insetStr.length() - 1);
            }

            // Inserts at the cursor through a plain string and setText, so existing spans are
            // lost. The cursor then moves to the end of the whole text, not just past the insert:
            // "hello" with the cursor at 2, inserting "XY", gives "heXYllo" with the cursor at 7.
            int index = mEditText.getSelectionStart();
            StringBuilder stringBuilder = new StringBuilder(mEditText.getText().toString());
            stringBuilder.insert(index, insetStr);
            mEditText.setText(stringBuilder.toString());
            mEditText.setSelection(stringBuilder.toString().length());
        }
    }

    /*
     * 插入到光标后，然后发送清空
     * */
    public void insertEditText(Spanned insetStr) {
        if (mEditText != null) {
            // Inserts into the editable in place, so existing spans and the inserted spans
            // survive. The cursor lands right after the insert, for example 2 plus a length of 3
            // gives 5. Unlike the String overload, trailing newlines are kept.
            int index = mEditText.getSelectionStart();
            mEditText.getText().insert(index, insetStr);
            mEditText.setSelection(index + insetStr.length());
        }
    }

    public void setGuideCardList(List<DyConsultationCardBean.DataBean> guideCardList) {
        this.guideCardList = guideCardList;
    }

    /*
     * 清空原内容后设置新内容
     * */
    public void insertEditTextAndClearOld(String defaultShortCutResponseContent) {
        // A null or empty value leaves the current text untouched. Otherwise the text is replaced
        // and the cursor goes to its end.
        if (mEditText != null && !TextUtils.isEmpty(defaultShortCutResponseContent)) {
            mEditText.setText(defaultShortCutResponseContent);
            mEditText.setSelection(defaultShortCutResponseContent.length());
        }
    }

    /**
     * A single listener slot, fired only by the consultation-card option in the option grid.
     */
    private onClickListener onClickListener;

    public void setOnClickListener(GlobalOnItemClickManagerUtils.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 获取表情及操作项的OnItemClickListener
     */
    public AdapterView.OnItemClickListener getOnItemClickListener(final int emotion_map_type) {
        // Each call builds a new listener that captures emotion_map_type. The fields it uses
        // (editor, callback, context, listener) are read at tap time, not when the listener is
        // built.
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Adapter adapter = parent.getAdapter();
                // The grid's adapter type decides the behaviour: an emoji grid edits the input, an
                // option grid runs an action, and any other adapter is ignored.
                if (adapter instanceof EmotionGridViewAdapter) {
                    EmotionGridViewAdapter emotionGridViewAdapter = (EmotionGridViewAdapter) adapter;
                    // The last cell of every emoji page acts as backspace. One ACTION_DOWN DEL key
                    // event is dispatched, which removes the character before the cursor, or the
                    // selection.
                    if (position == emotionGridViewAdapter.getCount() - 1) {
                        //最后一项为删除键
                        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        // The emoji's name text is inserted at the cursor. The whole string is
                        // then passed through SpanStringUtils.getEmotionContent with the map type,
                        // and the result replaces the editor text.
                        String emotionName = emotionGridViewAdapter.getItem(position);

                        int index = mEditText.getSelectionStart();// 获取光标所在位置
                        StringBuilder stringBuilder = new StringBuilder(mEditText.getText()
                                .toString());
                        stringBuilder.insert(index, emotionName);

                        mEditText.setText(SpanStringUtils.getEmotionContent(
                                emotion_map_type, mContext, mEditText,
                                stringBuilder.toString()));

                        // The cursor goes just past the inserted name: text "hi" with the cursor
                        // at 2 and a 7-character name gives 9. This assumes the rendered content
                        // keeps the plain string's length.
                        mEditText.setSelection(index + emotionName.length());
                    }
                } else if (adapter instanceof OptionGridViewAdapter) {
                    //平板 & 手机9宫格操作
                    String optionName = ((OptionGridViewAdapter) adapter).getItem(position);
                    Log.e("OptionGridViewAdapter", optionName);
                    // No option does anything until setKeyBoardCallback has supplied a callback.
                    if (keyBoardCallback != null) {
                        try {
                            // The consultation-card option is matched case-insensitively and skips
                            // every availability check. It only notifies onClickListener, if one
                            // is set.
                            if ("抖音留咨卡片".equalsIgnoreCase(optionName)) {
                                if (onClickListener != null) {
                                    onClickListener.onClick();
                                }
                                return;
                            }

                            if ("快捷回复".equals(optionName)) {//快捷回复
                                // The permission method returns true when viewing is forbidden, so
                                // the page opens only when it returns false. Otherwise an OK-only
                                // notice explains the missing right.
                                if (!PurviewUtil.getInstance(mContext).authorityOfForbidLookQuicklyCommentContent()) {
                                    Intent intent = new Intent(mContext, QuickReplyActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    AlerterUtil.showOkDialog((AppCompatActivity) mContext, "系统提示", "您没有权限查看快捷回复的内容，如需权限请跟系统管理员申请。", null);
                                }
                                return;
                            }

                            if ("发送文件".equals(optionName)) {
                                // canCallOption returns null when the action is allowed. Any
                                // returned text is shown as the reason, and the tap ends there.
                                String st = canCallOption("发送文件");
                                if (st != null) {
                                    AlerterUtil.showOkDialog((AppCompatActivity) mContext, "系统提示", st, null);
                                    return;
                                }

                                // The host screen performs file sending itself, identified by code
                                // 2.
                                keyBoardCallback.onSuccess(2, optionName);
                            } else if ("推送网址".equals(optionName)) {
                                String st = canCallOption("推送网址");
                                if (st != null) {
                                    AlerterUtil.showOkDialog((AppCompatActivity) mContext, "系统提示", st, null);
                                    return;
                                }

                                showSendUrlDialog();
                            } else if ("请求评价".equals(optionName)) {
                                String st = canCallOption("请求评价");
                                if (st != null) {
                                    AlerterUtil.showOkDialog((AppCompatActivity) mContext, "系统提示", st, null);
                                    return;
                                }

                                // Any exception from the permission check or the dialog is
                                // swallowed here, so the tap has no visible effect instead of
                                // reaching the outer toast handler.
                                try {
                                    if (!PurviewUtil.getInstance(mContext).authorityOfForbidRequestPraise()) {//请求评价的权限控制
                                        showInviteDialog();
                                    } else {
                                        AlerterUtil.showOkDialog((AppCompatActivity) mContext, "系统提示", "您没有请求评价权限，如需权限请跟系统管理员申请。", null);
                                    }
                                } catch (Exception ignored) {
                                }
                            } else if ("客户分类".equals(optionName)) {
                                try {
                                    if (!PurviewUtil.getInstance(mContext).authorityOfForbidSettingClientType()) {//客户分类的权限控制
                                        showClientClassDialog();
                                    } else {
                                        AlerterUtil.showOkDialog((AppCompatActivity) mContext, "系统提示", "您没有客户分类权限，如需权限请跟系统管理员申请。", null);
                                    }
                                } catch (Exception ignored) {
                                }
                            } else if ("对话分类".equals(optionName)) {
                                try {
                                    if (!PurviewUtil.getInstance(mContext).authorityOfForbidSettingChattingType()) {
                                        showSidKindDialog();
                                    } else {
                                        AlerterUtil.showOkDialog((AppCompatActivity) mContext, "系统提示", "您没有对话分类权限，如需权限请跟系统管理员申请。", null);
                                    }
                                } catch (Exception ignored) {
                                }
                            } else if ("改名".equals(optionName)) {
                                // Rename and block have no availability check and go straight to
                                // the host with codes 8 and 7.
                                keyBoardCallback.onSuccess(8, optionName);
                            } else if ("屏蔽".equals(optionName)) {
                                keyBoardCallback.onSuccess(7, optionName);
                            } else if ("转接".equals(optionName)) {
                                // Transfer and transfer-to-robot are both gated by canCallOption
                                // before their confirmation dialogs open.
                                String st = canCallOption("转接");
                                if (st != null) {
                                    AlerterUtil.showOkDialog((AppCompatActivity) mContext, "系统提示", st, null);
                                    return;
                                }

                                showTransferWorkmateDialog();
                            } else if ("转机器人".equals(optionName)) {
                                String st = canCallOption("转机器人");
                                if (st != null) {
                                    AlerterUtil.showOkDialog((AppCompatActivity) mContext, "系统提示", st, null);
                                    return;
                                }

                                showTransferrobotDialog();
                            }

                        } catch (Exception ex) {
                            // Any other failure in option handling is printed and shown to the
                            // user as a short toast of the exception message. Option names that
                            // match no branch do nothing.
                            ex.printStackTrace();
                            Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }


            }

        };
        return onItemClickListener;
    }

    /*
     * 判断当前对话能否使用该操作项，不能使用时返回提示文字，能使用时返回null
     * */
    private String canCallOption(String category) {
        // Decides whether an option may run for the current chat session, using the session's
        // notice marker, state type, operator and robotReceiveInWaitAnswer. Example: for "转接" with
        // the marker present, state "dengdaiyingda" and a human operator, the list at 337 contains
        // "转接", so the waiting-for-answer message is returned. "转机器人" is not a substring of that
        // list, so it falls to the branch at 345 and is blocked only in the "fangwenzhong" state.
        try {
            String thisCategory = category;
            String canReturnCommand = null;//不能使用时的提示
            // Reads the application's current chat session, not the sessionId field. A missing
            // entry leaves the result null, so the action is allowed.
            ChatBean bean = (ChatBean) MyApplication.getInstance().getChattb().get(MyApplication.getInstance().currentChatSessionId);
            if (bean != null) {
                // Sessions whose notice carries the marker follow this branch and are restricted
                // only outside the "duihuazhong" state. In that state the result stays null.
                if (!TextUtils.isEmpty(bean.getXst()) && !TextUtils.isEmpty(bean.getXstnotice()) && bean.getXstnotice().toLowerCase().contains("xst%7csbox")) {
                    if (!"duihuazhong".equals(bean.getType())) {
                        // During robot reception, with robotReceiveInWaitAnswer at 0, all four of
                        // send file, push URL, transfer and transfer-to-robot are blocked. The
                        // category is checked as a substring of the comma-joined list.
                        if ("智能机器人".equalsIgnoreCase(bean.getOperator()) && bean.getRobotReceiveInWaitAnswer() == 0) {
                            if ("发送文件,推送网址,转接,转机器人".contains(thisCategory)) {
                                canReturnCommand = "百度咨询对话在机器人接待期间不支持" + thisCategory + "功能";
                            }
                        } else {
                            if ("发送文件,推送网址,转接".contains(thisCategory)) {
                                if ("fangwenzhong".equals(bean.getType())) {
                                    canReturnCommand = "百度咨询对话在访问中状态时不支持" + thisCategory + "功能";
                                } else if ("dengdaiyingda".equals(bean.getType())) {
                                    canReturnCommand = "百度咨询对话在等待应答期间不支持" + thisCategory + "功能";
                                } else {
                                    canReturnCommand = "百度咨询对话在此期间不支持" + thisCategory + "功能";
                                }
                            } else if ("转机器人".equalsIgnoreCase(thisCategory)) {
                                if ("fangwenzhong".equals(bean.getType())) {
                                    canReturnCommand = "百度咨询对话在访问中状态时不支持" + thisCategory + "功能";
                                }
                            }
                        }
                    }
                } else {
                    // Without the marker, a robot operator blocks transfer-to-robot, transfer,
                    // push URL and rating requests. For example, "请求评价" yields "对话在机器人接待期间不支持
                    // 请求评价功能".
                    if ("智能机器人".equalsIgnoreCase(bean.getOperator())) {
                        //智能机器人接待期间不能转机器人、转接、推送网址、请求评价
                        if ("转机器人,转接,推送网址,请求评价,".contains(thisCategory)) {
                            if ("转机器人".contains(thisCategory)) {
                                canReturnCommand = "现在就是机器人接待哦";
                            } else {
                                canReturnCommand = "对话在机器人接待期间不支持 " + thisCategory + "功能";
                            }
                        } else if ("推送网址".contains(thisCategory)) {
                            //机器人接待时推送不能用
                            canReturnCommand = "对话在机器人接待期间不支持 " + thisCategory + " 功能";
                        }
                    }

                    //对话状态不是对话中且由机器人接待时不能再转机器人
                    if (!"duihuazhong".equals(bean.getType())) {
                        // This later check can overwrite the earlier result. Outside
                        // "duihuazhong", with a robot operator and robotReceiveInWaitAnswer at 0,
                        // transfer-to-robot gets the already-with-robot message.
                        if ("智能机器人".equalsIgnoreCase(bean.getOperator())) {
                            if (bean.getRobotReceiveInWaitAnswer() == 0) {
                                if ("转机器人".contains(thisCategory)) {
                                    //现在就是机器人接待哦
                                    canReturnCommand = "现在就是机器人接待哦";
                                }
                            }
                        }
                    }
                }
            }
            // A null return means the action may proceed, and every exception above also ends in
            // null.
            return canReturnCommand;
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * 转接
     */
    private void showTransferWorkmateDialog() {
        // The colleague list from AdapterListBusiness decides the path: when it is empty, a
        // failure dialog replaces the selection dialog.
        AdapterListBusiness business = new AdapterListBusiness();
        if (business.getData().size() > 0) {
            Dialog dialog = new Dialog(mContext, R.style.dialog);
            Window w = dialog.getWindow();
            w.setContentView(R.layout.dialog_transfer_workmate);
            final ListView employee_lv = w.findViewById(R.id.lv_adapter);
            Button adapter_ok = w.findViewById(R.id.adapter_ok);
            Button adapter_cancel = w.findViewById(R.id.adapter_cancel);

            dialog.setTitle("本站点转接");
            // Cleared on every open so that a name chosen in a previous dialog cannot be sent.
            cname = null;
            dialog.show();
            final AdapterListAdapter adapter = new AdapterListAdapter(mContext);
            employee_lv.setAdapter(adapter);
            employee_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Each row view carries its ViewHolder as its tag. The chosen name is read
                    // from the holder's text view, and the adapter highlights that row.
                    AdapterListAdapter.ViewHolder h = (AdapterListAdapter.ViewHolder) arg1.getTag();
                    adapter.setAdapterIndex(arg2);
                    adapter.notifyDataSetChanged();
                    // cname is a singleton field, cleared when the dialog opens and set by a row
                    // tap. Without a tap, OK sends nothing.
                    cname = h.tv_item.getText().toString();
                }
            });
            adapter_ok.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    if (cname == null) return;
                    // The transfer runs on a new plain thread with the chosen name and this
                    // instance's sessionId. The dialog closes right after the thread starts,
                    // without waiting for the result.
                    AdapterThread at = new AdapterThread(mContext, cname, sessionId);
                    new Thread(at).start();
                    dialog.cancel();
                }
            });
            adapter_cancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });

        } else {
            // The dialog can't be dismissed by back or an outside touch, and its only button just
            // closes it.
            new CircleDialog.Builder((AppCompatActivity) mContext)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setWidth(0.7f)
                    .setTextColor(mContext.getResources().getColor(R.color.bgColor_overlay))
                    .setTitle("转接失败")
                    .setText("当前没有在线的客服")
                    .configText(new ConfigText() {
                        @Override
                        public void onConfig(TextParams params) {
                            params.padding = new int[]{25, 0, 25, 30};
                        }
                    })
                    .setPositive("确定", null)
                    .show();
        }

    }

    /**
     * Multi-select dialog for conversation categories. On OK, each clicked row adds its id plus
     * "|" and its label. Rows 3 and 5 labelled A and B give "3|5|" and ["A","B"]. With nothing
     * clicked, "" and "[]" are still sent.
     */
    private void showSidKindDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.dialog_chat_class);
        Window w = dialog.getWindow();
        Button sidkind_ok = w.findViewById(R.id.btn_ok);
        Button sidkind_cancel = w.findViewById(R.id.btn_cancel);
        dialog.setTitle("设置对话类别");
        dialog.show();
        final ListView lv_chatclass = w.findViewById(R.id.lv_chatclass);
        final ChatClassBusiness business = new ChatClassBusiness(mContext);
        // The adapter is given sessionId together with the category data loaded from
        // ChatClassBusiness.
        ChatClassAdapter adapter = new ChatClassAdapter(mContext, sessionId);
        adapter.setData(business.getData());
        lv_chatclass.setAdapter(adapter);

        sidkind_ok.setOnClickListener(v -> {
            StringBuilder idstr = new StringBuilder();
            List<String> types = new ArrayList<>();
            for (ChatClassBean c : adapter.getData()) {
                if (c.isClick()) {
                    idstr.append(c.getId());
                    idstr.append("|");
                    types.add(c.getContext());
                }
            }
            SetSidKindThread sst = new SetSidKindThread(idstr.toString(), new JSONArray(types).toString(), sessionId, mContext);
            new Thread(sst).start();
            dialog.cancel();
        });
        sidkind_cancel.setOnClickListener(v -> dialog.cancel());
    }

    /**
     * 发送评价
     */
    private void showInviteDialog() {
        // Asks for confirmation before requesting a rating. It can be closed only with its
        // buttons, and only the positive button starts InvitePingJiaThread for sessionId.
        new CircleDialog.Builder((AppCompatActivity) mContext)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setWidth(0.7f)
                .setTextColor(mContext.getResources().getColor(R.color.bgColor_overlay))
                .setTitle("确认发送评价请求？")
                .setInputHeight(100)
                .setText("    发送评价请求后，客户将会对您的服务进行评价    ")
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
                        InvitePingJiaThread ipt = new InvitePingJiaThread(sessionId, mContext);
                        new Thread(ipt).start();
                    }
                })

                .show();
    }

    /**
     * 转机器人
     */
    private void showTransferrobotDialog() {
        // Asks for confirmation before handing the session to a robot. When the LRAuth switch is
        // off, TransferrobotThread handles the transfer. When it is on, the source-specific
        // helpers run first, and then the generic step below, except where a branch returns early.
        new CircleDialog.Builder((AppCompatActivity) mContext)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setWidth(0.7f)
                .setTextColor(mContext.getResources().getColor(R.color.bgColor_overlay))
                .setTitle("确认转接机器人？")
                .setInputHeight(100)
                .setText("转接机器人后，机器人将帮您自动回复")
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.padding = new int[]{25, 0, 25, 30};
                    }
                })
                .setNegative("取消", null)
                .setPositive("确定", v -> {
                    //转接机器人
                    if (LRAuth.showJiQiRen) {//转接机器人开关
                        // Looked up by this instance's sessionId. If the chat entry is gone, the
                        // confirmation does nothing.
                        ChatBean bean = (ChatBean) MyApplication.getInstance().getChattb().get(sessionId);
                        if (bean == null) {
                            return;
                        }

                        if (bean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SanLiuLing.getCode()) {
                            //闪络转机器人也放这里处理
                            SanNet.xstChatTransferToRobot(bean, mContext);
                        } else if (!TextUtils.isEmpty(bean.getXst()) && !TextUtils.isEmpty(bean.getXstnotice()) && bean.getXstnotice().toLowerCase().contains("xst%7csbox")) {
                            // Sessions with the notice marker are fully handled by XstNet and
                            // return before the generic step. The other source helpers fall
                            // through to it.
                            XstNet.xstChatTransferToRobot(bean, mContext);
                            return;
                        } else if (bean.getSessionid() != null && SogouManage.IsSoGouZnZxTGVisitor(bean)) {
                            SoGouNet.xstChatTransferToRobot(bean, mContext);
                        } else if (bean.getSessionid() != null && bean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.UCTG.getCode()) {
                            ShenMaNet.xstChatTransferToRobot(bean, mContext);
                        } else if (LRUtil.isLandPageVisitor(bean)) {
                            // Landing-page visitors stop here unless LandPageManage allows its
                            // transfer call, which is invoked with an empty result handler.
                            if (!LandPageManage.isUseLPChangeToRobot) return;
                            LandPageManage.csReceiveTransferRobot(bean, mContext, result -> {
                            });
                        }

                        //转接机器人接口
                        String url = "";
                        // The channel combines device and page kind: mobile with a mini page gives
                        // "mmini", mobile otherwise "m", desktop with a mini page "pcmini", and
                        // desktop otherwise "pc".
                        String channel;
                        if (APPTools.isMobileUserWithSessionModel(bean) || APPTools.isMobile(bean)) {
                            if (bean.getCurrentPageIsMini() == 1) {
                                channel = "mmini";
                            } else {
                                channel = "m";
                            }
                        } else {
                            if (bean.getCurrentPageIsMini() == 1) {
                                channel = "pcmini";
                            } else {
                                channel = "pc";
                            }
                        }

                        // When robotReceive is "1", the server-side robot call is used. Sessions
                        // whose id has the TouTiao prefix use a separate transfer call instead.
                        // SanLiuLing sessions get no further call here, because SanNet already
                        // handled them.
                        if ("1".equalsIgnoreCase(bean.getRobotReceive())) {
                            if (!TextUtils.isEmpty(bean.getXst()) && !TextUtils.isEmpty(bean.getXstnotice()) && bean.getXstnotice().toLowerCase().contains("xst%7csbox")) {
                                RobotManage.toRobot(bean.getSessionid(), bean.getCookies(), mContext);
                            } else if (bean.getSessionid() != null && bean.getSessionid().startsWith(LRUtil.ChartTypePrefix.TouTiao)) {
                                //抖音转机器人 这里需要调用另一个接口
                                ByteDanceManage.TransferCSReceiveToRobot(bean, mContext, true);
                            } else if (bean.getVisitorSource() != AppSet.VisitorSourceTypeEnum.SanLiuLing.getCode()) {
                                RobotManage.toRobot(bean.getSessionid(), bean.getCookies(), mContext);
                            }
                        } else {
                            // Otherwise a robot page URL is built from the site, session, cookie,
                            // search key, language and channel. The referrer and first URL are
                            // URL-encoded twice, so "a/b" becomes "a%2Fb" and then "a%252Fb".
                            url = RobotManage.robotDomain + "/page/" + channel + "/default/home.html?siteid=" + MyApplication.getInstance().getAppRunData().site + "&sid=" + bean.getSessionid() + "&cid=" + bean.getCookies() + "&keyword=" + bean.getSearchkey() + "&lng=" + bean.getLng() + "&webtype=" + channel + "&r=" + URLEncoder.encode(URLEncoder.encode(bean.getFromlink())) + "&p=" + URLEncoder.encode(URLEncoder.encode(bean.getFirsturl())) + "&p1=" + URLEncoder.encode(URLEncoder.encode(bean.getFirsturl())) + "&cstorobottype=737893f92eb540c187e85d80e5b419c8";
                            // The leading "|" puts the URL in the content part of the
                            // prefix|content format that the push-URL dialog also uses.
                            SendUrlThread sthread = new SendUrlThread(mContext, "|" + url, sessionId);
                            new Thread(sthread).start();
                        }
                    } else {
                        TransferrobotThread at = new TransferrobotThread(sessionId, mContext);
                        new Thread(at).start();
                    }
                })
                .show();
    }

    /**
     * 设置访客分类
     */
    private void showClientClassDialog() {
        // Needs both a session id and its chat entry, and returns silently without either. The
        // adapter receives the entry's current colours.
        if (TextUtils.isEmpty(sessionId)) return;
        ChatBean bean = (ChatBean) MyApplication.getInstance().getChattb().get(sessionId);

        if (bean == null) {
            return;
        }

        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.dialog_client_class);
        Window w = dialog.getWindow();
        Button client_ok = w.findViewById(R.id.btn_ok);
        Button client_cancel = w.findViewById(R.id.btn_cancel);
        Button client_clear = w.findViewById(R.id.btn_clear);
        dialog.setTitle("设置客人类别");
        dialog.show();
        final ListView lvClientClass = w.findViewById(R.id.lv_clientclass);
        lvClientClass.setDivider(ContextCompat.getDrawable(mContext, R.drawable.chat_dialog_listview_mainlist_line));
        lvClientClass.setDividerHeight(1);

        final ClientClassBusiness business = new ClientClassBusiness(mContext);
        final ClientClassAdapter adapter = new ClientClassAdapter(mContext, bean.getColors());
        adapter.setData(business.getColors(), business.getColor_names());
        lvClientClass.setAdapter(adapter);
        // Tapping a row highlights it and loads the colour and name arrays used by OK. OK only
        // sends after at least one row has been tapped.
        lvClientClass.setOnItemClickListener((parent1, view1, position1, id1) -> {
            adapter.setIndex(position1);
            adapter.notifyDataSetChanged();
            colors = business.getColors();
            color_names = business.getColor_names();
        });
        client_ok.setOnClickListener(v -> {
            // The highlighted index selects the colour and name together. An out-of-range index
            // throws inside the try, and the catch still closes the dialog without sending.
            int index = adapter.getIndex();
            try {
                if (colors.length > 0) {
                    ChangeColorThread cct = new ChangeColorThread(colors[index], color_names[index], sessionId, mContext);
                    new Thread(cct).start();
                }
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                dialog.cancel();
            }
        });
        client_cancel.setOnClickListener(v -> dialog.cancel());
        // Clearing sends an empty colour and name for the session and resets the highlight before
        // closing.
        client_clear.setOnClickListener(v -> {
            //清除客户分类
            ChangeColorThread cct = new ChangeColorThread("", "", sessionId, mContext);
            new Thread(cct).start();
            adapter.setIndex(-1);
            dialog.cancel();
        });
    }

    /**
     * 弹出发送网址的dialog
     */
    private void showSendUrlDialog() {
        // Dialog for pushing saved URLs. The saved list comes from the local database, rows can be
        // sent or deleted, and new entries are added through an inline editor. The prefix option
        // is hidden for several visitor sources.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.dialog_sendurl);
        Window w = dialog.getWindow();
        Button btn_cancel = w.findViewById(R.id.btn_cancel);
        Button btn_add = w.findViewById(R.id.btn_add);
        final RadioButton rb_url = w.findViewById(R.id.rb_url);
        final RadioButton rb_urlend = w.findViewById(R.id.rb_urlend);
        final EditText et_sendurl = w.findViewById(R.id.et_sendurl);
        final LinearLayout ll_ed_item = w.findViewById(R.id.ll_ed_item);
        Button btn_edit_ok = w.findViewById(R.id.btn_edit_ok);
        final EditText et_name = w.findViewById(R.id.et_name);
        final EditText et_content = w.findViewById(R.id.et_content);
        // 获取listview
        final ListView lv_sendurl = w.findViewById(R.id.lv_sendurl);

        LinearLayout rb_url_layout = w.findViewById(R.id.rb_url_layout);

        // Uses the application's current chat session. If there is no entry, the prefix row keeps
        // its visibility from the layout.
        ChatBean currentBean = (ChatBean) MyApplication.getInstance().getChattb().get(MyApplication.getInstance().currentChatSessionId);
        if (currentBean != null) {
            if (currentBean.getSessionid() != null && SogouManage.IsSoGouZnZxTGVisitor(currentBean)) {
                rb_url_layout.setVisibility(View.GONE);
            } else if (currentBean.getSessionid() != null && currentBean.getSessionid().startsWith(LRUtil.ChartTypePrefix.TouTiao)) {
                rb_url_layout.setVisibility(View.GONE);//ByteDance 抖音资讯不允许发送地址
            } else if (LRUtil.isLandPageVisitor(currentBean)) {
                rb_url_layout.setVisibility(View.GONE);
            } else if (currentBean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.SanLiuLing.getCode()) {
                rb_url_layout.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(currentBean.getXst()) && !TextUtils.isEmpty(currentBean.getXstnotice()) && currentBean.getXstnotice().toLowerCase().contains("xst%7csbox")) {
                rb_url_layout.setVisibility(View.GONE);
            } else {
                rb_url_layout.setVisibility(View.VISIBLE);
            }
        }

        final SendUrlAdapter adapter = new SendUrlAdapter(mContext);
        et_sendurl.setVisibility(View.GONE);
        dialog.setTitle("推送网址");
        dialog.show();
        lv_sendurl.setAdapter(adapter);
        // The two radio buttons are kept mutually exclusive by hand in their listeners. Only the
        // second one shows the prefix field.
        rb_url.setChecked(true);
        lv_sendurl.setOnItemClickListener((parent, view, position, id) -> {
            DialogInterface.OnClickListener click = (di, i) -> {
                SendUrlAdapter.ViewHolder h = (SendUrlAdapter.ViewHolder) view.getTag();
                if (i == 0) {
                    if (!et_sendurl.getText().toString().equals("")) {
                        SendUrlThread sthread = new SendUrlThread(mContext, et_sendurl.getText().toString() + "|" + h.tv_content.getText().toString(), sessionId);
                        new Thread(sthread).start();
                    } else {
                        SendUrlThread sthread = new SendUrlThread(mContext, h.tv_content.getText().toString(), sessionId);
                        new Thread(sthread).start();
                    }
                    dialog.cancel();
                } else if (i == 1) {
                    try {
                        (DBHelper.getInstance().db).delete(SendUrlBean.class, WhereBuilder.b("site", "=", MyApplication.getInstance().getAppRunData().siteId).and("name", "=", h.tv_name.getText().toString()));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    adapter.RefreshData();
                    adapter.notifyDataSetChanged();
                }
            };
            // A two-item chooser, sending or deleting, for the tapped row. An outside touch
            // dismisses it.
            new AlertDialog.Builder(mContext).setItems(new CharSequence[]{"发送", "删除"}, click).setNegativeButton(null, null).show().setCanceledOnTouchOutside(true);
        });

        rb_url.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_urlend.setChecked(false);
                et_sendurl.setVisibility(View.GONE);
            }
        });
        rb_urlend.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_url.setChecked(false);
                et_sendurl.setVisibility(View.VISIBLE);
            }
        });
        btn_cancel.setOnClickListener(v -> dialog.cancel());

        btn_add.setOnClickListener(v -> {
            ll_ed_item.setVisibility(View.VISIBLE);
            // Opens the inline editor with the scheme prefilled so the entered text passes the
            // prefix check.
            et_content.setText("http://");
        });

        btn_edit_ok.setOnClickListener(v -> {
            String et = et_content.getText().toString();
            if ((et.startsWith("http://") || et.startsWith("https://") || et.startsWith("ftp://"))) {
                ll_ed_item.setVisibility(View.GONE);
                SendUrlBean su_bean = new SendUrlBean();
                su_bean.setName(et_name.getText().toString());
                su_bean.setContent(et);
                su_bean.setSite(MyApplication.getInstance().getAppRunData().siteId);
                try {
                    (DBHelper.getInstance().db).save(su_bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "11_" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                et_name.setText("");
                et_content.setText("");
                adapter.RefreshData();
                adapter.notifyDataSetChanged();
                // After reloading, the list scrolls to its last row.
                lv_sendurl.smoothScrollToPosition(adapter.getCount() - 1);
            } else {
                AlerterUtil.showAlertWarn(mContext, "", "内容必须以http://或https://或ftp://开头");
            }
        });
    }

    /**
     * A single no-argument callback, invoked only when the consultation-card option is tapped.
     */
    public interface onClickListener {
        public void onClick();
    }
}
