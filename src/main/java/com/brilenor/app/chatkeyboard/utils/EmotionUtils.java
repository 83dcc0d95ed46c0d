/*
 * Maps string keys to drawable resource ids: full GIF paths for the classic face set, and Chinese
 * option labels for several option panels. A static initializer fills six LinkedHashMaps once,
 * when the class loads. getImgByName resolves one key to an id, or -1 if there is none.
 * getEmojiMap returns the whole map for a type code. Both methods pick the map with the same
 * switch, and for OPTION_TYPE both read the current chat session from MyApplication, so the result
 * depends on which session is current at call time.
 */
package com.brilenor.app.chatkeyboard.utils;

import com.brilenor.app.R;
import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：表情与选项名称到图片资源ID的对应工具方法
 */
public class EmotionUtils {

	/** 经典表情 */
	public static final int EMOTION_CLASSIC_TYPE = 0x0001;

	/**
	 * Type codes 1 to 5 choose the map in both methods. Any other code yields -1 from getImgByName
	 * and null from getEmojiMap.
	 */
	public static final int OPTION_TYPE = 0x0002;

	public static final int OPTION_LIKAI_TYPE = 0x0003;

	public static final int OPTION_XST_TYPE = 0x0004;

	public static final int OPTION_APP_TYPE = 0x0005;

	/**
	 * Serves OPTION_TYPE unless the current session's visitor source equals
	 * VisitorSourceTypeEnum.Douyin's code. That includes the case where no session bean is found.
	 */
	public static Map<String, Integer> EMPTY_MAP = new LinkedHashMap<>();
	/**
	 * Holds the same ten entries as EMPTY_MAP in the same order, after one extra leading entry
	 * that reuses the chat_renamed drawable. Because LinkedHashMap keeps insertion order, that
	 * extra entry comes first when the map is iterated.
	 */
	public static Map<String, Integer> EMPTY_MAP_DY = new LinkedHashMap<>();

	/**
	 * Holds only three entries, all of which are also in EMPTY_MAP with the same drawables.
	 */
	public static Map<String, Integer> EMPTY_LIKAI_MAP = new LinkedHashMap<>();

	/**
	 * Holds the nine entries of EMPTY_MAP without 请求评价, in the same relative order.
	 */
	public static Map<String, Integer> EMPTY_XST_MAP = new LinkedHashMap<>();

	/** 经典表情 Map */
	public static Map<String, Integer> EMOTION_CLASSIC_MAP = new LinkedHashMap<>();

	/** APP选项 Map */
	public static Map<String, Integer> EMPTY_APP_MAP = new LinkedHashMap<>();

