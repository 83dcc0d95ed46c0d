/*
 * Parses the login result's URL-encoded "sidkind" value, entries of "id,text" separated by '|',
 * into ChatClassBean items, with the id also used as the colour id. For example,
 * "1,Sales|2,Support" yields two beans. Any failure stops parsing, leaving only the beans added so
 * far.
 */
package com.brilenor.app.chatkeyboard.opertionnew.business;

import android.content.Context;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.chatkeyboard.opertionnew.bean.ChatClassBean;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ChatClassBusiness {
	private List<ChatClassBean> list=new ArrayList<ChatClassBean>();
	public ChatClassBusiness(Context context){
		try {
			String str = MyApplication.getInstance().getAppRunData().loginResult.get("sidkind");
			String result = URLDecoder.decode(str, "UTF-8");
			String[] strs = result.split("\\|");
			for(String chat:strs){
				ChatClassBean cb=new ChatClassBean();
				String chats[]=chat.split(",");
				cb.setId(chats[0]);
				cb.setContext(chats[1]);
				cb.setColorid(chats[0]);
				list.add(cb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<ChatClassBean> getData(){
		return list;
	}
}
