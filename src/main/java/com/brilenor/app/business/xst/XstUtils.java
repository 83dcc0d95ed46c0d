/*
 * Static helpers for the chat client: reading a query parameter, building a slash-separated
 * timestamp and converting it to tick counts, and producing MD5 hex digests. Two methods send
 * automatic replies through XstNet under the same guard and timing rules, differing only in
 * message kind. A channel-code mapper feeds XstVisitorExplan, which formats a multi-line visitor
 * summary.
 */
package com.brilenor.app.business.xst;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brilenor.app.business.heart.model.ChatBean;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class XstUtils {
	public static String getValueByName(String url, String name) {
        String[] arrSplit = null;
        // Without a question mark, indexOf gives -1, so the whole string is scanned as the query.
        String strUrlParam = url.substring(url.indexOf("?") + 1);
        // 每个键值为一组
        arrSplit = strUrlParam.split("&");
        for (String strSplit : arrSplit) {
            // Returns the first pair whose text contains name anywhere, with name= stripped from
            // it; for a.html?x=1&y=2 and name y the result is 2, and no match gives an empty
            // string.
            if (strSplit.contains(name)) {
                return strSplit.replace(name+"=", "");
            }
        }
        return "";
    }
	public static String getUTCTimeStr() {
        // 1、时间格式：  
        SimpleDateFormat formatter= new SimpleDateFormat(
                "yyyy/MM/dd/HH/mm/ss");  
        // The fields come from the default time zone with no zero padding: six numbers joined by
        // slashes, in the layout GetTicks splits.
        StringBuffer UTCTimeBuffer = new StringBuffer();  
        // 2、取得当前时间各字段：  
        final Calendar cal = Calendar.getInstance();  
        int year = cal.get(Calendar.YEAR);  
        int month = cal.get(Calendar.MONTH) +1;  
        int day = cal.get(Calendar.DAY_OF_MONTH);  
        int hour = cal.get(Calendar.HOUR_OF_DAY);  
        int minute = cal.get(Calendar.MINUTE);  
        int second = cal.get(Calendar.SECOND);   
        // 3、拼接时间字符串：  
        UTCTimeBuffer.append(year).append("/")  
        .append(month).append("/")  
        .append(day).append("/")  
        .append(hour).append("/")  
        .append(minute).append("/")  
        .append(second);  
        // Parsing with the matching pattern checks the built string; on any exception the method
        // prints it and returns null.
        try {  
            formatter.parse(UTCTimeBuffer.toString());  
            return UTCTimeBuffer.toString();  
        }catch (ParseException e)  
        {  
            e.printStackTrace();  
        } catch (Exception e) {
			e.printStackTrace();
		}  
        return null;  
	}

	public static long GetTicks(String dateCur) {
		String[] split = dateCur.split("/");   
		Calendar c0 = null; // 起始时间，设置为零点
		Calendar c = null; // 结束时间
		c0 = Calendar.getInstance();
		// Calendar months count from 0, and the string's month from 1. January 3 of year 1 in
		// Calendar's Julian reckoning is January 1 of year 1 in the Gregorian one that ticks count.
		c0.set(1, 0, 3, 0, 0, 0);
		c = Calendar.getInstance();
		// The six parts are year, month, day, hour, minute and second; fewer than six parts, or a
		// part that is not a number, throws.
		c.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1,
				Integer.parseInt(split[2]), Integer.parseInt(split[3]),
				Integer.parseInt(split[4]), Integer.parseInt(split[5]));
		long begin = c0.getTime().getTime();
		long end = c.getTime().getTime();
		// Integer division by 1000 drops the sub-second part, then each whole second becomes
		// 10,000,000 ticks, so a 1,500 ms gap gives 10,000,000.
		long ticks = (end - begin) / 1000 * 1000 * 10 * 1000;
		return ticks;
	}

	public static String md5(String string) {
		// Null or empty input gives an empty string, as does a missing MD5 algorithm.
		if(TextUtils.isEmpty(string)) {
			return "";
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on it.
			byte[] bytes = md5.digest(string.getBytes());
			StringBuilder result = new StringBuilder();
			for (byte b : bytes) {
				String temp = Integer.toHexString(b & 0xff);
				// Pads single-digit values so each byte yields two lowercase hex characters, e.g.
				// 0x0a becomes 0a, for 32 characters in all.
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result.append(temp);
			}
			return result.toString();
	
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 以系统自动应答方式发送消息给小道
	 * @param toSend 待发消息内容
	 */
	public static void sendXSTMsgByAutoAnswer(ChatBean chatBean, String toSend, int lastMsgID, Context context){
		try{
			// Returns without sending when the chat is null, its xst value or the message is
			// empty, or lastMsgID is below zero.
			if(chatBean == null ||TextUtils.isEmpty(chatBean.getXst()) || TextUtils.isEmpty(toSend) || lastMsgID <= -1)
			{
				return;
			}
			long curTime = new Date().getTime()/1000;
			// Sends only when lastMsgID is greater than the chat's current message id and fewer
			// than 300 seconds separate the current time in seconds from getDatelong().
			if(lastMsgID > chatBean.getCurrentMsgID())//有新消息
			{
				if(curTime - chatBean.getDatelong() < 300)//消息超时
				{
					if(chatBean.getXst().contains(String.valueOf((char)26))){//返回值为ECHAR＋URL格式时取URL部分
						 String[] xstStrArr = chatBean.getXst().split(String.valueOf((char)26));
						 if(xstStrArr.length>1){
							 String baiduUrl = xstStrArr[1];
							 String loginID = chatBean.getSessionid();
							 String recieveID = chatBean.getCookies();
							 String acceptId = chatBean.getState();
							 String sKFName = chatBean.getOperator();
						 }
					}else {
						String baiduUrl = chatBean.getXst();
						String loginID = chatBean.getSessionid();
						String recieveID = chatBean.getCookies();
						 String acceptId = chatBean.getState();
						 String sKFName = chatBean.getOperator();
					}
					// Goes out as the system auto-answer kind with the fixed flag 0; any exception
					// on the way is printed and swallowed.
					XstNet.SendKfMsg(chatBean, context, toSend, XstNet.BaiduMsgKindEnum.SystemAutoAnswerMsg, "0");
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 以系统回复应答方式发送消息给小道
	 * @param toSend 待发消息内容
	 * @param lastMsgID 上次消息ID
	 */
	public static void sendXSTMsgByReplyAnswer(ChatBean chatBean,String toSend,int lastMsgID, Context context){
		try{
			// Same guard and timing rules as the auto-answer method; only the message kind sent at
			// the end differs.
			if(chatBean == null ||TextUtils.isEmpty(chatBean.getXst()) || TextUtils.isEmpty(toSend) || lastMsgID <= -1)
			{
				return;
			}
			long curTime = new Date().getTime()/1000;
			if(lastMsgID > chatBean.getCurrentMsgID())//有新消息
			{
				if(curTime - chatBean.getDatelong() < 300)//消息超时
				{
					if(chatBean.getXst().contains(String.valueOf((char)26))){//返回值为ECHAR＋URL格式时取URL部分
						 String[] xstStrArr = chatBean.getXst().split(String.valueOf((char)26));
						 if(xstStrArr.length>1){
							 String baiduUrl = xstStrArr[1];
							 String loginID = chatBean.getSessionid();
							 String recieveID = chatBean.getCookies();
							 String acceptId = chatBean.getState();
							 String sKFName = chatBean.getOperator();
						 }
					}else {
						String baiduUrl = chatBean.getXst();
						String loginID = chatBean.getSessionid();
						String recieveID = chatBean.getCookies();
						 String acceptId = chatBean.getState();
						 String sKFName = chatBean.getOperator();
					}
					Log.e("mylog", "xsutils      SendKfMsg");
					// Sent as the system auto-reply kind; exceptions are printed and swallowed.
					XstNet.SendKfMsg(chatBean, context, toSend, XstNet.BaiduMsgKindEnum.SystemAutoReplyMsg, "0");
				}
				
			}
		}
	
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 小道给回来的渠道代码转换成中文翻译
	 * @param strchannel 渠道代码
	 * @return
	 */
	public static String getSwtXstVisitorChannel(String strchannel){
		  // Matching is case-insensitive; null, empty and unknown codes all map to the same
		  // default other-channel label.
		  if(TextUtils.isEmpty(strchannel)){
			  return "百度其他";
		  }
		  else{
			  String result = "百度其他" ;
	         if(strchannel.equalsIgnoreCase("fc")) {
	        	  result = "百度搜索推广";
	         }
	         else if (strchannel.equalsIgnoreCase("feed")){
	        	  result = "百度信息流推广";   
	         }
	         else if (strchannel.equalsIgnoreCase("box")){
	        	  result = "百度消息中心";    
	         }
	         else if (strchannel.equalsIgnoreCase("hao")){
	        	  result = "百度熊掌号";
	         }
	         else if (strchannel.equalsIgnoreCase("search")){
	        	  result = "百度自然搜索";
	         }
	         else if (strchannel.equalsIgnoreCase("baiyi")){
	        	  result = "百度百意";   
	         
	         }
	         else if (strchannel.equalsIgnoreCase("other")){
	        	  result = "百度其他";   
	         }
	         else if (strchannel.equalsIgnoreCase("brand")){
	        	  result = "百度知识营销";   
	         }
	         else if (strchannel.equalsIgnoreCase("fc_pc")){
	        	  result = "百度PC搜索推广"; 
	         }
	         return result;
		  }
	}
	public static String XstVisitorExplan(boolean isUrlEncode,String queryKey,String buyKey, String strchannel,String strChannelName,
            String aduserID ,String region,String catagory,String awakeWeb, boolean isLandingPage) {
		try {
			 // Defaulting an empty awakeWeb to 0 means the wake line below is always written,
			 // saying yes only for 1.
			 if(TextUtils.isEmpty(awakeWeb)){
				 awakeWeb ="0";
			 }
		     StringBuilder str = new StringBuilder();
		     // An explicit channel name takes precedence; otherwise the code is mapped through
		     // getSwtXstVisitorChannel.
		     strChannelName = TextUtils.isEmpty(strChannelName )? getSwtXstVisitorChannel(strchannel): strChannelName;
		     str.append(strChannelName).append("[");
		     // The bracketed header names the landing-page window or the consultation window,
		     // depending on isLandingPage.
		     if(isLandingPage) {
		    	 str.append("落地页对话窗口");
		     }else {
		    	 str.append("商务通咨询窗口");
		     }
		     str.append("]").append("\n")
		     .append("-----------------").append("\n");
		     // The search word, purchase word, region and account id lines appear only when
		     // non-empty, while the channel line always appears.
		     if (!TextUtils.isEmpty(queryKey)){
		    	 str.append("搜索词：").append(queryKey+"\n");
		     }
		     if (!TextUtils.isEmpty(buyKey)) {
		    	 str.append("购买词：").append(buyKey+"\n");
			 }
		     str.append("流量渠道：").append(strChannelName+"\n");
		     if (!TextUtils.isEmpty(region)){
		    	 str.append("实时位置：").append(region+"\n");
		     }
		     if (!TextUtils.isEmpty(aduserID)){
		    	 str.append("推广账户ID：").append(aduserID+"\n");
		     }
		     if (!TextUtils.isEmpty(awakeWeb)){
		    	 str.append("是否可唤醒：").append(("1".equals(awakeWeb)?"是":"否")+"\n");
		     }
		 // Encodes the whole text in UTF-8 URL form when asked; any exception yields an empty
		 // string.
		 return isUrlEncode ? URLEncoder.encode(str.toString(), "utf-8"): str.toString();
		}catch (Exception e) {
		  return "";
		}
    }
}
