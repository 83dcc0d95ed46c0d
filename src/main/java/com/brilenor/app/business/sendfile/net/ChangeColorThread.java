/*
 * Sets a visitor's customer-category color on the server and keeps the local chat record in step.
 * The constructor saves the chat's current color. initParams then writes the new color into that
 * record before the request goes out, and run restores the saved value on every failure path.
 * After a confirmed change, run also forwards the category name as a mark to the visitor's
 * channel.
 */
package com.brilenor.app.business.sendfile.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.sogou.SoGouNet;
import com.brilenor.app.business.sogou.SogouManage;
import com.brilenor.app.business.xst.XstNet;
import com.brilenor.app.view.util.AlerterUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class ChangeColorThread implements Runnable {
	public String sessionId;// 访客id
	private String color;
	private String mColor_Name;
	private Context mContext;
	private int oldColor;

	/**
	 * The session must already be in the chat table; otherwise reading its color here throws to
	 * the caller.
	 */
	public ChangeColorThread(String colors, String color_name, String sid, Context context) {
		this.color = colors;
		this.mColor_Name = color_name;
		this.sessionId = sid;
		this.mContext = context;
		oldColor = MyApplication.getInstance().getChattb().get(sessionId).getColors();
	}

	/**
	 * Besides building the form, this updates the chat record. An empty color becomes -1;
	 * otherwise the string is parsed, so "3" stores 3. A non-number such as "red" throws
	 * NumberFormatException, which run catches before rolling back.
	 */
	private List<NameValuePair> initParams() {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("sid", sessionId));
		params.add(new BasicNameValuePair("oname", MyApplication.getInstance().getAppRunData().loginName));
		params.add(new BasicNameValuePair("siteid", MyApplication.getInstance().getAppRunData().siteId));
		params.add(new BasicNameValuePair("c0", color));
		params.add(new BasicNameValuePair("c1", mColor_Name));
		params.add(new BasicNameValuePair("cid", MyApplication.getInstance().getChattb().get(sessionId).getCookies()));
		params.add(new BasicNameValuePair("sn", MyApplication.getInstance().getAppRunData().loginResult.get("ma")));

		if (TextUtils.isEmpty(color)) {
			MyApplication.getInstance().getChattb().get(sessionId).setColors(-1);
		} else {
			MyApplication.getInstance().getChattb().get(sessionId).setColors(Integer.parseInt(color));
		}
		return params;
	}

	@Override
	public void run() {
		HttpPost httpRequest = new HttpPost(MyApplication.getInstance().getAppRunData().BASE_URL+"oc/changecolor.aspx");
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(initParams(),"UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				//string返回状态码
				String r = String.valueOf(httpResponse.getFirstHeader("r"));
				// Success needs header r equal to ok, which Apache prints as "r: ok". When color
				// is empty, both alerts are worded as clearing the category.
				if (httpResponse.getHeaders("r") != null && r.equals("r: ok") && !r.equals("r: ")) {
					if (TextUtils.isEmpty(color)) {
						AlerterUtil.showAlertWarn((Activity) mContext, "", "清除客户分类成功");
					} else {
						AlerterUtil.showAlertWarn((Activity) mContext, "", "客户分类成功");
					}
				} else {
					MyApplication.getInstance().getChattb().get(sessionId).setColors(oldColor);
					if (TextUtils.isEmpty(color)) {
						AlerterUtil.showAlertError((Activity) mContext, "", "清除客户分类失败");
					} else {
						AlerterUtil.showAlertError((Activity) mContext, "", "客户分类失败");
					}
					return;
				}
			} else {
				// A non-200 status rolls back the color silently, with no alert.
				MyApplication.getInstance().getChattb().get(sessionId).setColors(oldColor);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyApplication.getInstance().getChattb().get(sessionId).setColors(oldColor);
			return;
		} finally {
			// This also runs on each early return above, so the connection manager is always shut
			// down before the mark step or the exit.
			httpClient.getConnectionManager().shutdown();
		}

		//给商务通增加客户标记
		try {
			// Reached only after a confirmed change. The name is sent as a one-element JSON array,
			// for example ["VIP"]. A non-empty xst field selects one channel; otherwise a session
			// id plus the channel check selects the other. Any exception here is ignored.
			ChatBean chatBean = MyApplication.getInstance().getChattb().get(sessionId);
			List<String> list = new ArrayList<>();
			list.add(mColor_Name);
			JSONArray jsonArray = new JSONArray(list);
			if(!TextUtils.isEmpty(chatBean.getXst())) {//是商务通的用户
				Log.e("mylog","changecolor      SendMarkMsg");
				XstNet.SendMarkMsg(chatBean, mContext, color, jsonArray.toString(), XstNet.BaiduMarkKindEnum.CustomerMark);
			}else if(!TextUtils.isEmpty(chatBean.getSessionid())&&SogouManage.IsSoGouZnZxTGVisitor(chatBean)){
				SoGouNet.SendMarkMsg(chatBean, mContext, color, jsonArray.toString(), SoGouNet.SougouMarkKindEnum.CustomerMark);
			}
		} catch (Exception ex) {
		}
	}
}
