/*
 * Lists workmates in a RecyclerView, each row showing the name, a status icon picked from the
 * login status code and a dialogue count. Tapping a row stores that workmate's name as the
 * application's operator. It then sends a broadcast and finishes the hosting activity. Rows come
 * from setData, which replaces the internal list's contents. getData returns that same list, so
 * outside changes to it only reach the screen after a notify call.
 */
package com.brilenor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.R;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.workmate.model.WorkmateBean;

import java.util.ArrayList;
import java.util.List;

public class SelectedWorkmateAdapter extends RecyclerView.Adapter<SelectedWorkmateAdapter.MyViewHolder> {
    // 定义数据
    private ArrayList<WorkmateBean> m_ArrayListWorkmateBean; // 数据列表
    /**
     * Must be an Activity, because the row click casts it to Activity to finish it; inflation also
     * uses it.
     */
    private Context mContext;

    // 构造函数
    public SelectedWorkmateAdapter(Context context) {
        mContext = context;
        m_ArrayListWorkmateBean = new ArrayList<>();
    }

    // 创建ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 定义我们item的布局Id
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_selected_workmate_item, parent, false));
    }

    // 为我们的控件们设置数据
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        WorkmateBean workmateBean = m_ArrayListWorkmateBean.get(position);
        holder.tv_name.setText(workmateBean.getName());
        // Codes 3, 2 and 1 map to the online, busy and away icons. Any other code falls through to
        // the id check below.
        if (workmateBean.getLoginStatus() == 3) {
            holder.iv_head.setImageResource(R.drawable.icon_kefu_online);

        } else if (workmateBean.getLoginStatus() == 2) {
            holder.iv_head.setImageResource(R.drawable.icon_kefu_busy);

        } else if (workmateBean.getLoginStatus() == 1) {
            holder.iv_head.setImageResource(R.drawable.icon_kefu_away);

        } else {
            // An id of -1 gets its own mipmap icon, and every other unmatched status shows the
            // online icon.
            if (workmateBean.getId() == -1)
                holder.iv_head.setImageResource(R.mipmap.icon_kefu_al);
            else
                holder.iv_head.setImageResource(R.drawable.icon_kefu_online);
        }
        // A count of 5 renders as "(5)个对话".
        holder.tv_count.setText( "(" + workmateBean.getDialogueCount() + ")个对话");
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The operator name is written before the broadcast and before the activity
                // finishes, so it is already set when the window closes.
                MyApplication.getInstance().Operator = workmateBean.getName();
                Intent intent = new Intent();
                intent.setAction("com.live.reception.close.window.layout");
                // The broadcast is implicit, carrying only the action string and no extras.
                mContext.sendBroadcast(intent);
                ((Activity) mContext).finish();

            }
        });
    }


    // item的个数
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

    /**
     * Sets the select flag on every item and redraws all rows, though the icons here do not depend
     * on it.
     */
    public void setSelectAll(boolean isSelect) {
        for (WorkmateBean m : m_ArrayListWorkmateBean) {
            m.setSelect(isSelect);
        }
        notifyDataSetChanged();
    }


    // 自定义的ViewHolder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_count;
        public ImageView iv_head;
        public View view;


        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_count = (TextView) itemView.findViewById(R.id.count);
        }

    }

    /**
     * A null argument is ignored and the current rows stay; an empty list clears the adapter.
     */
    public void setData(List<WorkmateBean> arrayList) {
        if (arrayList != null) {
            m_ArrayListWorkmateBean.clear();
            m_ArrayListWorkmateBean.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

}
