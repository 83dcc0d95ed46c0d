/*
 * Runs the login screen: it checks the typed site ID, user name and password, stores them in
 * shared preferences and a local table of saved logins, picks a server base URL from the site ID,
 * posts the login and acts on the reply text. One shared instance keeps the LoginParams and the
 * caller's callback across the asynchronous steps. When a request fails or returns empty or
 * "accept…" text, updateUrlList refreshes site data in the background, resolves a new base URL and
 * retries commitLogin once, guarded by siteLogin. A reply with an "ecsq|" payload starts a WeChat
 * authorization, whose code goes through getAccess_token and loginWithWxParam_step1 back into
 * commitLogin. A successful reply is loaded into the application's run data by prepareAndLogin,
 * which clears the shared instance so the next getInstance builds a fresh one.
 */
package com.brilenor.app.business.login.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.brilenor.app.R;
import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.activity.MainActivity;
import com.brilenor.app.app.AppApiUrl;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.login.model.LoginParams;
import com.brilenor.app.business.login.model.WXLoginParams;
import com.brilenor.app.business.login.net.LoginNet;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.db.DBHelper;
import com.brilenor.app.db.bean.LoginPassword;
import com.brilenor.app.db.bean.SiteXmlBean;
import com.brilenor.app.interfaces.BaseBusinessInterface;
import com.brilenor.app.thread.EasyThread;
import com.brilenor.app.util.DesUtil;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.util.StringUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.brilenor.app.view.util.LoadingUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录业务类
 */

public class LoginActivityBusiness {

	/**
	 * Used for dialogs, toasts and the loading box; many paths cast it to Activity, so it must be
	 * an Activity when they run. getInstance swaps it when the held activity is finishing or
	 * destroyed.
	 */
	private Context context;
	/**
	 * Set by commitLogin so the retry in updateUrlList and the WeChat path in
	 * loginWithWxParam_step1 can reuse the caller's callback.
	 */
	private BaseBusinessInterface baseBusinessInterface;

	/**
	 * Shared instance; prepareAndLogin sets it to null on a successful login, so the next
	 * getInstance call starts from fresh parameters.
	 */
	public static LoginActivityBusiness loginActivityBusiness;
	/**
	 * Allows at most one automatic retry: reset on a first attempt, set to true by updateUrlList
	 * just before it calls commitLogin(false, ...), which does not reset it.
	 */
	public boolean siteLogin = false;

	/**
	 * Counts timeout or unresolved-host errors since the last first attempt; only the first one
	 * triggers a URL refresh, later ones just show a toast with the current base URL.
	 */
	int errorCode=0;

	/**参数类**/
	private LoginParams loginParams;
	/**
	 * Created in init and exposed by its getter; nothing else in this class reads it.
	 */
	private WXLoginParams wxLoginParams;

	/**
	 * Lazily creates the instance. Example: if the login activity that created it has been
	 * destroyed and a new one calls this, the new one becomes the context; a live old activity is
	 * kept even when a different context is passed in.
	 */
	public static LoginActivityBusiness getInstance(Context context){
		if(loginActivityBusiness==null){
			LogUtil.sampleE("weixin","null了");
			loginActivityBusiness = new LoginActivityBusiness(context);
		}else if(loginActivityBusiness.context instanceof Activity
				&& (((Activity) loginActivityBusiness.context).isFinishing()
				|| ((Activity) loginActivityBusiness.context).isDestroyed())){
			loginActivityBusiness.context = context;
		}
		return loginActivityBusiness;
	}

	private LoginActivityBusiness(Context context){
		this.context = context;
		init();
	}
	/**
	 * Login status starts at 3 here; initParams replaces it with the stored value, which defaults
	 * to 0.
	 */
	private void init(){
		loginParams = new LoginParams();
		loginParams.setLoginStatus(3);

		wxLoginParams = new WXLoginParams();
	}

	public LoginParams getLoginParams(){
		return loginParams;
	}

	public WXLoginParams getWXLoginParams() {
		return wxLoginParams;
	}

