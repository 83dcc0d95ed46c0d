/*
 * Feeds a list view with conversation-category rows, each showing an icon picked by the bean's
 * colour id, the bean's text and a checkbox. A row's checkbox first takes its state from the
 * session's ChatBean, whose sidkind string lists chosen category ids separated by '|'. After that,
 * the state is kept per bean in an identity map, so later binds and user clicks win over the
 * session value. Every bind and click also writes the state into the bean through setClick, so
 * callers can read the chosen categories back from getData().
 */
package com.brilenor.app.chatkeyboard.opertionnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenor.app.R;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.chatkeyboard.opertionnew.bean.ChatClassBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 对话类别的Adapter
 */
public class ChatClassAdapter extends BaseAdapter {

	private Context context;
	private List<ChatClassBean> list;
	private final LayoutInflater mInflater;
	/**
	 * Colour id to drawable, filled for ids 0 to 24 and 99; any other id leaves the row's image
	 * view untouched.
	 */
	private Map<Integer, Integer> colors;
	private ChatBean chatBean;
	private String sessoinId;
	/**
	 * Keyed by object identity, so two beans that compare equal still keep separate states; once a
	 * bean has an entry, the session's sidkind is no longer consulted for it.
	 */
	private Map<ChatClassBean, Boolean> clickStates = new IdentityHashMap<ChatClassBean, Boolean>();

	/**
	 * clickStates is not cleared here, so beans carried over from the previous list keep their
	 * recorded states.
	 */
	public void setData(List<ChatClassBean> list) {
		this.list = list;
	}

	public List<ChatClassBean> getData() {
		return list;
	}

	public ChatClassAdapter(Context context, String sessoinId) {
		this.sessoinId = sessoinId;
		this.context = context;
		// Looked up once per adapter; getView reads its sidkind on every bind, so the session id
		// must have an entry in the chat table.
		this.chatBean = MyApplication.getInstance().getChattb().get(sessoinId);
		this.list = new ArrayList<ChatClassBean>();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.colors = new HashMap<Integer, Integer>();
		colors.put(0, R.drawable.chatkind_0);
		colors.put(1, R.drawable.chatkind_1);
		colors.put(2, R.drawable.chatkind_2);
		colors.put(3, R.drawable.chatkind_3);
		colors.put(4, R.drawable.chatkind_4);
		colors.put(5, R.drawable.chatkind_5);
		colors.put(6, R.drawable.chatkind_6);
		colors.put(7, R.drawable.chatkind_7);
		colors.put(8, R.drawable.chatkind_8);
		colors.put(9, R.drawable.chatkind_9);
		colors.put(10, R.drawable.chatkind_10);
		colors.put(11, R.drawable.chatkind_11);
		colors.put(12, R.drawable.chatkind_12);
		colors.put(13, R.drawable.chatkind_13);
		colors.put(14, R.drawable.chatkind_14);
		colors.put(15, R.drawable.chatkind_15);
		colors.put(16, R.drawable.chatkind_16);
		colors.put(17, R.drawable.chatkind_17);
		colors.put(18, R.drawable.chatkind_18);
		colors.put(19, R.drawable.chatkind_19);
		colors.put(20, R.drawable.chatkind_20);
		colors.put(21, R.drawable.chatkind_21);
		colors.put(22, R.drawable.chatkind_22);
		colors.put(23, R.drawable.chatkind_23);
		colors.put(24, R.drawable.chatkind_24);
		colors.put(99, R.drawable.chatkind_99);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setClick(false);
		}
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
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
					R.layout.adapter_chat_class_item, null);

			holder = new ViewHolder();
			holder.cb_isClick = (CheckBox) convertView.findViewById(R.id.cb_isClick);
			holder.ada_item = (LinearLayout) convertView
					.findViewById(R.id.ll_chatclass_item);
			holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
			holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		ChatClassBean chatClassBean = list.get(position);
		// The colour id is parsed as a decimal int, so a non-numeric id throws
		// NumberFormatException during binding.
		if (colors
				.get(Integer.parseInt(chatClassBean.getColorid())) != null) {
			holder.img_item
			.setImageResource(colors.get(Integer.parseInt(chatClassBean.getColorid())));
		}
		holder.tv_item.setText(chatClassBean.getContext());
		// Rows are recycled, so the box is cleared before the row's kept state or the session's
		// categories are applied.
		holder.cb_isClick.setChecked(false);
		// Recorded state takes precedence; only beans never bound before fall back to the session
		// list, e.g. sidkind "3|7|" with bean id "7" gives a checked box.
		Boolean clicked = clickStates.get(chatClassBean);
		if (clicked != null) {
			holder.cb_isClick.setChecked(clicked);
		} else if (chatBean.getSidkind() != null) {
			// The bar is escaped because split takes a regex; the empty-string check skips blanks
			// left by doubled or leading separators.
			String[] strs = chatBean.getSidkind().split("\\|");
			for (String str : strs) {
				if (!str.equals("") && str.equals(chatClassBean.getId())) {
					holder.cb_isClick.setChecked(true);
					list.get(position).setClick(true);
				}
			}
		}
		// Brings the bean's flag in line with whatever the box ended up showing.
		if (holder.cb_isClick.isChecked()) {
			list.get(position).setClick(true);
		} else {
			list.get(position).setClick(false);
		}
		// Recording the state on every bind means a bean's next bind reuses it rather than
		// re-reading sidkind.
		clickStates.put(chatClassBean, holder.cb_isClick.isChecked());
		final CheckBox checkbox = holder.cb_isClick;
		// The listener is replaced on each bind because recycled rows would otherwise keep a
		// listener bound to an older position and checkbox.
		checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkbox.isChecked()) {
					list.get(position).setClick(true);
				} else {
					list.get(position).setClick(false);
				}
				clickStates.put(list.get(position), checkbox.isChecked());
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views in the row's tag so rebinding skips findViewById.
	 */
	class ViewHolder {
		public ImageView img_item;
		public TextView tv_item;
		public LinearLayout ada_item;
		public CheckBox cb_isClick;
	}
}
