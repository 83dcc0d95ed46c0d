/*
 * Feeds a RecyclerView with leave-message rows kept in an adapter-owned list that setData replaces
 * in full. Each bind derives a status label from the model's status type and writes it back onto
 * the model, formats the contact name through UtilEncode, and colours the status. Tapping a row
 * opens LeaveMessageInfoActivity with that same model as an extra, so the detail screen gets the
 * status written during binding.
 */
package com.brilenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.R;
import com.brilenor.app.activity.LeaveMessageInfoActivity;
import com.brilenor.app.business.leavemessage.model.MessageItemModel;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.util.UtilEncode;

import java.util.ArrayList;
import java.util.List;

public class LeaveMessageAdapter extends RecyclerView.Adapter<LeaveMessageAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Created once and never reassigned; setData clears and refills it in place, so the reference
     * returned by getData stays the live backing list.
     */
    private final ArrayList<MessageItemModel> m_ArrayListMessageItemModel;

    public LeaveMessageAdapter(Context context) {
        this.mContext = context;
        m_ArrayListMessageItemModel = new ArrayList<>();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView tv_name;
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_status;
        public TextView tv_phone;
        public TextView tv_content;


        public MyViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            tv_name = (TextView) itemView.findViewById(R.id.leave_message_name);
            tv_title = (TextView) itemView.findViewById(R.id.item_title);
            tv_time = (TextView) itemView.findViewById(R.id.time);
            tv_status = (TextView) itemView.findViewById(R.id.item_status);
            tv_phone = (TextView) itemView.findViewById(R.id.leave_message_phone);
            tv_content = (TextView) itemView.findViewById(R.id.leave_message_content);

        }
    }

    @Override
    public LeaveMessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // still passed so the layout params are resolved.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_leave_message_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final LeaveMessageAdapter.MyViewHolder holder, int position) {
        final MessageItemModel model = m_ArrayListMessageItemModel.get(position);

        holder.tv_title.setText(model.getKindText());

        String name = model.getName();
        String name2;
        // Names containing a percent sign skip UtilEncode.decode and have every '%' turned into a
        // backslash, so "a%b" becomes "a\b"; other names are decoded. Both branches then pass
        // through UtilEncode.encode before display.
        if (name.contains("%")) {
            name2 = name.replace("%", "\\");
        } else {
            name2 = UtilEncode.decode(name);
        }
        holder.tv_name.setText("联系人："+UtilEncode.encode(name2));


        holder.tv_phone.setText("联系方式："+model.getPhone());
        holder.tv_content.setText("留言内容："+model.getContent());

        holder.tv_time.setText(model.getTime());

        // The label comes from getStatusType and is stored on the model, overwriting any status it
        // carried: zero yields "未处理", any other value "已处理".
        if(model.getStatusType() == 0){
            model.setStatus("未处理");
        }
        else{
            model.setStatus("已处理");
        }

        holder.tv_status.setText(model.getStatus());
        // Because the status was set just above, the colour follows the status type: non-zero
        // gives colorGreen, zero gives colorRed.
        if ("已处理".equalsIgnoreCase(model.getStatus())) {
            holder.tv_status.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorGreen, null));
        } else {
            holder.tv_status.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorRed, null));
        }

        holder.view.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LeaveMessageInfoActivity.class);
            intent.putExtra(SPAppData.LEAVE_MESSAGE, model);
            mContext.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return m_ArrayListMessageItemModel.size();
    }


    public MessageItemModel getObjectByPosition(int position) {
        return m_ArrayListMessageItemModel.get(position);
    }


    /**
     * Returns the backing list itself; edits made through it reach the RecyclerView only when some
     * notify call runs.
     */
    public ArrayList<MessageItemModel> getData() {
        return m_ArrayListMessageItemModel;
    }

    public void setData(List<MessageItemModel> arrayList) {
        // A null list is ignored and the current rows stay; an empty list clears them. Entries are
        // copied into the owned list before notifyDataSetChanged redraws every row.
        if (arrayList != null) {
            m_ArrayListMessageItemModel.clear();
            m_ArrayListMessageItemModel.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

}
