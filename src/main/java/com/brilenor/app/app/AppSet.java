/*
 * Holds global static switches and maps integer visitor-source codes to named constants in both
 * directions, through getCode and find.
 */
package com.brilenor.app.app;

public class AppSet {
    public static boolean newVerSion = true;
    //是否隐藏自动回复消息
    public static boolean hideautomsg = false;


    public enum VisitorSourceTypeEnum {
        JuLiang(23), XiaoHS(22), KuaiShou(21), SWTChat(0),
        WeiBo(1),
        KeYunJuWeiXin(2),
        LiuKeBao(3),
        BaiDuXiaoChengXu(4),
        WeiXinXiaoChengXu(5),
        DouyinXiaoChengXu(7),
        Douyin(8),
        XiaoYuXiaoKe(9),
        TouTiaoXiaoChengXu(10),
        WeiXinGongZhongHao(11),
        UCTG(12),
        SoGouTG(13),
        SanLiuLing(18),
        SoGouZnZxTg(17),
        ByteDanceTG(14),
        TengXunGuangGaoTG(16),
        BaiDuTGNotSwtChat(6),
        ;

        int code;

        VisitorSourceTypeEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans values() linearly and returns the first constant with the given code, or null if
         * none matches. Codes are unique but not in declaration order, and 15, 19 and 20 have no
         * constant.
         */
        public static VisitorSourceTypeEnum find(int code) {
            for (VisitorSourceTypeEnum vste : VisitorSourceTypeEnum.values()) {
                if (vste.code == code) {
                    return vste;
                }
            }
            return null;
        }
    }
}
