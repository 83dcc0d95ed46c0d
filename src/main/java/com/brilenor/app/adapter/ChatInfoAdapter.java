/*
 * Lists chat info entries, each a name title above HTML content whose links can be tapped. setData
 * copies the given entities into the adapter's own list and refreshes every row, and a null
 * argument leaves the list as it is. A long press on the content copies its displayed text to the
 * system clipboard and shows a short toast.
 */
package com.brilenor.app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.R;
import com.brilenor.app.business.heart.model.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 基卡资料
 */
public class ChatInfoAdapter extends RecyclerView.Adapter<ChatInfoAdapter.MyViewHolder> {

	private Context mContext;

	/**
	 * Owned by the adapter; getData returns this same list, so edits made through it show only
	 * after a notify call.
	 */
	private ArrayList<ChatMsgEntity> m_ArrayListChatMsgEntity;
	
	public ChatInfoAdapter(Context context) {
		super();

		mContext = context;
		m_ArrayListChatMsgEntity = new ArrayList<ChatMsgEntity>();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;

		public TextView tvTitle;
		public TextView tvInfoContent;

		public MyViewHolder(View itemView) {
			super(itemView);

            view = itemView;

            tvTitle = (TextView) itemView.findViewById(R.id.title);
            tvInfoContent = (TextView) itemView.findViewById(R.id.infoContent);
		}
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chat_info_item, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ChatMsgEntity chatMsg = m_ArrayListChatMsgEntity.get(position);

        holder.tvTitle.setText(chatMsg.getName());

        Spanned spanned;
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older devices use the one-argument
        // fromHtml, which is deprecated from N on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(chatMsg.getText(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(chatMsg.getText());
        }

        // Set again on every bind, replacing the listener from a recycled row; it reads the text
        // at press time, so it copies what is shown, not the raw HTML.
        holder.tvInfoContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("label", holder.tvInfoContent.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);

                Toast.makeText(mContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show();

                // False leaves the long press unconsumed, so the view's own long-click handling
                // can still follow.
                return false;
            }
        });

        holder.tvInfoContent.setText(spanned);
        // Makes the links in the HTML respond to taps; without it they show but do nothing.
        holder.tvInfoContent.setMovementMethod(LinkMovementMethod.getInstance());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
	}
	
	@Override
	public int getItemCount() {
		return m_ArrayListChatMsgEntity.size();
	}

    public ChatMsgEntity getObjectByPosition(int position) {
        return m_ArrayListChatMsgEntity.get(position);
    }

    public ArrayList<ChatMsgEntity> getData() {
        return m_ArrayListChatMsgEntity;
    }

    /**
     * A null list is ignored rather than clearing the rows.
     */
    public void setData(List<ChatMsgEntity> chatMsgEntityList) {
        if (chatMsgEntityList != null) {
            m_ArrayListChatMsgEntity.clear();
            m_ArrayListChatMsgEntity.addAll(chatMsgEntityList);
            notifyDataSetChanged();
        }
    }
}
