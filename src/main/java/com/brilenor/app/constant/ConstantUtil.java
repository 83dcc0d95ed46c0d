/*
 * Gathers app-wide constants with no methods. They cover network result strings, sort modes,
 * single-bit permission masks, broadcast action strings, and codes for invitations, tool panels,
 * item kinds, states, leave-message status, keyboard actions, quick-reply languages and sound
 * types. Callers reach grouped values as ConstantUtil.GROUP.NAME. Several top-level fields, such
 * as DEBUG, ZERO, ANIM_DURATION_MILLISECOND and the NET_ strings, are public static but not final,
 * so any code can reassign them at run time.
 */
package com.brilenor.app.constant;

/**
 * 常量
 */
public class ConstantUtil {
    //是否为调试阶段
    public static boolean	DEBUG			= false;
    /**
     * Has the same value as INTEGER_VALUE.ZERO, but it is not final, so it is not a compile-time
     * constant and cannot be a switch case label.
     */
    public static int ZERO = 0;
    //应用名称
    public static String APPLICATION_NAME = "LiveReceptionApp";
    //动画时间
    public static int ANIM_DURATION_MILLISECOND = 200;

    /**
     * Declared long, unlike the int animation duration, so it can be passed where a long timeout
     * is expected without a cast.
     */
    public static long NET_CONNECT_TIMEOUT = 30000L;

    /**
     * These four strings are not final, so they cannot be case labels in a switch on a String;
     * compare them with equals.
     */
    public static String NET_SUCCESS = "ok";
    public static String NET_FAIL = "fail";
    public static String NET_SUCCESS_AND_GOON = "okAndGoon";
    public static String NET_OPERATOR_CLOSE = "operatorClose";

    //排序方式
    public static final int PAIXU_MOREN = 0;
    /**
     * PAIXU_MOREN, PAIXU_GAIMING and PAIXU_SHAOXIAOXI are final ints 0 to 2, so unlike ZERO they
     * can be switch case labels.
     */
    public static final int PAIXU_GAIMING = 1;
    public static final int PAIXU_SHAOXIAOXI = 2;

    /**
     * For N from 1 to 61, and for 63, each kN equals 1L << (N-1). For example, k2 is bit 1 (value
     * 2) and k17 is bit 16 (0x10000), so masks combine with | and are tested with &. Only the
     * public static final entries can be read as ConstantUtil.operatorkind.kN. The others are
     * instance fields, and because operatorkind is a non-static inner class, reading them needs an
     * operatorkind object created from a ConstantUtil instance.
     */
    public class operatorkind {

