package com.brilenor.app.business.bytedance;

import android.content.Context;
import android.text.TextUtils;

import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.business.xst.XstUtils;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.net.Ok_Request;
import com.brilenor.app.util.LRAppUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds only static members, so callers use the class without an instance. The state shared
 * between calls is the emoticon table plus the run data read through MyApplication each time a
 * sender runs.
 */
public class ByteDanceManage {

    //抖音消息服务器地址
    private static String ByteDanceKFMsgServerUrl = "https://kf.chatvendor.example/";
    //抖音访客服务器地址
    private static final String ByteDanceVisitorMsgServerUrl =  "https://visitor.chatvendor.example/";
    //抖音客服端表情地址
    public static String byteDanceResourceDomain = "https://resource.chatvendor.example/";

    /**
     * Maps an emoticon label, the text a chat writes between square brackets, to a ready-made img
     * tag. The tag's src is byteDanceResourceDomain followed by bytedanceFace/ and a file name.
     * The static block below fills the map when the class is initialised. The domain field is
     * declared above that block, so it is already set when the tags are concatenated, and later
     * changes to byteDanceResourceDomain leave the stored tags as they were. Lookups are exact and
     * case-sensitive: the label V5 matches, v5 does not. The map is public and mutable, and
     * FaceTextToImage reads whatever it holds at call time.
     */
    public static HashMap<String,String> byteDanceFace = new HashMap<>();

