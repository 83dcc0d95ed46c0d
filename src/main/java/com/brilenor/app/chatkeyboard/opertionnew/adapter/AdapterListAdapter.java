/*
 * Backs a list of agents with rows loaded once, at construction, from AdapterListBusiness. Each
 * row is a map giving a "name" and an "onlineStatus". getView reuses recycled rows through a
 * ViewHolder kept in the view tag. It sets the name and a status icon, and shades the row whose
 * position equals the index given to setAdapterIndex. setAdapterIndex only stores the index, so
 * the shading changes the next time rows are redrawn.
 */
package com.brilenor.app.chatkeyboard.opertionnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brilenor.app.R;
import com.brilenor.app.chatkeyboard.opertionnew.business.AdapterListBusiness;

import java.util.List;
import java.util.Map;

/**
 * 转接客服列表的Adapter: the other online agents, with their status and the tapped row marked.
 */
public class AdapterListAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater mInflater;
	private final List<Map<String, Object>> list;
	/**
	 * -1 matches no position, so no row is shaded until setAdapterIndex is called.
	 */
	private int adapterIndex = -1;

	public AdapterListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The rows are fetched only here; nothing in this class fetches them again.
		list = new AdapterListBusiness().getData();
	}

	public void setAdapterIndex(int adapterIndex) {
		this.adapterIndex = adapterIndex;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated and its holder stored as the tag; a recycled row skips the
		// findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_find_workmate_item, parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> item = list.get(position);
		// A missing "name" shows as the text "null", since String.valueOf turns a null Object into
		// that string.
		holder.tv_item.setText(String.valueOf(item.get("name")));
		// 3 online, 2 busy, 1 away, as in the workmate lists.
		Object status = item.get("onlineStatus");
		// The comparison is null-safe and strict on type: a status of Long 2 or String "2" does
		// not match and falls through to the online icon.
		if (Integer.valueOf(2).equals(status)) {
			holder.iv_head.setImageResource(R.drawable.icon_kefu_busy);
		} else if (Integer.valueOf(1).equals(status)) {
			holder.iv_head.setImageResource(R.drawable.icon_kefu_away);
		} else {
			holder.iv_head.setImageResource(R.drawable.icon_kefu_online);
		}
		// The background is set in both cases so a recycled row does not keep the shading of the
		// position it showed before.
		convertView.setBackgroundColor(ContextCompat.getColor(context, position == adapterIndex ? R.color.line_common_color : R.color.colorWhite));
		return convertView;
	}

	public static class ViewHolder {
		public ImageView iv_head;
		public TextView tv_item;
	}
}
