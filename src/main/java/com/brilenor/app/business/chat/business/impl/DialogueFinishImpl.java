/*
 * Builds and handles the long-press and tap action menu for a chat-list entry. showEventItemDialog
 * picks menu labels from the entry's chat type and, on a row tap, passes the chosen label to
 * executeEvent, which dispatches on label text to finishing, accepting, transferring or robot
 * release. The label strings are the shared key between the two steps. The transfer path opens a
 * workmate-picker dialog that keeps the picked name in the cname field. The stored context must be
 * an AppCompatActivity, because every dialog builder here casts it.
 */
package com.brilenor.app.business.chat.business.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.params.TextParams;
import com.brilenor.app.R;
import com.brilenor.app.app.LRUtil;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.bytedance.ByteDanceManage;
import com.brilenor.app.business.chat.business.DialogueFinish;
import com.brilenor.app.business.chat.net.DialogueFinishNet;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.sendfile.net.AdapterThread;
import com.brilenor.app.business.shenma.ShenMaNet;
import com.brilenor.app.business.sogou.SoGouNet;
import com.brilenor.app.business.sogou.SogouManage;
import com.brilenor.app.business.xst.XstNet;
import com.brilenor.app.chatkeyboard.opertionnew.adapter.AdapterListAdapter;
import com.brilenor.app.chatkeyboard.opertionnew.business.AdapterListBusiness;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.CallbackStringAndString;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.view.util.AlerterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DialogueFinishImpl implements DialogueFinish{

    /**
     * Used both for resources and as the dialog host; the casts to AppCompatActivity and Activity
     * fail if a plain Context is passed in.
     */
    private Context context;
    /**
     * These labels are both shown as menu rows and compared against the tapped row's text in
     * executeEvent, so a label used in one place must match the other exactly.
     */
    public static String mStringDetail = "查看对话";
    public static String mStringFinish = "结束对话";
    public static String mStringTransfer = "转接";
    public static String mStringAccept = "接受";
    public static String isString = "解除百度智能体机器人接待";
    /**
     * Workmate name picked in the transfer dialog; it is reset to null each time that dialog
     * opens, so an earlier pick never carries over.
     */
    private String cname;
    private boolean tsmReleaseBaiduZhiNengTiRobot;

    public DialogueFinishImpl(Context context) {
        this.context = context;
    }

    @Override
    public void showEventItemDialog(boolean isLongClick,boolean isWorkmateChat, DialogueItemModel dialogueItemModel, CallbackStringAndString callbackStringAndString) {
        String[] items;
        List<String> newList = new ArrayList<>();

        if ("duihuazhong".equals(dialogueItemModel.getChatType())) {
            if (!isLongClick) {
                if (callbackStringAndString != null) {
                    callbackStringAndString.onSuccess(mStringDetail, ConstantUtil.NET_SUCCESS);
                }
                return;
            }

            // A workmate chat gets no detail, transfer or finish rows. If the robot check below
            // also fails, items is empty and the dialog shows only the cancel button.
            if(!isWorkmateChat) {
                newList.add(mStringDetail);
                newList.add(mStringTransfer);
                newList.add(mStringFinish);
            }

            // The isString row is offered only when all three XstNet checks on the entry's
            // ChatBean pass. Any of the chat types can get it in this branch.
            if(XstNet.IsXSTVisitor_ZNZX(dialogueItemModel.getChatBean())
                    && XstNet.CheckIsBaiduZhiNengTiRobot(dialogueItemModel.getChatBean())
                    && !XstNet.CheckIsHasReleasedBaiduZhiNengTiRobot(dialogueItemModel.getChatBean())){
                newList.add(isString);
            }

        } else if ("neibuduihua".equals(dialogueItemModel.getChatType())) {
            if (!isLongClick) {
                if (callbackStringAndString != null) {
                    callbackStringAndString.onSuccess(mStringDetail, ConstantUtil.NET_SUCCESS);
                }
                return;
            }

            newList.add(mStringDetail);
            newList.add(mStringFinish);
        } else if ("zhuanjiezhong".equals(dialogueItemModel.getChatType())) {
            newList.add(mStringAccept);
            newList.add(mStringDetail);
        } else {
            if (callbackStringAndString != null) {
                callbackStringAndString.onSuccess(mStringDetail, ConstantUtil.NET_SUCCESS);
            }
            return;
        }

        // Converts the list to an array in the order added, so for a non-workmate robot chat the
        // rows read detail, transfer, finish, isString.
        items = newList.toArray(new String[0]);
        new CircleDialog
                .Builder((AppCompatActivity) context)
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {

                    }
                })
                .setItems(items, (parent, view, position, id) -> {
                    // The action is found from the tapped row's visible text. Nothing is
                    // dispatched when the callback is null, and that includes the transfer and
                    // robot-release rows, which never use the callback.
                    if (view instanceof TextView) {
                        if (callbackStringAndString != null) {
                            executeEvent(((TextView) view).getText().toString(), dialogueItemModel.getSessionId(), callbackStringAndString);
                        }
                    }
                })
                .setWidth(0.9f)
                .configItems(new ConfigItems() {
                    @Override
                    public void onConfig(ItemsParams params) {
                        params.textColor = ResourcesCompat.getColor(context.getResources(), R.color.colorApp, null);
                    }
                })
                .setNegative("取消", null)
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = ResourcesCompat.getColor(context.getResources(), R.color.colorApp, null);
                    }
                })
                .show();
    }

    private void executeEvent(String eventType, final String sid, final CallbackStringAndString callbackStringAndString) {
        // An empty label matches no action, so it returns early.
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        if(isString.equals(eventType)){
            // The session is looked up again in the application-wide chat table by sid instead of
            // using the menu's DialogueItemModel.
            ChatBean chattb=(ChatBean) MyApplication.getInstance().getChattb().get(sid);
            clearJqrJd(chattb);
        }else if (mStringDetail.equals(eventType)) {
            if (callbackStringAndString == null) {
                return;
            }
            callbackStringAndString.onSuccess(mStringDetail, ConstantUtil.NET_SUCCESS);
        } else if(mStringFinish.equals(eventType)) {
            // With the forbid-ending authority set, nothing is sent and only an alert is shown.
            if(!PurviewUtil.getInstance(context).authorityOfForbidEndingChating()) {
                // Sends the finish request. Its result string s goes to the caller tagged
                // mStringFinish once the request completes, while the platform stop calls below
                // run right away without waiting for it.
                new DialogueFinishNet(context).finishMyDialogue(sid, s -> {
                    if (callbackStringAndString != null) {
                        callbackStringAndString.onSuccess(mStringFinish, s);
                    }
                });



                //获取该客人信息
                try {
                    ChatBean chatInfo = (ChatBean) MyApplication.getInstance().getChattb().get(sid);
                    if (chatInfo != null && !TextUtils.isEmpty(chatInfo.getXst())) {
                        XstNet.stopChat(chatInfo, context);
                    }
                } catch (Exception e) {
                }

                //获取该客人信息
                try {
                    ChatBean chatInfo = (ChatBean) MyApplication.getInstance().getChattb().get(sid);
                    // Any non-empty session id passes this test, so the SoGouNet and ShenMaNet
                    // stops run together for the same chat.
                    if (chatInfo != null && !TextUtils.isEmpty(chatInfo.getSessionid())) {
                        SoGouNet.stopChat(chatInfo, context);
                    }
                } catch (Exception e) {
                }

                //神码 获取该客人信息
                try {
                    ChatBean chatInfo = (ChatBean) MyApplication.getInstance().getChattb().get(sid);
                    if (chatInfo != null && !TextUtils.isEmpty(chatInfo.getSessionid())) {
                        ShenMaNet.stopChat(chatInfo, context);
                    }
                } catch (Exception e) {
                }

                //头条访客结束对话
                try {
                    ChatBean chatInfo = (ChatBean) MyApplication.getInstance().getChattb().get(sid);
                    // Runs only when the session id starts with the TouTiao prefix; for example, a
                    // sid beginning with that prefix takes this branch in addition to the two
                    // stops above.
                    if (chatInfo != null && chatInfo.getSessionid() != null && chatInfo.getSessionid().startsWith(LRUtil.ChartTypePrefix.TouTiao)) {
                        ByteDanceManage.stopChatSwt(chatInfo, context, "end", true);
                    }
                } catch (Exception e) {

                }

                //同步搜狗推广访客数据
                try {
                    ChatBean chatInfo = (ChatBean) MyApplication.getInstance().getChattb().get(sid);
                    if (SogouManage.IsSoGouTGVisitor(chatInfo)) {
                        SogouManage.StopChat(chatInfo, context, "end", true);
                    }
                } catch (Exception e) {

                }
            }
            else
            {
                AlerterUtil.showOkDialog((AppCompatActivity) context,"系统提示","您没有权限结束对话，如需权限请跟系统管理员申请。",null);
            }
        } else if(mStringAccept.equals(eventType)) {
            // Accepting a transfer sends nothing but the request; its result is passed on tagged
            // mStringAccept.
            new DialogueFinishNet(context).acceptTransferDialogue(sid, s -> {
                if (callbackStringAndString != null) {
                    callbackStringAndString.onSuccess(mStringAccept, s);
                }

            });

        } else if (mStringTransfer.equals(eventType)) {
            showTransferWorkmateDialog(sid);
        }
    }

    /**
     * Does nothing for chats that fail IsXSTVisitor_ZNZX or whose robot reception was already
     * released. Otherwise it either sends the release message or shows an error explaining why
     * release is refused.
     */
    private void clearJqrJd(ChatBean chattb)
    {
        if(XstNet.IsXSTVisitor_ZNZX(chattb)) {
            if(XstNet.CheckIsHasReleasedBaiduZhiNengTiRobot(chattb))
                return;

            // Called with an empty string and zero as its other two arguments.
            boolean isCanClear = XstNet.CheckIsCanReleaseBaiduZhiNengTiRobot(chattb, "", 0);
            String noREleaseLimitType = chattb.getNoCanReleaseLimitType();
            // The visitor message limit is turned into text ahead of time for the type "2"
            // message, where it fills the {0} slot. With a limit of 5, that slot becomes 【5】.
            String limitValue = String.valueOf(chattb.getVisitorMsgCountLimit());
            if(isCanClear)
            {
                XstNet.SendXSTMsg_ReleaseBaiduZhiNengTiRobotToCS(chattb);
            }
            else
            {
                // Limit type "1" and "2" each have their own reason text; any other value, null
                // included, gets the general refusal.
                if(!TextUtils.isEmpty(noREleaseLimitType) && Objects.equals(noREleaseLimitType, "1"))
                {
                    AlerterUtil.showAlertError((Activity) this.context,"","当前百度智能体机器人接待的访客，不允许手动解除机器人接待状态。原因：控制开关不允许解除。");
                }
                else if(!TextUtils.isEmpty(noREleaseLimitType) && Objects.equals(noREleaseLimitType, "2"))
                {
                    AlerterUtil.showAlertError((Activity) this.context,"","当前百度智能体机器人接待的访客，不允许手动解除机器人接待状态。原因：应百度侧要求，访客消息数量大于指定数量【{0}】前不允许解除。".replace("{0}", limitValue));
                }
                else
                {
                    AlerterUtil.showAlertError((Activity) this.context,"","当前百度智能体机器人接待的访客，不允许手动解除机器人接待状态");
                }
            }
        }
    }

    private void showTransferWorkmateDialog(final String sid) {
        AdapterListBusiness businsess = new AdapterListBusiness();
        // The picker opens only when AdapterListBusiness returns at least one entry. Otherwise a
        // non-cancelable transfer-failed notice is shown.
        if(businsess.getData().size()>0) {
            final Dialog dialog = new Dialog(context, R.style.dialog);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_transfer_workmate);
            final ListView lvAdapter = (ListView) window.findViewById(R.id.lv_adapter);
            Button adapterOk = (Button) window.findViewById(R.id.adapter_ok);
            Button adapterCancel = (Button) window.findViewById(R.id.adapter_cancel);

            dialog.setTitle("本站点转接");
            // The reset happens before show so that OK stays inert until a row is tapped in this
            // dialog.
            cname = null;
            dialog.show();
            final AdapterListAdapter adapter = new AdapterListAdapter(this.context);
            lvAdapter.setAdapter(adapter);

            lvAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The name is read from the row's ViewHolder tag rather than from the adapter
                    // data. setAdapterIndex plus the refresh marks the tapped row as selected.
                    AdapterListAdapter.ViewHolder holder = (AdapterListAdapter.ViewHolder) view.getTag();
                    adapter.setAdapterIndex(position);
                    adapter.notifyDataSetChanged();
                    cname = holder.tv_item.getText().toString();
                }
            });

            adapterOk.setOnClickListener(v -> {
                // cname is set only by tapping a row in this dialog, so OK does nothing until a row
                // is selected.
                if (TextUtils.isEmpty(cname)) {
                    return;
                }
                // The transfer runs on a new background thread, so the dialog is closed right away
                // without waiting for its outcome.
                AdapterThread thread = new AdapterThread(context, cname, sid);
                new Thread(thread).start();
                dialog.cancel();
            });

            adapterCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
        else
        {
            // Outside taps and back are both disabled, so the user must press the positive button
            // to dismiss the notice.
            new CircleDialog
                    .Builder((AppCompatActivity)this.context)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setWidth(0.7f)
                    .setTextColor(this.context.getResources().getColor(R.color.bgColor_overlay))
                    .setTitle("转接失败")
                    .setText("当前没有在线的客服")
                    .configText(new ConfigText() {
                        @Override
                        public void onConfig(TextParams params) {
                            // The padding array gives 25 left, 0 top, 25 right and 30 bottom for
                            // the message text.
                            params.padding = new int[]{25, 0, 25, 30};
                        }
                    })
                    .setPositive("确定", null)
                    .show();
        }
    }
}
