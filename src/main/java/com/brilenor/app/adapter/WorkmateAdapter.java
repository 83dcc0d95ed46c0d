/*
 * Shows workmates as a selectable RecyclerView list. Each row has a name and a check icon that
 * appears only when the item's select flag is set. Tapping a row flips that flag on the shared
 * WorkmateBean object itself and redraws the list. setSelectAll sets every flag at once. The
 * caller can read the choices back from getData, which returns the live list.
 */
package com.brilenor.app.adapter;

import android.content.Context;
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

public class WorkmateAdapter extends RecyclerView.Adapter<WorkmateAdapter.MyViewHolder> {
    // 定义数据
    private ArrayList<WorkmateBean> m_ArrayListWorkmateBean; // 数据列表
    private Context mContext;

    // 构造函数
    public WorkmateAdapter(Context context) {
        mContext = context;
        m_ArrayListWorkmateBean = new ArrayList<>();
    }

    // 创建ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 定义我们item的布局Id
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_workmate_item, parent, false));
    }

    // 为我们的控件们设置数据
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final WorkmateBean workmateBean = m_ArrayListWorkmateBean.get(position);
        holder.tv_name.setText(workmateBean.getName());
        // The icon resource is set again each time because rows are recycled and may have held
        // another item.
        if (workmateBean.isSelect()) {
            holder.iv_select_icon.setImageResource(R.mipmap.icon_checked);
            holder.iv_select_icon.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the icon's space as well, so unselected rows lay out as if there were
            // no icon.
            holder.iv_select_icon.setVisibility(View.GONE);
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bean in place: a selected item becomes unselected and vice versa.
                // The change is seen by anyone holding the list from getData.
                workmateBean.setSelect(!workmateBean.isSelect());
                // Redraws every row, not just the tapped one, which is simple but rebinds the
                // whole list.
                notifyDataSetChanged();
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
     * Passing true checks all rows, and false clears them; an empty list still triggers a redraw.
     */
    public void setSelectAll(boolean isSelect) {
        for (WorkmateBean m : m_ArrayListWorkmateBean) {
            m.setSelect(isSelect);
        }
        notifyDataSetChanged();
    }


    // 自定义的ViewHolder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public View view;
        public ImageView iv_select_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_name = (TextView) itemView.findViewById(R.id.name);
            iv_select_icon = (ImageView) itemView.findViewById(R.id.checked_icon);
        }

    }

    /**
     * Ignores null, keeping the old rows; otherwise clears and copies in the new items, then
     * refreshes.
     */
    public void setData(List<WorkmateBean> arrayList) {
        if (arrayList != null) {
            m_ArrayListWorkmateBean.clear();
            m_ArrayListWorkmateBean.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

}
