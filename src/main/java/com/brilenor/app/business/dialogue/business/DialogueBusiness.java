/*
 * Builds the dialogue lists shown for three chat groups: self, JiQiRen and WorkMate. Each list
 * method fetches ChatBeans from a new HeartDataInitialization and turns each one into a
 * DialogueItemModel through a new DialogueItemModelInit. That converter is built with the context
 * held by a lazily created, process-wide instance.
 */
package com.brilenor.app.business.dialogue.business;

import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.business.heart.model.ChatBean;

import java.util.List;
import java.util.Vector;

public class DialogueBusiness {


    private String TAG = "DialogueBusiness";

    private Context context;

    private DialogueBusiness(Context context) {
        this.context = context;

        init();
    }



    public static DialogueBusiness dialogueBusiness;

    /**
     * The context passed on the first call is kept. Later calls return the same instance and
     * ignore their argument.
     */
    public static DialogueBusiness getInstance(Context context) {
        if (dialogueBusiness == null) {
            dialogueBusiness = new DialogueBusiness(context);
        }
        return dialogueBusiness;
    }


    /**
     * 自己的对话列表
     */
    public List<DialogueItemModel> getSelfDialogueList() {

        // Only this list records its page name in the shared run data before building.
        MyApplication.getInstance().getAppRunData().currentDialoguePage = "mychat_tool";

        List<ChatBean> tmpBeanList = new HeartDataInitialization().getSelfChatList();

        List<DialogueItemModel> modelList = new Vector<>();

        for (ChatBean tmpBean : tmpBeanList) {
            DialogueItemModel dialogueItemModel = new DialogueItemModelInit(context).initModel(tmpBean);
            // Here, models that are null or have an empty name are dropped. The JiQiRen and
            // WorkMate lists add whatever initModel returns.
            if (dialogueItemModel != null && !TextUtils.isEmpty(dialogueItemModel.getName())) {
                modelList.add(dialogueItemModel);
            }
        }
        return modelList;
    }


    /**
     * 机器人对话列表
     */
    public List<DialogueItemModel> getJiQiRenDialogueList() {
        List<ChatBean> tmpBeanList = new HeartDataInitialization().getJiQiRenChatList();

        List<DialogueItemModel> modelList = new Vector<>();

        for (ChatBean tmpBean : tmpBeanList) {
            // Unlike the self list, no null or empty-name filter is applied.
            modelList.add(new DialogueItemModelInit(context).initModel(tmpBean));
        }

        return modelList;
    }


    /**
     * 同事对话列表
     */
    public List<DialogueItemModel> getWorkMateDialogueList() {

        List<ChatBean> tmpBeanList = new HeartDataInitialization().getWorkMateChatList();

        List<DialogueItemModel> modelList = new Vector<>();

        for (ChatBean tmpBean : tmpBeanList) {
            // No filter is applied here either, so this list has one entry per ChatBean.
            modelList.add(new DialogueItemModelInit(context).initModel(tmpBean));
        }

        return modelList;
    }


    // -----------------------------------------------------------------
    // 第一部分: init.

    /**
     * 初始化
     */
    private void init() {

    }


}