        /**
         * A zero mask: x & k0 is 0 for every x, so it can stand for no permission but can never
         * test for one.
         */
        long k0 = 0x0000000000000000;
        long k1 = 0x0000000000000001;// 登录 X
        public static final long k2 = 0x0000000000000002;// 修改登录状态 √
        long k3 = 0x0000000000000004;// 修改留言状态（已回访，就是待处理） X
        long k4 = 0x0000000000000008;// 交接对话-我的对话 X
        long k5 = 0x0000000000000010;// 交接对话-部门内对话 X
        long k6 = 0x0000000000000020;// 交接对话-公共对话 X
        long k7 = 0x0000000000000040;//查看访客详情页openinfo X
        long k8 = 0x0000000000000080;// 上传附件 X
        long k9 = 0x0000000000000100;// 设置留言内容/回复留言内容 X
        public static final long k10 = 0x0000000000000200;// 推送网址，与权限30、权限31配合 X
        long k11 = 0x0000000000000400;//禁止访客使用 X
        long k12 = 0x0000000000000800;//手动邀请 X
        public static final long k13 = 0x0000000000001000;// 回复留言和聊天消息权限（结合权限8、44） X
        long k14 = 0x0000000000002000;// 获取客户信息 X
        public static final long k15 = 0x0000000000004000;//设置客户信息 √
        public static final long k16 = 0x0000000000008000;//拉取下线
        public static final long k17 = 0x0000000000010000;//发送文件 √
        long k18 = 0x0000000000020000;// 调整访客分组和访客跳转 X
        long k19 = 0x0000000000040000;// 处理留言 X
        long k20 = 0x0000000000080000;// 修改进线链接权限 X
        long k21 = 0x0000000000100000;// 不用了 X
        long k22 = 0x0000000000200000;// 邀请对话但不能进入对话 √
        long k23 = 0x0000000000400000;// 对话指定访客 X
        public static final long k24 = 0x0000000000800000; //监控所有留言信息启用，否则这个属性客服只能自己处理自己建立的
        long k25 = 0x0000000001000000; // 进入所有团队    √ 权限15
        long k26 = 0x0000000002000000; // 退出所有团队    √ 权限16
        long k27 = 0x0000000004000000; // 心跳 X
        long k28 = 0x0000000008000000; //查看团队在线人员  √ 权限10
        public static final long k29 = 0x0000000010000000; //查看待处理留言总数(留言登录时) X
        public static final long k30 = 0x0000000020000000; //屏蔽访客    √ 权限15
        long k31 = 0x0000000040000000; //显示软件屏蔽菜单 X
        /**
         * From here on the literals need the L suffix. Without it, 0x80000000 is an int literal
         * equal to -2147483648, and widening that to long gives 0xFFFFFFFF80000000, which sets
         * bits 31 through 63 instead of bit 31 alone.
         */
        long k32 = 0x0000000080000000L; // （结合权限28） 不是软件屏蔽菜单 ，是获取所有记录 X
        public static final long k33 = 0x0000000100000000L; //权限9，手动加入/退出监控成员 X
        public static final long k34 = 0x0000000200000000L; //权限8，聊天消息列表 （结合 权限12） X
        long k35 = 0x0000000400000000L; // 设置访客国别/  转人工    √ 权限3
        public static final long k36 = 0x0000000800000000L; //转接对话 （coop.Tools.reAccept）    √ 权限2，权限5
        public static final long k37 = 0x0000001000000000L; //邀请会话   √  权限4、6
        public static final long k38 = 0x0000002000000000L; //转机器人权限  （coop.Tools.reToRobot）    √ 权限7
        long k39 = 0x0000004000000000L; // 开启/禁用对话分类/访客分类 取消 软权限 X
        long k40 = 0x0000008000000000L; // 随存权限 X
        long k41 = 0x0000010000000000L; // 历史聊天记录查询权限 X
        long k42 = 0x0000020000000000L; // 获取未开通聊天访客  √ 权限14 X
        long k43 = 0x0000040000000000L; // 不用了 X
        long k44 = 0x0000080000000000L; // 不用了 X
        // 权限44用来控制是否可以查看/回复/发起留言权限，权限12用来控制是否可以主动发起对话，如果访客发起的留言/聊天，在这种情况下没有相应的权限时，只能
        // 查看/回复/发起/查看对话
        long k45 = 0x0000100000000000L; // 显示留言列表/显示聊天列表，显示在线列表  √ 权限 10
        public static final long k46 = 0x0000200000000000L; //对话主动加入/退出监控成员   √ 权限13、44
        long k47 = 0x0000400000000000L; //邀请权限 √ 权限18
        long k48 = 0x0000800000000000L; //监督客服 √ 权限49
        public static final long k49 = 0x0001000000000000L;//软挂机  （coop.Tools.reNow）   √ 权限22
        public static final long k50 = 0x0002000000000000L;//硬挂机  （coop.Tools.reSels） √ 权限21
        long k51 = 0x0004000000000000L; // 主动接受对话 x
        long k52 = 0x0008000000000000L; // 访客留言备注中的部门建议   √ 权限47
        long k53 = 0x0010000000000000L; // 查看公有留言  √ 权限48
        long k54 = 0x0020000000000000L; // 查看 已处理 留言权限 （结合权限23） √ 权限
        long k55 = 0x0040000000000000L; // 公有留言、挂机留言 处理权限(领取，处理留言等)  √ 权限20
        long k56 = 0x0080000000000000L; // 查看指定客服重要结果
        long k57 = 0x0100000000000000L; //代表权限生效？？这个不能限制！！
        public static final long k58 = 0x0200000000000000L; //重要数据   √ 权限1

