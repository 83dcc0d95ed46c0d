/*
 * Singleton that shows the face codes in chat text as inline images through SpanStringUtils, using
 * the classic emotion set at 20 dp.
 */
package com.brilenor.app.util;

import android.content.Context;

import com.brilenor.app.chatkeyboard.utils.EmotionUtils;
import com.brilenor.app.chatkeyboard.utils.SpanStringUtils;

/**
 * Shows the face paths in a plain chat text as face images.
 */
public class SmileyParser {
    private static SmileyParser instance;
    private final Context context;

    private SmileyParser(Context context) {
        // Keeps only the application context, so a singleton created from an Activity does not
        // hold that Activity. The context passed to later getInstance calls is ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized SmileyParser getInstance(Context context) {
        if (instance == null) {
            instance = new SmileyParser(context);
        }
        return instance;
    }

    public CharSequence replace(CharSequence text) {
        // The size is converted to pixels on every call; 20 dp is 60 px at density 3.
        return SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, context,
                DipAndPixUtils.dip2px(context, 20), text);
    }
}
