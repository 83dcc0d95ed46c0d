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
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Same exchange as WeiboSendCommentThread, used to delete a comment. The Context must be an
 * Activity, since every alert casts it.
 */
public class WeiboSendDeleteCommentThread implements Runnable {

	private Context context;
	private String word;
	private String weiboApiurl;
	private BaseBusinessInterface baseBusinessInterface;//接口回调数据

	public WeiboSendDeleteCommentThread(String word, Context context, String weiboApiurl, BaseBusinessInterface baseBusinessInterface) {
		this.word = word;
		this.context = context;
		this.weiboApiurl = weiboApiurl;
		this.baseBusinessInterface = baseBusinessInterface;
	}

	@Override
	public void run() {
		try {
			URLConnection conn = new URL(weiboApiurl).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("content-type", "text/xml");
			try (OutputStreamWriter os = new OutputStreamWriter(conn.getOutputStream())) {
				os.write(word);
			}
			StringBuilder result = new StringBuilder();
			try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
				String line;
				while ((line = rd.readLine()) != null) {
					result.append(line);
				}
			}
			// 仍含"%2b"时为 Base64 的 gzip 内容
			String url_line = URLDecoder.decode(result.toString());
			if (url_line.contains("%2b")) {
				url_line = GZipUtil.decompressForGzip(Base64.decode(URLDecoder.decode(url_line), Base64.DEFAULT));
			}
			JSONObject json;
			try {
				json = new JSONObject(url_line);
			} catch (Exception e) {
				e.printStackTrace();
				AlerterUtil.showAlertError((Activity) context, "", context.getResources().getString(R.string.net_error_text));
				return;
			}
			if ("ok".equals(json.getString("Code"))) {
				if (baseBusinessInterface != null) {
					baseBusinessInterface.onSuccess(ConstantUtil.NET_SUCCESS);
				}
			} else if ("fail".equals(json.getString("Code"))) {
				AlerterUtil.showAlertError((Activity) context, "", json.getString("Msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (context != null)
				AlerterUtil.showAlertError((Activity) context, "", "删除评论失败");
		}
	}
}