	/**
	 * 验证输入框数据
	 */
	private boolean validateParams(){
		// Checks run in order and stop at the first failure, so the user sees one warning at a
		// time and nothing is stored for invalid input.
		if(TextUtils.isEmpty(loginParams.getSessionId())){
			AlerterUtil.showAlertWarn((Activity) context, null,
					context.getResources().getString(R.string.ui_login_hint_session_id));
			return false;
		}
		// The ID must pass the format rules in checkSessionID, which also guarantees the
		// fixed-length substrings taken below.
		if(!checkSessionID(loginParams.getSessionId())){
			AlerterUtil.showAlertWarn((Activity) context, null,
					context.getResources().getString(R.string.ui_login_session_id_fail));
			return false;
		}
		if(TextUtils.isEmpty(loginParams.getUserName())){
			AlerterUtil.showAlertWarn((Activity) context, null,
					context.getResources().getString(R.string.ui_login_hint_username));
			return false;
		}
		if(TextUtils.isEmpty(loginParams.getPassword())){
			AlerterUtil.showAlertWarn((Activity) context, null,
					context.getResources().getString(R.string.ui_login_hint_password));
			return false;
		}
		//--平台登录信息
		MyApplication.getInstance().getAppRunData().site=loginParams.getSessionId();   //平台账号
		// Example: "ABC12345678" gives ids "ABC" and siteId "12345678", while site keeps the whole
		// ID.
		MyApplication.getInstance().getAppRunData().siteId=loginParams.getSessionId().substring(3);	//站点号
		MyApplication.getInstance().getAppRunData().ids=loginParams.getSessionId().substring(0,3);	//站类号
		MyApplication.getInstance().getAppRunData().loginName=loginParams.getUserName();				//操作员登录名
		// Login time in milliseconds since the epoch.
		MyApplication.getInstance().getAppRunData().onlineTime  = new Date().getTime();
		// Runs before the request is sent, so the entered values are stored even if the server
		// later rejects them.
		savePassword();   //登录成功后会再执行一次保存操作
		return true;
	}


	/**
	 * Accepts only 11 characters: the last eight must be numeric and the first three must pass the
	 * letter check. Example: "abc12345678" passes, "abc1234567" fails on length, "ab123456789"
	 * fails on the letter check.
	 */
	private boolean checkSessionID(String strSessionID){
		if(strSessionID.length()!=11){
			return false;
		}
		//前三位
		String strIDS=strSessionID.substring(0,3);
		//数字
		if(!StringUtil.isNumeric(strSessionID.substring(3,strSessionID.length()))){
			return false;
		}
		//英文
		if(!StringUtil.isEnglishLetter(strIDS,true)){
			return false;
		}

		return true;
	}

