/*
 * Plain holder with public mutable fields and no accessors; a fresh instance has an empty type
 * string, allows messages, and has a limit of 0.
 */
package com.brilenor.app.business.heart.model;

public class ModelBaiduRobotInfoItem {
    //baidurobottype:表示是有人工接待，还是机器人接待，1 是机器人，0是人工接待
    //isallowkfmsg:表示访客的是不是可以给人工发言了，true表示是可以发言了，false表示是不可以发言
    //visitormsgcountlimit:表示是访客的消息数超过了这个限制后，就不可以再发言了，另外还有队列拥挤的时候，也是不可以再发言了
    public String baidurobottype = "";//表示是有人工接待，还是机器人接待，1 是机器人，0是人工接待
    public boolean isallowkfmsg = true;//表示访客的是不是可以给人工发言了，true表示是可以发言了，false表示是不可以发言
    public int visitormsgcountlimit = 0;//表示是访客的消息数超过了这个限制后，就不可以再发言了，另外还有队列拥挤的时候，也是不可以再发言了
}
