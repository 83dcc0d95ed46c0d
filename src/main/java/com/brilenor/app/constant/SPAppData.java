/*
 * Names the keys under which application-level values are stored in SharedPreferences; it holds no
 * values, defaults or access code. The saved key is the string value, not the field name, and
 * several differ: LOGINSTATE is "loginState", IS_GONE_NO_MESSAGE_KS is "isGoneNoMessageKsTg" and
 * IS_GONE_NO_MESSAGE_SWT is "IS_GONE_NO_MESSAGE_WX_SWT". Renaming a field is harmless, but editing
 * a value orphans data saved under the old key. The fields are not final, and every writer and
 * reader must agree on each key's type, since SharedPreferences getters throw ClassCastException
 * on a mismatch.
 */
package com.brilenor.app.constant;

/**
 * 通过SharedPreferences 存储的值 Application 级别
 */
public class SPAppData {
	//是否为首次启动
	public static String IS_FIRST_START = "IS_FIRST_START";
	//默认为第一个表情框
	public static String MAIN_INDEX = "MAIN_INDEX";
	//服务器地址
	public static String BASE_URL = "BASE_URL";
	//登陆生成的唯一标识
	public static String LOGIN_DYNAMIC_CODE = "LOGIN_DYNAMIC_CODE";
	//登录返回的数据
	public static String LOGIN_RETURN_DATA = "LOGIN_RETURN_DATA";
	//页面推送url使用用来判断界面
	public static String DOMAIN_LIST = "DOMAIN_LIST";
	//是否显示键盘使用参数 控制 点击browser 方法
	public static String NOT_SHOW_KEYBOARD = "NOT_SHOW_KEYBOARD";
	//登陆用户用来判断用户数据库
	public static String LOGIN_USER_NAME = "LOGIN_USER_NAME";
	//登录名（心跳与服务进程使用）
	public static String LOGIN_NAME = "LOGIN_NAME";
	//平台账号
	public static String LOGIN_SESSION_ID = "LOGIN_SESSION_ID";
	//我的对话接口界面使用到的排序
	public static String PAIXU = "PAIXU";
	//登出状态
	public static String IS_LOGOUT = "IS_LOGOUT";
	//服务器版本号
	public static String VERSION = "VERSION";
	//登录状态
	public static String LOGIN_STATUS = "LOGIN_STATUS";
	//登陆成功后的密码
	public static String LOGIN_PASSWORD = "LOGIN_PASSWORD";
	//推送token值
	public static String PUSH_TOKEN = "PUSH_TOKEN";
	//推送开关
	public static String NOTIFICATION = "NOTIFICATION";
	//选择的联系人使用
	public static String SELECT_WORKMATE = "SELECT_WORKMATE";
	//控制开启和关闭新对话推送声音
	public static String XINDUIHUA_SOUND = "XINDUIHUA_SOUND";
	//控制开启和关闭新对话推送震动
	public static String XINDUIHUA_VIB = "XINDUIHUA_VIB";
	//控制新对话推送的声音类型
	public static String XINDUIHUA_SOUND_TYPE = "XINDUIHUA_SOUND_TYPE";
	//控制新对话推送的通知
	public static String XINDUIHUA_NOTIFICATION = "XINDUIHUA_NOTIFICATION";
	//控制开启和关闭访客推送声音
	public static String FANGKE_SOUND = "FANGKE_SOUND";
	//控制开启和关闭访客推送震动
	public static String FANGKE_VIB = "FANGKE_VIB";
	//控制访客推送的声音类型
	public static String FANGKE_SOUND_TYPE = "FANGKE_SOUND_TYPE";
	//控制开启和关闭访客推送通知
	public static String FANGKE_NOTIFICATION = "FANGKE_NOTIFICATION";
	//控制开启和关闭对话推送声音
	public static String DUIHUA_SOUND = "DUIHUA_SOUND";
	//控制开启和关闭对话推送震动
	public static String DUIHUA_VIB = "DUIHUA_VIB";
	//控制对话推送的声音类型
	public static String DUIHUA_SOUND_TYPE = "DUIHUA_SOUND_TYPE";
	//控制开启和关闭对话推送通知
	public static String DUIHUA_NOTIFICATION = "DUIHUA_NOTIFICATION";
	//控制开启和关闭机器人新对话推送声音
	public static String JIQIRENXINDUIHUA_SOUND = "JiQiRenXinDuiHuaSound";
	//控制开启和关闭机器人新对话推送震动
	public static String JiQiRenXinDuiHuaVib = "JiQiRenXinDuiHuaVib";
	//控制开启和关闭机器人新对话推送通知
	public static String JiQiRenXinDuiHuaNotification = "JiQiRenXinDuiHuaNotification";
	//控制开启和关闭机器人咨询推送声音
	public static String JiQiRenXunXiSound = "JiQiRenXunXiSound";
	//控制开启和关闭机器人咨询推送震动
	public static String JiQiRenXunXiVib = "JiQiRenXunXiVib";
	//控制开启和关闭机器人咨询推送通知
	public static String JiQiRenXunXiNotification = "JiQiRenXunXiNotification";
	//控制开启和关闭转接推送声音
	public static String ZHUANJIE_SOUND = "ZHUANJIE_SOUND";
	//控制开启和关闭转接推送震动
	public static String ZHUANJIE_VIB = "ZHUANJIE_VIB";
	//控制转接推送的声音类型
	public static String ZHUANJIE_SOUND_TYPE = "ZHUANJIE_SOUND_TYPE";
	//控制开启和关闭转接推送通知
	public static String ZHUANJIE_NOTIFICATION = "ZHUANJIE_NOTIFICATION";
	//控制开启和关闭留言推送通知
	public static String MESSAGE_NOTIFICATION = "MESSAGE_NOTIFICATION";
	//是否显示访客
	public static String IS_SHOW_VISITOR = "IS_SHOW_VISITOR";
	//登陆状态显示状态
	public static String LOGINSTATE = "loginState";
	//拒接邀请
	public static String POLL = "POLL";
	//跳过登陆界面直接进入聊天界面
	public static String IS_GO_CHAT = "IS_GO_CHAT";
	//选择进入的聊天界面session_id
	public static String SESSION_ID = "SESSION_ID";
	//点击消息跳转发起聊天
	public static String LEAVE_MESSAGE = "LEAVE_MESSAGE";
	//点击跳转发起聊天的留言id值
	public static String LEAVE_MESSAGE_ID = "LEAVE_MESSAGE_ID";
	//消息类型
	public static String TEMP_MESSAGE_TYPE = "TEMP_MESSAGE_TYPE";
	//消息内容
	public static String TEMP_MESSAGE_VALUE = "TEMP_MESSAGE_VALUE";
	//错误字段
	public static String ERROR = "ERROR";
	//成功字段
	public static String SUCCESS = "SUCCESS";
	//机器人正常接收消息
	public static String ROBOT_RECEIVE = "robotReceive";
	//没有消息提示点击控制显示
	public static String IS_GONE_NO_MESSAGE = "IS_GONE_NO_MESSAGE";
	//没有消息提示点击控制显示360推广
	public static String IS_GONE_NO_MESSAGE_360 = "IS_GONE_NO_MESSAGE_360";
	//没有消息提示点击控制显示搜狗推广
	public static String IS_GONE_NO_MESSAGE_SGTG = "IS_GONE_NO_MESSAGE_SGTG";
	//没有消息提示点击控制显示百度推广
	public static String IS_GONE_NO_MESSAGE_BD_TG = "IS_GONE_NO_MESSAGE_BD_TG";
	//没有消息提示点击控制显示神马推广
	public static String IS_GONE_NO_MESSAGE_SM_TG = "IS_GONE_NO_MESSAGE_SM_TG";
	//没有消息提示点击控制显示快手推广
	public static String IS_GONE_NO_MESSAGE_KS = "isGoneNoMessageKsTg";
	//没有消息提示点击控制显示默认推广
	public static String IS_GONE_NO_MESSAGE_SWT = "IS_GONE_NO_MESSAGE_WX_SWT";
	//没有消息提示点击控制显示头条抖音推广
	public static String IS_GONE_NO_MESSAGE_TT_DY = "IS_GONE_NO_MESSAGE_Tt_dy";
	//没有消息提示点击控制显示微信公众号推广
	public static String IS_GONE_NO_MESSAGE_WX_GZH = "IS_GONE_NO_MESSAGE_WX_GZH";
	//没有消息提示点击控制显示腾讯广告推广
	public static String IS_GONE_NO_MESSAGE_TX_GG = "IS_GONE_NO_MESSAGE_TX_GG";
	//没有消息提示点击控制显示抖音推广
	public static String IS_GONE_NO_MESSAGE_DY = "IS_GONE_NO_MESSAGE_DY";
	//自定义提示音地址
	public static String CUSTOM_AUDIO_URL = "CUSTOM_AUDIO_URL";
	//登录名称
	public static String SESSION_NAME = "SESSION_NAME";
	//是否记住密码
	public static String IS_REMEMBER_PASSWORD = "IS_REMEMBER_PASSWORD";
	//消息id参考消息缓存 去重作用
	public static String MAX_WORD_ID = "MAX_WORD_ID";
	//消息时间参考消息缓存 去重作用
	public static String MAX_O_TICK = "MAX_O_TICK";
	//用来判断发送消息的去重 
	public static String MAX_TMP_ID = "MAX_TMP_ID";
	//排队中取消
	public static String MSG_CANCEL_CN = "msg_cancel_cn";

	/**
	 * Each of these six stored strings equals its field name exactly. SharedPreferences keys are
	 * case-sensitive, so a value saved under "SITE" is not found under "site".
	 */
	public static String SITE = "SITE";
	/**
	 * This is a separate key from SITE, so writing or removing one leaves the other untouched.
	 */
	public static String SITE_ID = "SITE_ID";
	public static String IDS = "IDS";
	public static String MA = "MA";
	/**
	 * LNG and LNG_VALUE are two independent entries, and nothing here links them, so updating one
	 * does not change the other.
	 */
	public static String LNG = "LNG";
	/**
	 * Changing this string would lose access to any value already saved under the old one.
	 */
	public static String LNG_VALUE = "LNG_VALUE";

	/**
	 * 访客来源
	 */
	public static String VISITOR_SOURCE = "visitorSource";
}
