/*
 * Lists workmates in a RecyclerView, showing each name and a check icon on rows whose name equals
 * the selected workmate string. setItemOnClick sets both the tap listener and that selection. A
 * tap passes the bound position and bean to the listener when one is set.
 */
package com.brilenor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.R;
import com.brilenor.app.business.workmate.model.WorkmateBean;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyWorkmateAdapter extends RecyclerView.Adapter<QuickReplyWorkmateAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<WorkmateBean> m_ArrayListWorkmateBean;
    private ItemOnClick onClickListener;

    /**
     * Matched by exact name: a null or empty value leaves every row unchecked, and several rows
     * with the same name would all be checked.
     */
    private String selectWorkmate;

    public QuickReplyWorkmateAdapter(Context context) {
        this.mContext = context;
        m_ArrayListWorkmateBean = new ArrayList<>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public ImageView iv_head;
        public TextView tv_name;
        public ImageView tv_checked_icon;


        public MyViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_checked_icon = (ImageView) itemView.findViewById(R.id.checked_icon);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_quick_reply_workmate_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final WorkmateBean workmateBean = m_ArrayListWorkmateBean.get(position);

        holder.tv_name.setText(workmateBean.getName());

        // Visibility is set in both branches so that a recycled holder does not keep the previous
        // row's check.
        if (!TextUtils.isEmpty(selectWorkmate) && selectWorkmate.equals(workmateBean.getName())) {
            holder.tv_checked_icon.setVisibility(View.VISIBLE);
        } else {
            holder.tv_checked_icon.setVisibility(View.GONE);
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(position, workmateBean);
                }
            }
        });

    }

    /**
     * No notify call is made here, so a new selection shows only on rows bound afterwards. Calling
     * it before setData, or notifying after it, refreshes every row.
     */
    public void setItemOnClick(ItemOnClick listener, String selectWorkmate) {
        this.onClickListener = listener;
        this.selectWorkmate = selectWorkmate;
    }

    @Override
    public int getItemCount() {
        return m_ArrayListWorkmateBean.size();
    }


    public WorkmateBean getObjectByPosition(int position) {
        return m_ArrayListWorkmateBean.get(position);
    }


    public ArrayList<WorkmateBean> getData() {
        return m_ArrayListWorkmateBean;
    }

    public void setData(List<WorkmateBean> workmateBeanList) {
        // Null input keeps the current rows; otherwise the list is replaced and all rows are
        // redrawn.
        if (workmateBeanList != null) {
            m_ArrayListWorkmateBean.clear();
            m_ArrayListWorkmateBean.addAll(workmateBeanList);
            notifyDataSetChanged();
        }
    }


    public interface ItemOnClick {
        void onClick(int position, WorkmateBean workmateBean);
    }

}
