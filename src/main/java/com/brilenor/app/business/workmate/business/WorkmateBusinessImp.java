/*
 * Matching and counting helpers for the workmate list, reading the application's shared chat table
 * for online service accounts and their conversations.
 */
package com.brilenor.app.business.workmate.business;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.dialogue.DomainUtils;
import com.brilenor.app.business.heart.model.ChatBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 定义同事业务接口实现类
 * 
 * 
 */
public class WorkmateBusinessImp {


	/**
	 * 判断同事是否个选中的同事
	 * @param name
	 * @param selectworkmate
	 * @return
	 */
	public boolean isSelect(String name, String[] selectworkmate) {

		// A null or empty selection means nothing is selected; matching is exact and
		// case-sensitive, and name must be non-null.
		if (selectworkmate == null || selectworkmate.length <= 0) {
			return false;
		}

		for (String str : selectworkmate) {
			if (name.equals(str)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断同事确实是个选中的同事并且在同事列表中
	 * @param name
	 * @param selectworkmate
	 * @param loginworkmate
	 * @return
	 */
	public boolean isEffectiveWorkmate(String name, String[] selectworkmate,
			String[] loginworkmate) {

		// Roster membership is checked first, then selection, and the name must occur in both;
		// with roster a|b and selection b, b passes and a fails.
		if (loginworkmate == null || loginworkmate.length <= 0) {
			return false;
		}

		boolean islist = false;
		for (String str : loginworkmate) {
			if (name.equals(str)) {
				islist = true;
				break;
			}
		}

		if (!islist) {
			return false;
		}

		if (selectworkmate == null || selectworkmate.length <= 0) {
			return false;
		}

		for (String str : selectworkmate) {
			if (name.equals(str)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 获取登录同事
	 * @return
	 */
	public List<ChatBean> getLoginWorkmate() {
		List<ChatBean> list = new ArrayList<ChatBean>();
		
		for(ChatBean chatBean: MyApplication.getInstance().getChattb().values())
		{
			// Keeps service entries with a non-zero online status, leaving out the logged-in
			// user's own entry by a case-insensitive name match.
			if(chatBean.isService() && chatBean.getOnlineStatus() != 0)
			{
				if(!MyApplication.getInstance().getAppRunData().loginName.equalsIgnoreCase(chatBean.getCname()))
				list.add(chatBean);
			}
		}

		return list;
	}

	/**
	 * 获取对话数量
	 * @param name
	 * @return
	 */
	public int getDialogueCount(String name) {
		Collection<ChatBean> s = MyApplication.getInstance().getChattb().values();
		Iterator<ChatBean> it = s.iterator();
		int conNo = 0;
		while (it.hasNext()) {
			ChatBean chatBean = it.next();
			// Counts only non-service chats that pass the domain check, whose operator equals name
			// exactly and whose type is the literal state string; each match adds one.
			if(!DomainUtils.validateDomain(chatBean))
			{
				continue;
			}
			if(chatBean.isService()) {
				continue;
			}
			if(name.equals(chatBean.getOperator()))
			{
				if("duihuazhong".equals(chatBean.getType()))
				{
					conNo++;
				}
			}
		}
		return conNo;
	}
}
