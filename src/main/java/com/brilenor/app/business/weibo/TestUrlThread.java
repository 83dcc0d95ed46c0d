/*
 * Posts an already encoded payload to a URL and turns the JSON reply into a callback or an alert.
 * The reply is URL-decoded and, if it still contains "%2b", decoded again, then Base64-decoded and
 * gunzipped. The Code field of the resulting JSON decides the outcome: "ok" calls onSuccess with
 * NET_SUCCESS, "fail" shows Msg, and any other value does nothing.
 */
package com.brilenor.app.business.weibo;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.brilenor.app.R;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.util.GZipUtil;
import com.brilenor.app.view.util.AlerterUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.json.JSONObject;

@SuppressWarnings("all")
public class TestUrlThread implements Runnable{

	private Context context = null;
	private String word;
	private String weiboApiurl;
	private BaseBusinessInterface baseBusinessInterface;//接口回调数据
	public TestUrlThread(String word, Context context, String weiboApiurl,BaseBusinessInterface baseBusinessInterface){
		this.word = word;
		this.context = context;
		this.weiboApiurl = weiboApiurl;
		this.baseBusinessInterface = baseBusinessInterface;
	}
	@Override
	public void run() {
		java.net.URL url;
		OutputStreamWriter os = null;
		BufferedReader rd = null;
		try {
			url = new URL(weiboApiurl);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("content-type", "text/xml");
			os = new OutputStreamWriter(conn.getOutputStream());
			// The payload is written as it is, with no further encoding.
			os.write(word);
			os.flush();
			os.close();
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String result = "";
			String line;
			// Lines are joined with no separator, so line breaks in the reply are dropped.
			while ((line = rd.readLine()) != null) {
				result += line;
			}
			String url_line = URLDecoder.decode(result);
			// A "%2b" that survives one decode marks an encoded body: "%252b" decodes to "%2b",
			// and the second decode turns that back into "+" before the Base64 decode and gunzip.
			if(url_line.contains("%2b")){
				String uk = URLDecoder.decode(url_line);
				url_line = GZipUtil.decompressForGzip(Base64.decode(uk, Base64.DEFAULT));
			}
			JSONObject json;
			try {
				json = new JSONObject(url_line);
			}catch (Exception e){
				e.printStackTrace();
				AlerterUtil.showAlertError((Activity)context, "", context.getResources().getString(R.string.net_error_text));
				return;
			}

			if("ok".equals(json.getString("Code"))){
				if(baseBusinessInterface!=null){
					baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
				}
			}else if("fail".equals(json.getString("Code"))){
				AlerterUtil.showAlertError((Activity)context, "", json.getString("Msg"));
			}
		} catch (Exception e) {
			// A missing Code or Msg key also ends here, because getString throws a JSONException,
			// and it shows "发送消息失败".
			e.printStackTrace();
			if(context!=null){
				AlerterUtil.showAlertError((Activity)context, "", "发送消息失败");
			}
		}finally{
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
