/*
 * Lists colleagues, each held as a string-keyed map, showing the name and an icon chosen by online
 * status. A tap hands that row's map to the OnItemAdapterClick given at construction. setData
 * replaces the adapter's own list with the caller's entries and refreshes all rows; a null list is
 * ignored.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 同事
 */
public class FindWorkmateAdapter extends RecyclerView.Adapter<FindWorkmateAdapter.MyViewHolder> {

    /**
     * Receives the same map object stored in the adapter's list, not a copy.
     */
    public interface OnItemAdapterClick {
        public void OnItemClick(Map<String, Object> bean);
    }
    private OnItemAdapterClick onItemAdapterClick;

	private Context mContext;

	private List<Map<String, Object>> m_ArrayListWorkmateBean;
	
	public FindWorkmateAdapter(Context context, OnItemAdapterClick onItemAdapterClick) {
		super();

		mContext = context;
		m_ArrayListWorkmateBean = new ArrayList<>();

        this.onItemAdapterClick = onItemAdapterClick;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;

		public TextView tv_item;
        public ImageView iv_head;

		public MyViewHolder(View itemView) {
			super(itemView);

            view = itemView;

            tv_item = (TextView) itemView.findViewById(R.id.tv_item);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
		}
	}
	
	@Override
	public FindWorkmateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_find_workmate_item, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(FindWorkmateAdapter.MyViewHolder holder, final int position) {
        final Map<String, Object> workmateBean = m_ArrayListWorkmateBean.get(position);
        // Each map needs a non-null "name" entry; calling toString on a missing one throws
        // NullPointerException.
        holder.tv_item.setText(workmateBean.get("name").toString());

        // The status must be stored as an Integer; the cast unboxes it, so a missing entry throws
        // NullPointerException and another type such as Long throws ClassCastException.
        int onlineStatus = (int) workmateBean.get("onlineStatus");
        // 3 shows the online icon, 2 busy and 1 away; any other value, such as 0, falls through to
        // the final else and also shows online.
        if(onlineStatus == 3) {
            holder.iv_head.setImageResource(R.drawable.icon_kefu_online);
        } else if(onlineStatus == 2) {
            holder.iv_head.setImageResource(R.drawable.icon_kefu_busy);
        } else if(onlineStatus == 1) {
            holder.iv_head.setImageResource(R.drawable.icon_kefu_away);
        } else {
            holder.iv_head.setImageResource(R.drawable.icon_kefu_online);
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null-checked because the listener passed to the constructor may be null, in
                // which case taps are ignored.
                if(onItemAdapterClick!=null) {
                    onItemAdapterClick.OnItemClick(workmateBean);
                }
            }
        });
	}
	
	@Override
	public int getItemCount() {
		return m_ArrayListWorkmateBean.size();
	}

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public Map<String, Object> getObjectByPosition(int position) {
        return m_ArrayListWorkmateBean.get(position);
    }

    public List<Map<String, Object>> getData() {
        return m_ArrayListWorkmateBean;
    }

    public void setData(List<Map<String, Object>> workmateBeanList) {
        if (workmateBeanList != null) {
            m_ArrayListWorkmateBean.clear();
            m_ArrayListWorkmateBean.addAll(workmateBeanList);
            notifyDataSetChanged();
        }
    }
}
