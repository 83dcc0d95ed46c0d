/*
 * Shows a bottom-right dialog where the user picks a card from one of four lists and sends it into
 * the current conversation. setData fills the lists and the ChatBean before the dialog is shown;
 * onCreateDialog builds a tab bar, a RecyclerView and a CardAdapter, and the tab listener and item
 * click listener share the type field, so a click reads from the list of the selected tab. A click
 * sends the card twice: as a prefixed text message through ChatNet and through
 * ThirdNet.sendDyCard, whose success callback dismisses the dialog. Cards of type 2 are first
 * wrapped in a DyConsultationCardTwoBean and reshaped by getDataGson.
 */
package com.brilenor.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.brilenor.app.R;
import com.brilenor.app.adapter.CardAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.bean.DyConsultationCardBean;
import com.brilenor.app.bean.DyConsultationCardTwoBean;
import com.brilenor.app.business.chat.net.ChatNet;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.third.platform.ThirdNet;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.view.util.AlerterUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DyBottomRightDialog extends DialogFragment {
    private RecyclerView recyclerView;

    /**
     * The lists start empty so the dialog can open with no data; setData replaces them by
     * reference.
     */
    private List<DyConsultationCardBean.DataBean> guideCardList = new ArrayList<>();
    private List<DyConsultationCardBean.DataBean> customerServiceCardList = new ArrayList<>();
    private List<DyConsultationCardBean.DataBean> questionCardList = new ArrayList<>();
    private List<DyConsultationCardBean.DataBean> onKeyCardList = new ArrayList<>();

    private CardAdapter adapter;

    private int type = 0;// TAB 坐标 0 1 2 3对应 引导卡片 留咨卡片 问题卡片 一键留咨
    /**
     * Must be set through setData before an item is clicked, because the click handler reads the
     * session id, Dy id and cookies from it.
     */
    private ChatBean chatBean;//会话信息


    /**
     * A null argument keeps the current value, so setData(null, list, null, null, chat) changes
     * only the second list and the ChatBean.
     */
    public void setData(List<DyConsultationCardBean.DataBean> guideCardList, List<DyConsultationCardBean.DataBean> customerServiceCardList, List<DyConsultationCardBean.DataBean> questionCardList, List<DyConsultationCardBean.DataBean> onKeyCardList, ChatBean chatBean) {
        if (guideCardList != null)
            this.guideCardList = guideCardList;
        if (customerServiceCardList != null)
            this.customerServiceCardList = customerServiceCardList;
        if (questionCardList != null)
            this.questionCardList = questionCardList;
        if (onKeyCardList != null)
            this.onKeyCardList = onKeyCardList;
        if (chatBean != null)
            this.chatBean = chatBean;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 创建 Dialog 对象
        Dialog dialog = new Dialog(getContext(), R.style.BottomRightDialogStyle);
        //初始化 UI
        dialog.setContentView(R.layout.dialog_bottom_right);

        recyclerView = dialog.findViewById(R.id.recycler_cards);


        TabLayout tabLayout = dialog.findViewById(R.id.tableLayout);
        // Tab changes swap the adapter's list and record type, so the click handler below indexes
        // the same list the user sees.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换TAB 刷新列表
                switch (Objects.requireNonNull(tab.getText()).toString()) {
                    case "引导卡片":
                        type = 0;
                        adapter.setData(guideCardList, type);
                        break;
                    case "留咨卡片":
                        type = 1;
                        adapter.setData(customerServiceCardList, type);
                        break;
                    case "问题卡片":
                        type = 2;
                        adapter.setData(questionCardList, type);
                        break;
                    case "一键留咨":
                        type = 3;
                        adapter.setData(onKeyCardList, type);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Opens on the guide list with type 0, matching the field's initial value.
        adapter = new CardAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setData(guideCardList, 0);
        // position indexes the list of the current type; any type other than 0, 1 or 2 falls
        // through to the one-key list.
        adapter.setOnItemClickListener(position -> {
            DyConsultationCardBean.DataBean dataBean;
            String msgTye, msgTyeSend;
            // Each branch pairs the card with a code for sendDyCard and a prefix for the chat
            // text, passed on as given: type 1 sends code 6 to sendDyCard but prefix 3006| to the
            // chat.
            if (type == 0) {
                dataBean = guideCardList.get(position);
                //引导卡片
                msgTye = "3000";
                msgTyeSend = "3000|";
            } else if (type == 1) {
                //留咨卡片
                dataBean = customerServiceCardList.get(position);
                msgTye = "6";
                msgTyeSend = "3006|";
            } else if (type == 2) {
                //问题卡片
                dataBean = questionCardList.get(position);
                msgTye = "3007";
                msgTyeSend = "3007|";
            } else {
                //一键留咨
                dataBean = onKeyCardList.get(position);
                msgTye = "3008";
                msgTyeSend = "3008|";
            }
            // Only type 2 sets this code, so only question cards take the wrapped path.
            if ("3007".equals(msgTye)) {
                Gson gson = new Gson();
                //通知
                // 发送信息
                ChatNet.sendChatMessage(getContext(), chatBean.getSessionid(), msgTyeSend + gson.toJson(dataBean).replaceAll("<p>", "").replaceAll("</p>", ""), new BaseBusinessInterface() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("mylog", "response====" + response);
                    }
                });
                Gson gInstance = new GsonBuilder().disableHtmlEscaping().create();
                DyConsultationCardTwoBean bean = new DyConsultationCardTwoBean();
                bean.setDyid(chatBean.getDyId());
                bean.setOpenid(chatBean.getCookies());
                bean.setOname(MyApplication.getInstance().getAppRunData().loginName);
                bean.setMsgtype("3007");
                // content carries the card as a JSON string inside the outer bean, so the card is
                // encoded twice before getDataGson unpacks its questionList.
                bean.setContent(gInstance.toJson(dataBean));
                String content = new GsonBuilder().disableHtmlEscaping().create().toJson(bean);
                content = getDataGson(content);
                //发送卡片
                ThirdNet.sendDyCard(getContext(), chatBean, content, msgTye, new BaseBusinessInterface() {
                    @Override
                    public void onSuccess(String response) {
                        // The dialog closes in sendDyCard's success callback; the ChatNet callback
                        // only logs.
                        dismiss();
                        Log.e("mylog", "response====" + response);
                    }
                });
            } else {
                Gson gson = new Gson();
                //通知
                // 发送信息
                ChatNet.sendChatMessage(getContext(), chatBean.getSessionid(), msgTyeSend + gson.toJson(dataBean).replaceAll("<p>", "").replaceAll("</p>", ""), new BaseBusinessInterface() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("mylog", "response====" + response);
                    }
                });

                //发送卡片
                ThirdNet.sendDyCard(getContext(), chatBean, gson.toJson(dataBean), msgTye, new BaseBusinessInterface() {
                    @Override
                    public void onSuccess(String response) {
                        // dismiss runs before the response is checked, so a failure warning
                        // appears after the dialog has closed.
                        dismiss();
                        try {
                            // The response must be JSON with a boolean "success". When it is
                            // false, "error" is shown. A parse failure is logged.
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (!success) {
                                String message = jsonObject.getString("error");
                                AlerterUtil.showAlertWarn(getActivity(), "", message);
                            }
                        } catch (JSONException e) {
                            Log.e("mylog", "sendDyCard response parse failed", e);
                        }
                        Log.e("mylog", "response====" + response);
                    }
                });
            }
        });


        // Anchors the dialog to the bottom-right corner at its content size and replaces the
        // window background with transparent.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.END; // 设置对齐方式为右下角
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    /**
     * Expects a JSON object whose content field is a string holding JSON whose questionList field
     * is a string holding a JSON array, and returns the object with that array unpacked; for
     * example, a content string {"questionList":"[\"a\"]"} becomes {"questionList":["a"]}, still
     * stored as a string.
     */
    public String getDataGson(String content) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        // If content is absent, Gson returns null for the null string and contentMap.get below
        // throws a NullPointerException; a content that is not a string throws ClassCastException.
        Map<String, Object> root = gson.fromJson(content, type);
// 获取 content 字段
        String contentJson = (String) root.get("content");
        Map<String, Object> contentMap = gson.fromJson(contentJson, type);
// 获取 questionList 字段
        String questionListJson = (String) contentMap.get("questionList");
        // The JsonArray is put back as an element, so Gson writes it as an array rather than a
        // quoted string.
        JsonArray questionListArray = gson.fromJson(questionListJson, JsonArray.class);
// 更新 contentMap
        contentMap.put("questionList", questionListArray);
// 更新 root
        root.put("content", gson.toJson(contentMap));
// 更新整个对象
        String updatedContent = gson.toJson(root);
        // Values read into Map<String, Object> turn whole numbers into doubles, so a field 12 is
        // written back as 12.0, and this default Gson escapes characters such as < again.
        return updatedContent;
    }
}
