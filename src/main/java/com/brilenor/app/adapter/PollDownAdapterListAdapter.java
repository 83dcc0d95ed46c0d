/*
 * Backs a ListView of saved LoginPassword entries, each row showing its site id and a delete
 * button. The entry whose isLogin flag is set is drawn highlighted, with a colorApp background and
 * white text. Deleting removes the record through DBHelper and then from the in-memory list;
 * tapping a row marks it as the only logged-in entry, writes every entry back with updateAll, and
 * reports the choice to the OnclickListener given at construction.
 */
package com.brilenor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.lidroid.xutils.exception.DbException;
import com.brilenor.app.R;
import com.brilenor.app.chatkeyboard.opertionnew.business.AdapterListBusiness;
import com.brilenor.app.db.DBHelper;
import com.brilenor.app.db.bean.LoginPassword;

import java.util.ArrayList;
import java.util.List;

public class PollDownAdapterListAdapter extends BaseAdapter {
    private AdapterListBusiness adalistbus;
    private OnclickListener onclickListener = null;
    private Context context;
    private LayoutInflater mInflater;
    private List<LoginPassword> items = new ArrayList<>();

    /**
     * datas must not be null, since addAll would throw; the entries are copied into the adapter's
     * own list.
     */
    public void setData(List<LoginPassword> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * onclickListener is called on every row tap without a null check, so it must be non-null.
     */
    public PollDownAdapterListAdapter(Context context,OnclickListener onclickListener) {
        this.context=context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onclickListener=onclickListener;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift after a row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; its child views are cached in a
        // ViewHolder stored as the view's tag and read back on reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.adapter_login_password_item, null);

            viewHolder.tv_item = (TextView) view.findViewById(R.id.tv_item);
            viewHolder.tv_button = (ImageView) view.findViewById(R.id.tv_item_button);
            viewHolder.ada_item= (RelativeLayout) view.findViewById(R.id.ll_adapter_item);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String name=items.get(position).getSiteId();
        viewHolder.tv_item.setText(name);
        if(items.get(position).isLogin()){
            viewHolder.tv_button.setImageResource(R.drawable.listview_delete_pressed_button);
            viewHolder.tv_item.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorWhite, null));
            viewHolder.ada_item.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.colorApp, null));
        }else{
            viewHolder.tv_button.setImageResource(R.drawable.listview_delete_normal_button);
            // The unselected background uses a hard-coded colour literal rather than a colour
            // resource.
            viewHolder.ada_item.setBackgroundColor(0xffe9edef);
            viewHolder.tv_item.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.text_common_color, null));
        }

        // Listeners are reattached on every getView so that the captured position matches the row
        // a recycled view now shows.
        viewHolder.tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If the database delete throws, the exception is only logged and the entry is
                    // still removed from the list below.
                    DBHelper.getInstance().db.delete(items.get(position));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // remove(int) drops by index; notifyDataSetChanged then rebinds all rows so the
                // rows after it pick up their new positions.
                items.remove(position);
                notifyDataSetChanged();
            }
        });
        viewHolder.tv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag on every entry before setting it on the tapped one keeps at
                // most one entry marked. updateAll persists all of them, and if it throws the
                // error is only logged and the listener still fires.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setLogin(false);
                }
                items.get(position).setLogin(true);
                try {
                    DBHelper.getInstance().db.updateAll(items);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                onclickListener.onclick(items.get(position));
            }
        });

        return view;
    }
    public class ViewHolder {
        public TextView tv_item;
        public ImageView tv_button;
        public RelativeLayout ada_item;
    }
    public interface OnclickListener {
        void onclick(LoginPassword loginPassword);
    }
}
