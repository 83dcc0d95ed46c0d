/*
 * Lists dated entries, each a date line above HTML content with clickable links. setData copies
 * the given entities into the adapter's own list and refreshes every row, and a null argument is
 * ignored. getObjectByPosition and getData expose that same list, so edits made through them
 * appear only after a notify call.
 */
package com.brilenor.app.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.R;
import com.brilenor.app.business.heart.model.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览轨迹
 */
public class ChatTrackAdapter extends RecyclerView.Adapter<ChatTrackAdapter.MyViewHolder> {

	private Context mContext;

	private ArrayList<ChatMsgEntity> m_ArrayListChatMsgEntity;
	
	public ChatTrackAdapter(Context context) {
		super();

		mContext = context;
		m_ArrayListChatMsgEntity = new ArrayList<ChatMsgEntity>();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public TextView tvTime;
		public TextView tvTrackContent;

		public MyViewHolder(View itemView) {
			super(itemView);

            view = itemView;

            tvTime = (TextView) itemView.findViewById(R.id.time);
            tvTrackContent = (TextView) itemView.findViewById(R.id.trackContent);
		}
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chat_track_item, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ChatMsgEntity chatMsg = m_ArrayListChatMsgEntity.get(position);

        holder.tvTime.setText(chatMsg.getDate());

        Spanned spanned;
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older devices fall back to the
        // one-argument fromHtml.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(chatMsg.getText(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(chatMsg.getText());
        }

        holder.tvTrackContent.setText(spanned);
        // Without LinkMovementMethod the links in the parsed HTML would show but not respond to
        // taps.
        holder.tvTrackContent.setMovementMethod(LinkMovementMethod.getInstance());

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

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public ChatMsgEntity getObjectByPosition(int position) {
        return m_ArrayListChatMsgEntity.get(position);
    }

    public ArrayList<ChatMsgEntity> getData() {
        return m_ArrayListChatMsgEntity;
    }

    /**
     * Clears and refills the adapter's own list rather than keeping the caller's, then rebinds
     * every row.
     */
    public void setData(List<ChatMsgEntity> chatMsgEntityList) {
        if (chatMsgEntityList != null) {
            m_ArrayListChatMsgEntity.clear();
            m_ArrayListChatMsgEntity.addAll(chatMsgEntityList);
            notifyDataSetChanged();
        }
    }
}
