/*
 * Shows quick-reply entries in a RecyclerView, putting each bean's title, id, html and parent id
 * into separate text views. Entries with null or empty html show the img_quick_in icon. The others
 * show a preview made by URL-decoding the html as UTF-8 and parsing it with Html.fromHtml, with
 * staged fallbacks when that throws. Row taps go to an optional ItemOnClick set through
 * setItemOnClick, and setData replaces the whole list.
 */
package com.brilenor.app.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.R;
import com.brilenor.app.business.quickreply.model.QuickBean;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class QuickReplyRecyclerViewAdapter extends RecyclerView.Adapter<QuickReplyRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Owned list, refilled in place by setData and returned live by getData.
     */
    private ArrayList<QuickBean> m_ArrayListEntity;
    private ItemOnClick onClickListener;

    private String lng;
    private String name;

    public QuickReplyRecyclerViewAdapter(Context context) {
        this.mContext = context;
        m_ArrayListEntity = new ArrayList<>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public TextView tv_quick_item;
        public TextView tv_quick_id;
        public TextView tv_quick_html;
        public LinearLayout ll_quick_item;
        public TextView tv_quick_pid;
        public ImageView img_quick_in;
        public TextView tv_quick_con;




        public MyViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            tv_quick_item = (TextView) itemView.findViewById(R.id.tv_quick_item);
            tv_quick_id = (TextView) itemView.findViewById(R.id.tv_quick_id);
            tv_quick_html = (TextView) itemView.findViewById(R.id.tv_quick_html);
            ll_quick_item = (LinearLayout) itemView.findViewById(R.id.ll_quick_item);
            tv_quick_pid = (TextView) itemView.findViewById(R.id.tv_quick_pid);
            img_quick_in = (ImageView) itemView.findViewById(R.id.img_quick_in);
            tv_quick_con = (TextView) itemView.findViewById(R.id.tv_quick_con);

        }
    }

    @Override
    public QuickReplyRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickReplyRecyclerViewAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_quick_reply_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final QuickReplyRecyclerViewAdapter.MyViewHolder holder, final int position) {
        final QuickBean quickBean = m_ArrayListEntity.get(position);

        holder.tv_quick_item.setText(quickBean.getTitle());
        holder.tv_quick_id.setText(quickBean.getId());
        holder.tv_quick_html.setText(quickBean.getHtml());
        holder.tv_quick_pid.setText(quickBean.getParentid());

        // Null and the empty string both count as no html. Visibility is set in both branches
        // because a recycled holder keeps whatever the previous row left.
        if (quickBean.getHtml() == null || quickBean.getHtml().equals("")) {
            holder.img_quick_in.setVisibility(View.VISIBLE);
            holder.tv_quick_con.setVisibility(View.GONE);
        }else{
            holder.img_quick_in.setVisibility(View.GONE);

            try {
                // Below API 24 only the one-argument fromHtml exists; from API 24 on, the overload
                // taking FROM_HTML_MODE_LEGACY is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // URLDecoder also turns '+' into a space. Example: "%3Cb%3Ehi%3C%2Fb%3E"
                    // decodes to "<b>hi</b>" and shows as a bold "hi".
                    holder.tv_quick_con.setText(Html.fromHtml(URLDecoder.decode(quickBean.getHtml(),"UTF-8")));
                } else {
                    holder.tv_quick_con.setText(Html.fromHtml(URLDecoder.decode(quickBean.getHtml(),"UTF-8"), Html.FROM_HTML_MODE_LEGACY));
                }
            } catch (Exception e) {
                // Reached when decoding or parsing throws, for instance on a malformed escape such
                // as a trailing "50%". The raw html is then parsed without decoding, and if that
                // also throws, the plain string is shown.
                try {
                    holder.tv_quick_con.setText(Html.fromHtml(quickBean.getHtml()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    holder.tv_quick_con.setText(quickBean.getHtml());
                }
            }
            holder.tv_quick_con.setVisibility(View.VISIBLE);
        }



        // position is captured at bind time; with no listener set, taps do nothing.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(position, quickBean);
                }
            }
        });

    }

    /**
     * The field is read at tap time, so the listener may be set before or after data and no rebind
     * is needed.
     */
    public void setItemOnClick(ItemOnClick listener) {
        this.onClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return m_ArrayListEntity.size();
    }


    public QuickBean getObjectByPosition(int position) {
        return m_ArrayListEntity.get(position);
    }


    public ArrayList<QuickBean> getData() {
        return m_ArrayListEntity;
    }

    public void setData(List<QuickBean> arrayList) {
        // Null input is ignored; otherwise the entries are copied into the owned list and every
        // row is redrawn.
        if (arrayList != null) {
            m_ArrayListEntity.clear();
            m_ArrayListEntity.addAll(arrayList);
            notifyDataSetChanged();
        }
    }


    public interface ItemOnClick {
        void onClick(int position, QuickBean quickBean);
    }

}