        long k59 = 0x0400000000000000L; //历史数据权限 √ 权限29
        public static final long k60 = 0x0800000000000000L; //转组权限 （结合 权限5，权限6）  √完成 权限5，权限6，权限11，权限22，权限38，
        public static final long k61 = 0x1000000000000000L; // √  权限8     这个对外显示的是"关闭留言权限"， 权限54是处理“留言权限”
        /**
         * This is bit 62. No constant here covers bit 61 or bit 63, the sign bit of a long.
         */
        public static final long k63 = 0x4000000000000000L; // X	“对应“回复留言”的权限，权限12的值与这值进行计算

        /**
         * Sets bits 0 through 58, which equals k1 through k59 OR'd together. k60, k61 and k63 lie
         * above it, so for example All & k60 is 0.
         */
        long All = 0x07FFFFFFFFFFFFFFL;
    }

    public class MAIN_ACTIVITY_UPDATE_TYPE {
        /**
         * This int shares its name with the nested class ONLINE_STATUS but is a separate value, 1.
         * Qualify it as MAIN_ACTIVITY_UPDATE_TYPE.ONLINE_STATUS.
         */
        public static final int ONLINE_STATUS = 1;
        public static final int LEAVE_MESSAGE = 2;
    }

    public class BROOWSER_TYPE {
        public static final int BROWSER_TYPE_MOBILE = 1;
        public static final int BROWSER_TYPE_PC = 2;
    }

    /**
     * 广播action
     */
    @SuppressWarnings("unused")
    public class BROADCAST_ACTION {
        /**
         * An Android IntentFilter matches actions by exact string, so sender and receiver must use
         * the same constant.
         */
        public static final String UI_REFRESH_MY_DIALOGUE = "com.live.reception.refresh.my.dialogue";
        public static final String UI_REFRESH_VISITOR = "com.live.reception.refresh.visitor";
        public static final String UI_REFRESH_STATISTICS = "com.live.reception.refresh.statistics";
        public static final String UI_REFRESH_LEAVE_MESSAGE = "com.live.reception.refresh.leave.message";
        public static final String UI_REFRESH_LEAVE_MESSAGE_LOCATION = "com.live.reception.refresh.leave.message.location";
        public static final String UI_REFRESH_CHATMSG ="com.live.reception.refresh.chatmsg";
        public static final String UI_UNREAD_REFRESH = "com.live.reception.refresh.unread";
       public static final String UI_OPEN_WINDOW_LAYOUT = "com.live.reception.open.window.layout";
        public static final String UI_OPEN_WINDOW_LAYOUT_PARAMS = "com.live.reception.open.window.layout.params";
        /**
         * The value leaves out the .params segment found in UI_OPEN_WINDOW_LAYOUT_PARAMS, so use
         * the constant rather than building the string from its name.
         */
        public static final String UI_OPEN_WINDOW_LAYOUT_PARAMS_ONE = "com.live.reception.open.window.layout.one";
        public static final String UI_OPEN_WINDOW_LAYOUT_PARAMS_TWO = "com.live.reception.open.window.layout.two";
        public static final String UI_CLOSE_WINDOW_LAYOUT = "com.live.reception.close.window.layout";

        /**
         * This string is a prefix of every other action in this class, but exact matching means a
         * receiver registered for it does not get those actions.
         */
        public static final String UI_REFRESH = "com.live.reception.refresh";
    }

    public class INVITE_TYPE{
        /**
         * FOPENCHATWIN differs from OPENCHATWIN only by its leading f, so a contains or endsWith
         * check on "openchatwin" matches both.
         */
        public final static String DIRECTCHAT = "directchat";
        public final static String OPENCHATWIN = "openchatwin";
        public final static String FOPENCHATWIN = "fopenchatwin";
    }

    @SuppressWarnings("unused")
    public class TOOL_TYPE {
        /**
         * Some values do not follow their names: MY_CHAT_TOOL is "mychat_tool", OTHERS_CHAT_TOOL
         * is "other_person_tool" and WAIT_TOOL is "waiting_tool".
         */
        public static final String SEARCH_TOOL = "search_tool";
        public static final String LEAVING_TOOL = "leaving_tool";
        public static final String MY_CHAT_TOOL = "mychat_tool";
        public static final String OTHERS_CHAT_TOOL = "other_person_tool";
        public static final String COUNTING_TOOL = "counting_tool";
        public static final String FANGWEN_TOOL = "fangwen_tool";//指定客服重要结果
        public static final String WAIT_TOOL = "waiting_tool";//等待接入人数

    }

