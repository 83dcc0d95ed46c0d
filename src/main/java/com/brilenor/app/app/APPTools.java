/*
 * Provides static helpers for visitor chat sessions. checkWait reads two wait windows in seconds
 * from the login result, keyed "wm" and "mm". It looks up the session's ChatBean and compares the
 * time since its first timestamp with the window that fits the visitor. The mobile or non-mobile
 * choice comes from isMobileUserWithSessionModel, which scans the stored messages for device
 * keywords. isMobile and isContaisBrower are separate lookups over a ChatBean's info1 text and a
 * message list.
 */
package com.brilenor.app.app;

import android.text.TextUtils;
import android.util.Log;

import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.heart.model.ChatMsgEntity;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class APPTools {
	//是否处于等待状态
	public static boolean checkWait(String sessionid){
		// A missing "wm" value counts as "0", and an unparsable one leaves wtime at 0, which turns
		// its window off.
		long wtime=0;
		try {
			wtime=Long.parseLong(MyApplication.getInstance().getAppRunData().loginResult.get("wm")==null?"0":MyApplication.getInstance().getAppRunData().loginResult.get("wm"));
		}catch (Exception e){
			
		}
		long mtime=0;
		try {
			mtime =Long.parseLong(MyApplication.getInstance().getAppRunData().loginResult.get("mm")==null?"0":MyApplication.getInstance().getAppRunData().loginResult.get("mm"));
		}catch (Exception e){
			
		}
		
		// When both windows are 0 the method returns true without consulting the session.
		if(mtime>0|| wtime>0){
			ChatBean cb=(ChatBean) MyApplication.getInstance().getChattb().get(sessionid);
			if(cb==null){
				return true;
			}else{
				
				// With "wm" = 30 and a desktop visitor first seen 12000 ms ago, 12000 < 30000
				// gives false. After 30000 ms it returns true.
				long timer =new Date().getTime()-cb.getFirsttime().getTime();
				boolean ismobile = isMobileUserWithSessionModel(cb);
				if(ismobile){
					if(mtime>0&&timer<mtime*1000){
						return false;
					}
				}else{
					if(wtime>0&&timer<wtime*1000){
						return false;
					}
				}
			}
		}
		return true;
	}
	/**
	 * Uses find, so a keyword anywhere in info1 matches; empty info1 or any exception yields
	 * false.
	 */
	public static boolean isMobile(ChatBean cb){
		try {
			String info1 =cb.getInfo1();
			if(TextUtils.isEmpty(info1))return false;
			Pattern pattern = Pattern.compile("iPhone|ipad|Android|Mobile|Symb|Mobi|webOS|Palm|Maemo|BOLT|WindowsCE|Fennec|Minimo|Opera Mini|POLARIS|Nokia");
			Matcher matcher = pattern.matcher(info1);
			boolean b = matcher.find();
			return b;
		}catch (Exception e){
			Log.e("","IsMobile:"+e.getMessage());
		}
		return false;
		
	}

	/**
	 * matches with ".*" on both sides needs the keyword on a line with no line break before it,
	 * since "." skips newlines by default. A session with no stored messages counts as non-mobile.
	 */
	public static boolean  isMobileUserWithSessionModel(ChatBean cb){
		List<ChatMsgEntity> chatMsgEntities=(List<ChatMsgEntity>) MyApplication.getInstance().getInfoitem().get(cb.getSessionid());
		if(chatMsgEntities!=null&&chatMsgEntities.size()>0) {
			for (ChatMsgEntity await : chatMsgEntities) {
				if (!TextUtils.isEmpty(await.getText()) &&
						Pattern.compile(".*(iPhone|ipad|ipod|Android|Mobile|Symb|Mobi|webOS|Palm|Maemo|BOLT|WindowsCE|Fennec|Minimo|Opera Mini|POLARIS).*")
								.matcher(await.getText()).matches()) {
					return true;
				}

			}
		}
		return false;
	}
	/**
	 * Returns the first entry whose name is exactly the header label, or null if none; the list
	 * itself must not be null.
	 */
	public static ChatMsgEntity isContaisBrower(List<ChatMsgEntity> sendinfos){
		for (ChatMsgEntity await : sendinfos) {
			if("浏览器标头：".equals(await.getName())){
				return await;
			}
		}
		return null;
	}
}
