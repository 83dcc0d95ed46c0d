/*
 * Builds, lists and saves the logged-in user's chosen workmates. The choice is kept in shared
 * preferences under SELECT_WORKMATE plus the login name, as one pipe-separated string. The roster
 * comes pipe-separated from the login result's friends entry. getAllWorkmateList marks roster
 * names as selected, and saveWorkmate writes the marked names back. getSelectWorkmate lists the
 * online selected workmates with their dialogue counts, using WorkmateBusinessImp for the matching
 * and counting.
 */
package com.brilenor.app.business.workmate.business;

import android.text.TextUtils;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.workmate.model.WorkmateBean;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事业务类
 * 
 * 
 */
public class WorkmateBusiness {

	/**
	 * 获取选中的同事列表
	 * 
	 * @return
	 */
	public List<WorkmateBean> getSelectWorkmate() {
		List<WorkmateBean> list = new ArrayList<WorkmateBean>();

		// The id -1 entry stands for all workmates; it is added first, and its count is filled in
		// after the loop through the same reference.
		WorkmateBean wb = new WorkmateBean();
		wb.setName("全部");
		wb.setId(-1);
		list.add(wb);

		String selectWorkmate = SharePreferenceUtil.getStringSP(
				SPAppData.SELECT_WORKMATE
						+ MyApplication.getInstance().getAppRunData().loginName,
				"");
		String loginWorkmate = MyApplication.getInstance().getAppRunData().loginResult
				.get("friends");
		// 判断同事是否个选中的同事，并且是登录客服接待
		if (!TextUtils.isEmpty(loginWorkmate)
				&& !TextUtils.isEmpty(selectWorkmate)) {
			// 同事集合
			List<ChatBean> friendsList = new WorkmateBusinessImp()
					.getLoginWorkmate();
			// Sum of the listed counts, e.g. b with 2 and c with 3 gives the all entry 5; if the
			// roster or the selection is empty, this count is never set.
			int loginedCount = 0;
			for (ChatBean chatBean : friendsList) {
				if (!TextUtils.isEmpty(chatBean.getCname())) {
					// A workmate is listed only if online as a service account and named in both
					// the roster and the selection: with roster a|b|c, selection b|c, and a and b
					// online, only b is listed.
					if (new WorkmateBusinessImp().isEffectiveWorkmate(
							chatBean.getCname(), selectWorkmate.split("\\|"),
							loginWorkmate.split("\\|"))) {
						WorkmateBean workmateBean = new WorkmateBean();
						workmateBean.setName(chatBean.getCname());
						workmateBean.setLoginStatus(chatBean.getOnlineStatus());
						int dialogueCount = new WorkmateBusinessImp()
								.getDialogueCount(chatBean.getCname());
						workmateBean.setDialogueCount(dialogueCount);
						loginedCount += dialogueCount;
						list.add(workmateBean);
					}
				}
			}
			wb.setDialogueCount(loginedCount);
		}
		return list;
	}

	/**
	 * 获取全部同事列表
	 * 
	 * @return
	 */
	public List<WorkmateBean> getAllWorkmateList() {
		List<WorkmateBean> list = new ArrayList<WorkmateBean>();
		String selectWorkmate = SharePreferenceUtil.getStringSP(
				SPAppData.SELECT_WORKMATE
						+ MyApplication.getInstance().getAppRunData().loginName,
				"");
		String workmateStr = MyApplication.getInstance().getAppRunData().loginResult
				.get("friends");

		if (TextUtils.isEmpty(workmateStr)) {
			return list;
		}

		String[] workmate = workmateStr.split("\\|");
		for (String name : workmate) {
			// Skips empty pieces from doubled or trailing pipes, and skips the user's own name by
			// exact match.
			if (TextUtils.isEmpty(name)
					|| MyApplication.getInstance().getAppRunData().loginName
							.equals(name)) {
				continue;
			}

			WorkmateBean wb = new WorkmateBean();
			wb.setName(name);
			wb.setSelect(new WorkmateBusinessImp().isSelect(name,
					selectWorkmate.split("\\|")));

			list.add(wb);
		}

		return list;
	}

	/**
	 * 保存选中的同事
	 * 
	 * @param workmateBeanList
	 * @return
	 */
	public boolean saveWorkmate(List<WorkmateBean> workmateBeanList) {

		String selectworkmate = "";
		// A null or empty list clears the stored selection; the method returns true on every path.
		if (workmateBeanList == null || workmateBeanList.size() == 0) {
			SharePreferenceUtil.setStringSP(
					SPAppData.SELECT_WORKMATE
							+ MyApplication.getInstance().getAppRunData().loginName,
					"");
			return true;
		}

		for (WorkmateBean wb : workmateBeanList) {
			if (wb.isSelect()) {
				selectworkmate += wb.getName() + "|";
			}
		}

		// Drops the trailing pipe, so selected a and c become a|c; with none selected, the empty
		// string clears the stored value.
		if (selectworkmate.indexOf("|") != -1) {
			selectworkmate = selectworkmate.substring(0,
					selectworkmate.length() - 1);
			LogUtil.e("test", selectworkmate);
		}

		SharePreferenceUtil.setStringSP(SPAppData.SELECT_WORKMATE
				+ MyApplication.getInstance().getAppRunData().loginName,
				selectworkmate);
		return true;
	}


}