    @SuppressWarnings("unused")
    public class INTEGER_VALUE {
        /**
         * ERROR_CODE is -1, the same number EmotionUtils.getImgByName returns for a missing key,
         * though that method writes a literal rather than using this constant.
         */
        public static final int ERROR_CODE = -1;
        public static final int SUCCESS_CODE = 99;
        public static final int ZERO = 0;
        public static final int ONE = 1;
        public static final int TWO = 2;
    }

    @SuppressWarnings("unused")
    public class STATE {
        public final static String ONLINE = "online";
        public final static String AWAY = "away";
        public final static String BUSY = "busy";
    }

    public class ITEM_TYPE {
        public final static String OP = "operator";
        public final static String FANGKE = "Visitors";
        /**
         * ZAIXIAN and MANGLU have the same strings as STATE.ONLINE and STATE.BUSY, so an equals
         * check cannot tell an ITEM_TYPE value from a STATE value.
         */
        public final static String ZAIXIAN = "online";
        public final static String LIXIAN = "lixian";
        public final static String LIKAI = "likai";
        public final static String NEIBU = "neibuduihua";
        public final static String MANGLU = "busy";
        public final static String ZHUANJIE = "zhuanjiezhong";
        public final static String YAOQING = "yaoqingzhong";
        public final static String DENGDAI = "dengdaiyingda";
        public final static String FANGWEN = "fangwenzhong";
        public final static String XIAOXI = "xiaoxi";
        public final static String DUIHUA = "duihuazhong";
        public final static String SETTING = "settting";
        public final static String YILIKAI = "yilikai";
        public final static String ALL = "all";
        public final static String NEWROBOT = "newrobot";
    }

    public class LEAVE_MESSAGE_STATUS {
        /**
         * Because NO_HANDLED is 0, an int field left at Java's default of 0 reads as not handled
         * until it is set.
         */
        public static final int NO_HANDLED = 0;
        public static final int HANDLED = 1;
    }

    public class CHAT_KEYBOARD_TYPE {
        /**
         * The codes are not contiguous: 4 to 6 and 9 have no name, and SEND_AUDIO_MESSAGE is 10,
         * so an array indexed by these values needs at least 11 slots.
         */
        public static final int SEND_MESSAGE = 0;
        public static final int SEND_HTTP_URL = 1;
        public static final int SEND_FILE = 2;
        public static final int EVALUATE = 3;
        public static final int SHIELD = 7;
        public static final int RENAME = 8;
        public static final int SEND_AUDIO_MESSAGE = 10;
    }

    /**
     * 登录状态
     */
    public static class ONLINE_STATUS {
        /**
         * This is a static nested class, unlike most groups here, but callers still reach it as
         * ConstantUtil.ONLINE_STATUS.LOGIN_STATUS_ONLINE, which is 3.
         */
        public static final int LOGIN_STATUS_OFFLINE = 0;	//离线
        public static final int LOGIN_STATUS_LEAVE = 1;		//离开
        public static final int LOGIN_STATUS_BUSY = 2;      //忙碌
        public static final int LOGIN_STATUS_ONLINE = 3;	//在线
    }

    /**
     *  快捷回复语言判断
     */
    public static class QUICK_REPLY_LANGUAGE {
        /**
         * These are compared as literal strings, so Locale.getLanguage() output would not match in
         * every case; for Korean it gives "ko", not "kr".
         */
        public static final String Simplified_Chinese = "cn";
        public static final String Traditional_Chinese = "big5";
        public static final String Japanese = "ja";
        public static final String English = "en";
        public static final String Korean = "kr";
    }

    /**
     * 消息声音类型
     */
    public static class SOUNDTYPE {
        /**
         * CUSTOM sits beside six presets, ONE to SIX, spelled out as lowercase words.
         */
        public final static String CUSTOM = "custom";
        public final static String ONE = "one";
        public final static String TWO = "two";
        public final static String THREE = "three";
        public final static String FOUR = "four";
        public final static String FIVE = "five";
        public final static String SIX = "six";
    }
}
