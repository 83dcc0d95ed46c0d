/*
 * Renders one of four card kinds, picked for the whole list by the type passed to setData rather
 * than per row. getItemViewType turns that type into an ITEM_TYPE ordinal, onCreateViewHolder
 * inflates the matching layout, and ViewHolder looks up only that layout's views. onBindViewHolder
 * fills them from a DataBean, loading images through Glide and, for question cards, decoding a
 * JSON list of questions into newline-separated text. A tap on a card, or on its question text,
 * reports the adapter position to the registered OnItemClickListener.
 */
package com.brilenor.app.adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilenor.app.R;
import com.brilenor.app.bean.DyConsultationCardBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Refilled by each setData call with the caller's elements, so later changes to the caller's
     * list are not seen.
     */
    private List<DyConsultationCardBean.DataBean> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Applies to every row; getItemViewType treats any value other than 0, 1 or 2 as the one-click
     * card.
     */
    private int type = 0;           // 0 :  卡片说明     1 ： 客服卡片     2： 问题列表卡片    3： 一键咨询卡片
    /**
     * ViewHolder compares the raw adapter type against these ordinals, so the declared order must
     * stay aligned with type values 0 to 3.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_DY_INSTRUCTION_CARD,
        ITEM_TYPE_DY_CUSTOMER_SERVICE_CARD,
        ITEM_TYPE_DY_QUESTION_CARD,
        ITEM_TYPE_DY_ONE_CLICK_CARD,
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CardAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the rows and the card kind together; data must not be null, since addAll is called
     * on it. notifyDataSetChanged makes every row bind again with the new type.
     */
    public void setData(List<DyConsultationCardBean.DataBean> data,int type) {
        this.type=type;
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Ignores position, so all rows share one view type; for example type 2 yields
     * ITEM_TYPE_DY_QUESTION_CARD.ordinal(), which is 2.
     */
    @Override
    public int getItemViewType(int position) {
        if(this.type==0){
           return ITEM_TYPE.ITEM_TYPE_DY_INSTRUCTION_CARD.ordinal();
        }else if(this.type==1){
            return ITEM_TYPE.ITEM_TYPE_DY_CUSTOMER_SERVICE_CARD.ordinal();
        }else if(this.type==2){
            return ITEM_TYPE.ITEM_TYPE_DY_QUESTION_CARD.ordinal();
        }else{
            return ITEM_TYPE.ITEM_TYPE_DY_ONE_CLICK_CARD.ordinal();
        }
    }

    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(viewType==ITEM_TYPE.ITEM_TYPE_DY_INSTRUCTION_CARD.ordinal()){
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_dy_instruction_card, parent, false);
        }else if(viewType==ITEM_TYPE.ITEM_TYPE_DY_CUSTOMER_SERVICE_CARD.ordinal()){
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_dy_customer_service_card, parent, false);
        }else if(viewType==ITEM_TYPE.ITEM_TYPE_DY_QUESTION_CARD.ordinal()){
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_dy_question_card, parent, false);
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_dy_one_click_card, parent, false);
        }
        TextView baseView = new TextView(parent.getContext());
        baseView.setPadding(16, 16, 16, 16);
        baseView.setGravity(Gravity.CENTER);
        baseView.setBackground(ContextCompat.getDrawable(parent.getContext(),
                R.drawable.bg_dialog_rounded));
        // The holder receives the adapter's type rather than viewType; the two agree for type
        // values 0 to 3, whose ordinals match.
        return new ViewHolder(view, type);
    }

    @Override
    public void onBindViewHolder(CardAdapter.ViewHolder holder, int position) {

        // Branches on the adapter-wide type, the same value that chose the holder's layout, so
        // only that layout's views are touched.
        DyConsultationCardBean.DataBean data = items.get(position);
        if(this.type==0){
            holder.tvDyInstructionCardTitle.setText(data.getTitle());
            // Glide loads the image in the background and sets it into the view when ready.
            Glide.with(mContext)
                    .load(data.getIcon_media_id())
                    .into(holder.ivDyMediaId);
            holder.tvDyInstructionCardName.setText(data.getName());
            holder.tvDyInstructionCardContent.setText(data.getContent());
        }else if(this.type==1){
            holder.tvDyCustomerServiceCardTitle.setText(data.getTitle());
            Glide.with(mContext)
                    .load(data.getMediaurl())
                    .into(holder.ivDyCustomerServiceCard);
        }else if(this.type==2){
            // The question list arrives as a JSON array string.
            String questionList = data.getQuestionList();
            Gson gson = new Gson();
            // 解析JSON数据
            Type type = new TypeToken<List<DyConsultationCardBean.DataBean.Quest>>() {}.getType();
            List<DyConsultationCardBean.DataBean.Quest> quests = gson.fromJson(questionList, type);
            StringBuilder stringBuilder = getStringBuilder(quests);
            holder.tvDyQuestionCardTitle.setText(data.getTitle());
            holder.tvDyQuestionList.setText(stringBuilder.toString());
            // The question text gets its own listener, reporting the same position as the
            // card-level listener set below.
            holder.tvDyQuestionList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }else if(this.type==3){
            holder.tvDyOneClickCardRuleName.setText(data.getRule_name());
            holder.tvDyOnClickCardContentText.setText(data.getContent_text());
        }
        // Set for every card kind; the listener field is read at click time, so one registered
        // after binding still receives taps.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener !=null)
                {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Joins each question's text with newlines and no trailing newline; texts A, B, C give
     * "A\nB\nC", and an empty list gives an empty string.
     */
    private static StringBuilder getStringBuilder(List<DyConsultationCardBean.DataBean.Quest> quests) {
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0;i<quests.size();i++){
            stringBuilder.append(quests.get(i).getText());
            if(i<quests.size()-1){
                stringBuilder.append("\n");
            }
        }
        return stringBuilder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds only the views of one card layout; the fields for the other kinds stay null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        private TextView tvDyInstructionCardTitle,tvDyInstructionCardName,tvDyInstructionCardContent;
        private ImageView ivDyMediaId,ivDyCustomerServiceCard;
        private TextView tvDyCustomerServiceCardTitle,tvDyQuestionCardTitle,tvDyQuestionList;
        private TextView tvDyOneClickCardRuleName,tvDyOnClickCardContentText;
        ViewHolder(View view,int type) {
            super(view);
            this.view=view;
            if(type==ITEM_TYPE.ITEM_TYPE_DY_INSTRUCTION_CARD.ordinal()){
                tvDyInstructionCardTitle = itemView.findViewById(R.id.tvDyInstructionCardTitle);
                ivDyMediaId = itemView.findViewById(R.id.ivDyMediaId);
                tvDyInstructionCardName = itemView.findViewById(R.id.tvDyInstructionCardName);
                tvDyInstructionCardContent = itemView.findViewById(R.id.tvDyInstructionCardContent);
            }else if(type==ITEM_TYPE.ITEM_TYPE_DY_CUSTOMER_SERVICE_CARD.ordinal()){
                ivDyCustomerServiceCard = itemView.findViewById(R.id.ivDyCustomerServiceCard);
                tvDyCustomerServiceCardTitle = itemView.findViewById(R.id.tvDyCustomerServiceCardTitle);
            }else if(type==ITEM_TYPE.ITEM_TYPE_DY_QUESTION_CARD.ordinal()){
                tvDyQuestionCardTitle = itemView.findViewById(R.id.tvDyQuestionCardTitle);
                tvDyQuestionList = itemView.findViewById(R.id.tvDyQuestionList);

                // Lets a long question list scroll inside its TextView instead of being cut off.
                tvDyQuestionList.setMovementMethod(new ScrollingMovementMethod());
            }else if(type==ITEM_TYPE.ITEM_TYPE_DY_ONE_CLICK_CARD.ordinal()){
                tvDyOneClickCardRuleName = itemView.findViewById(R.id.tvDyOneClickCardRuleName);
                tvDyOnClickCardContentText = itemView.findViewById(R.id.tvDyOnClickCardContentText);
            }
        }
    }
}
