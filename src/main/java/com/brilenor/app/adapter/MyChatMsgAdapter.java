package com.brilenor.app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilenor.app.R;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.dialogue.model.DialogueItemModel;

import java.util.ArrayList;

/**
 * Backs the dialogue list. The list passed to the constructor is stored by reference, not copied,
 * so the caller's edits change the rows and the caller must send notifications itself.
 */
public class MyChatMsgAdapter extends RecyclerView.Adapter<MyChatMsgAdapter.MyViewHolder> {

    private final Context mContext;
    private final ArrayList<DialogueItemModel> m_ArrayListItemModel;
    private final OnAdapterListener onAdapterListener;
    private final boolean isShowUnread;

    public MyChatMsgAdapter(Context context, boolean isShowUnread, ArrayList<DialogueItemModel> m_ArrayListItemModel, OnAdapterListener onAdapterListener) {
        this.mContext = context;
        this.isShowUnread = isShowUnread;
        this.m_ArrayListItemModel = m_ArrayListItemModel;
        this.onAdapterListener = onAdapterListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public ImageView iv_head;
        public ImageView ivWechat;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_msg_unread_num;
        public ImageView iv_device_icon;
        public ImageView iv_weibo_subtype_icon;


        public MyViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_content = (TextView) itemView.findViewById(R.id.content);
            ivWechat = (ImageView) itemView.findViewById(R.id.ivWechat);
            tv_time = (TextView) itemView.findViewById(R.id.time);
            tv_msg_unread_num = (TextView) itemView.findViewById(R.id.tv_msg_unread_num);
            iv_device_icon = (ImageView) itemView.findViewById(R.id.device_icon);
            iv_weibo_subtype_icon = (ImageView) itemView.findViewById(R.id.weibo_subtype);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_dialogue_item, parent, false));
    }

    /**
     * Maps a weibo subtype to its icon. Matching is exact and case-sensitive, and any unlisted
     * value falls back to the private-message icon.
     */
    private int getWeiboSubType(String weibo_type){
        // 默认：访客私信
        int imgId = R.mipmap.icon_weibo_sixin;
        if ("comment".equals(weibo_type)) { //评论
            imgId = R.mipmap.icon_weibo_pinglun;
        } else if ("follow".equals(weibo_type)) { //关注
            imgId = R.mipmap.icon_weibo_guanzhu;
        } else if ("unfollow".equals(weibo_type)) { //取关
            imgId = R.mipmap.icon_weibo_quguan;
        } else if ("forward".equals(weibo_type)) { //转发
            imgId = R.mipmap.icon_weibo_;
        } else if ("attitude".equals(weibo_type)) { //赞
            imgId = R.mipmap.icon_weibo_zan;
        } else if ("link".equals(weibo_type)) { //链接消息
            imgId = R.mipmap.icon_weibo_lianjie;
        }
        return imgId;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DialogueItemModel model = m_ArrayListItemModel.get(position);

        holder.tv_name.setText(model.getName());
        holder.tv_name.setTextColor(ResourcesCompat.getColor(mContext.getResources(), model.getNameColor(), null));

        // A positive head image id is a local resource and hides the ivWechat badge. Otherwise the
        // chat bean's head image URL is loaded with Glide and the badge is shown.
        if (model.getHeadImageName() > 0) {
        holder.iv_head.setImageResource(model.getHeadImageName());
            holder.ivWechat.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(model.getChatBean().getHeadImg()).into(holder.iv_head);
            holder.ivWechat.setVisibility(View.VISIBLE);
        }
        // Reset to GONE first because holders are reused. The icon is shown again only when the
        // subtype is non-empty.
        holder.iv_weibo_subtype_icon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(model.getChatBean().getWeiboSubType())){
            holder.iv_weibo_subtype_icon.setVisibility(View.VISIBLE);
            holder.iv_weibo_subtype_icon.setImageResource(getWeiboSubType(model.getChatBean().getWeiboSubType()));
        }

        holder.tv_time.setText(model.getTimeString());

        // Emoticon markers are checked before images, so content with both shows "[表情]". Only
        // all-lowercase or all-uppercase markers match.
        String messageContent = model.getMessageContent();
        if (!TextUtils.isEmpty(messageContent)) {
            if(messageContent.contains("/lr/") || messageContent.contains("/LR/")){
                messageContent = "[表情]";
            }else if(messageContent.contains("<img") || messageContent.contains("<IMG")){
                messageContent = "[图片]";
            }
        }

        if (messageContent != null) {

            // Card codes are matched anywhere in the text, in the order 3000, 3006, 3007, 3008,
            // and the first match wins. All other content is rendered as HTML.
            if(messageContent.contains("3000|")){
                holder.tv_content.setText(Html.fromHtml("引导卡片"));
            }
            else if(messageContent.contains("3006|")){
                holder.tv_content.setText(Html.fromHtml("留咨卡片"));
            }
            else if(messageContent.contains("3007|")){
                holder.tv_content.setText(Html.fromHtml("问题卡片"));
            }
            else if(messageContent.contains("3008|")){
                holder.tv_content.setText(Html.fromHtml("一键留咨"));
            }
            else {
                holder.tv_content.setText(Html.fromHtml(messageContent));
            }
        }

        // 1：手机，2：电脑
        if (model.getBrowserType() == 1) {
            holder.iv_device_icon.setImageResource(R.mipmap.icon_device_phone);
        } else if (model.getBrowserType() == 2) {
            holder.iv_device_icon.setImageResource(R.mipmap.icon_device_pc);
        } else {
            holder.iv_device_icon.setImageResource(R.mipmap.icon_device_phone);
        }

        // The badge appears only when unread display is on and the session has a non-null,
        // non-empty entry in getMyChatCountList. Counts above 999 show "999+"; for example, 1200
        // entries display "999+".
        if (isShowUnread && MyApplication.getInstance().getMyChatCountList().get(model.getSessionId()) != null && MyApplication.getInstance().getMyChatCountList().get(model.getSessionId()).size() > 0) {
            holder.tv_msg_unread_num.setVisibility(View.VISIBLE);
            int size = MyApplication.getInstance().getMyChatCountList().get(model.getSessionId()).size();
            if (size > 999) {
                holder.tv_msg_unread_num.setText("999+");
            } else if (size == 0) {
                holder.tv_msg_unread_num.setText("999+");
            } else {
                holder.tv_msg_unread_num.setText(size + "");
            }
        } else {
            holder.tv_msg_unread_num.setVisibility(View.GONE);
        }

        holder.view.setOnClickListener(view -> {
            if (onAdapterListener != null) {
                onAdapterListener.onItemClick(model);
            }
        });

        // Returning false leaves the long press unconsumed, so the click listener can also fire
        // when the press is released.
        holder.view.setOnLongClickListener(view -> {
            if (onAdapterListener != null) {
                onAdapterListener.onItemLongClick(model);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return m_ArrayListItemModel.size();
    }


    public DialogueItemModel getObjectByPosition(int position) {
        return m_ArrayListItemModel.get(position);
    }

    public ArrayList<DialogueItemModel> getData() {
        return m_ArrayListItemModel;
    }

    /**
     * If no listener is given, taps and long presses do nothing.
     */
    public interface OnAdapterListener {
        void onItemClick(DialogueItemModel itemModel);

        void onItemLongClick(DialogueItemModel itemModel);
    }

}
