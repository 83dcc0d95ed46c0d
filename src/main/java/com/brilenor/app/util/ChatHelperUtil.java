package com.brilenor.app.util;

import android.content.Context;

import com.brilenor.app.chatkeyboard.utils.EmotionUtils;

import java.util.Map;

/**
 * Chat display helpers shared by the message views.
 */
public class ChatHelperUtil {
    private static ChatHelperUtil instance;

    public static synchronized ChatHelperUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ChatHelperUtil();
        }
        return instance;
    }

    /** Face paths such as "/LR/headimg1/1.gif" mapped to their local drawables. */
    public Map<String, Integer> getFaceMap() {
        return EmotionUtils.getEmojiMap(EmotionUtils.EMOTION_CLASSIC_TYPE);
    }
}
