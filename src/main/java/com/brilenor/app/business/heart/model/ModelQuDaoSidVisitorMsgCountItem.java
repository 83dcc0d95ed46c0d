/*
 * Public mutable pair of a key string and a count, starting empty and 0.
 */
package com.brilenor.app.business.heart.model;

public class ModelQuDaoSidVisitorMsgCountItem {
    public String qudaosid = "";//渠道sid，这个还是唯一的，也只有sid是可独立唯一的
    public int visitormsgcount = 0;//访客发送消息的条数
    //一个渠道链接的sid下面，只能有这一个访客，且是唯一的，这一点我们在进入访客的时候就启加上识别了，实际唯一看访客识别代码，在进入方法时
}
