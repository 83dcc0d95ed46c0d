/*
 * Builds filtered lists of chat rows and shows the input and choice dialogs whose results go back
 * through a CallbackStringAndInt. Each list method takes ChatBeans from a new
 * HeartDataInitialization, drops those filterData rejects, and turns the rest into
 * DialogueItemModels with DialogueItemModelInit. filterData reads the VisitorFilterModel held on
 * MyApplication and ANDs a quick-filter result with a custom text-filter result. One static
 * instance is reused, and getInstance replaces its context on every call. The dialog methods cast
 * that context to AppCompatActivity, so the latest caller of getInstance must be an activity
 * before any dialog is shown.
 */
package com.brilenor.app.business.dialogue.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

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
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.brilenor.app.R;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.business.dialogue.model.VisitorFilterModel;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.interfaces.CallbackStringAndInt;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class VisitorBusiness {

    private String TAG = "DialogueBusiness";
    /**
     * Created lazily by getInstance and reused afterwards; it keeps whatever context was passed
     * most recently.
     */
    public static VisitorBusiness visitorBusiness;

    /**
     * Builds the instance only on the first call, but overwrites the context on every call, so
     * lists and dialogs always use the newest caller's context.
     */
    public static VisitorBusiness getInstance(Context context) {
        if (visitorBusiness == null) {
            visitorBusiness = new VisitorBusiness(context);
        }
        visitorBusiness.context = context;
        return visitorBusiness;
    }

    private Context context;

    /**
     * Public, so callers can also build separate instances that getInstance never returns.
     */
    public VisitorBusiness(Context context) {
        this.context = context;
        init();
    }


    private void init() {
    }

    /**
     * 显示等待的消息
     */
    public List<DialogueItemModel> getWaitingDialogueList() {
        // A fresh Vector is built on each call, so callers never share a list with one another.
        List<DialogueItemModel> datas = new Vector<>();
        List<ChatBean> realData = new HeartDataInitialization().getWaitingChatList();


        for (ChatBean bean : realData) {
            // Rows that filterData rejects are skipped; kept rows stay in the source order.
            if (!filterData(bean)) {
                continue;
            }
            // A new DialogueItemModelInit is made for each bean with the current context.
            DialogueItemModel dialogueItemModel = new DialogueItemModelInit(context).initModel(bean);
            datas.add(dialogueItemModel);
        }

        return datas;
    }

    /**
     * 显示接待中的消息
     */
    public List<DialogueItemModel> getVisitingDialogueList() {
        // Same flow as the waiting list, but the source is the visiting chats.
        List<DialogueItemModel> datas = new Vector<>();
        List<ChatBean> realData = new HeartDataInitialization().getVisitingChatList();
        for (ChatBean bean : realData) {
            if (!filterData(bean)) {
                continue;
            }
            /*   获取 ChatItemBean */
            DialogueItemModel dialogueItemModel = new DialogueItemModelInit(context).initModel(bean);
            datas.add(dialogueItemModel);
        }

        return datas;
    }


    /**
     * Same flow again, with the left chats as the source.
     */
    public List<DialogueItemModel> getLeftDialogueList() {
        List<DialogueItemModel> datas = new Vector<>();
        List<ChatBean> realData = new HeartDataInitialization().getLeftChatList();
        for (ChatBean bean : realData) {
            if (!filterData(bean)) {
                continue;
            }
            /*   获取 ChatItemBean */
            DialogueItemModel dialogueItemModel = new DialogueItemModelInit(context).initModel(bean);
            datas.add(dialogueItemModel);
        }

        return datas;
    }

    /**
     * show1 holds the quick-filter result and show2 the custom-filter result; a row is shown only
     * when both are true. Quick-filter bits are tested in the order 2, 4, 8 and the first set bit
     * wins, so a type of 6 (2|4) applies only the operator check and ignores the time limit.
     */
    private boolean filterData(ChatBean chatBean) {/*   过滤 快速筛选*/
        boolean show1 = true;
        VisitorFilterModel visitorFilterModel = MyApplication.getInstance().visitorFilterModel;
        // With the quick switch off, show1 stays true and only the custom filter decides.
        if (visitorFilterModel.getQuickFilterSwitch()) {
            /*   快速筛选已经打开*/
            if ((MyApplication.getInstance().visitorFilterModel.getQuickFilterType() & 2) != 0) {
                /*   分配给自己*/

                if (visitorFilterModel.getShowAllChat()) {
                    /*   显示所有聊天*/
                    show1 = !TextUtils.isEmpty(chatBean.getOperator());//chatBean.getOperator()有值那么就表示有人在接待这个客户
                } else {
                    // Keeps only rows whose operator equals the login name, ignoring case; a row
                    // with an empty operator is never kept here.
                    if (!TextUtils.isEmpty(chatBean.getOperator()) && chatBean.getOperator().equalsIgnoreCase( /*   不显示所有 ，仅显示自己接待的*/
                            MyApplication.getInstance().getAppRunData().loginName)) {
                        show1 = true;
                    } else {
                        show1 = false;
                    }
                    if (show1) {
                        // Logs only the operator of rows that passed this check.
                        LogUtil.sampleE(chatBean.getOperator());/*   不显示所有 ，仅显示自己接待的*/
                    }
                }

            } else if ((MyApplication.getInstance().visitorFilterModel.getQuickFilterType() & 4) != 0) {
                /*   持续的时间大于预先设置的时间*/
                int min = visitorFilterModel.getMinVisitingTime();// s
                // Elapsed seconds are truncated by integer division and compared strictly.
                // Example: first contact 90.7 s ago gives 90, and with min = 90 the test 90 > 90
                // fails, so the row is hidden. A null first time also hides the row.
                if (chatBean.getFirsttime() != null && (new Date().getTime() - chatBean.getFirsttime().getTime()) / 1000 > min) {
                    show1 = true;
                } else {
                    show1 = false;
                }

            } else if ((MyApplication.getInstance().visitorFilterModel.getQuickFilterType() & 8) != 0) {
                /*   持续的时间小于预先设置的时间 例如 只显示 持续时间少于10秒的客人*/
                int max = visitorFilterModel.getMaxVisitingTime();// s
                // Strict less-than on truncated seconds. Example: with max = 10, 9.9 s gives 9 and
                // is shown, while 10.2 s gives 10 and is hidden. A null first time hides the row.
                if (chatBean.getFirsttime() != null && (new Date().getTime() - chatBean.getFirsttime().getTime()) / 1000 < max) {
                    show1 = true;
                } else {
                    show1 = false;
                }

            } else {
                // The quick switch is on but none of bits 2, 4 or 8 is set, so every row is
                // hidden.
                show1 = false;
            }
        }

        /*   过滤 自定义筛选*/
        boolean show2 = true;
        // With the custom switch off, show2 stays true.
        if (visitorFilterModel.getCustomFilterSwitch()) {
            boolean showInfoFilter = false;
            if (!TextUtils.isEmpty(visitorFilterModel.getInfoFilterText())) {
                // Commas become regex alternation, so "vip,test" becomes "vip|test"; other regex
                // characters in the text are passed on unchanged. The pattern is matched against
                // info0.
                String regex = visitorFilterModel.getInfoFilterText().replaceAll(",", "\\|");// 正则中|符号表示“或”的意思，
                showInfoFilter = StringUtil.isMatchPatter(chatBean.getInfo0(), regex);
                // When the contain flag is false the result is inverted, so a row passes only when
                // it does not match.
                if (!visitorFilterModel.getContainInfoFilterText()) {
                    showInfoFilter = !showInfoFilter;
                }
            }
            boolean showTrackFilter = false;
            if (!TextUtils.isEmpty(visitorFilterModel.getTrackFilterText())) {
                String regex = visitorFilterModel.getTrackFilterText().replaceAll(",", "\\|");// 正则中|符号表示“或”的意思，
                // Same rule as the info text, applied to the tracks field.
                showTrackFilter = StringUtil.isMatchPatter(chatBean.getTracks(), regex);
                if (!visitorFilterModel.getContainTrackFilterText()) {
                    showTrackFilter = !showTrackFilter;
                }
            }
            // Both texts are set, so the both-satisfy flag chooses AND or OR.
            if (!TextUtils.isEmpty(visitorFilterModel.getInfoFilterText()) && !TextUtils.isEmpty(visitorFilterModel.getTrackFilterText())) {
                if (visitorFilterModel.getBothSatisfyInfoAndTrack()) {
                    /*   必须同时满足时*/
                    show2 = showInfoFilter && showTrackFilter;
                } else {
                    /*   满足其中一个即可*/
                    show2 = (showInfoFilter || showTrackFilter);
                }
            } else if (!TextUtils.isEmpty(visitorFilterModel.getInfoFilterText()) || !TextUtils.isEmpty(visitorFilterModel.getTrackFilterText())) {
                // Only one text is set, and the other flag is still false, so the OR equals the
                // result of the text that is set. If neither text is set, show2 stays true.
                show2 = showInfoFilter || showTrackFilter;
            }
        }

        // Example: the quick filter passes but the info text does not match, so show1 = true,
        // show2 = false, and the row is dropped.
        boolean result = show1 && show2;
        return result;
    }

    /**
     * Asks for a lower time limit. The raw input text is passed back unparsed, always with 0 as
     * the int. Touching outside does not close the dialog, but back does, and cancelling calls
     * nothing.
     */
    public void showVisiterTime(final CallbackStringAndInt callbackStringAndInt) {
        new CircleDialog.Builder((AppCompatActivity) context)
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setTitle("请输入时间（秒）")
                .setInputHint("持续时间大于此时间（秒）的客人")
                .configInput(new ConfigInput() {
                    @Override
                    public void onConfig(InputParams params) {
                        // The hint is set both on the builder and here, with colors taken from app
                        // resources.
                        params.inputHeight = 100;
                        params.hintText = "持续时间大于此时间（秒）的客人";
                        params.hintTextColor = ResourcesCompat.getColor(context.getResources(), R.color.text_hint_color, null);
                        params.textColor = ResourcesCompat.getColor(context.getResources(), R.color.text_common_color, null);
                    }
                })
                .setWidth(0.7f) //设置对话框宽度为屏幕的0.7
                .setNegative("取消", null)
                .setPositiveInput("确定", new OnInputClickListener() {
                    @Override
                    public void onClick(String text, View v) {
                        callbackStringAndInt.onSuccess(text, 0);
                    }
                })
                .show();
    }

    /**
     * Mirror of showVisiterTime for the upper time limit; it also returns the raw text with 0.
     */
    public void showMaxVisiterTime(final CallbackStringAndInt callbackStringAndInt) {
        new CircleDialog.Builder((AppCompatActivity) context)
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setTitle("请输入时间（秒）")
                .setInputHint("持续时间小于此时间（秒）的客人")
                .configInput(new ConfigInput() {
                    @Override
                    public void onConfig(InputParams params) {
                        // Same input styling as the lower-limit dialog.
                        params.inputHeight = 100;
                        params.hintText = "持续时间小于此时间（秒）的客人";
                        params.hintTextColor = ResourcesCompat.getColor(context.getResources(), R.color.text_hint_color, null);
                        params.textColor = ResourcesCompat.getColor(context.getResources(), R.color.text_common_color, null);
                    }
                })
                .setWidth(0.7f) //设置对话框宽度为屏幕的0.7
                .setNegative("取消", null)
                .setPositiveInput("确定", new OnInputClickListener() {
                    @Override
                    public void onClick(String text, View v) {
                        callbackStringAndInt.onSuccess(text, 0);
                    }
                })
                .show();
    }

    /**
     * The two items map to reversed ints: the first reports 1 and the second reports 0, each with
     * its item text.
     */
    public void showSelectHaveTalkedDialog(final CallbackStringAndInt callbackStringAndInt) {
        final String[] items = new String[]{"显示全部有过对话的客人", "显示和自己有过对话的客人"};
        new CircleDialog.Builder((AppCompatActivity) context)
                .configDialog(new ConfigDialog() {
                    // No dialog parameters are changed here.
                    @Override
                    public void onConfig(DialogParams params) {
                    }
                })
                .setTitle("是否显示全部有过对话的客人")
                .setItems(items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Example: tapping the second item calls onSuccess with its label and 0.
                        callbackStringAndInt.onSuccess(items[position], position == 0 ? 1 : 0);
                    }
                })
                .configItems(new ConfigItems() {
                    @Override
                    public void onConfig(ItemsParams params) {
                        // Items and the cancel button share the colorApp color.
                        params.textColor = ResourcesCompat.getColor(context.getResources(), R.color.colorApp, null);

                    }
                })
                .setWidth(0.9f) //设置对话框宽度为屏幕的0.9
                .setNegative("取消", null)
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = ResourcesCompat.getColor(context.getResources(), R.color.colorApp, null);
                        //取消按钮字体颜色
                    }
                })
                .show();
    }

    /**
     * The same reversed mapping applies: the first item reports 1 and the second reports 0.
     */
    public void showSelectBothDialog(final CallbackStringAndInt callbackStringAndInt) {
        final String[] items = new String[]{"同时满足", "满足任何一个"};
        new CircleDialog.Builder((AppCompatActivity) context)
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                    }
                })
                .setTitle("请选择满足条件")
                .setItems(items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                        // Example: tapping the first item calls onSuccess with its label and 1.
                        callbackStringAndInt.onSuccess(items[position], position == 0 ? 1 : 0);
                    }
                })
                .setWidth(0.9f) //设置对话框宽度为屏幕的0.9
                .configItems(new ConfigItems() {
                    @Override
                    public void onConfig(ItemsParams params) {
                        // Item text uses colorApp, to match the cancel button below.
                        params.textColor = ResourcesCompat.getColor(context.getResources(), R.color.colorApp, null);
                    }
                })
                .setNegative("取消", null)
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        // Cancel only closes the dialog; the callback is not called.
                        params.textColor = ResourcesCompat.getColor(context.getResources(), R.color.colorApp, null);
                        //取消按钮字体颜色
                    }
                })
                .show();
    }
}
