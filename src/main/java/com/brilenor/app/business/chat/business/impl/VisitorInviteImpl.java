/*
 * Builds and handles the action menus an operator sees for a visitor session: one for visitors who
 * are browsing and one for visitors waiting to be accepted. Each show method builds a list of
 * label strings, shows it as a CircleDialog list, and on a tap passes the row's text to a private
 * execute method. That method matches the text against the same static labels to pick an action.
 * Actions read the session's ChatBean from the application-wide chat table, check timing limits,
 * call VisitorInviteNet (and XstNet for some sessions), and report back through the caller's
 * CallbackStringAndString with a label as the first argument.
 */
package com.brilenor.app.business.chat.business.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.brilenor.app.R;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.chat.business.VisitorInvite;
import com.brilenor.app.business.chat.net.VisitorInviteNet;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.business.xst.XstNet;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.interfaces.CallbackStringAndString;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.view.util.AlerterUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class VisitorInviteImpl implements VisitorInvite {
    /**
     * Used for dialogs, toasts, colours and PurviewUtil, and cast to AppCompatActivity or Activity
     * wherever a dialog or alert is shown, so it must be an activity instance or those casts throw
     * ClassCastException.
     */
    private Context context;

    public VisitorInviteImpl(Context context){
        this.context=context;
    }

    /**
     * These labels are both the row text shown in the menus and the keys the execute methods
     * compare the tapped text against. Editing one changes both sides at once; because the fields
     * are public static and not final, reassigning one elsewhere also changes what is matched.
     */
    public static String mStringDetail = "查看详情";
    public static String mStringQuick = "快速邀请";
    public static String mStringCustom = "自定义邀请";
    public static String mStringDirect = "直接对话";
    public static String mStringForce = "强制对话";
    public static String mStringAccept = "接受";
    public static String mStringRefuse = "拒绝";

    /**
     * The rows depend on two facts: whether the logged-in name equals the session's operator
     * (ignoring case), and whether the session's xstnotice contains the marker string. Example: an
     * operator on an unmarked session with no forbidding permissions gets Detail, Custom, Quick,
     * Direct, Force in that order.
     */
    @Override
    public void showVisitingEventItemDialog(DialogueItemModel dialogueItemModel, CallbackStringAndString callbackStringAndString){
        List<String> lstEvents = new ArrayList<>();

        lstEvents.add(mStringDetail);
        // A null ChatBean fails this test and falls through to the non-operator branch.
        if (dialogueItemModel.getChatBean() != null && MyApplication.getInstance().getAppRunData().loginName.equalsIgnoreCase(dialogueItemModel.getChatBean().getOperator())) {
            // Marked sessions only ever offer Custom and Quick, never Direct or Force; the
            // operator always gets Custom here, and Quick only when quick invites are not
            // forbidden.
            if (dialogueItemModel.getChatBean() != null && !TextUtils.isEmpty(dialogueItemModel.getChatBean().getXst()) && !TextUtils.isEmpty(dialogueItemModel.getChatBean().getXstnotice()) && dialogueItemModel.getChatBean().getXstnotice().toLowerCase().contains("xst%7csbox")) {
                lstEvents.add(mStringCustom);
                //放开快速邀请添加
                if (!PurviewUtil.getInstance(context).authorityOfForbidQuicklyInvite()) {
                    lstEvents.add(mStringQuick);
                }
            } else {
                // 权限控制邀请
                lstEvents.add(mStringCustom);
                if (!PurviewUtil.getInstance(context).authorityOfForbidQuicklyInvite()) {
                    lstEvents.add(mStringQuick);
                }
                if (!PurviewUtil.getInstance(context).authorityOfForbidDirectChatInvite()) {
                    lstEvents.add(mStringDirect);
                }
                if (!PurviewUtil.getInstance(context).authorityOfForbidConstraintInvite()) {
                    lstEvents.add(mStringForce);
                }
            }
        } else {
            // In the non-operator branch Custom is gated together with Quick by the quick-invite
            // permission, so a user forbidden quick invites loses both rows.
            if (dialogueItemModel.getChatBean() != null && !TextUtils.isEmpty(dialogueItemModel.getChatBean().getXst()) && !TextUtils.isEmpty(dialogueItemModel.getChatBean().getXstnotice()) && dialogueItemModel.getChatBean().getXstnotice().toLowerCase().contains("xst%7csbox")) {
                if (!PurviewUtil.getInstance(context).authorityOfForbidQuicklyInvite()) {
                    lstEvents.add(mStringCustom);
                    lstEvents.add(mStringQuick);
                }
            } else {
                if (!PurviewUtil.getInstance(context).authorityOfForbidQuicklyInvite()) {
                    lstEvents.add(mStringCustom);
                    lstEvents.add(mStringQuick);
                }
                if (!PurviewUtil.getInstance(context).authorityOfForbidDirectChatInvite()) {
                    lstEvents.add(mStringDirect);
                }
                if (!PurviewUtil.getInstance(context).authorityOfForbidConstraintInvite()) {
                    lstEvents.add(mStringForce);
                }
            }
        }

        // The list order is the on-screen row order; Detail is always first.
        String[] items = lstEvents.toArray(new String[  lstEvents.size()]);
        new CircleDialog.Builder((AppCompatActivity) context)
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                    }
                })
                .setTitle("选择邀请方式")
                .setItems(items, new AdapterView.OnItemClickListener() {//ListView点击事件监听
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The action is chosen by the tapped row's text, not its position, so rows
                        // can be reordered or omitted without breaking dispatch. With a null
                        // callback a tap does nothing at all, not even Detail.
                        if ((view instanceof TextView) && (callbackStringAndString != null)) {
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

    /**
     * Dispatches on the tapped label; unknown or empty text does nothing. Network actions report
     * asynchronously through the callback, while Detail reports at once with
     * ConstantUtil.NET_SUCCESS as the second argument.
     */
    private void executeEvent(String strEventResult, String strSessionId, CallbackStringAndString callbackStringAndString){
        if (TextUtils.isEmpty(strEventResult)) {
            return;
        }

        if (mStringDetail.equals(strEventResult)) {
            //查看详情
            if (callbackStringAndString == null){
                return;
            }
            callbackStringAndString.onSuccess(mStringDetail, ConstantUtil.NET_SUCCESS);
        } else if (mStringCustom.equals(strEventResult)) { //自定义邀请

            // The chat table is keyed by session id; a session no longer in the table is ignored
            // silently, with no message.
            final ChatBean chatBean = MyApplication.getInstance().getChattb().get(strSessionId);
            if (chatBean == null) {
                return;
            }

            // invite_timeval is compared with the seconds elapsed since the visitor's last
            // refusal, so getLastrefusetime must hold epoch seconds. Example: invite_timeval 60,
            // refusal at 1000, now 1030 gives t = 30 and the invite is blocked; at 1070, t = 70
            // and it proceeds. A value of zero or below disables the check.
            if (MyApplication.getInstance().getAppRunData().invite_timeval > 0) {
                long t = System.currentTimeMillis() / 1000L;
                t = t - chatBean.getLastrefusetime();

                if (MyApplication.getInstance().getAppRunData().invite_timeval > t) {
                    AlerterUtil.showAlertError((Activity) context, "", "此次邀请和上次访客拒绝时间间隔小于系统限定值，无法完成邀请！");
                    return;
                }
            }
            //填写自定义邀请信息
            new CircleDialog.Builder((AppCompatActivity) context)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(true)
                    .setTitle("请输入自定义邀请的内容")
                    .setInputHint("自定义邀请的内容")
                    .configInput(new ConfigInput() {
                        @Override
                        public void onConfig(InputParams params) {
                            params.inputHeight = 100;
                            params.hintText = "自定义邀请的内容";
                            params.hintTextColor = ResourcesCompat.getColor(context.getResources(), R.color.text_hint_color, null);
                            params.textColor = ResourcesCompat.getColor(context.getResources(), R.color.text_common_color, null);
                        }
                    })
                    .setWidth(0.7f)
                    .setNegative("取消", null)
                    .setPositiveInput("确定", (text, v) -> {
                        // The bean is read again when the user confirms, so the marker check below
                        // sees the table as it is at that moment rather than when the dialog
                        // opened; it may be null even though the earlier lookup was not.
                        final ChatBean chatBean1 = MyApplication.getInstance().getChattb().get(strSessionId);
                        // The plain invite is always sent with the typed text; for marked sessions
                        // a second request follows through XstNet, so the callback can be called
                        // twice for one confirmation.
                        new VisitorInviteNet(context)
                                .invite(strSessionId, text, response -> {
                                    if (callbackStringAndString == null){
                                        return;
                                    }
                                    callbackStringAndString.onSuccess(mStringCustom, response);
                                });

                        if (chatBean1 != null) {
                            if (!TextUtils.isEmpty(chatBean1.getXst()) && !TextUtils.isEmpty(chatBean1.getXstnotice()) && chatBean1.getXstnotice().toLowerCase().contains("xst%7csbox")) {
                                XstNet.sendInviteMsg(chatBean1, strSessionId, text, context, XstNet.BaiduInviteKindEnum.CustomizeInvite, (baiduXstResponseModel) -> {
                                    if (callbackStringAndString == null){
                                        return;
                                    }
                                    callbackStringAndString.onSuccess(mStringCustom, baiduXstResponseModel);
                                });
                            }
                        }
                    })
                    .show();
        } else if (mStringDirect.equals(strEventResult)) { //直接对话

            // Direct and Force both require the visitor to have stayed long enough, per checkWait;
            // unlike Custom and Quick they apply no refusal-interval check.
            if (!checkWait(strSessionId)) {
                Toast.makeText(context, "操作失败！访客停留时间小于系统限定！", Toast.LENGTH_SHORT).show();
                return;
            }

            new VisitorInviteNet(context)
                    .invite(strSessionId, "openchatwin", new BaseBusinessInterface() {
                        @Override
                        public void onSuccess(String response) {
                            if (callbackStringAndString == null){
                                return;
                            }
                            callbackStringAndString.onSuccess(mStringDirect, response);
                        }
                    });
        } else if (mStringForce.equals(strEventResult)) { //强制对话

            if (!checkWait(strSessionId)) {
                Toast.makeText(context, "操作失败！访客停留时间小于系统限定！", Toast.LENGTH_SHORT).show();
                return;
            }

            new VisitorInviteNet(context)
                    .invite(strSessionId, "fopenchatwin", new BaseBusinessInterface() {
                        @Override
                        public void onSuccess(String response) {
                            if (callbackStringAndString == null){
                                return;
                            }
                            callbackStringAndString.onSuccess(mStringForce, response);
                        }
                    });
        } else if (mStringQuick.equals(strEventResult)) { //快速邀请

            // Quick invite applies the same refusal-interval check as Custom but sends no text, so
            // it needs no input dialog and XstNet receives null as the message.
            final ChatBean chatBean = MyApplication.getInstance().getChattb().get(strSessionId);
            if (chatBean == null) {
                return;
            }

            if (MyApplication.getInstance().getAppRunData().invite_timeval > 0) {
                long t = System.currentTimeMillis() / 1000L;
                t = t - chatBean.getLastrefusetime();

                if (MyApplication.getInstance().getAppRunData().invite_timeval > t) {
                    AlerterUtil.showAlertError((Activity) context, "", "此次邀请和上次访客拒绝时间间隔小于系统限定值，无法完成邀请！");
                    return;
                }
            }
            new VisitorInviteNet(context)
                    .invite(strSessionId, "directchat", response -> {
                        if (callbackStringAndString == null){
                            return;
                        }
                        callbackStringAndString.onSuccess(mStringQuick, response);
                    });

            // As with Custom, marked sessions get an extra XstNet request after the plain invite,
            // each with its own callback.
            if (!TextUtils.isEmpty(chatBean.getXst()) && !TextUtils.isEmpty(chatBean.getXstnotice()) && chatBean.getXstnotice().toLowerCase().contains("xst%7csbox")) {
                XstNet.sendInviteMsg(chatBean, strSessionId, null, context, XstNet.BaiduInviteKindEnum.QuickInvite, (baiduXstResponseModel) -> {
                    if (callbackStringAndString == null){
                        return;
                    }
                    callbackStringAndString.onSuccess(mStringCustom, baiduXstResponseModel);
                });
            }
        }
    }

    /**
     * 判断该访客是否可邀请对话，根据后台设置的等待对话时间判断
     *
     * @param sessionId 会话ID
     * @return 可对话：true 不可对话：false
     */
    private boolean checkWait(String sessionId) {
        // wm and mm come from the login result as decimal strings of seconds, for desktop and
        // mobile visitors respectively; a missing key counts as 0, while a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        String wmStr = MyApplication.getInstance().getAppRunData().loginResult.get("wm") == null ? "0" : MyApplication.getInstance().getAppRunData().loginResult.get("wm");
        long wm = Long.parseLong(wmStr);
        String mmStr = MyApplication.getInstance().getAppRunData().loginResult.get("mm") == null ? "0" : MyApplication.getInstance().getAppRunData().loginResult.get("mm");
        long mm = Long.parseLong(mmStr);

        // When both limits are zero or less, every visitor passes without a session lookup.
        if (mm > 0 || wm > 0) {
            ChatBean chatBean = MyApplication.getInstance().getChattb().get(sessionId);
            // A session missing from the chat table is allowed rather than blocked.
            if (chatBean == null) {
                return true;
            }

            // t is milliseconds since the visitor's first appearance, so the limits are multiplied
            // by 1000 below. Example: mm = 30 and a mobile visitor first seen 20 s ago gives t =
            // 20000 < 30000, so the check fails and the caller shows the toast.
            long t = new Date().getTime() - chatBean.getFirsttime().getTime();

            // Only the limit matching the visitor's device type applies; a mobile visitor is held
            // only by mm, a desktop one only by wm.
            boolean isMobile = isMobileUserWithSessionModel(chatBean);

            if (isMobile && mm > 0 && t < mm * 1000) {
                return false;
            }
            if (!isMobile && wm > 0 && t < wm * 1000) {
                return false;
            }
        }
        return true;
    }



    /**
     * 根据会话信息中的浏览器标识判断访客是否为移动端
     */
    private boolean isMobileUserWithSessionModel(ChatBean chatBean){
        // Device type is inferred from the session's info entries, also keyed by session id: the
        // visitor counts as mobile if any non-empty entry text matches the pattern. With no
        // entries, the visitor counts as non-mobile.
        List<ChatMsgEntity> chatMsgEntities=MyApplication.getInstance().getInfoitem().get(chatBean.getSessionid());

        if (chatMsgEntities!=null && chatMsgEntities.size()>0){
            for (ChatMsgEntity chatMsgEntity:chatMsgEntities){
                String chatMsgEntityText = chatMsgEntity.getText();
                if(TextUtils.isEmpty(chatMsgEntityText)){
                    continue;
                }
                // matches() must cover the whole text, hence the leading and trailing .*; matching
                // is case-sensitive, and the pattern is rebuilt on each loop pass.
                Pattern mobilePattern = Pattern.compile(".*(iPhone|ipad|ipod|Android|Mobile|Symb|Mobi|webOS|Palm|Maemo|BOLT|WindowsCE|Fennec|Minimo|Opera Mini|POLARIS).*");
                if (mobilePattern.matcher(chatMsgEntityText).matches()) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 当用户信息包含浏览器标头时
     *
     * @param chatMsgEntities 用户信息的model
     * @return 浏览器标头对应的信息，没有时返回null
     */
    private ChatMsgEntity isContaisBrower(List<ChatMsgEntity> chatMsgEntities) {
        // Returns the first entity whose name equals the browser-header label exactly, or null if
        // none does; a null list throws NullPointerException.
        for (ChatMsgEntity entity : chatMsgEntities) {

            if ("浏览器标头：".equals(entity.getName())) {
                return entity;
            }

        }
        return null;
    }

    /**
     * The waiting-visitor menu has a fixed list of Accept, Refuse and Detail in that order,
     * independent of permissions or operator, and dispatches by row text just like the browsing
     * menu.
     */
    @Override
    public void showWaitingEventItemDialog(DialogueItemModel dialogueItemModel, CallbackStringAndString callbackStringAndString){
        List<String> lstEvents = new ArrayList<>();
        lstEvents.add(mStringAccept);
        lstEvents.add(mStringRefuse);
        lstEvents.add(mStringDetail);
        String[] items = lstEvents.toArray(new String[  lstEvents.size()]);
        new CircleDialog.Builder((AppCompatActivity) context)
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                    }
                })
                .setTitle("是否接受此对话？")
                .setItems(items, new AdapterView.OnItemClickListener() {//ListView点击事件监听
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if ((view instanceof TextView) && (callbackStringAndString != null)) {
                            executeWaitEvent(((TextView) view).getText().toString(), dialogueItemModel.getSessionId(), callbackStringAndString);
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

    /**
     * Detail answers at once; Accept and Refuse each send a single request and report through the
     * callback when it succeeds.
     */
    private void executeWaitEvent(String strEventResult, String strSessionId, CallbackStringAndString callbackStringAndString){
        if (TextUtils.isEmpty(strEventResult)) {
            return;
        }

        if (mStringDetail.equals(strEventResult)) {
            //查看详情
            if (callbackStringAndString == null){
                return;
            }
            callbackStringAndString.onSuccess(mStringDetail, ConstantUtil.NET_SUCCESS);
        } else if (mStringAccept.equals(strEventResult)) { //同意访客接入

            // Accept passes null as the second argument, and nothing is reported unless the
            // request calls onSuccess.
            new VisitorInviteNet(context)
                    .acceptWaitingInvite(strSessionId, null, new BaseBusinessInterface() {
                        @Override
                        public void onSuccess(String response) {
                            if (callbackStringAndString == null){
                                return;
                            }
                            callbackStringAndString.onSuccess(mStringAccept, response);
                        }
                    });

        } else if (mStringRefuse.equals(strEventResult)) { //拒绝访客接入

            // Refuse also passes null as the second argument; the session stays in the table here,
            // and only the callback is informed.
            new VisitorInviteNet(context)
                    .refuseWaitingInvite(strSessionId, null, new BaseBusinessInterface() {
                        @Override
                        public void onSuccess(String response) {
                            if (callbackStringAndString == null){
                                return;
                            }
                            callbackStringAndString.onSuccess(mStringDirect, response);
                        }
                    });

        }
    }
}
