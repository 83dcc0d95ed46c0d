/*
 * Loads every SendUrlBean row whose site column equals the current site id from the shared
 * database, building a fresh list on each call. On failure, it shows a short toast of "221_" plus
 * the exception message and returns the items collected so far.
 */
package com.brilenor.app.chatkeyboard.opertionnew.business;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.Selector;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.chatkeyboard.opertionnew.bean.SendUrlBean;
import com.brilenor.app.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 网址业务处理类
 */
public class SendUrlBusiness {
	private List<SendUrlBean> items;
	private Context context;
	public SendUrlBusiness(Context context){
		this.context=context;
	}
	
	public List<SendUrlBean> getData() {
		items = new ArrayList<SendUrlBean>();
		try {
			List<Object> list = DBHelper
					.getInstance()
					.db.findAll(
							Selector.from(SendUrlBean.class).where("site", "=",
									MyApplication.getInstance().getAppRunData()
											.siteId));
			// A null or empty query result leaves the returned list empty.
			if (list != null && list.size() > 0) {
				for (Object obj : list) {
					items.add((SendUrlBean) obj);
				}
			}
		} catch (Exception e) {
			Toast.makeText(context, "221_" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return items;
	}
}
