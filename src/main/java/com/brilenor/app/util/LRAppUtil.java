/*
 * Gathers helpers for a stored site list, URL parsing and notifications. getStringByUrl downloads
 * an "MD5|xml" line and saves both parts into the first SiteXmlBean row through DBHelper.
 * GetBaseURL later parses that stored XML to map a website key to a decrypted host, so the
 * download must run before a lookup can succeed. Getdomain, GetSearchEngine and GetLastUrl split
 * http or https URLs with plain string operations. The notification methods share MyApplication's
 * notificationIndex counter and a map from user name to notification id.
 */
package com.brilenor.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Xml;

import androidx.core.app.NotificationCompat;

import com.lidroid.xutils.exception.DbException;
import com.brilenor.app.R;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.db.DBHelper;
import com.brilenor.app.db.bean.SiteXmlBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

public class LRAppUtil 
{
	/**
	 * Returns true for an empty body as well as after a saved row. Returns false when the request
	 * throws IOException or the save throws DbException.
	 */
	public boolean getStringByUrl(String url) {
		String strLine = "";
		boolean returnFlag = false;
		try {
			Response response = OkHttpUtils
					.get()
					.url(url)
					.build()
					.execute();
			//按ISO-8859-1还原字节后以utf-8重新解码
			strLine = response.body().string();
			// The chars are turned back into ISO-8859-1 bytes and decoded as UTF-8, which restores
			// text that had been decoded as Latin-1; e.g. "Ã©" becomes "é".
			strLine = new String(strLine.getBytes("ISO-8859-1"), "utf-8");
			if (strLine.equals("")) {
				return true;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		try {
			// The pipe is escaped because split takes a regex, where a bare "|" would match the
			// empty string; e.g. "abc|<r/>" gives MD5 "abc" and XML "<r/>".
			String[] strsBase = strLine.split("\\|");// MD5|update.xml
			String MD5 = strsBase[0];
			String strXml = strsBase[1];
			// Only one site row is kept: the first row is updated, or a new one is made when none
			// exists.
			SiteXmlBean siteXmlBean = DBHelper.getInstance().getDb().findFirst(SiteXmlBean.class);
			if(siteXmlBean == null){
				siteXmlBean = new SiteXmlBean();
			}
			siteXmlBean.setMd5(MD5);
			siteXmlBean.setXml(strXml);
			DBHelper.getInstance().save(siteXmlBean);
			returnFlag = true;
		} catch (DbException e) {
			e.printStackTrace();
			returnFlag = false;
		}
		return returnFlag;
	}
	public void updateXml() {
		

	}
	
	public String GetBaseURL(String website,Context mcon) {

		String BaseURL = "";
		boolean FindFlag = false;
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			SiteXmlBean siteXmlBean = DBHelper.getInstance().getDb().findFirst(SiteXmlBean.class);
			if(siteXmlBean == null){
				return null;
			}
			parser.setInput(new StringReader(siteXmlBean.getXml()));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if(tagName.equals("K"))
						{
							if(website.equalsIgnoreCase(parser.nextText()))
							{
								FindFlag = true;
							}
						}else if(tagName.equals("U"))
						{
							// Once a K has matched, the flag stays set, so the first U after it is
							// used; if decrypting that U throws, parsing goes on and the next U is
							// tried.
							if(FindFlag == true)
							{
								try
								{
									return "http://" + com.brilenor.app.util.DesUtil.decrypt(parser.nextText(), "69557093") + "/";
								}catch(Exception e3)
								{
									e3.printStackTrace();
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return  BaseURL;
	}
	
	public static String Getdomain(String loadUrl){
		//获取url中host
		if(loadUrl!=null && loadUrl.length()>=8)
		{
			String prefixUrl ="http://";
			if(loadUrl.startsWith("https"))
			{
				prefixUrl = "https://";	
			}
			loadUrl = loadUrl.substring(prefixUrl.length(), loadUrl.length());
			if(loadUrl.indexOf("/")>=0)
			{
				loadUrl = loadUrl.substring(0,loadUrl.indexOf("/"));
			}
		}
		return loadUrl;	
	}
	public static String GetSearchEngine(String loadUrl){	
		//获取url中host
		if(TextUtils.isEmpty(loadUrl))return "";
		loadUrl=Getdomain(loadUrl);
		if(TextUtils.isEmpty(loadUrl))return "";
		if(loadUrl.toLowerCase().indexOf(".baidu.com")>-1)
		{
			return "e_baidu";
		}
		if(loadUrl.toLowerCase().indexOf("ym.wejianzhan.com")>-1)
		{
			return "e_baidu";
		}
		if(loadUrl.toLowerCase().indexOf(".google.")>-1)
		{
			return "e_google";
		}
		if(loadUrl.toLowerCase().indexOf(".soso.com")>-1)
		{
			return "e_soso";
		}
		if(loadUrl.toLowerCase().indexOf(".sogou.com")>-1)
		{
			return "e_sogou";
		}
		if(loadUrl.toLowerCase().indexOf(".so.com")>-1||loadUrl.toLowerCase().indexOf("so.360.cn")>-1)
		{
			return "e_so";
		}
		if(loadUrl.toLowerCase().indexOf(".haosou.com")>-1)
		{
			return "e_haosou";
		}
		if(loadUrl.toLowerCase().indexOf(".easou.com")>-1)
		{
			return "e_esou";
		}
		if(loadUrl.toLowerCase().indexOf(".sm.cn")>-1)
		{
			return "e_sm";
		}
		return "";
	}
	public static String GetLastUrl(String strUrl) {
		String newStr = "";
		try {
			//取出链接中host之后的路径部分
			if(strUrl!=null && strUrl.length()>=8)
			{
				String prefixUrl ="http://";
				if(strUrl.startsWith("https"))
				{
					prefixUrl = "https://";
				}
				String tempStr =strUrl.substring(prefixUrl.length(), strUrl.length());
				if(tempStr.indexOf("/")>=0)
				{
					tempStr = tempStr.substring(0,tempStr.indexOf("/"));
				}else{
					tempStr = "";
				}
				
				String firstStr = "";
				if(strUrl.indexOf("?")>=0)
				{
					firstStr = strUrl.substring(prefixUrl.length()+tempStr.length(), strUrl.indexOf("?"));
					if(firstStr.length() > 1){
						return firstStr;
					}else{
						return strUrl.substring(prefixUrl.length(), strUrl.indexOf("?"));
					}
				}
				
				newStr = strUrl.substring(prefixUrl.length(), strUrl.length());
				if(newStr.indexOf("/")>=0 && newStr.substring(newStr.indexOf("/")).length() > 1)
				{
					return newStr.substring(newStr.indexOf("/"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(strUrl);
			newStr = "";
		}

		return newStr;
	}	
	public  void alertMessage( Context mcon,  String message)
	{
		// The positive button has no listener, so tapping it only closes the dialog.
		new AlertDialog.Builder(mcon).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
	}
	public  void alertTitleMessage(Context mcon, String title, String message)
	{
		new AlertDialog.Builder(mcon).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}

	/**
	 * 取消通知消息，sessionId为空时取消全部
	 */
	public static void cancelNotification(Context context,String userName) {
		// An empty userName cancels every notification, clears the user-to-id map and resets
		// notificationIndex to 1, so the next new id is 2. Otherwise only the id stored for that
		// user is cancelled. If that user has no stored id, the resulting exception is swallowed
		// and nothing is cancelled.
		NotificationManager notificationManager = null;
		try {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (TextUtils.isEmpty(userName)) {//退出应用所有通知全部隐藏
				notificationManager.cancelAll();
				MyApplication.getInstance().getNotificationMap().clear();
				MyApplication.getInstance().notificationIndex = 1;
			} else {//根据ｓｅｓｓｉｏｎｉｄ删除通知
				notificationManager.cancel(((Integer) MyApplication.getInstance().getNotificationMap().get(userName)).intValue());
			}
		}  catch (Exception ex) {
		}
	}

	public static boolean isBackground(Context context) {
		return false;
	}

	public static void addNotification(Context context, String NotificationTitle, String NotificationContent, String userName, boolean isCanUpComm, Class<?> cls, int index) {
	}

	public static void addPushNotification(Context context, String NotificationTitle, String NotificationContent, String userName,boolean isCanUpComm, Class<?> cls, int index) {
		try {
			Intent intent = new Intent(context, cls);
			intent.putExtra(SPAppData.SESSION_NAME, NotificationTitle);
			intent.putExtra(SPAppData.SESSION_ID, userName);
			intent.putExtra(SPAppData.MAIN_INDEX, index);

			// When isCanUpComm is false, each call takes notificationIndex+1, so every push is a
			// separate notification. When it is true, a user keeps the id first given to them, so
			// later pushes replace that user's notification. E.g. with notificationIndex 3, a new
			// user gets id 4 and the counter becomes 4.
			int notificationLocalIndex = 0;
			if(!isCanUpComm){					//不关心notificationIndex 每次都需要++
				notificationLocalIndex = MyApplication.getInstance().notificationIndex+1;
				MyApplication.getInstance().notificationIndex=notificationLocalIndex;
			}else{								//关心notificationIndex 由session自己单独维护
				if(MyApplication.getInstance().getNotificationMap().containsKey(userName)){//更新
					notificationLocalIndex=(Integer) MyApplication.getInstance().getNotificationMap().get(userName);
				}else{																		//新增
					int mLocalIndex=MyApplication.getInstance().notificationIndex+1;
					MyApplication.getInstance().getNotificationMap().put(userName, mLocalIndex);
					MyApplication.getInstance().notificationIndex=mLocalIndex;
					notificationLocalIndex=mLocalIndex;
				}
			}

			// The id is also the request code, and FLAG_UPDATE_CURRENT replaces the extras of a
			// pending intent with the same code, so a tap opens cls with the latest title, user
			// and index.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationLocalIndex, intent,PendingIntent.FLAG_UPDATE_CURRENT);

			String title="";//[2条] 前缀
			if(MyApplication.getInstance().getMyChatCountList().containsKey(userName)&&
					((List) MyApplication.getInstance().getMyChatCountList().get(userName)).size()>1){
				title="["+((List) MyApplication.getInstance().getMyChatCountList().get(userName)).size()+"条] ";
			}
			title = title+ NotificationContent;


			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setSmallIcon(R.mipmap.ic_launcher)
					.setAutoCancel(true)
					.setContentTitle(NotificationTitle)
					.setContentText(title)
					.setContentIntent(pendingIntent);
			// 得到NotificationManager
			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(notificationLocalIndex, builder.build());
		}catch (Exception e){}
	}

	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isFinish(Activity activity) {
		// A null activity counts as finished; if the check throws, the activity is reported as not
		// finished.
		boolean isFinish = false;
		try {
			if(activity == null) return true;
			isFinish = (activity.isDestroyed() || activity.isFinishing());
		} catch (Exception e) {
			isFinish = false;
		}
		return isFinish;
	}
}
