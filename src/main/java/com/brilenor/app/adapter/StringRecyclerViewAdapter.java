/*
 * Shows a list of strings in a RecyclerView, one text row each. Row taps are handed to an optional
 * ItemOnClick listener along with the row's position and string. setData replaces the list
 * contents and redraws; getData exposes the live list.
 */
package com.brilenor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.R;

import java.util.ArrayList;
import java.util.List;

public class StringRecyclerViewAdapter extends RecyclerView.Adapter<StringRecyclerViewAdapter.MyViewHolder> {
    // 定义数据
    private ArrayList<String> m_ArrayListEntity; // 数据列表
    private Context mContext;

    // 构造函数
    public StringRecyclerViewAdapter(Context context) {
        mContext = context;
        m_ArrayListEntity = new ArrayList<>();
    }

    // 创建ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 定义我们item的布局Id
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_string_item, parent, false));
    }

    // 为我们的控件们设置数据
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Both the string and the position are captured at bind time, so a click reports the
        // values from the last bind of that row.
        final String chatMsgEntity = m_ArrayListEntity.get(position);
        holder.tvContent.setText(chatMsgEntity);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing; the listener can be set or replaced at any
                // time because it is read on each click.
                if(onClickListener!=null){
                    onClickListener.onClick(position,chatMsgEntity);
                }

            }
        });
    }
    private ItemOnClick onClickListener;


    public  void setItemOnClick(ItemOnClick listener){
        onClickListener =listener;
    }


    // item的个数
    @Override
    public int getItemCount() {
        return m_ArrayListEntity.size();
    }

    public String getObjectByPosition(int position) {
        return m_ArrayListEntity.get(position);
    }

    public ArrayList<String> getData() {
        return m_ArrayListEntity;
    }


    // 自定义的ViewHolder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvContent;
        public View view;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tvContent = (TextView) itemView.findViewById(R.id.content);
        }

    }

    /**
     * Null input leaves the current rows untouched, while an empty list clears them; the entries
     * are copied into the adapter's own list.
     */
    public void setData(List<String> arrayList) {
        if (arrayList != null) {
            m_ArrayListEntity.clear();
            m_ArrayListEntity.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the bound position and its string when a row is tapped.
     */
    public interface ItemOnClick{
        void onClick(int pos,String string);
    }

}
