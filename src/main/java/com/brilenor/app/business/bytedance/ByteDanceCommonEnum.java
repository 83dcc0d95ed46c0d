package com.brilenor.app.business.bytedance;

/**
 * @ClassName ByteDanceCommonEnum
 * @Description 字节跳动相关枚举
 **/
public class ByteDanceCommonEnum {
    /**
     * @Description 枚举消息类型
     **/
    public enum EnumByteDanceMsgKind {
        /**
         * @Description 接待员分配信息
         **/
        SWTCSFenPeiInfo(1),
        /**
         * @Description 开场白
         **/
        SWTPrologueMsg(2),
        /**
         * @Description 客服状态
         **/
        SWTCSResponseStatusMsg(3),
        /**
         * @Description 用户消息
         **/
        CustomerMsg(4),
        /**
         * @Description 自动回复
         **/
        SystemAutoAnswerMsg(5),
        /**
         * @Description 系统自动回复
         **/
        SystemAutoReplyMsg(6),
        /**
         * @Description 客服端其他消息
         **/
        SystemCommonMsg(7),
        /**
         * @Description 用户唤醒消息
         **/
        CustomerAwakeMsg(8),
        //***********自定义事件 开始****************
        /**
         * @Description 人工转机器人（客服让机器人介入）
         **/
        CSReceiveChangeToRobot(9),
        /**
         * @Description 机器人转人工（机器人让客服介入）
         **/
        RobotReceiveChangeToCS(10),
        /**
         * @Description 用户手动停止问诊
         **/
        CustomerStopChat(11),
        /**
         * @Description 系统停止机器人自动回复
         **/
        StopRobotAutoMsg(12);
        //***********自定义事件 结束****************

        /**
         * @Description 字节跳动消息类型
         **/
        private int code;

        /**
         * @Description 构造方法
         **/
        private EnumByteDanceMsgKind(int code) {
            // Codes run 1 to 12 in declaration order, so code is always ordinal() plus 1.
            // Inserting a constant mid-list would shift ordinal() but not the stored code.
            this.code = code;
        }

        /**
         * @Description 获得code
         **/
        public int getCode() {
            return this.code;
        }
    }

    /**
     * @Description 枚举数据源类型
     **/
    public enum EnumByteDanceSourceType {
        /**
         * @Description 头条
         **/
        TouTiao(1),
        /**
         * @Description 搜狗广告
         **/
        SoGouTG(13),
        /**
         * @Description 抖音
         **/
        DouYin(2),
        /**
         * @Description 西瓜视频
         **/
        XiGua(3),
        /**
         * @Description 火山视频
         **/
        HuoShan(4),
        /**
         * @Description 未识别
         **/
        NotRecognize(9);

        /**
         * @Description 枚举类型
         **/
        private int code;

        /**
         * @Description 构造方法
         **/
        private EnumByteDanceSourceType(int code) {
            // Codes are not in declaration order (SoGouTG is 13 but declared second, NotRecognize
            // is 9), so ordinal() never equals code. Only getCode() gives the numeric type, and a
            // new constant needs a code not already used.
            this.code = code;
        }

        /**
         * @Description 获得code
         **/
        public int getCode() {
            return this.code;
        }
    }
}