	/**
	 * 保存密码等登录信息
	 */
	private void savePassword() {
		// After a successful login prepareAndLogin nulls the params, so they are rebuilt from the
		// preferences written during validation before being saved again.
		if(loginParams == null){
			initParams();
		}
		// Preferences are written first, so they stay updated even if the database step below
		// throws.
		SharePreferenceUtil.setBooleanSP(SPAppData.IS_REMEMBER_PASSWORD,
				loginParams.isRememberPassword());
		SharePreferenceUtil.setStringSP(SPAppData.LOGIN_SESSION_ID,
				loginParams.getSessionId());
		SharePreferenceUtil.setStringSP(SPAppData.LOGIN_USER_NAME,
				loginParams.getUserName());
		// The password is kept only when the user asks for it; otherwise an empty one is kept.
		String keptPassword = loginParams.isRememberPassword() ? loginParams.getPassword() : "";
		SharePreferenceUtil.setStringSP(SPAppData.LOGIN_PASSWORD,
				keptPassword);
		SharePreferenceUtil.setIntSP(SPAppData.LOGIN_STATUS,
				loginParams.getLoginStatus());
		SharePreferenceUtil.setStringSP(SPAppData.LOGIN_DYNAMIC_CODE,
				loginParams.getDynamicCode());

		// The status is also mirrored into the shared run data.
		MyApplication.getInstance().getAppRunData().loginStatus = loginParams.getLoginStatus();
		try {
			// The table holds saved logins keyed by site ID. Rows matching the current ID
			// (ignoring case) are updated and marked logged in, and every other row is marked
			// logged out.
			List<LoginPassword> upBeans=DBHelper.getInstance().db.findAll(Selector.from(LoginPassword.class));

			boolean checkUpSite=false;
			for(int i=0;i<upBeans.size();i++){
				if(upBeans.get(i).getSiteId().equalsIgnoreCase(loginParams.getSessionId())){
					LoginPassword OldPwdBean=upBeans.get(i);
					OldPwdBean.setSiteId(loginParams.getSessionId());
					OldPwdBean.setLoginName(loginParams.getUserName());
					OldPwdBean.setPassword(keptPassword);
					OldPwdBean.setLogin(true);
					checkUpSite=true;
				}else{
					upBeans.get(i).setLogin(false);
				}
			}

			// If no row matched, a new one for this site is appended, so each site ID gets a row
			// after the first save.
			if(!checkUpSite){
				LoginPassword pwdBean=new LoginPassword();
				pwdBean.setSiteId(loginParams.getSessionId());
				pwdBean.setLoginName(loginParams.getUserName());
				pwdBean.setPassword(keptPassword);
				pwdBean.setLogin(true);
				upBeans.add(pwdBean);
			}

			// The whole list is written back in one call; a DbException is only printed, leaving
			// the preferences already written in place.
			DBHelper.getInstance().db.saveOrUpdateAll(upBeans);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 登录界面点击记住密码后再次进入界面时调用，显示登录界面数据
	 */
	public void initParams(){
		// Every field is read from preferences with empty-string or 0 defaults. The password comes
		// back empty when "remember" was off, because savePassword stored an empty one.
		if(loginParams == null){
			loginParams = new LoginParams();
		}
		loginParams.setUserName(SharePreferenceUtil.getStringSP(
				SPAppData.LOGIN_USER_NAME, ""));
		loginParams.setSessionId(SharePreferenceUtil.getStringSP(
				SPAppData.LOGIN_SESSION_ID, ""));
		loginParams.setPassword(SharePreferenceUtil.getStringSP(
				SPAppData.LOGIN_PASSWORD, ""));
		loginParams.setLoginStatus(SharePreferenceUtil.getIntSP(
				SPAppData.LOGIN_STATUS, 0));
		loginParams.setDynamicCode(SharePreferenceUtil.getStringSP(
				SPAppData.LOGIN_DYNAMIC_CODE, ""));
		loginParams.setRememberPassword(
				SharePreferenceUtil.getBooleanSP(SPAppData.IS_REMEMBER_PASSWORD));
	}

	/*
	 *
	* 登录方法（1、判断域名是否更新，2、设置域名到appRunData.url，3、提交参数登录）
	* */
	public void commitLogin(final boolean first, final BaseBusinessInterface baseBusinessInterface){
		// Only a first attempt resets the retry state; the retries from updateUrlList and the
		// WeChat path pass false so errorCode and siteLogin carry over.
		if(first){
			errorCode=0;
			siteLogin = false;
		}
		// validateParams shows its own warning, and the callback is not stored when validation
		// fails.
		if(!validateParams()){
			return;
		}
		this.baseBusinessInterface = baseBusinessInterface;



		//配置域名
		if(first || TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL)){
			// The base URL is set only on a first attempt or when it is empty, so a retry keeps
			// the URL updateUrlList resolved. The literal ID "LZA69557093" gets its own host, any
			// other ID starting with "lzs" (any case) gets a fixed host with a path, and all
			// others use a host built from their first three characters, e.g. "ABC…" yields a host
			// starting "ABC.".
			if(!loginParams.getSessionId().equalsIgnoreCase("LZA69557093")&&!loginParams.getSessionId().substring(0,3).equalsIgnoreCase("lzs")){

				MyApplication.getInstance().getAppRunData().BASE_URL ="http://"+loginParams.getSessionId().substring(0,3)+".reception-server.example/";

			}else if(loginParams.getSessionId().substring(0,3).equalsIgnoreCase("lzs")) {

				MyApplication.getInstance().getAppRunData().BASE_URL ="http://lzs.reception-server.example/lrserver/";

			}else{
				MyApplication.getInstance().getAppRunData().BASE_URL ="http://lza69557093.reception-server.example/";
			}
		}
		//提交登录
		LoginNet.getInstance(context).commitLogin(loginParams, new Callback() {

			@Override
			public void onBefore(Request request, int id) {
				// The loading box is shown before sending and dismissed in onAfter.
				LoadingUtil.getInstanse(context, LoginActivity.class).showLoading("登录中...");    //开始显示加载框
			}

			@Override
			public void onAfter(int id) {
				LoadingUtil.getInstanse(context, LoginActivity.class).dismissLoading();
			}

			@Override
			public Object parseNetworkResponse(Response response, int id) throws Exception {
				// The body is read as a string and arrives in onResponse as an Object.
				return response.body().string();
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				System.out.println("登录请求异常返回："+"###"+e+"###");
				// Errors are matched on their exact toString text; a malformed URL or "Not Found"
				// shows an alert and does not retry.
				if("java.net.MalformedURLException: No valid URI scheme was provided".equals(e.toString())){
					AlerterUtil.showAlertError((Activity)context, "", "No valid URI scheme was provided");
				}else if("org.apache.http.client.HttpResponseException: Not Found".equals(e.toString())){
					AlerterUtil.showAlertError((Activity)context, "", context.getResources().getString(R.string.not_found_78));
				}else{
					// For timeouts or unresolved hosts, the first occurrence since the last first
					// attempt shows a toast and refreshes the URL; later ones show the toast with
					// the current base URL and stop. Any other error always refreshes the URL.
					if(e.toString().contains("timeout")||e.toString().contains("java.net.UnknownHostException: Unable to resolve host")){
						if(errorCode==0){
							errorCode++;
							Toast.makeText(context, "手机网络不可用，请检查。",   Toast.LENGTH_LONG).show();
							updateUrlList();

						}else{
							Toast.makeText(context, "手机网络不可用，请检查。"+MyApplication.getInstance().getAppRunData().BASE_URL,   Toast.LENGTH_LONG).show();

						}

					}else{
						updateUrlList();
					}
				}
			}

			@Override
			public void onResponse(Object response, int id) {
				String result = (String) response;
				// An empty body is treated like a bad server address, so the URL is refreshed and
				// the login retried.
				if(TextUtils.isEmpty(result)){
					updateUrlList();    //***如果请求数据为空
					return;
				}
				if(result.startsWith("Accept")||result.startsWith("accept")){
					updateUrlList();   //***如果请求数据为 "accept-ranges..."
				}else{
					String errString= "";
					// The tag is the text before the first "|"; e.g. "vcode|1234" gives "vcode".
					// Without a "|" the tag stays empty and the reply goes to the WeChat check or
					// the normal path.
					if(result.contains("|")){
						errString=result.substring(0,result.indexOf("|"));
					}else {
						if(result.equals("")){
							AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.not_found_78));
							return;
						}
					}
					if(errString.equals("vcode")){  //登录返回信息为"vcode|验证码"|
						// The caller receives "vcode" instead of SUCCESS, so it can ask the user
						// for a verification code.
						baseBusinessInterface.onSuccess("vcode");
					}else if(errString.equals("vcode1")){   //登录返回信息为"vcode1|"

						// The stored verification code is cleared so the next attempt does not
						// resend it.
						loginParams.setVerificationCode("");
						AlerterUtil.showAlertError((Activity)context, "",
								context.getResources().getString(R.string.vcode1));

					}else if(errString.equals("vcode2")){  //登录返回信息为"vcode2|"

						AlerterUtil.showAlertError((Activity)context, "",
								context.getResources().getString(R.string.vcode2));

					} else if(needWeixin(result)){   //如果要扫码
						// No login result is delivered here; the flow resumes when getAccess_token
						// is called with the returned code.
						processWeixinLogin();
					}else{                                  //正常登录
						// Any other reply is handled as a full login result.
						prepareAndLogin(result, baseBusinessInterface);
					}
				}
			}
		});
	}

	/**
	 * 更新域名
	 */
	private void updateUrlList() {
		// The background step sends the stored site-file md5 (empty when there is no row) to the
		// update check, and any exception yields false. The result step then resolves a new base
		// URL whether or not that check succeeded.
		new EasyThread<Boolean>(){

			@Override
			protected Boolean doBackground() {
				try {
					SiteXmlBean sb = DBHelper.getInstance().getDb()
							.findFirst(SiteXmlBean.class);   //站点数据xml
					String maxmd5 = sb == null || TextUtils.isEmpty(sb.getMd5()) ?
							"" : sb.getMd5();
					return new LRAppUtil().getStringByUrl(
							"http://appservice.reception-update.example/CheckFile.aspx?md5=" + maxmd5);
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			protected void onExecuteResult(Boolean result) {

				if(!result){
					LogUtil.e("XML站点文件更新失败！");
				}
				// For other IDs, the upper-cased three-character prefix is encrypted with DesUtil
				// and passed to GetBaseURL. If that throws, BASE_URL keeps its previous value; if
				// it ends up empty, an alert is shown and no retry happens.
				if(!loginParams.getSessionId().equalsIgnoreCase("LZA69557093")){       //改变自己的域名
					try {
						String   urlStr = loginParams.getSessionId().substring(0, 3);
						MyApplication.getInstance().getAppRunData().BASE_URL =
								new LRAppUtil().GetBaseURL(DesUtil.encrypt(urlStr.toUpperCase(),
										"DES_KEY_PLACEHOLDER"), context);
						LogUtil.e("获取成功！");

					} catch (Exception e) {
						LogUtil.e("获取失败！");
						e.printStackTrace();

					}
					if(TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().BASE_URL)){
						AlerterUtil.showAlertError((Activity)context, "", "该站点没有找到指定服务器！");
						return;
					}
				}else{                                         //测试站点使用测试服务器
					MyApplication.getInstance().getAppRunData().BASE_URL="http://testserver.reception-test.example/";
				}
				// siteLogin is set before the retry, so a failure of the retry does not start
				// another refresh cycle.
				if(!siteLogin){
					siteLogin = true;
					commitLogin(false, baseBusinessInterface);  //不是第一次登陆  再次登陆
				}
			};

		};
	}

	public void prepareAndLogin(String resultStr, BaseBusinessInterface pollHelper){
		// The reply is loaded into the run data's loginResult map and saved before any check, so
		// the map is stored even for rejected logins.
		MyApplication.getInstance().getAppRunData().initLoginReturnData(resultStr);  //到这一步就要开始配置配置字段
		MyApplication.getInstance().getAppRunData().saveData();

		String str_result = MyApplication.getInstance().getAppRunData().loginResult.get("r");

		// An empty parsed map means no usable reply, and a generic alert is shown.
		if(MyApplication.getInstance().getAppRunData().loginResult.size()<=0){
			AlerterUtil.showAlertError((Activity)context, "", context.getResources().getString(R.string.no_error));

		}else{

			// A non-"ok" value under "r" goes to errAlert; a missing "r" is handled the same as
			// "ok".
			if(str_result != null && !str_result.equals("ok")){     //返回了错误信息
				errAlert(str_result);
				LoadingUtil.getInstanse(context, LoginActivity.class).dismissLoading();
			}else{                  //实际是全部返回ok

				//失效的
				if(MyApplication.getInstance().getAppRunData().loginResult.containsKey("wu") && MyApplication.getInstance().getAppRunData().loginResult.get("wu") != null){
					// A non-null "wu" entry blocks the login with its own alert, and a non-null
					// "pw" entry below does the same.
					AlerterUtil.showAlertError((Activity)context, context.getResources().getString(R.string.wu_title), context.getResources().getString(R.string.wu));
					return;
				}
				//密码过期性的
				if(MyApplication.getInstance().getAppRunData().loginResult.containsKey("pw") && MyApplication.getInstance().getAppRunData().loginResult.get("pw") != null){
					AlerterUtil.showAlertError((Activity)context, context.getResources().getString(R.string.pw_title), context.getResources().getString(R.string.pw));
					return;
				}
				//登陆success
				MyApplication.getInstance().getAppRunData().POll = true;
				// Polling and the running flag are set only after both blocking checks pass.
				MyApplication.getInstance().getAppRunData().saveData();
				MyApplication.getInstance().getAppRunData().isRuning = "runing";
				// Clearing the static instance and params makes savePassword reload them from
				// preferences, and the next getInstance call creates a new object.
				loginActivityBusiness = null;
				loginParams = null;
				savePassword();   //保存登录信息到数据库
				pollHelper.onSuccess(SPAppData.SUCCESS);
			}
		}
	}

	/**
	 * True only when the text from "ecsq|" onward, trimmed, has at least 6 characters, so
	 * something follows the marker: "ecsq|" alone gives false, "ecsq|x" gives true.
	 */
	public boolean needWeixin(String result){
		if(result.contains("ecsq|")){
			if(result.substring(result.indexOf("ecsq|")).trim().length()<6){
				return false;
			}else{
				return  true;
			}
		}else{
			return false;
		}

	}

	/**
	 * Sends a SendAuth request for the userinfo scope through the WeChat SDK. If sendReq returns
	 * false, a dialog says the client is not installed, and the login goes no further.
	 */
	public void processWeixinLogin(){
		final IWXAPI api;

		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";



		api = WXAPIFactory.createWXAPI(context, WXLoginParams.APP_ID);

		LogUtil.sampleE("weixin","weixin0_");
		if (!api.sendReq(req)) {
			new AlertDialog.Builder(context)
					.setTitle("登录失败")
					.setMessage("此次登录需要微信验证,检测到此手机还没有安装微信客户端")
					.setPositiveButton("确定", null)
					.show();
		}
	}

	/**
	 * Reloads params from preferences when the session ID is empty, e.g. on a freshly built
	 * instance. It then requests the token with the app ID, secret and code, and only a SUCCESS
	 * result moves on to step 1.
	 */
	public void getAccess_token(String code){
		if(TextUtils.isEmpty(loginParams.getSessionId())){
			initParams();
		}

		String url = AppApiUrl.WXLOGIN_API + "?appid=" +
				WXLoginParams.APP_ID + "&secret=" + WXLoginParams.SECRET +
				"&code=" + code + "&grant_type=authorization_code";

		LogUtil.sampleE("weixin","weixin1_");

		new LoginNet(context).getUnionid(url, new BaseBusinessInterface() {
			@Override
			public void onSuccess(String result) {
				if(SPAppData.SUCCESS.equals(result)){
					loginWithWxParam_step1();
				}
			}
		});
	}

	/**
	 * After getWXParams reports SUCCESS, the login is re-run with the stored callback. If no
	 * callback was stored, a fallback one opens MainActivity and finishes the current activity.
	 */
	public  void loginWithWxParam_step1(){
		if(TextUtils.isEmpty(loginParams.getSessionId())){
			initParams();
		}

		new LoginNet(context).getWXParams(result -> {
			if(SPAppData.SUCCESS.equals(result)){
				if(baseBusinessInterface!=null){
					commitLogin(false, baseBusinessInterface);
				}else{
					commitLogin(false, result1 -> {
						LogUtil.e("weixin", "login success");

						Intent intent2 = new Intent();
						// NEW_TASK with CLEAR_TOP starts MainActivity even from a non-activity
						// context and removes activities above it.
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent2.setClass(context, MainActivity.class);
						context.startActivity(intent2);
						((Activity)context).finish();
					});
				}

			}
		});
	}

	/**
	 * Maps each known status text to an alert built from a string resource; "wu" and "login time
	 * err" also use the wu title, and unknown text shows nothing.
	 */
	public void errAlert(String str_result){
		if(str_result.equals("need try")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.need_try));
		}else if(str_result.equals("update")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.update));
		}else if(str_result.equals("ip err")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.ip_err));
		}else if(str_result.equals("pwd1 err")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.pwd1_err));
		}else if(str_result.equals("mac err")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.mac_err));
		}else if(str_result.equals("bm over")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.bm_over));
		}else if(str_result.equals("severtype err")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.severtype_err));
		}else if(str_result.equals("server connect err")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.server_connect_err));
		}else if(str_result.equals("server err")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.server_err));
		}else if(str_result.equals("siteid err")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.siteid_err));
		}else if(str_result.equals("name err")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.name_err));
		}else if(str_result.equals("pwd err")){                 //密码有问题
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.pwd_err));
		}else if(str_result.equals("overoperatorcounts")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.overoperatorcounts));
		}else if(str_result.equals("sn err")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.sn_err));
		}else if(str_result.equals("over logincount")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.over_logincount));
		}else if(str_result.equals("oname locked")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.oname_locked));
		}else if(str_result.equals("vcode1")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.vcode1));
		}else if(str_result.equals("vcode2")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.vcode2));
		}else if(str_result.equals("wu")){

			AlerterUtil.showAlertError((Activity)context, context.getResources().getString(R.string.wu_title), context.getResources().getString(R.string.wu));
		}else if(str_result.equals("not found 78")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.not_found_78));
		}else if(str_result.equals("login time err")){
			AlerterUtil.showAlertError((Activity)context, context.getResources().getString(R.string.wu_title), context.getResources().getString(R.string.login_time_err));
		}else if(str_result.equals("No valid URI scheme was provided")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.No_valid_URI_scheme_was_provided));
		}else if(str_result.equals("1000")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.a1000));
		}else if(str_result.equals("1001")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.a1001));
		}else if(str_result.equals("1002")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.a1002));
		}else if(str_result.equals("1003")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.a1003));
		}else if(str_result.equals("1004")){
			AlerterUtil.showAlertError((Activity)context, null, context.getResources().getString(R.string.a1004));
		}
	}
}
