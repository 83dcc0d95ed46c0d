/*
 * Lists client categories, pairing each colour id in str_colors with the name at the same index in
 * color_names. Ids 0 to 34 use their own drawable. Higher ids share drawable 35, with the name's
 * first character shown over it. The selection mark goes on the row chosen through setIndex or,
 * until then, on every row whose id equals the colour given to the constructor. setData must
 * supply a names array at least as long as the ids array.
 */
package com.brilenor.app.chatkeyboard.opertionnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenor.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户类别的Adapter
 */
public class ClientClassAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	/**
	 * Empty defaults make getCount return 0 before setData is called.
	 */
	private String[] str_colors = {};
	private String[] color_names = {};
	/**
	 * -1 means no row has been picked through setIndex.
	 */
	private int index = -1;
	/**
	 * Colour id to mark before any row is picked; set to -1 once a row is picked so it marks
	 * nothing.
	 */
	private int color;
	private Map<Integer, Integer> colors;

	public void setData(String[] colors, String[] color_names) {
		this.str_colors = colors;
		this.color_names = color_names;
	}

	/**
	 * Clearing color leaves only the picked row showing the selection mark.
	 */
	public void setIndex(int index) {
		this.index = index;
		this.color = -1;
	}
	public int getIndex() {
		return index;
	}
	
	public ClientClassAdapter(Context context, int color) {
		this.color = color;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.colors = new HashMap<Integer, Integer>();
		colors.put(0, R.drawable.color0);
		colors.put(1, R.drawable.color1);
		colors.put(2, R.drawable.color2);
		colors.put(3, R.drawable.color3);
		colors.put(4, R.drawable.color4);
		colors.put(5, R.drawable.color5);
		colors.put(6, R.drawable.color6);
		colors.put(7, R.drawable.color7);
		colors.put(8, R.drawable.color8);
		colors.put(9, R.drawable.color9);
		colors.put(10, R.drawable.color10);
		colors.put(11, R.drawable.color11);
		colors.put(12, R.drawable.color12);
		colors.put(13, R.drawable.color13);
		colors.put(14, R.drawable.color14);
		colors.put(15, R.drawable.color15);
		colors.put(16, R.drawable.color16);
		colors.put(17, R.drawable.color17);
		colors.put(18, R.drawable.color18);
		colors.put(19, R.drawable.color19);
		colors.put(20, R.drawable.color20);
		colors.put(21, R.drawable.color21);
		colors.put(22, R.drawable.color22);
		colors.put(23, R.drawable.color23);
		colors.put(24, R.drawable.color24);
		colors.put(25, R.drawable.color25);
		colors.put(26, R.drawable.color26);
		colors.put(27, R.drawable.color27);
		colors.put(28, R.drawable.color28);
		colors.put(29, R.drawable.color29);
		colors.put(30, R.drawable.color30);
		colors.put(31, R.drawable.color31);
		colors.put(32, R.drawable.color32);
		colors.put(33, R.drawable.color33);
		colors.put(34, R.drawable.color34);
		colors.put(35, R.drawable.color35);
	}

	@Override
	public int getCount() {
		// && binds tighter than ||, so the list counts as empty when the array has no items, holds
		// a single empty string (what splitting "" yields), or starts with null.
		if(str_colors.length==0 || str_colors.length==1 && str_colors[0].equals("") || (str_colors[0]==null)){
			return 0;
		}
		return str_colors.length;
	}

	@Override
	public Object getItem(int position) {
		return str_colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		final ViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_client_class_item, null);

			holder = new ViewHolder();
			holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			holder.ada_item = (LinearLayout) convertView
					.findViewById(R.id.ll_clientclass_item);
			holder.img_item = (ImageView) convertView
					.findViewById(R.id.img_item);
			holder.img_clientclass_sel = (ImageView) convertView
					.findViewById(R.id.img_clientclass_sel);
			holder.tv_zi = (TextView) convertView.findViewById(R.id.tv_zi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows with an empty id are cleared: no image, text or mark.
		if(!TextUtils.isEmpty(str_colors[position])){
			// Ids must be decimal integers; a non-numeric id throws NumberFormatException while
			// binding.
			int m = Integer.parseInt(str_colors[position]);
			// For example id 40 shows drawable color35 with the first character of its name; id 12
			// shows color12 and hides that letter.
			if (m > 34) {
				holder.img_item.setImageResource(colors.get(35));
				holder.tv_zi.setVisibility(View.VISIBLE);
				holder.tv_zi.setText(color_names[position].substring(0, 1));
			} else {
				holder.img_item.setImageResource(colors.get(m));
				holder.tv_zi.setVisibility(View.GONE);
			}
			holder.tv_item.setText(color_names[position]);
			if(position==index){
				holder.img_clientclass_sel.setVisibility(View.VISIBLE);
				// Binding the picked row also drops the constructor colour, so it stops marking
				// other rows.
				this.color=-1;
			}else{
				if (m == color) {
					holder.img_clientclass_sel.setVisibility(View.VISIBLE);
				} else {
					holder.img_clientclass_sel.setVisibility(View.GONE);
				}
			}
		} else {
			holder.img_item.setImageDrawable(null);
			holder.tv_zi.setVisibility(View.GONE);
			holder.tv_item.setText("");
			holder.img_clientclass_sel.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views in the row's tag so rebinding skips findViewById.
	 */
	class ViewHolder {
		public ImageView img_item;
		public ImageView img_clientclass_sel;
		public TextView tv_item;
		public LinearLayout ada_item;
		public TextView tv_zi;
	}
}
