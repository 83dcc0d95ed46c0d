/*
 * Detects whether a chat came from a landing page by searching the chat's info3 text for one fixed
 * HTML marker, and groups string prefixes labelled by traffic source.
 */
package com.brilenor.app.app;

import android.text.TextUtils;

import com.brilenor.app.business.heart.model.ChatBean;

public class LRUtil {
    /**
     * 方法描述：判断是否是落地页的来访
     */
    public static boolean isLandPageVisitor(ChatBean chatBean) {
        if (chatBean != null) {
            // Null or empty info3 is rejected before contains is called; the marker must match
            // character for character, including quotes and style text, or the result is false.
            if (!TextUtils.isEmpty(chatBean.getInfo3())
                &&chatBean.getInfo3().contains("<div id='landdiv' style=\" color:#f74c31; width:100%; clear:both\">")) {
                return true;
            }
        }

        // A null chatBean also ends here as false.
        return false;
    }

    public static class ChartTypePrefix {
        /**
         * 360 搜索
         */
        public static String CHAT360 = "tg360tg_360chat|";
        /**
         * sogou搜索
         */
        public static String SOGOUZNZX = "sogouznzx_";

        /**
         * shenma搜索
         */
        public static String SHENMAZNZX = "smznzx_";

        /**
         * 微信公众号
         */
        public static String WeiXinGZH = "LRWXBIZ_";
        /**
         * QQ广点通
         */
        public static String TengXunGG = "LRQQA_";

        /**
         * 字节跳动广点通
         */
        public static String TouTiao = "LRBYTETG_";

        public static String QuickApp = "LRQA_";
    }
}
