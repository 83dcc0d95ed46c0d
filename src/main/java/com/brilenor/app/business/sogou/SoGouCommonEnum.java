/*
 * Groups three enums that tie named kinds of marks, promotion message types and message origins to
 * fixed integer codes, each read back through getCode.
 */
package com.brilenor.app.business.sogou;

public class SoGouCommonEnum {

    public enum  SoGouMarkKindEnum{
        CustomerMark(1),     // 客户备注
        ChatMark(2),   // 聊天记录备注
        ;
        private int code;

        SoGouMarkKindEnum(int code){
            this.code=code;
        }
        public int getCode(){
            return code;
        }
    }

    /**
     * Codes here start at 0, while the other two enums start at 1, and none of the three maps a
     * code back to its constant.
     */
    public enum SoGouTGMsgType{
        Text(0),     //纯文本
        Picture(1),  //图文
        XiGua(2),    //西瓜
        ;
        private final int code;

        SoGouTGMsgType(int code) {
            this.code = code;
        }
        public int getCode() {
            return code;
        }
    }

    public enum SoGouMsgKindEnum {
        CustomerMsg(1),     // 客户消息
        SystemAutoAnswerMsg(2),   // 自动应答
        SystemAutoReplyMsg(3),       // 自动回复
        ;
        private int code;

        SoGouMsgKindEnum(int code){
            this.code=code;
        }
        public int getCode(){
            return code;
        }
    }

}
