/*
 * Holds the list of card entries that Gson fills from the response's data array. The fields have
 * getters and no setters, so in this code only deserialization fills them.
 */
package com.brilenor.app.bean;

import java.util.List;

/**
 * 抖音留咨卡片列表（引导/客服/问题/一键），由Gson解析
 */
public class DyConsultationCardBean {
    /**
     * Stays null when the response has no data field.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;//卡片标题
        private String icon_media_id;//图标地址
        private String name;
        private String content;
        private String mediaurl;//客服卡片图片地址
        private String questionList;//问题列表，Quest数组的JSON
        private String rule_name;
        private String content_text;

        public String getTitle() {
            return title;
        }

        public String getIcon_media_id() {
            return icon_media_id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getMediaurl() {
            return mediaurl;
        }

        public String getQuestionList() {
            return questionList;
        }

        public String getRule_name() {
            return rule_name;
        }

        public String getContent_text() {
            return content_text;
        }

        /**
         * Element type for parsing questionList, which arrives as a JSON string rather than as a
         * nested array.
         */
        public static class Quest {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
