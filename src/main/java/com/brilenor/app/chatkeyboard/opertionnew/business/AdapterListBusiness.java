/*
 * Builds a list of maps from the app's shared chat table, keeping only service entries that are
 * online (status not 0) and not the logged-in user.
 */
package com.brilenor.app.chatkeyboard.opertionnew.business;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdapterListBusiness {
	/***
	 * 查看客服列表信息(不含onlineStatus为0的客服和本座席)
	 * @return 每项包含name、type、onlineStatus、sid
	 */
	public List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, ChatBean> hashmap = MyApplication.getInstance().getChattb();
		// Any exception ends the scan early; it is printed, and the entries gathered so far are
		// still returned.
		try {
			for (Iterator<Map.Entry<String, ChatBean>> iter = hashmap.entrySet().iterator(); iter
					.hasNext();) {
				Map.Entry<String, ChatBean> element = (Map.Entry<String, ChatBean>) iter
						.next();
				ChatBean chatBean = element.getValue();

				// A map is created for every entry but added to the list only when all three
				// checks pass.
				Map<String, Object> map = new HashMap<String, Object>();
				if (chatBean.isService()) {
					if (chatBean.getOnlineStatus() != 0) {
						// 从列表中移除本座席用户
						boolean isSelf = chatBean.getCname().equals(MyApplication.getInstance()
								.getAppRunData().loginName);
						if (!isSelf) {
							map.put("name", chatBean.getCname());
							map.put("type", chatBean.getType());
							map.put("onlineStatus", chatBean.getOnlineStatus());
							map.put("sid", chatBean.getSessionid());
							list.add(map);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