	/** 经典表情及各选项的对应关系 */
	static {
		// Keys are full path strings, so lookups must pass the exact path. For example,
		// getImgByName(EMOTION_CLASSIC_TYPE, "/LR/headimg1/3.gif") gives R.drawable.face_3, while
		// "3.gif" alone or "/LR/headimg1/18.gif" gives -1.
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/1.gif", R.drawable.face_1);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/2.gif", R.drawable.face_2);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/3.gif", R.drawable.face_3);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/4.gif", R.drawable.face_4);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/5.gif", R.drawable.face_5);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/6.gif", R.drawable.face_6);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/7.gif", R.drawable.face_7);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/8.gif", R.drawable.face_8);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/9.gif", R.drawable.face_9);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/10.gif", R.drawable.face_10);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/11.gif", R.drawable.face_11);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/12.gif", R.drawable.face_12);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/13.gif", R.drawable.face_13);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/14.gif", R.drawable.face_14);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/15.gif", R.drawable.face_15);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/16.gif", R.drawable.face_16);
		EMOTION_CLASSIC_MAP.put("/LR/headimg1/17.gif", R.drawable.face_17);

		// Putting a key that is already present replaces its id but keeps its first position,
		// because LinkedHashMap orders entries by first insertion.
		EMPTY_MAP_DY.put("抖音留咨卡片", R.drawable.chat_renamed);
		EMPTY_MAP_DY.put("快捷回复", R.drawable.chat_quick);
		EMPTY_MAP_DY.put("发送文件", R.drawable.chat_file);
		EMPTY_MAP_DY.put("推送网址", R.drawable.chat_url);
		EMPTY_MAP_DY.put("请求评价", R.drawable.chat_evaluation);
		EMPTY_MAP_DY.put("客户分类", R.drawable.chat_clientclass);
		EMPTY_MAP_DY.put("对话分类", R.drawable.chat_dlgclass);
		// Uses the same chat_renamed drawable as this map's first entry, so two entries share one
		// icon.
		EMPTY_MAP_DY.put("改名", R.drawable.chat_renamed);
		EMPTY_MAP_DY.put("屏蔽", R.drawable.chat_shield);
		EMPTY_MAP_DY.put("转接", R.drawable.chat_adapter);
		EMPTY_MAP_DY.put("转机器人", R.drawable.chat_adapterbot);

		EMPTY_MAP.put("快捷回复", R.drawable.chat_quick);
		EMPTY_MAP.put("发送文件", R.drawable.chat_file);
		EMPTY_MAP.put("推送网址", R.drawable.chat_url);
		EMPTY_MAP.put("请求评价", R.drawable.chat_evaluation);
		EMPTY_MAP.put("客户分类", R.drawable.chat_clientclass);
		EMPTY_MAP.put("对话分类", R.drawable.chat_dlgclass);
		EMPTY_MAP.put("改名", R.drawable.chat_renamed);
		EMPTY_MAP.put("屏蔽", R.drawable.chat_shield);
		EMPTY_MAP.put("转接", R.drawable.chat_adapter);
		EMPTY_MAP.put("转机器人", R.drawable.chat_adapterbot);

		EMPTY_LIKAI_MAP.put("客户分类", R.drawable.chat_clientclass);
		EMPTY_LIKAI_MAP.put("对话分类", R.drawable.chat_dlgclass);
		EMPTY_LIKAI_MAP.put("改名", R.drawable.chat_renamed);

		EMPTY_XST_MAP.put("快捷回复", R.drawable.chat_quick);
		EMPTY_XST_MAP.put("发送文件", R.drawable.chat_file);
		EMPTY_XST_MAP.put("推送网址", R.drawable.chat_url);
		EMPTY_XST_MAP.put("客户分类", R.drawable.chat_clientclass);
		EMPTY_XST_MAP.put("对话分类", R.drawable.chat_dlgclass);
		EMPTY_XST_MAP.put("改名", R.drawable.chat_renamed);
		EMPTY_XST_MAP.put("屏蔽", R.drawable.chat_shield);
		EMPTY_XST_MAP.put("转接", R.drawable.chat_adapter);
		EMPTY_XST_MAP.put("转机器人", R.drawable.chat_adapterbot);

		// Has seven entries; compared with EMPTY_MAP it lacks 推送网址, 请求评价 and 转机器人.
		EMPTY_APP_MAP.put("快捷回复", R.drawable.chat_quick);
		EMPTY_APP_MAP.put("发送文件", R.drawable.chat_file);
		EMPTY_APP_MAP.put("客户分类", R.drawable.chat_clientclass);
		EMPTY_APP_MAP.put("对话分类", R.drawable.chat_dlgclass);
		EMPTY_APP_MAP.put("改名", R.drawable.chat_renamed);
		EMPTY_APP_MAP.put("屏蔽", R.drawable.chat_shield);
		EMPTY_APP_MAP.put("转接", R.drawable.chat_adapter);
	}

	/**
	 * 描述：得到输入的表情 转换成图片的ID
	 */
	public static int getImgByName(int emotionType, String imgName) {
		// Stays null when the key is absent or the type code is unknown, and both cases become -1
		// on return.
		Integer integer = null;
		switch (emotionType) {
			case EMOTION_CLASSIC_TYPE:
				integer = EMOTION_CLASSIC_MAP.get(imgName);
				break;
			case OPTION_TYPE:
				// Looks up the session bean stored under currentChatSessionId. A missing bean
				// counts as a non-matching source, so the lookup falls through to EMPTY_MAP.
				ChatBean bean = MyApplication.getInstance().getChattb().get(MyApplication.getInstance().currentChatSessionId);
				if(bean != null && bean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.Douyin.getCode()) {
					integer = EMPTY_MAP_DY.get(imgName);
				} else {
					integer = EMPTY_MAP.get(imgName);
				}
				break;
			case OPTION_LIKAI_TYPE:
				integer = EMPTY_LIKAI_MAP.get(imgName);
				break;
			case OPTION_XST_TYPE:
				integer = EMPTY_XST_MAP.get(imgName);
				break;
			case OPTION_APP_TYPE:
				integer = EMPTY_APP_MAP.get(imgName);
				break;
			default:
				// Only logs: integer stays null, so the method returns -1 instead of throwing.
				LogUtils.e("the emojiMap is null!! Handle Yourself ");
				break;
		}
		// -1 means no drawable was found, so a caller that passes it straight to a resource lookup
		// would be using an invalid id.
		return integer == null?-1:integer;
	}

	/**
	 * 描述：得到表情 Map
	 */
	public static Map<String, Integer> getEmojiMap(int emotionType) {

		// There is no default branch, so an unknown type leaves this null and it is returned
		// without any log, unlike in getImgByName.
		Map<String, Integer> emojiMap = null;
		switch (emotionType) {
			case EMOTION_CLASSIC_TYPE:
				emojiMap = EMOTION_CLASSIC_MAP;
				break;
			case OPTION_TYPE:
				ChatBean bean = MyApplication.getInstance().getChattb().get(MyApplication.getInstance().currentChatSessionId);
				if(bean != null && bean.getVisitorSource() == AppSet.VisitorSourceTypeEnum.Douyin.getCode()) {
					emojiMap = EMPTY_MAP_DY;
				} else {
					emojiMap = EMPTY_MAP;
				}
				break;
			case OPTION_LIKAI_TYPE:
				emojiMap = EMPTY_LIKAI_MAP;
				break;
			case OPTION_XST_TYPE:
				emojiMap = EMPTY_XST_MAP;
				break;
			case OPTION_APP_TYPE:
				emojiMap = EMPTY_APP_MAP;
				break;
		}

		// Returns the static map itself, so any change made through it also changes what
		// getImgByName finds and what every other caller sees.
		return emojiMap;
	}

}
