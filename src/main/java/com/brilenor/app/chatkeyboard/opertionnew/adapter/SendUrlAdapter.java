/*
 * Lists the saved URLs as rows of name and content. A SendUrlBusiness built from the context
 * supplies the list at construction and again on each RefreshData call. getView reuses recycled
 * rows through a ViewHolder kept in the view tag.
 */
package com.brilenor.app.chatkeyboard.opertionnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilenor.app.R;
import com.brilenor.app.chatkeyboard.opertionnew.bean.SendUrlBean;
import com.brilenor.app.chatkeyboard.opertionnew.business.SendUrlBusiness;

import java.util.List;

/**
 * 推送网址列表的Adapter: the URLs saved for the current site.
 */
public class SendUrlAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private final SendUrlBusiness business;
	private List<SendUrlBean> list;

	public SendUrlAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		business = new SendUrlBusiness(context);
		list = business.getData();
	}

	/** Reloads the saved URLs; call notifyDataSetChanged afterwards. */
	public void RefreshData() {
		// getCount and getView read this field, so they see the new list at once, even before the
		// view is notified.
		list = business.getData();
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
		// Only a row with no recycled view is inflated and given a holder; later uses read the
		// holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_send_url_item, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position must lie within the current list.
		SendUrlBean bean = list.get(position);
		holder.tv_name.setText(bean.getName());
		holder.tv_content.setText(bean.getContent());
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv_name;
		public TextView tv_content;
	}
}
