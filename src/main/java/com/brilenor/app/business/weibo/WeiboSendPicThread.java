package com.brilenor.app.business.weibo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brilenor.app.app.AppRunData;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.sendfile.net.PostNewFileAndPicThread;
import com.brilenor.app.view.util.AlerterUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture ("file://" path) to the file server, then sends its link to a weibo visitor
 * as an "image" message through the visitor's weibo service. The Context must be an Activity.
 */
public class WeiboSendPicThread implements Runnable {
	private final String path;
	private final String sessionId;
	private final Context context;

	public WeiboSendPicThread(String path, String sessionId, Context context) {
		this.path = path;
		this.sessionId = sessionId;
		this.context = context;
	}

	@Override
	public void run() {
		String url = upload(path, sessionId);
		ChatBean bean = MyApplication.getInstance().getChattb().get(sessionId);
		if (url == null || bean == null) {
			new Handler(Looper.getMainLooper()).post(() -> AlerterUtil.showAlertError((Activity) context, "", "图片上传失败，请重试"));
			return;
		}
		new HttpUtils(context).sendTextMessage(bean.getCookies(), bean.getWeixinid(), "image", url,
				bean.getWeiboServiceUrl(), null, null);
	}

	/**
	 * Same upload as PostNewFileAndPicThread (fu.ashx, picture type, host from the login "fl" or
	 * its default). Returns the stored picture's URL, or null on any failure.
	 */
	public static String upload(String path, String sessionId) {
		AppRunData data = MyApplication.getInstance().getAppRunData();
		String host = data.loginResult.get("fl");
		if (TextUtils.isEmpty(host)) {
			host = PostNewFileAndPicThread.SWT_NEWFILESERVER_HOST;
		}
		String sn = data.loginResult.get("ma");
		File file = new File(path.startsWith("file://") ? path.substring(7) : path);
		try {
			String url = host + "api/fu.ashx?action=up&user=YOUR_USER_KEY&lng=cn&userid=" + URLEncoder.encode(data.loginName, "UTF-8")
					+ "&siteid=" + data.site + "&sid=" + sessionId + "&filesize=" + file.length()
					+ "&filename=" + URLEncoder.encode(file.getName(), "UTF-8") + "&filetype=0&filedescription=&upt=4";
			RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
					.addFormDataPart("sn", sn == null ? "" : sn)
					.addFormDataPart("file1", file.getName(), RequestBody.create(null, file))
					.build();
			try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
				String result = response.body() == null ? "" : response.body().string().trim();
				return response.isSuccessful() && result.contains(host) ? result : null;
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
