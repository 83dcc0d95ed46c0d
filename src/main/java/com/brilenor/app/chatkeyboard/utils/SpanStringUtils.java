package com.brilenor.app.chatkeyboard.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brilenor.app.app.MyApplication;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the face names of a text into images.
 */
public class SpanStringUtils {
    /** An absolute URL, kept as it is, or a face path such as "/LR/headimg1/1.gif", given bare or in a src attribute. */
    private static final Pattern LR_GIF = Pattern.compile("([A-Za-z][\\w+.\\-]*://[^\\s\"'<>]*)|(src=[\"']?)?(?<![.\\-])(/[Ll][Rr]/[\\w/]+?\\.gif)");

    /** Face names of the given map type shown as images about 1.3 times the text size. */
    public static SpannableString getEmotionContent(int emotion_map_type, Context context, TextView tv, String source) {
        return getEmotionContent(emotion_map_type, context, (int) (tv.getTextSize() * 13 / 10), source);
    }

    public static SpannableString getEmotionContent(int emotion_map_type, Context context, int size, CharSequence source) {
        SpannableString spannable = new SpannableString(source);
        Map<String, Integer> map = EmotionUtils.getEmojiMap(emotion_map_type);
        if (map == null || map.isEmpty()) {
            return spannable;
        }
        StringBuilder regex = new StringBuilder();
        for (String name : map.keySet()) {
            regex.append(regex.length() == 0 ? "" : "|").append(Pattern.quote(name));
        }
        Matcher matcher = Pattern.compile(regex.toString()).matcher(source);
        while (matcher.find()) {
            Drawable drawable = ContextCompat.getDrawable(context, map.get(matcher.group()));
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Makes the relative face paths of a message absolute on the site server, and wraps bare ones
     * in an img tag, so the HTML image getter shows them from the local face map. For example
     * "hi/LR/headimg1/2.gif" becomes "hi<img src=\"http://host/LR/headimg1/2.gif\">".
     */
    public static String replaceLRgif(Context context, String content) {
        String base = String.valueOf(MyApplication.getInstance().getAppRunData().BASE_URL).replaceAll("/+$", "");
        Matcher matcher = LR_GIF.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            if (matcher.group(1) != null) {
                matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group()));
                continue;
            }
            String url = base + matcher.group(3);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(
                    matcher.group(2) != null ? matcher.group(2) + url : "<img src=\"" + url + "\">"));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
