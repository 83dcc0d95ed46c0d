package com.brilenor.app.business.weibo;

import android.content.Context;

import com.brilenor.app.interfaces.BaseBusinessInterface;

/**
 * Sends a Weibo delete-comment payload: the exchange of TestUrlThread (alert "发送消息失败" on failure).
 */
public class WeiboSendDeleteCommentThread extends TestUrlThread {
	public WeiboSendDeleteCommentThread(String word, Context context, String weiboApiurl, BaseBusinessInterface baseBusinessInterface) {
		super(word, context, weiboApiurl, baseBusinessInterface);
	}
}
