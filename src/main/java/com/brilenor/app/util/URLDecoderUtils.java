/*
 * Decodes URL-encoded text with java.net.URLDecoder, logging any exception and falling back to the
 * input.
 */
package com.brilenor.app.util;

import android.util.Log;

import java.net.URLDecoder;

public class URLDecoderUtils {
    /**
     * URL解码，失败时返回原字符串
     */
    public static String decode(String str, String charset){
        try {
            // A malformed escape or unknown charset throws before the assignment, so str still
            // holds the input.
            str = URLDecoder.decode(str,charset);
        }catch (Exception e){
            Log.e("URLDecoderUtils", "decode："+"str:"+str+"——"+e.toString());
        }
        return str;
    }

    /**
     * URL解码，失败时返回原字符串
     */
    public static String decode(String str) {
        try {
            // The one-argument form decodes with the platform default charset.
            str = URLDecoder.decode(str);
        }catch (Exception e){
            Log.e("URLDecoderUtils", "decode："+"str:"+str+"——"+e.toString());
        }
        return str;
    }
}