 static {
     //wulian
     byteDanceFace.put("捂脸","<img id=\"捂脸\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/wulian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //daxiao
     byteDanceFace.put("大笑","<img id=\"大笑\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/daxiao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //ziya
     byteDanceFace.put("呲牙","<img id=\"呲牙\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/ziya.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //aimu
     byteDanceFace.put("爱慕","<img id=\"爱慕\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/aimu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //liulei
     byteDanceFace.put("流泪","<img id=\"流泪\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/liulei.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //haixiu
     byteDanceFace.put("害羞","<img id=\"害羞\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/haixiu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //lingguanyishan
     byteDanceFace.put("灵光一闪","<img id=\"灵光一闪\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/lingguanyishan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //fanu
     byteDanceFace.put("发怒","<img id=\"发怒\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/fanu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //koubi
     byteDanceFace.put("抠鼻","<img id=\"抠鼻\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/koubi.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //kuzhuai
     byteDanceFace.put("酷拽","<img id=\"酷拽\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/kuzhuai.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //ye
     byteDanceFace.put("耶","<img id=\"耶\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/ye.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //keai
     byteDanceFace.put("可爱","<img id=\"可爱\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/keai.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jizhi
     byteDanceFace.put("机智","<img id=\"机智\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jizhi.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //dalian
     byteDanceFace.put("打脸","<img id=\"打脸\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/dalian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //xiaoku
     byteDanceFace.put("笑哭","<img id=\"笑哭\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/xiaoku.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //woxiangjingjing
     byteDanceFace.put("我想静静","<img id=\"我想静静\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/woxiangjingjing.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //leiben
     byteDanceFace.put("泪奔","<img id=\"泪奔\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/leiben.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zan
     byteDanceFace.put("赞","<img id=\"赞\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //qidao
     byteDanceFace.put("祈祷","<img id=\"祈祷\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/qidao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //meigui
     byteDanceFace.put("玫瑰","<img id=\"玫瑰\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/meigui.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //weixiao
     byteDanceFace.put("微笑","<img id=\"微笑\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/weixiao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //haqian
     byteDanceFace.put("哈欠","<img id=\"哈欠\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/haqian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zhenjing
     byteDanceFace.put("震惊","<img id=\"震惊\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zhenjing.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //songxin
     byteDanceFace.put("送心","<img id=\"送心\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/songxin.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //kun
     byteDanceFace.put("困","<img id=\"困\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/kun.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //what
     byteDanceFace.put("what","<img id=\"what\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/what.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //qibuchengsheng
     byteDanceFace.put("泣不成声","<img id=\"泣不成声\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/qibuchengsheng.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //xiaoguzhang
     byteDanceFace.put("小鼓掌","<img id=\"小鼓掌\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/xiaoguzhang.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //dajinya
     byteDanceFace.put("大金牙","<img id=\"大金牙\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/dajinya.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //touxiao
     byteDanceFace.put("偷笑","<img id=\"偷笑\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/touxiao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //shihua
     byteDanceFace.put("石化","<img id=\"石化\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/shihua.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //sikao
     byteDanceFace.put("思考","<img id=\"思考\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/sikao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //tuxue
     byteDanceFace.put("吐血","<img id=\"吐血\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/tuxue.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //kelian
     byteDanceFace.put("可怜","<img id=\"可怜\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/kelian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //xu
     byteDanceFace.put("嘘","<img id=\"嘘\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/xu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //piezui
     byteDanceFace.put("撇嘴","<img id=\"撇嘴\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/piezui.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //heixian
     byteDanceFace.put("黑线","<img id=\"黑线\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/heixian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //hanshui
     byteDanceFace.put("鼾睡","<img id=\"鼾睡\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/hanshui.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //wumai
     byteDanceFace.put("雾霾","<img id=\"雾霾\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/wumai.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jianxiao
     byteDanceFace.put("奸笑","<img id=\"奸笑\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jianxiao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //deyi
     byteDanceFace.put("得意","<img id=\"得意\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/deyi.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //hanxiao
     byteDanceFace.put("憨笑","<img id=\"憨笑\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/hanxiao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zhuakuang
     byteDanceFace.put("抓狂","<img id=\"抓狂\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zhuakuang.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jingdai
     byteDanceFace.put("惊呆","<img id=\"惊呆\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jingdai.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //qian
     byteDanceFace.put("钱","<img id=\"钱\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/qian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //wen
     byteDanceFace.put("吻","<img id=\"吻\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/wen.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //kongju
     byteDanceFace.put("恐惧","<img id=\"恐惧\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/kongju.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //xiao
     byteDanceFace.put("笑","<img id=\"笑\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/xiao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //kuaikule
     byteDanceFace.put("快哭了","<img id=\"快哭了\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/kuaikule.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //fanbaiyan
     byteDanceFace.put("翻白眼","<img id=\"翻白眼\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/fanbaiyan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //hufen
     byteDanceFace.put("互粉","<img id=\"互粉\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/hufen.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zhoumei
     byteDanceFace.put("皱眉","<img id=\"皱眉\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zhoumei.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //chahan
     byteDanceFace.put("擦汗","<img id=\"擦汗\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/chahan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //honglian
     byteDanceFace.put("红脸","<img id=\"红脸\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/honglian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zuoguilian
     byteDanceFace.put("做鬼脸","<img id=\"做鬼脸\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zuoguilian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //gaxiao
     byteDanceFace.put("尬笑","<img id=\"尬笑\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/gaxiao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //han
     byteDanceFace.put("汗","<img id=\"汗\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/han.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //tu
     byteDanceFace.put("吐","<img id=\"吐\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/tu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jingxi
     byteDanceFace.put("惊喜","<img id=\"惊喜\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jingxi.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //motou
     byteDanceFace.put("摸头","<img id=\"摸头\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/motou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //laikanwo
     byteDanceFace.put("来看我","<img id=\"来看我\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/laikanwo.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //weiqu
     byteDanceFace.put("委屈","<img id=\"委屈\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/weiqu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //tianping
     byteDanceFace.put("舔屏","<img id=\"舔屏\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/tianping.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //bishi
     byteDanceFace.put("鄙视","<img id=\"鄙视\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/bishi.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //feiwen
     byteDanceFace.put("飞吻","<img id=\"飞吻\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/feiwen.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //ziweibiezou
     byteDanceFace.put("紫薇别走","<img id=\"紫薇别走\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/ziweibiezou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //tucaihong
     byteDanceFace.put("吐彩虹","<img id=\"吐彩虹\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/tucaihong.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //tingge
     byteDanceFace.put("听歌","<img id=\"听歌\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/tingge.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //qiubaobao
     byteDanceFace.put("求抱抱","<img id=\"求抱抱\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/qiubaobao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zhoudongyudeningshi
     byteDanceFace.put("周冬雨的凝视","<img id=\"周冬雨的凝视\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zhoudongyudeningshi.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //masichundeweixiao
     byteDanceFace.put("马思纯的微笑","<img id=\"马思纯的微笑\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/masichundeweixiao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //qiaoda
     byteDanceFace.put("敲打","<img id=\"敲打\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/qiaoda.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //lvmaozi
     byteDanceFace.put("绿帽子","<img id=\"绿帽子\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/lvmaozi.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zaijian
     byteDanceFace.put("再见","<img id=\"再见\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zaijian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //chiguaqunzhong
     byteDanceFace.put("吃瓜群众","<img id=\"吃瓜群众\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/chiguaqunzhong.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //qiang
     byteDanceFace.put("强","<img id=\"强\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/qiang.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //ruhua
     byteDanceFace.put("如花","<img id=\"如花\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/ruhua.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //fendou
     byteDanceFace.put("奋斗","<img id=\"奋斗\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/fendou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //shuai
     byteDanceFace.put("衰","<img id=\"衰\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/shuai.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //bizui
     byteDanceFace.put("闭嘴","<img id=\"闭嘴\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/bizui.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //yun
     byteDanceFace.put("晕","<img id=\"晕\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/yun.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //daku
     byteDanceFace.put("大哭","<img id=\"大哭\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/daku.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zuoshang
     byteDanceFace.put("左上","<img id=\"左上\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zuoshang.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //guzhang
     byteDanceFace.put("鼓掌","<img id=\"鼓掌\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/guzhang.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //woshou
     byteDanceFace.put("握手","<img id=\"握手\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/woshou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //bixin
     byteDanceFace.put("比心","<img id=\"比心\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/bixin.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jiayou
     byteDanceFace.put("加油","<img id=\"加油\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jiayou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //pengquan
     byteDanceFace.put("碰拳","<img id=\"碰拳\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/pengquan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //ok
     byteDanceFace.put("ok","<img id=\"ok\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/ok.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jizhang
     byteDanceFace.put("击掌","<img id=\"击掌\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jizhang.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //kiss
     byteDanceFace.put("kiss","<img id=\"kiss\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/kiss.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //qu wu fen
     byteDanceFace.put("去污粉","<img id=\"去污粉\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/quwufen.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //666
     byteDanceFace.put("666","<img id=\"666\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/666.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //hugua
     byteDanceFace.put("胡瓜","<img id=\"胡瓜\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/hugua.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //sahua
     byteDanceFace.put("撒花","<img id=\"撒花\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/sahua.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //pijiu
     byteDanceFace.put("啤酒","<img id=\"啤酒\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/pijiu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //xin
     byteDanceFace.put("心","<img id=\"心\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/xin.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //shangxin
     byteDanceFace.put("伤心","<img id=\"伤心\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/shangxin.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //shi
     byteDanceFace.put("屎","<img id=\"屎\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/shi.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //18jin
     byteDanceFace.put("18禁","<img id=\"18禁\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/18jin.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //tushe
     byteDanceFace.put("吐舌","<img id=\"吐舌\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/tushe.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //daiwugu
     byteDanceFace.put("呆无辜","<img id=\"呆无辜\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/daiwugu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //kan
     byteDanceFace.put("看","<img id=\"看\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/kan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //baiyan
     byteDanceFace.put("白眼","<img id=\"白眼\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/baiyan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //xiongji
     byteDanceFace.put("熊吉","<img id=\"熊吉\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/xiongji.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //bukan
     byteDanceFace.put("不看","<img id=\"不看\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/bukan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //heilian
     byteDanceFace.put("黑脸","<img id=\"黑脸\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/heilian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //kulou
     byteDanceFace.put("骷髅","<img id=\"骷髅\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/kulou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zhadan
     byteDanceFace.put("炸弹","<img id=\"炸弹\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zhadan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //dangao
     byteDanceFace.put("蛋糕","<img id=\"蛋糕\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/dangao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //liwu
     byteDanceFace.put("礼物","<img id=\"礼物\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/liwu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //dao
     byteDanceFace.put("刀","<img id=\"刀\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/dao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //v5
     byteDanceFace.put("V5","<img id=\"V5\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/v5.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //geili
     byteDanceFace.put("给力","<img id=\"给力\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/geili.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //yiqijiayou
     byteDanceFace.put("一起加油","<img id=\"一起加油\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/yiqijiayou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //daikouzhao
     byteDanceFace.put("戴口罩","<img id=\"戴口罩\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/daikouzhao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //qinxishou
     byteDanceFace.put("勤洗手","<img id=\"勤洗手\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/qinxishou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //buxinyaoyan
     byteDanceFace.put("不信谣言","<img id=\"不信谣言\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/buxinyaoyan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //qingshu
     byteDanceFace.put("情书","<img id=\"情书\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/qingshu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //iloveyou
     byteDanceFace.put("iloveyou","<img id=\"iloveyou\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/iloveyou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //qiaokeli
     byteDanceFace.put("巧克力","<img id=\"巧克力\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/qiaokeli.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jiezhi
     byteDanceFace.put("戒指","<img id=\"戒指\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jiezhi.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //fadai
     byteDanceFace.put("发呆","<img id=\"发呆\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/fadai.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //huaixiao
     byteDanceFace.put("坏笑","<img id=\"坏笑\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/huaixiao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //yukuai
     byteDanceFace.put("愉快","<img id=\"愉快\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/yukuai.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //aoman
     byteDanceFace.put("傲慢","<img id=\"傲慢\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/aoman.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //juewangdeningshi
     byteDanceFace.put("绝望的凝视","<img id=\"绝望的凝视\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/juewangdeningshi.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //bushilimaodeweixiao
     byteDanceFace.put("不失礼貌的微笑","<img id=\"不失礼貌的微笑\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/bushilimaodeweixiao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zhutou
     byteDanceFace.put("猪头","<img id=\"猪头\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zhutou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //hahei
     byteDanceFace.put("嘿哈","<img id=\"嘿哈\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/hahei.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jiahaoyou
     byteDanceFace.put("加好友","<img id=\"加好友\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jiahaoyou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jingkong
     byteDanceFace.put("惊恐","<img id=\"惊恐\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jingkong.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jingya
     byteDanceFace.put("惊讶","<img id=\"惊讶\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jingya.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jiong
     byteDanceFace.put("囧","<img id=\"囧\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jiong.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //nanguo
     byteDanceFace.put("难过","<img id=\"难过\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/nanguo.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //xieyan
     byteDanceFace.put("斜眼","<img id=\"斜眼\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/xieyan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //yinxian
     byteDanceFace.put("阴险","<img id=\"阴险\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/yinxian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zuohengheng
     byteDanceFace.put("左哼哼","<img id=\"左哼哼\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zuohengheng.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //youhengheng
     byteDanceFace.put("右哼哼","<img id=\"右哼哼\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/youhengheng.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //youxian
     byteDanceFace.put("悠闲","<img id=\"悠闲\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/youxian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zhouma
     byteDanceFace.put("咒骂","<img id=\"咒骂\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zhouma.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //baoquan
     byteDanceFace.put("抱拳","<img id=\"抱拳\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/baoquan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //gouyin
     byteDanceFace.put("勾引","<img id=\"勾引\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/gouyin.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //quantou
     byteDanceFace.put("拳头","<img id=\"拳头\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/quantou.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //ruo
     byteDanceFace.put("弱","<img id=\"弱\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/ruo.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //shengli
     byteDanceFace.put("胜利","<img id=\"胜利\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/shengli.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //youbian
     byteDanceFace.put("右边","<img id=\"右边\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/youbian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //zuobian
     byteDanceFace.put("左边","<img id=\"左边\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/zuobian.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //aixin
     byteDanceFace.put("爱心","<img id=\"爱心\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/aixin.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //fa
     byteDanceFace.put("发","<img id=\"发\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/fa.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //paidui
     byteDanceFace.put("派对","<img id=\"派对\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/paidui.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //hongbao
     byteDanceFace.put("红包","<img id=\"红包\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/hongbao.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //kafei
     byteDanceFace.put("咖啡","<img id=\"咖啡\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/kafei.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //diaoxie
     byteDanceFace.put("凋谢","<img id=\"凋谢\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/diaoxie.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //xigua
     byteDanceFace.put("西瓜","<img id=\"西瓜\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/xigua.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //taiyang
     byteDanceFace.put("太阳","<img id=\"太阳\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/taiyang.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //yueliang
     byteDanceFace.put("月亮","<img id=\"月亮\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/yueliang.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //fu
     byteDanceFace.put("福","<img id=\"福\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/fu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jiaozi
     byteDanceFace.put("饺子","<img id=\"饺子\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jiaozi.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //jinli
     byteDanceFace.put("锦鲤","<img id=\"锦鲤\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/jinli.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //guonianshu
     byteDanceFace.put("过年鼠","<img id=\"过年鼠\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/guonianshu.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //denglong
     byteDanceFace.put("灯笼","<img id=\"灯笼\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/denglong.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
     //tangyuan
     byteDanceFace.put("汤圆","<img id=\"汤圆\" src=\""+ByteDanceManage.byteDanceResourceDomain + "bytedanceFace/tangyuan.png\" border=\"0\" alt=\"\" style=\"CURSOR: pointer\">");
    }

    /**
     * 抖音通知
     * @param thirdnoticeforswt 抖音头信息
     */
    private static ModByteDanceInfo convertByteDanceMod(String thirdnoticeforswt) {
        // Parses the raw notice into a fresh model. ByteDanceCID, ByteDanceSID and the
        // CurrentVisitorRecv values read below are whatever that parser set, and the parser runs
        // once per sender call.
        ModByteDanceInfo _ModByteDanceInfo = new ModByteDanceInfo();
        _ModByteDanceInfo.ParseDataToModelFromKeShiParam(thirdnoticeforswt);
        // The agent fields are filled in only when the notice yields a platform conversation id.
        // With an empty ByteDanceCID the parsed model is returned untouched, and the senders then
        // post whatever the parser left in the agent fields.
        if (!TextUtils.isEmpty(_ModByteDanceInfo.ByteDanceCID)) {
            String currentSiteId = _ModByteDanceInfo.CurrentVisitorRecvCSID;
            String currentNickName = _ModByteDanceInfo.CurrentVisitorRecvCSNickName;
            String currentAvatarUrl = _ModByteDanceInfo.CurrentVisitorRecvCSAvatarUrl;
            // Falls back to the logged-in account when the notice marks its receiving agent as not
            // real or gives no agent id. A real agent with a non-empty id keeps the parsed id,
            // nickname and avatar, and the writes further down store those same values back.
            if (!_ModByteDanceInfo.CurrentVisitorRecvIsReal || TextUtils.isEmpty(currentSiteId)) {
                currentSiteId = MyApplication.getInstance().getAppRunData().loginName;
                // The lookup key embeds the URL-encoded login name, so for a login name of agent 1
                // the key is opm_agent+1_friendname_cn. The avatar lookup on the next line follows
                // the same pattern with headimg in place of friendname.
                currentNickName = MyApplication.getInstance().getAppRunData().loginResult.get(String.format("opm_%s_friendname_cn", URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName)));
                currentAvatarUrl = MyApplication.getInstance().getAppRunData().loginResult.get(String.format("opm_%s_headimg_cn", URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName)));

                // A null or empty avatar from the per-account key falls back to the shared
                // chat_left_img_share entry, which may itself yield null or empty. In that case
                // the avatar parameter is posted without a value.
                if (TextUtils.isEmpty(currentAvatarUrl)){
                    currentAvatarUrl = MyApplication.getInstance().getAppRunData().loginResult.get("chat_left_img_share");
                }
                // A missing nickname falls back to the login name itself, so on this path the
                // nickname is non-empty whenever the login name is.
                if (TextUtils.isEmpty(currentNickName)){
                    currentNickName = MyApplication.getInstance().getAppRunData().loginName;
                }
            }

            // Writing the chosen values back into the model lets every sender read parsed and
            // fallback values from one object, without knowing which path produced them.
            _ModByteDanceInfo.CurrentVisitorRecvCSID = currentSiteId;
            _ModByteDanceInfo.CurrentVisitorRecvCSNickName = currentNickName;
            _ModByteDanceInfo.CurrentVisitorRecvCSAvatarUrl = currentAvatarUrl;
        }
        // A model is returned on every path, never null, so the senders read its fields directly
        // without checking it.
        return _ModByteDanceInfo;
    }

    /**
     * Tells the agent-message server about the agent assignment for this chat, with message kind
     * SWTCSFenPeiInfo and no message content. With isAsync true, the reply is handled in the
     * callback given to Ok_Request.postAsyncData. With isAsync false, the reply is read here after
     * postSyncData returns.
     */
    public static void SendSWTAssignCSMessage(ChatBean chatx,final Context context,int type,boolean isAsync){
        // A null bean or an empty notice ends the call before any parsing or network work, so
        // nothing is posted and nothing is reported back.
        if (chatx == null || TextUtils.isEmpty(chatx.getThirdnoticeforswt()))
            return;

        // The separator placed between the fields of the signature string is the single character
        // with code 26. Every sender in this class builds the same separator, so a change here
        // must be matched in the others to keep their signatures alike.
        String AC = String.valueOf((char) 26);
        // Parsing comes before the map is built because the platform ids and the agent fields put
        // below are read from this model.
        ModByteDanceInfo mod = convertByteDanceMod(chatx.getThirdnoticeforswt());

        HashMap<String, String> params = new HashMap<>();
        params.put("RESET", ""); //服务器返回正常的请求信息

        // siteid and oname come from the app-wide run data at call time, so they follow whichever
        // account is logged in when the method runs.
        params.put("siteid", MyApplication.getInstance().getAppRunData().site);
        params.put("cid", chatx.getCookies());
        params.put("sid", chatx.getSessionid());
        params.put("bytedancecid", mod.ByteDanceCID);
        params.put("bytedancesid", mod.ByteDanceSID);
        params.put("kffenpeiid", mod.CurrentVisitorRecvCSID);
        params.put("kffenpeinickname", mod.CurrentVisitorRecvCSNickName);
        params.put("kffenpeiavatarurl", mod.CurrentVisitorRecvCSAvatarUrl);
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        // A null operator value is posted as an empty string. The other bean values are put as
        // returned, and a HashMap keeps null values.
        params.put("kfname", chatx.getOperators() == null ? "" : chatx.getOperators());
        params.put("state", chatx.getState());
        // The message kind is fixed here, unlike SendKFMessage, which may switch the kind
        // according to the chat state.
        params.put("msgkind", String.valueOf(ByteDanceCommonEnum.EnumByteDanceMsgKind.SWTCSFenPeiInfo.getCode()));

        // The version label is rebuilt three times in this method from LRAppUtil.getVersion: here,
        // in the signature and in kfversionhead. The three copies match as long as that call
        // returns the same value each time.
        params.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        // Assignment notices go to the agent-message server, not to the visitor server used by the
        // hand-over methods further down.
        String uService_url = ByteDanceKFMsgServerUrl + "Api/SwtAssignCS.ashx";//服务器地址

        // the signature covers ticks + 10, while the query carries the plain ticks
        long signticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        // Joins six parts with the separator: signticks + 10, site, login name, cookie id, session
        // id and the version label. For signticks 1000, site S, login L, cookie C, session D and
        // version 2.0, the parts are 1010, S, L, C, D and android:v2.0. A null bean value becomes
        // the text null in this concatenation.
        String md5 = (signticks + 10) + AC
                + MyApplication.getInstance().getAppRunData().site + AC
                + MyApplication.getInstance().getAppRunData().loginName + AC
                + chatx.getCookies() + AC
                + chatx.getSessionid() + AC
                + "android:v" + LRAppUtil.getVersion(context);

        // The text from XstUtils.md5 is normalised by dropping hyphens and lowercasing, and that
        // normalised form is the value placed in signinfo.
        md5 = XstUtils.md5(md5).replaceAll("-", "").toLowerCase();

        // Only onamehead is URL-encoded; site and version are appended as they are, so they are
        // expected to hold only characters that are safe in a query string. The signature travels
        // in the query, while the same site, login and version values also go in the form body.
        uService_url += "?signticks=" + signticks + "&signinfo=" + md5 + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName) + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);
        if (isAsync){
            // The callback's parseNetworkResponse reads the reply. onResponse then receives the
            // null that method returns and does nothing with it.
            Ok_Request.postAsyncData(context,params, uService_url, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network failures are printed to standard output and go no further.
                    System.out.println("发送消息异常：###" + e + "###");
                }
                @Override
                public void onResponse(Object response, int id) {
                }
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // Reading the body can throw. Because this method is declared to throw, such
                    // an error leaves the method before the JSON step and is not caught by the try
                    // below.
                    String response_html_string = response.body().string();
                    String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可

                    // A body that is not JSON, or JSON without a msg key, makes the constructor or
                    // getString throw, and the empty catch drops it. A present msg is compared
                    // case-insensitively with ConstantUtil.NET_SUCCESS.
                    try {
                        JSONObject _JSONObject = new JSONObject(response_html_string);
                        isPostOk = _JSONObject.getString("msg");
                        if (!TextUtils.isEmpty(isPostOk)) {
                            if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                            } else {
                                //发送失败
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Returning null means no parsed object reaches onResponse.
                    return null;
                }
            });
        }else{
            // postSyncData hands back the Response on this thread, so with isAsync false the
            // method finishes only after the reply has come back. This call sits outside the try,
            // so anything it throws reaches the caller.
            Response response = Ok_Request.postSyncData(context, params, uService_url);
            String response_html_string;
            String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可
            try {
                // A null Response or a failed body read ends up in the catches below. An
                // IOException is printed with its stack trace; any other exception, such as a null
                // pointer or a JSON error, is dropped.
                response_html_string = response.body().string();
                JSONObject _JSONObject = new JSONObject(response_html_string);
                isPostOk = _JSONObject.getString("msg");
                if (!TextUtils.isEmpty(isPostOk)) {
                    if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                    } else {
                        //发送失败
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    //发送自动消息 + 用户消息 + 客服消息，涉及到唤醒的情况
    public static void SendKFMessage(ChatBean chatx,final Context context,final String kf_content,int kf_msgkind,boolean isAsync){
        // The same guard as the other senders: without a bean or a notice string there is no
        // platform conversation to address, so no request is made.
        if (chatx == null || TextUtils.isEmpty(chatx.getThirdnoticeforswt())){
            return;
        }

        String AC = String.valueOf((char) 26);
        // The conversion also fills the agent fields from the logged-in account when the notice
        // has no real agent, so the message is attributed to this account.
        ModByteDanceInfo _ModByteDanceInfo = convertByteDanceMod(chatx.getThirdnoticeforswt());

        // A state above 9 overrides the caller's kind: for state 12 the CustomerAwakeMsg code is
        // sent, and for state 3 kf_msgkind is sent unchanged. getState must hold a decimal
        // integer. A null or non-numeric state throws NumberFormatException here, before any
        // request, and this method does not catch it.
        int msgkind = Integer.parseInt(chatx.getState()) > 9 ? ByteDanceCommonEnum.EnumByteDanceMsgKind.CustomerAwakeMsg.getCode() : kf_msgkind;

        HashMap<String, String> params = new HashMap<>();
        params.put("RESET", "");//服务器返回正常的请求信息
        params.put("siteid", MyApplication.getInstance().getAppRunData().site);
        params.put("cid", chatx.getCookies());
        params.put("sid", chatx.getSessionid());
        params.put("bytedancecid", _ModByteDanceInfo.ByteDanceCID);
        params.put("bytedancesid", _ModByteDanceInfo.ByteDanceSID);
        params.put("kffenpeiid", _ModByteDanceInfo.CurrentVisitorRecvCSID);
        params.put("kffenpeinickname", _ModByteDanceInfo.CurrentVisitorRecvCSNickName);
        params.put("kffenpeiavatarurl", _ModByteDanceInfo.CurrentVisitorRecvCSAvatarUrl);
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("kfname", chatx.getOperators() == null ? "" : chatx.getOperators());
        params.put("state", chatx.getState());
        // Sends the kind chosen above as decimal text.
        params.put("msgkind", String.valueOf(msgkind));
        params.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        try {
            // The content is URL-encoded as UTF-8 before it enters the form, so 你好 a is posted as
            // %E4%BD%A0%E5%A5%BD+a. A null kf_content makes encode throw a NullPointerException,
            // which this catch does not cover.
            params.put("msgcontent", URLEncoder.encode(kf_content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform has to support UTF-8, so this branch is not expected to run. If
            // it did, msgcontent would be missing from the post while the other fields still go
            // out.
            e.printStackTrace();
        }

        // Shares this endpoint with SendSystemMessage. The two differ in msgkind and in the
        // state-based switch above.
        String uService_url =  ByteDanceKFMsgServerUrl + "Api/SwtSyncKfMsg.ashx";//服务器地址

        // Uses the same signing recipe as the other senders. For signticks 5000 the hashed text
        // starts with 5010, while the query below carries 5000.
        long signticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String md5 = (signticks + 10) + AC
                + MyApplication.getInstance().getAppRunData().site + AC
                + MyApplication.getInstance().getAppRunData().loginName + AC
                + chatx.getCookies() + AC
                + chatx.getSessionid() + AC
                + "android:v" + LRAppUtil.getVersion(context);

        // The normalised digest must be built from the same field values that go into the form; a
        // change to one field list without the other gives a signature over different data.
        md5 = XstUtils.md5(md5).replaceAll("-", "").toLowerCase();

        // The query is appended after the body map is complete. Site and version are added
        // unencoded, while the login name is URL-encoded.
        uService_url += "?signticks=" + signticks + "&signinfo=" + md5 + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName) + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);

        if (isAsync){
            // The callback chain is the same as in the other senders: errors are printed, the
            // reply is parsed in parseNetworkResponse, and onResponse receives null.
            Ok_Request.postAsyncData(context,params, uService_url, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    System.out.println("发送消息异常：###" + e + "###");
                }
                @Override
                public void onResponse(Object response, int id) {
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // A body read failure here propagates out of parseNetworkResponse, not into
                    // the try that follows.
                    String response_html_string = response.body().string();
                    String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可
                    try {
                        JSONObject _JSONObject = new JSONObject(response_html_string);
                        isPostOk = _JSONObject.getString("msg");
                        if (!TextUtils.isEmpty(isPostOk)) {
                            if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                            } else {
                                //发送失败
                            }
                        }
                    } catch (Exception e) {
                    }
                    // No result is passed on; the msg check above has no effect outside this
                    // callback.
                    return null;
                }
            });
        }else{
            // With isAsync false, the calling thread waits for this post before the method
            // returns.
            Response response = Ok_Request.postSyncData(context,params, uService_url);
            String response_html_string;
            String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可
            try {
                // A null Response makes body() throw inside the try, so it is swallowed by the
                // general catch like a malformed JSON reply.
                response_html_string = response.body().string();
                JSONObject _JSONObject = new JSONObject(response_html_string);
                isPostOk = _JSONObject.getString("msg");

                if (!TextUtils.isEmpty(isPostOk)) {
                    if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                    } else {
                        //发送失败
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 发送抖音系统消息
     * @param kf_content 消息内容
     */
    public static void SendSystemMessage(ChatBean chatx,final Context context,final String kf_content,boolean isAsync){
        // Returns without any request when there is no bean or notice string.
        if (chatx == null || TextUtils.isEmpty(chatx.getThirdnoticeforswt())) {
            return;
        }

        String AC = String.valueOf((char) 26);
        ModByteDanceInfo _ModByteDanceInfo = convertByteDanceMod(chatx.getThirdnoticeforswt());

        HashMap<String, String> params = new HashMap<>();
        params.put("RESET", ""); //服务器返回正常的请求信息

        params.put("siteid", MyApplication.getInstance().getAppRunData().site);
        params.put("cid", chatx.getCookies());
        params.put("sid", chatx.getSessionid());
        params.put("bytedancecid", _ModByteDanceInfo.ByteDanceCID);
        params.put("bytedancesid", _ModByteDanceInfo.ByteDanceSID);
        params.put("kffenpeiid", _ModByteDanceInfo.CurrentVisitorRecvCSID);
        params.put("kffenpeinickname", _ModByteDanceInfo.CurrentVisitorRecvCSNickName);
        params.put("kffenpeiavatarurl", _ModByteDanceInfo.CurrentVisitorRecvCSAvatarUrl);
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("kfname", chatx.getOperators() == null ? "" : chatx.getOperators());

        params.put("state", chatx.getState());
        // No state check is made, so unlike SendKFMessage a non-numeric state does not stop this
        // method; it is simply posted as text.
        params.put("msgkind", String.valueOf(ByteDanceCommonEnum.EnumByteDanceMsgKind.SystemCommonMsg.getCode()));
        params.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        try {
            // Encoded like SendKFMessage's content. A null kf_content throws NullPointerException
            // out of the method, because only UnsupportedEncodingException is caught.
            params.put("msgcontent", URLEncoder.encode(kf_content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The agent-message server's SwtSyncKfMsg.ashx, the same target as agent messages.
        String uService_url = ByteDanceKFMsgServerUrl+ "Api/SwtSyncKfMsg.ashx";//服务器地址

        // One tick value serves both the signature, as signticks + 10, and the signticks query
        // field.
        long signticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        String md5 = (signticks + 10) + AC
                + MyApplication.getInstance().getAppRunData().site + AC
                + MyApplication.getInstance().getAppRunData().loginName + AC
                + chatx.getCookies() + AC
                + chatx.getSessionid() + AC
                + "android:v" + LRAppUtil.getVersion(context);

        // Hyphens are removed and letters lowercased so that signinfo holds a single unbroken
        // lowercase string.
        md5 = XstUtils.md5(md5).replaceAll("-", "").toLowerCase();

        // The site and version go into the query unencoded, the login name encoded, and the
        // signature is appended after signticks.
        uService_url += "?signticks=" + signticks + "&signinfo=" + md5 + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName) + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);
        if (isAsync){
            // Replies are handled as in the other senders: errors printed, msg read, null
            // returned.
            Ok_Request.postAsyncData(context,params, uService_url, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    System.out.println("发送消息异常：###" + e + "###");
                }
                @Override
                public void onResponse(Object response, int id) {
                }
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // Reading the body happens before the try, so an I/O error here leaves this
                    // callback instead of reaching the empty catch.
                    String response_html_string = response.body().string();
                    String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可

                    try {
                        JSONObject _JSONObject = new JSONObject(response_html_string);
                        isPostOk = _JSONObject.getString("msg");
                        if (!TextUtils.isEmpty(isPostOk)) {
                            if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                            } else {
                                //发送失败
                            }
                        }
                    } catch (Exception e) {
                    }
                    return null;
                }
            });
        }else{
            // The synchronous post runs outside the try; only the reading and parsing after it are
            // guarded.
            Response response = Ok_Request.postSyncData(context,params, uService_url);
            String response_html_string;
            String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可
            try {
                // The msg comparison below changes nothing on success or failure, so callers learn
                // nothing from the reply.
                response_html_string = response.body().string();
                JSONObject _JSONObject = new JSONObject(response_html_string);
                isPostOk = _JSONObject.getString("msg");
                if (!TextUtils.isEmpty(isPostOk)) {
                    if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                    } else {
                        //发送失败
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 结束咨询消息（客服端：结束抖音接待服务）
     * @param operatetype 结束操作类型
     */
    public static void stopChatSwt(ChatBean chatx,final Context context,String operatetype,boolean isAsync){
        // Without a bean or notice string the method returns before building anything.
        if (chatx == null || TextUtils.isEmpty(chatx.getThirdnoticeforswt()))
            return;

        String AC = String.valueOf((char) 26);
        // The model supplies the platform ids and the agent fields, with the login-account
        // fallback when the notice has no real agent.
        ModByteDanceInfo _ModByteDanceInfo = convertByteDanceMod(chatx.getThirdnoticeforswt());

        HashMap<String, String> params = new HashMap<>();
        params.put("RESET", ""); //服务器返回正常的请求信息
        params.put("siteid", MyApplication.getInstance().getAppRunData().site);
        params.put("cid", chatx.getCookies());
        params.put("sid", chatx.getSessionid());
        params.put("bytedancecid", _ModByteDanceInfo.ByteDanceCID);
        params.put("bytedancesid", _ModByteDanceInfo.ByteDanceSID);
        params.put("kffenpeiid", _ModByteDanceInfo.CurrentVisitorRecvCSID);
        params.put("kffenpeinickname", _ModByteDanceInfo.CurrentVisitorRecvCSNickName);
        params.put("kffenpeiavatarurl", _ModByteDanceInfo.CurrentVisitorRecvCSAvatarUrl);

        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("kfname", chatx.getOperators() == null ? "" : chatx.getOperators());
        params.put("state", chatx.getState());
        // The kind is fixed for this endpoint and does not depend on the chat state.
        params.put("msgkind", String.valueOf(ByteDanceCommonEnum.EnumByteDanceMsgKind.CustomerStopChat.getCode()));
        // operatetype is passed through as given, without encoding or checking; a null value is
        // stored as null in the map.
        params.put("operatetype", operatetype);
        params.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        // Stop requests go to SwtStopChat.ashx on the agent-message server.
        String uService_url = ByteDanceKFMsgServerUrl + "Api/SwtStopChat.ashx";//服务器地址

        long signticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        // The signature covers the same six parts as in the other senders, so the chat-specific
        // operatetype is not signed.
        String md5 = (signticks + 10) + AC
                + MyApplication.getInstance().getAppRunData().site + AC
                + MyApplication.getInstance().getAppRunData().loginName + AC
                + chatx.getCookies() + AC
                + chatx.getSessionid() + AC
                + "android:v" + LRAppUtil.getVersion(context);

        md5 = XstUtils.md5(md5).replaceAll("-", "").toLowerCase();

        // The query string is split over three lines here but holds the same fields in the same
        // order as the other senders.
        uService_url += "?signticks=" + signticks + "&signinfo=" + md5 + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site
                + "&onamehead=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName)
                + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);
        if (isAsync){
            // The asynchronous path hands the post to Ok_Request and returns to the caller without
            // waiting for the reply.
            Ok_Request.postAsyncData(context,params, uService_url, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    System.out.println("发送消息异常：###" + e + "###");
                }
                @Override
                public void onResponse(Object response, int id) {
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The reply body is read once here; a second string() call on the same body
                    // would not give the text again.
                    String response_html_string = response.body().string();
                    String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可

                    try {
                        JSONObject _JSONObject = new JSONObject(response_html_string);
                        isPostOk = _JSONObject.getString("msg");
                        if (!TextUtils.isEmpty(isPostOk)) {
                            if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                            } else {
                                //发送失败
                            }
                        }
                    } catch (Exception e) {
                    }
                    return null;
                }
            });
        }else{
            // With isAsync false, failures of the post itself are not caught in this method, while
            // failures reading the reply are.
            Response response = Ok_Request.postSyncData(context,params, uService_url);
            String response_html_string;
            String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可
            try {
                // A null Response or a non-JSON body ends in the general catch, which drops the
                // exception.
                response_html_string = response.body().string();
                JSONObject _JSONObject = new JSONObject(response_html_string);
                isPostOk = _JSONObject.getString("msg");
                if (!TextUtils.isEmpty(isPostOk)) {
                    if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                    } else {
                        //发送失败
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 机器人分配给客服
     * @param kf_content 消息具体内容
     */
    public static void TransferVisitorToCS(ChatBean chatx,final Context context,final String kf_content,boolean isAsync){
        // A missing bean or notice means no hand-over request is sent.
        if (chatx == null || TextUtils.isEmpty(chatx.getThirdnoticeforswt()))
            return;

        String AC = String.valueOf((char) 26);
        // The agent fields filled by the conversion name the agent who takes over the chat.
        ModByteDanceInfo _ModByteDanceInfo = convertByteDanceMod(chatx.getThirdnoticeforswt());

        HashMap<String, String> params = new HashMap<>();
        params.put("RESET", "");//服务器返回正常的请求信息
        params.put("siteid", MyApplication.getInstance().getAppRunData().site);
        params.put("cid", chatx.getCookies());
        params.put("sid", chatx.getSessionid());
        params.put("bytedancecid", _ModByteDanceInfo.ByteDanceCID);
        params.put("bytedancesid", _ModByteDanceInfo.ByteDanceSID);
        params.put("kffenpeiid", _ModByteDanceInfo.CurrentVisitorRecvCSID);
        params.put("kffenpeinickname", _ModByteDanceInfo.CurrentVisitorRecvCSNickName);
        params.put("kffenpeiavatarurl", _ModByteDanceInfo.CurrentVisitorRecvCSAvatarUrl);
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("kfname", chatx.getOperators() == null ? "" : chatx.getOperators());
        params.put("state", chatx.getState());

        // The kind is fixed here and, unlike SendKFMessage, the chat state is sent but not parsed.
        params.put("msgkind", String.valueOf(ByteDanceCommonEnum.EnumByteDanceMsgKind.RobotReceiveChangeToCS.getCode()));
        params.put("kfversion", "android:v" + LRAppUtil.getVersion(context));
        // pageurl is the bean's first URL, taken as returned and stored even when null.
        params.put("pageurl", chatx.getFirsturl());
        // words carries kf_content raw, unlike the message senders that URL-encode msgcontent. A
        // null content is stored here instead of throwing.
        params.put("words", kf_content);

        // This hand-over goes to the visitor server, not the agent-message server used by the
        // methods above.
        String uService_url =  ByteDanceVisitorMsgServerUrl+ "Api/TransferVisitorToCS.ashx";//服务器地址

        long signticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        // The signature takes the same inputs as on the agent-message server, so both servers
        // receive signatures built the same way.
        String md5 = (signticks + 10) + AC
                + MyApplication.getInstance().getAppRunData().site + AC
                + MyApplication.getInstance().getAppRunData().loginName + AC
                + chatx.getCookies() + AC
                + chatx.getSessionid() + AC
                + "android:v" + LRAppUtil.getVersion(context);

        md5 = XstUtils.md5(md5).replaceAll("-", "").toLowerCase();

        // The query carries signticks, signinfo, site, encoded login name and version, in the same
        // form as the other endpoints.
        uService_url += "?signticks=" + signticks + "&signinfo=" + md5 + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName) + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);
        if (isAsync){
            // The reply is parsed inside the callback and nothing from it reaches the caller.
            Ok_Request.postAsyncData(context,params, uService_url, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    System.out.println("发送消息异常：###" + e + "###");
                }
                @Override
                public void onResponse(Object response, int id) {
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // A failure reading the body here leaves the callback before the JSON parsing
                    // step.
                    String response_html_string = response.body().string();
                    String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可

                    try {
                        JSONObject _JSONObject = new JSONObject(response_html_string);
                        isPostOk = _JSONObject.getString("msg");
                        if (!TextUtils.isEmpty(isPostOk)) {
                            if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                            } else {
                                //发送失败
                            }
                        }
                    } catch (Exception e) {
                    }
                    return null;
                }
            });
        }else{
            // With isAsync false, this call waits on the current thread, and an exception from it
            // is not caught here.
            Response response = Ok_Request.postSyncData(context, params, uService_url);
            String response_html_string;
            String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可
            try {
                // Reading the body inside the try means a null Response or a JSON error is caught
                // and dropped.
                response_html_string = response.body().string();
                JSONObject _JSONObject = new JSONObject(response_html_string);
                isPostOk = _JSONObject.getString("msg");
                if (!TextUtils.isEmpty(isPostOk)) {
                    if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                    } else {
                        //发送失败
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 客服结束会话，通知访客服务器，结束服务，并且转入机器人接待
     */
    public static void TransferCSReceiveToRobot(ChatBean chatx,final Context context, boolean isAsync){
        // Returns without a request when there is no bean or notice string.
        if (chatx == null || TextUtils.isEmpty(chatx.getThirdnoticeforswt()))
            return;

        String AC = String.valueOf((char) 26);
        // Only ByteDanceCID and ByteDanceSID from the model are used below, yet the full
        // conversion, including the agent fallback, still runs.
        ModByteDanceInfo _ModByteDanceInfo = convertByteDanceMod(chatx.getThirdnoticeforswt());

        HashMap<String, String> params = new HashMap<>();
        params.put("RESET", ""); //服务器返回正常的请求信息
        // The site is sent under swtid instead of siteid, as in StopRobotAutoMsg, and the agent
        // fields, state and msgkind are left out. The signature still uses the site value from the
        // run data.
        params.put("swtid", MyApplication.getInstance().getAppRunData().site);
        params.put("cid", chatx.getCookies());
        params.put("sid", chatx.getSessionid());
        params.put("bytedancecid", _ModByteDanceInfo.ByteDanceCID);
        params.put("bytedancesid", _ModByteDanceInfo.ByteDanceSID);
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        params.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        // Sent to CSReceiveChangeToRobot.ashx on the visitor server.
        String uService_url =ByteDanceVisitorMsgServerUrl + "Api/CSReceiveChangeToRobot.ashx";//服务器地址

        long signticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        // The signed text has the same layout as in the other senders, even though this body
        // carries fewer fields.
        String md5 = (signticks + 10) + AC
                + MyApplication.getInstance().getAppRunData().site + AC
                + MyApplication.getInstance().getAppRunData().loginName + AC
                + chatx.getCookies() + AC
                + chatx.getSessionid() + AC
                + "android:v" + LRAppUtil.getVersion(context);

        md5 = XstUtils.md5(md5).replaceAll("-", "").toLowerCase();

        // The query-string signing fields match the other senders, so both servers read the same
        // head fields.
        uService_url += "?signticks=" + signticks + "&signinfo=" + md5 + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName) + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);
        if (isAsync){
            // As elsewhere, the callback prints network errors, reads msg and returns null to
            // onResponse.
            Ok_Request.postAsyncData(context,params, uService_url, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    System.out.println("发送消息异常：###" + e + "###");
                }
                @Override
                public void onResponse(Object response, int id) {
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // An exception while reading the body here leaves parseNetworkResponse before
                    // the JSON check.
                    String response_html_string = response.body().string();
                    String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可

                    try {
                        JSONObject _JSONObject = new JSONObject(response_html_string);
                        isPostOk = _JSONObject.getString("msg");
                        if (!TextUtils.isEmpty(isPostOk)) {
                            if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                            } else {
                                //发送失败
                            }
                        }
                    } catch (Exception e) {
                    }
                    return null;
                }
            });
        }else{
            // The synchronous post sits outside the try block; its exceptions reach the caller.
            Response response = Ok_Request.postSyncData(context, params, uService_url);
            String response_html_string;
            String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可
            try {
                // A null Response, a read error or a body without msg all end in one of the
                // catches below.
                response_html_string = response.body().string();
                JSONObject _JSONObject = new JSONObject(response_html_string);
                isPostOk = _JSONObject.getString("msg");
                if (!TextUtils.isEmpty(isPostOk)) {
                    if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                    } else {
                        //发送失败
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 同步服务器自动消息控制
     */
    public static void StopRobotAutoMsg(ChatBean chatx,final Context context, boolean isAsync){
        // Returns before any work when the bean or its notice string is missing.
        if (chatx == null || TextUtils.isEmpty(chatx.getThirdnoticeforswt()))
            return;

        String AC = String.valueOf((char) 26);
        // Only the two platform ids from the converted model are sent, as in
        // TransferCSReceiveToRobot.
        ModByteDanceInfo _ModByteDanceInfo = convertByteDanceMod(chatx.getThirdnoticeforswt());

        HashMap<String, String> params = new HashMap<>();
        params.put("RESET", "");//服务器返回正常的请求信息
        params.put("swtid", MyApplication.getInstance().getAppRunData().site);
        params.put("cid", chatx.getCookies());
        params.put("sid", chatx.getSessionid());
        params.put("bytedancecid", _ModByteDanceInfo.ByteDanceCID);
        params.put("bytedancesid", _ModByteDanceInfo.ByteDanceSID);
        params.put("oname", MyApplication.getInstance().getAppRunData().loginName);
        // stopautomsgtype, servicename and functionname are fixed strings that identify this
        // request; changing them changes what the server receives for every call.
        params.put("stopautomsgtype", "CSStopAutoMsgNotice");
        params.put("servicename", "kefuduan");
        params.put("functionname", "kefuduan.StopRobotAutoMsg");
        // isclientstop is the text 1, so the server receives it as a string, not a number.
        params.put("isclientstop", "1");//客服主动发送的停止自动消息请求
        params.put("kfversion", "android:v" + LRAppUtil.getVersion(context));

        // StopRobotAutoMsg.ashx on the visitor server.
        String uService_url =ByteDanceVisitorMsgServerUrl + "Api/StopRobotAutoMsg.ashx";//服务器地址

        long signticks = XstUtils.GetTicks(XstUtils.getUTCTimeStr());
        // The signature uses signticks + 10 and the site from run data, which the body sends under
        // swtid.
        String md5 = (signticks + 10) + AC
                + MyApplication.getInstance().getAppRunData().site + AC
                + MyApplication.getInstance().getAppRunData().loginName + AC
                + chatx.getCookies() + AC
                + chatx.getSessionid() + AC
                + "android:v" + LRAppUtil.getVersion(context);

        md5 = XstUtils.md5(md5).replaceAll("-", "").toLowerCase();

        // The query's swtidhead carries the same site value as the body's swtid field.
        uService_url += "?signticks=" + signticks + "&signinfo=" + md5 + "&swtidhead=" + MyApplication.getInstance().getAppRunData().site + "&onamehead=" + URLEncoder.encode(MyApplication.getInstance().getAppRunData().loginName) + "&kfversionhead=android:v" + LRAppUtil.getVersion(context);
        if (isAsync){
            // The post is handed to Ok_Request with a callback whose parsing result is discarded.
            Ok_Request.postAsyncData(context,params, uService_url, new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    System.out.println("发送消息异常：###" + e + "###");
                }
                @Override
                public void onResponse(Object response, int id) {
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The body is read before the try, so an I/O failure here does not reach the
                    // empty catch.
                    String response_html_string = response.body().string();
                    String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可

                    try {
                        JSONObject _JSONObject = new JSONObject(response_html_string);
                        isPostOk = _JSONObject.getString("msg");
                        if (!TextUtils.isEmpty(isPostOk)) {
                            if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                            } else {
                                //发送失败
                            }
                        }
                    } catch (Exception e) {
                    }
                    return null;
                }
            });
        }else{
            // With isAsync false, a failure of the post call itself is not caught in this method.
            Response response = Ok_Request.postSyncData(context, params, uService_url);
            String response_html_string;
            String isPostOk="";//是否发送成功标志，即返回的桢中msg，判断是否为success即可
            try {
                // A null Response makes this read throw a NullPointerException, which the general
                // catch drops.
                response_html_string = response.body().string();
                JSONObject _JSONObject = new JSONObject(response_html_string);
                isPostOk = _JSONObject.getString("msg");
                if (!TextUtils.isEmpty(isPostOk)) {
                    if (isPostOk.equalsIgnoreCase(ConstantUtil.NET_SUCCESS)) {

                    } else {
                        //发送失败
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Replaces each bracketed label found in the table with its img tag and leaves other text as
     * it is. For a null input it returns an empty string.
     */
    public static String FaceTextToImage(String strChat)
    {
        // StringBuffer is the type this form of Matcher.appendReplacement takes. If anything below
        // throws, the buffer is returned as far as it got, which for a null strChat is the empty
        // string.
        StringBuffer sb = new StringBuffer();

        try
        {
            // The pattern is a literal [, then the shortest run of non-whitespace characters, then
            // ]. [微笑] matches with the label 微笑, and [a b] does not match because of the space. In
            // [[微笑] the match starts at the first [, so the label becomes [微笑, which is not in the
            // table.
            String rgEx = "\\[\\S*?\\]";
            // The case-insensitive flag changes nothing for this pattern, which contains no
            // letters; case still matters in the map lookup below.
            Pattern emotionPattern = Pattern.compile(rgEx, Pattern.CASE_INSENSITIVE);//Pattern.CASE_INSENSITIVE表忽略大小写
            Matcher matcher = emotionPattern.matcher(strChat);

            // Each find continues after the previous match, so adjacent tags such as [赞][赞] are
            // handled one after the other.
            while (matcher.find())
            {
                String key_tag = matcher.group();
                // Strips the outer brackets; for [] the label is empty and is not found in the
                // table.
                key_tag = key_tag.substring(1, key_tag.length()-1);
                // The label is cleaned of the curly opening quote here and of straight double
                // quotes on the next line, so ["赞"] resolves to 赞.
                key_tag = key_tag.replaceAll("“",""); //中文符号的双引号
                key_tag=key_tag.replaceAll("\"","");//英文符号的双引号

                // Unknown labels get no appendReplacement call, so their text, brackets included,
                // is copied unchanged by the next replacement or by appendTail. For hi [微笑] [abc]
                // the result is hi, then the img tag for 微笑, then [abc].
                if (byteDanceFace.containsKey(key_tag))
                {
                    // appendReplacement reads $ and backslash in the replacement as group
                    // references and escapes. The stored tags contain neither, so a new table
                    // value containing them would need Matcher.quoteReplacement.
                    matcher.appendReplacement(sb, byteDanceFace.get(key_tag));
                }
            }
            // appendTail copies the text after the last match; without it, the end of the message
            // would be lost.
            matcher.appendTail(sb);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The output is the message with tags substituted, and it is no longer plain text, so
        // callers treat it as HTML.
        return sb.toString();
    }


}
