/*
 * Loads the leave-message list for a time range and sends a status update for a single message.
 * getLeaveMessageNet makes a blocking call through LeaveMessageNet and parses the line-based text
 * reply into MessageItemModel items. It returns them grouped under "all", "done" and "untreated",
 * or null on any failure. handleLeaveMessage posts an update asynchronously and reports through
 * alerts, a loading indicator and a BaseBusinessInterface. Both use the context given to the
 * constructor, which the alerts cast to Activity.
 */
package com.brilenor.app.business.leavemessage.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.R;
import com.brilenor.app.activity.LeaveMessageHandleActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.leavemessage.model.MessageItemModel;
import com.brilenor.app.business.leavemessage.net.LeaveMessageNet;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.util.TimeUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LeaveMessageBusiness {
	private LeaveMessageNet leaveMessageNet = null;
	private Context context;
	public LeaveMessageBusiness(Context context) {
		this.context = context;
		// The net helper is built once, with the same context, and reused by both request methods.
		leaveMessageNet = new LeaveMessageNet(this.context);
	}

	private String replaceEnter(String lineStr){
		// Turns each HTML line-break form into "\n"; the combined "<br /></br>" is replaced before
		// its parts, so it yields one newline rather than two.
		return lineStr.replace("<br/>", "\n").replace("<br /></br>", "\n").replace("<br />", "\n").replace("</br>", "\n");
	}
	
	/**
	 * Returns null when the response is missing, the "r" header is not "load ok", the body is
	 * empty, or any parse step throws; otherwise a map with all three keys, whose lists may be
	 * empty.
	 */
	public Map<String, List<MessageItemModel>> getLeaveMessageNet(String startTime, String endTime) {
		List<MessageItemModel> leaveMessageList = new ArrayList<MessageItemModel>();
		List<MessageItemModel> leaveMessageDoneList = new ArrayList<MessageItemModel>();
		List<MessageItemModel> leaveMessageUntreatedList = new ArrayList<MessageItemModel>();
		try {
			long startCshapTicks = TimeUtil.dateTimeStrToCshapTicks(startTime);
			long endCshapTicks = TimeUtil.dateTimeStrToCshapTicksAddToday(endTime);
			Response response = leaveMessageNet.getLeaveMessageList(startCshapTicks, endCshapTicks);
			if (response == null) {
				return null;
			}
			String r = response.header("r", "");
			if (TextUtils.isEmpty(r) || !"load ok".equalsIgnoreCase(r)) {
				// The body is closed here because this path never reads it.
				response.body().close();
				return null;
			}
			String loadMessageResultData = response.body().string();
			if (TextUtils.isEmpty(loadMessageResultData)) {
				return null;
			}
			// The first line holds the kind-name table; each later line is one message.
			String[] messageDetialList = loadMessageResultData.split("\r\n");
			boolean firstLine = true;
			Map<String,String> kindName = new HashMap<String, String>();
			for (String lineStr : messageDetialList) {
				if (firstLine) {
					firstLine = false;
					if (lineStr.length() > 0) {
						String[] kindArray = lineStr.split(",");
						for (String kind : kindArray) {
							if (kind.length() > 0) {
								kind = URLDecoder.decode(kind, "UTF-8");

								// Each table entry is URL-decoded and split as "name|code". Only
								// entries with both parts and a numeric code of 4 or more are
								// kept, mapped from code to name, e.g. "Sales|5" maps "5" to
								// "Sales". A non-numeric code throws and makes the whole call
								// return null.
								String[] kindN = kind.split("\\|");
								
								if ((kindN.length == 2) && !kindN[1].equals("")
										&& !kindN[0].equals("")&&(Integer.parseInt(kindN[1])>=4)) {
									kindName.put(kindN[1], kindN[0]);
								}
							}
						}
					}
				} else {
					MessageItemModel lineItem = new MessageItemModel();
					// Fields are space-separated and URL-encoded. Indexes 0 to 14 are read
					// unconditionally, so a line with fewer fields throws and the whole result
					// becomes null.
					String[] ql = lineStr.split(" ");
					lineItem.setManageMark(replaceEnter(URLDecoder.decode(ql[0], "UTF-8")));
					lineItem.setCid(replaceEnter(URLDecoder.decode(ql[1], "UTF-8")));
					lineItem.setEmail(replaceEnter(URLDecoder.decode(ql[2], "UTF-8")));
					lineItem.setFromPage(replaceEnter(URLDecoder.decode(ql[3], "UTF-8")));
					lineItem.setId(replaceEnter(URLDecoder.decode(ql[4], "UTF-8")));
					lineItem.setIp(replaceEnter(URLDecoder.decode(ql[5], "UTF-8")));
					lineItem.setFromArea(replaceEnter(URLDecoder.decode(ql[6], "UTF-8")));
					lineItem.setNetworkOperator(replaceEnter(URLDecoder.decode(ql[7], "UTF-8")));
					lineItem.setPhone(replaceEnter(URLDecoder.decode(ql[8], "UTF-8")));
					lineItem.setName(replaceEnter(URLDecoder.decode(ql[9], "UTF-8")));
					lineItem.setContent(replaceEnter(URLDecoder.decode(ql[10], "UTF-8")));
					if (ql[11].length()>0) {
						try {
							String illustration = replaceEnter(URLDecoder.decode(ql[11], "UTF-8"));
							lineItem.setIllustration(illustration);
							illustration = illustration.replaceAll("%u", "\\\\u");
							illustration = decode(illustration);
							if (!TextUtils.isEmpty(illustration)) {
								illustration = replaceEnter(URLDecoder.decode(illustration, "UTF-8"));
								lineItem.setIllustration(illustration);
							}
						} catch (Exception e) {
						}
					}else{
						lineItem.setIllustration("");
					}
					// Status 1 counts as done and anything else as untreated. These two lists are
					// filled together with "all", after the permission filter.
					lineItem.setStatusType(Integer.parseInt(ql[12]));
					if(lineItem.getStatusType() == 1){
						// 已处理
						lineItem.setStatus("已处理");
					}else{
						// 未处理
						lineItem.setStatus("未处理");
					}
					lineItem.setTimeLong(Long.parseLong(ql[13]));
					lineItem.setTime(TimeUtil.DateTimeCtoJYMD(ql[13]));
					// A kind code found in the table is replaced by its name; otherwise the raw
					// code is kept, and that is what the 0 to 3 checks below compare against.
					if (kindName.get(ql[14])==null||kindName.get(ql[14]).equals("")) {
						lineItem.setKind(ql[14]);
					}else{
						lineItem.setKind(kindName.get(ql[14]).toString());
					}
					if (ql.length > 16) {
						lineItem.setDepartment(replaceEnter(URLDecoder.decode(ql[16], "UTF-8")));
					}
					boolean isMyServices = false;
					// Field 20, when present and non-empty, is looked up as "|code|" in the
					// login's serverkind string, and isMyServices is true when it is absent. The
					// same value also prefixes the department, and "0" gives a fixed label
					// instead.
					if (ql.length > 20) {
						if(!ql[20].equals("") && ql[20].length()>0){
							if(MyApplication.getInstance().getAppRunData().loginResult.get("serverkind").indexOf("|"+ql[20]+"|")==-1){
								isMyServices = true;
							}else{
								isMyServices = false;
							}
							if (ql[20].equals("0")) {
								lineItem.setDepartment("0." + "总机");
							}else{
								lineItem.setDepartment(ql[20] + lineItem.getDepartment());
							}
						}else{
							isMyServices = true;
						}
					}else{
						// Without field 20 the check falls back to code 0: isMyServices is false
						// only when serverkind contains "|0|".
						if(MyApplication.getInstance().getAppRunData().loginResult.get("serverkind").indexOf("|0|")!=-1){
							isMyServices = false;
						}else{
							isMyServices = true;
						}
					}
					// When this permission is set, only items whose isMyServices flag is false are
					// added; otherwise every parsed item is added.
					if(PurviewUtil.getInstance(context).isProhibitSeeOtherDeptLeaveMessage()){
						// 被禁止了,非本服务按钮
						if(!isMyServices){
							// Kind 0 is resolved from the content text: a callback marker gives
							// kind 2, an SMS marker gives kind 1, and anything else gives kind 3
							// (web message). Kinds 1 to 3 get their fixed labels, and any other
							// kind is used as its own label.
							if (lineItem.getKind().equals("0")) {
								if(lineItem.getContent().indexOf("客人向")!=-1){
									lineItem.setKind("2");
									lineItem.setKindText("电话回拨");
								}else if(lineItem.getContent().indexOf("短信留言给")!=-1){
									lineItem.setKind("1");
									lineItem.setKindText("短信留言");
								}else{
									lineItem.setKind("3");
									lineItem.setKindText("网页留言");
								}
							}else if(lineItem.getKind().equals("1")){
								lineItem.setKindText("短信留言");
							}else if(lineItem.getKind().equals("2")){
								lineItem.setKindText("电话回拨");
							}else if(lineItem.getKind().equals("3")){
								lineItem.setKindText("网页留言");
							}else{
								lineItem.setKindText(lineItem.getKind());
							}
							// Inserting at index 0 reverses the server order, so the last line of
							// the body comes first in every list.
							leaveMessageList.add(0, lineItem);
							(lineItem.getStatusType() == 1 ? leaveMessageDoneList : leaveMessageUntreatedList).add(0, lineItem);
						}
					}else{
						// 所有消息都可以看到(默认)
						if (lineItem.getKind().equals("0")) {
							if(lineItem.getContent().indexOf("客人向")!=-1){
								lineItem.setKind("2");
								lineItem.setKindText("电话回拨");
							}else if(lineItem.getContent().indexOf("短信留言给")!=-1){
								lineItem.setKind("1");
								lineItem.setKindText("短信留言");
							}else{
								lineItem.setKind("3");
								lineItem.setKindText("网页留言");
							}
						}else if(lineItem.getKind().equals("1")){
							lineItem.setKindText("短信留言");
						}else if(lineItem.getKind().equals("2")){
							lineItem.setKindText("电话回拨");
						}else if(lineItem.getKind().equals("3")){
							lineItem.setKindText("网页留言");
						}else{
							lineItem.setKindText(lineItem.getKind());
						}
						leaveMessageList.add(0, lineItem);
						(lineItem.getStatusType() == 1 ? leaveMessageDoneList : leaveMessageUntreatedList).add(0, lineItem);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Map<String, List<MessageItemModel>> mapList = new HashMap<String, List<MessageItemModel>>();
		mapList.put("all", leaveMessageList);
		mapList.put("done", leaveMessageDoneList);
		mapList.put("untreated", leaveMessageUntreatedList);
		return mapList;
	}
	
	/** 
	 * \\u0041\\u0042 
	 * to ASCII"AB" 
	 * 
	 * @param unicodeStr 
	 *            {@link String} 
	 * @return {@link String} 
	 */  
	private String decode(String unicodeStr) {  
	    // Returns null for null input or on any unexpected exception.
	    if (unicodeStr == null) {  
	        return null;  
	    }  
	    try {
	    	StringBuffer retBuf = new StringBuffer();  
		    int maxLoop = unicodeStr.length();  
		    for (int i = 0; i < maxLoop; i++) {  
		        if (unicodeStr.charAt(i) == '\\') {  
		            if ((i < maxLoop - 5)  
		                    && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U')))  
		                try {  
		                    retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));  
		                    i += 5;
		                } catch (NumberFormatException localNumberFormatException) {  
		                    // With invalid hex only the backslash is appended here; the 'u' and
		                    // the following characters are copied on later iterations.
		                    retBuf.append(unicodeStr.charAt(i));  
		                }  
		            else  
		                retBuf.append(unicodeStr.charAt(i));  
		        } else {  
		            retBuf.append(unicodeStr.charAt(i));  
		        }  
		    }  
		    return retBuf.toString();  
	    }catch (Exception e) {
	    	return null;
		}
	}  
	
	public void handleLeaveMessage(String id,long time,String state,String content,final BaseBusinessInterface baseBusinessInterface){
		leaveMessageNet.handleLeaveMessage(id,time,state,content, new Callback() {
			@Override
			public Object parseNetworkResponse(Response response, int id)
					throws Exception {
				String r = response.header("r", "");// 返回消息
				// Only an "r" header of "actnote ok", in any case, counts as success; anything
				// else returns null, which onResponse turns into a failure alert.
				if (!TextUtils.isEmpty(r) && "actnote ok".equalsIgnoreCase(r)) {
					return r;
				} else {
					return null;
				}
			}
			
			@Override
			public void onResponse(Object response, int id) {
				if (response == null) {
					AlerterUtil.showAlertError((Activity)context, "", "添加失败，请重试。");
					return;
				}
				// The caller is told of success with a null payload; failures never reach
				// baseBusinessInterface.
				baseBusinessInterface.onSuccess(null);
			}
			
			@Override
			public void onError(Call call, Exception exception, int id) {
				System.out.println("处理留言异常返回：###"+exception+"###");
				// The exception's toString text is matched exactly to pick the message; any other
				// error shows the generic network error string.
				if("java.net.MalformedURLException: No valid URI scheme was provided".equals(exception.toString())){
					AlerterUtil.showAlertError((Activity)context, "", "No valid URI scheme was provided");
				}else if("org.apache.http.client.HttpResponseException: Not Found".equals(exception.toString())){
					AlerterUtil.showAlertError((Activity)context, "", context.getResources().getString(R.string.not_found_78));
				}else{
					AlerterUtil.showAlertError((Activity)context, "", context.getResources().getString(R.string.net_error_text));
				}
			}
			@Override
			public void onBefore(Request request, int id) {
				// The indicator shown here is dismissed in onAfter, found through the same context
				// and activity class.
				LoadingUtil.getInstanse(context,LeaveMessageHandleActivity.class).showLoading(null);
			}
			
			@Override
			public void onAfter(int id) {
				LoadingUtil.getInstanse(context,LeaveMessageHandleActivity.class).dismissLoading();
			}
		});
	}
}
