// Stand-in for the channels' services (Baidu xst, Douyin, robot ...): visitors of a channel, the calls the app makes to them, kept.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

final class Channels {
    static final String ROBOT = "智能机器人";

    private final Map<String, Site> sites;
    private final Map<String, Map<String, String>> attrs = new HashMap<>();   // sid -> channel attributes
    private final Map<String, List<String>> calls = new HashMap<>();         // sid -> "call|content" the channel got
    private final Map<String, List<String[]>> cards = new LinkedHashMap<>();  // 8 digits -> {kind, title, content}
    private final Map<String, String[]> weChat = new HashMap<>();             // "SITE/op" -> {unionid, nickname, log-in token}
    private final Map<String, String> codes = new HashMap<>();                // WeChat code -> unionid
    private final Set<String> wx = new HashSet<>();                          // "SITE/op" whose log-in names the WeChat gateway
    private final Map<String, String> wxTokens = new HashMap<>();            // WeChat gateway token -> site

    Channels(Map<String, Site> sites) {
        this.sites = sites;
    }

    void card(String site, String kind, String title, String content) {
        cards.computeIfAbsent(site.substring(3), k -> new ArrayList<>()).add(new String[]{kind, title, content});
    }

    /** An operator who logs in only after WeChat verification, as the WeChat user unionid. */
    void weChat(String site, String op, String unionid, String nickname) {
        weChat.put(site.toUpperCase() + "/" + op.toLowerCase(), new String[]{unionid, nickname, null});
    }

    /** The operator's log-in reply names this server as the site's WeChat gateway (login key wx). */
    void wx(String site, String op) {
        wx.add(site.toUpperCase() + "/" + op.toLowerCase());
    }

    boolean hasWx(String site, String op) {
        return wx.contains(site.toUpperCase() + "/" + op.toLowerCase());
    }

    /** The WeChat gateway's SiteRegisterAPI.aspx: an operator logged in (UserID, SN) gets a token, "ok|token|seconds#". */
    private String wxToken(Map<String, String> p) {
        Site s = sites.get(p.getOrDefault("SiteCode", "").replaceAll("^.*(.{8})$", "$1"));
        Site.Operator o = s == null ? null : s.op(p.get("UserID"));
        if (o == null || o.token == null || !o.token.equals(p.get("SN"))) return "err||0#";
        String t = Codec.token(20);
        wxTokens.put(t, s.id);
        return "ok|" + t + "|7200#";
    }

    boolean weChatVerified(String site, String op, String token) {
        String[] w = weChat.get(site.toUpperCase() + "/" + op.toLowerCase());
        return w == null || w[2] != null && w[2].equals(token);
    }

    String authorize(String unionid) {
        String code = Codec.token(16);
        codes.put(code, unionid);
        return code;
    }

    /** api.weixin.qq.com's sns/oauth2/access_token: a code used once gives the user's unionid. */
    String accessToken(String code) {
        String unionid = codes.remove(code);
        if (unionid == null) return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        return "{\"access_token\":\"" + Codec.token(20) + "\",\"expires_in\":7200,\"openid\":\"o" + Codec.md5(unionid).substring(0, 16) + "\",\"scope\":\"snsapi_userinfo\",\"unionid\":" + Codec.json(unionid) + "}";
    }

    /** oauth.vendor.example's AppCheck.ashx: is unionid the operator's WeChat? Then its nickname and a log-in token. */
    String appCheck(Map<String, String> p) {
        String[] w = weChat.get(p.getOrDefault("siteid", "").toUpperCase() + "/" + p.getOrDefault("oname", "").toLowerCase());
        if (w == null || !w[0].equals(p.get("unionid"))) return "{\"IsError\":true,\"Message\":\"1001\"}";
        w[2] = Codec.token(20);
        return "{\"IsError\":false,\"Data\":{\"nickname\":" + Codec.json(w[1]) + ",\"logintoken\":\"" + w[2] + "\"}}";
    }

    List<String> calls(String sid) {
        return new ArrayList<>(calls.getOrDefault(sid, new ArrayList<>()));
    }

    /** A visitor arrives through a channel (baidu, baidurobot, douyin, weibo, wechat, bdapplet, quickapp, gzh) and, with op, is served by that operator or the robot. */
    void arrive(Site s, Site.Visitor v, String channel, String op) {
        Map<String, String> a = new LinkedHashMap<>();
        switch (channel) {
            case "baidurobot":   // Baidu promotion served by Baidu's agent robot (visitor source 6)
                a.put("visitorSource", "6");
                a.put("baidurobotinfo", "{\"baidurobottype\":\"3\",\"isallowkfmsg\":true,\"visitormsgcountlimit\":0}");
                // fall through: also an xst visitor
            case "baidu":
                a.put("xst", "1");
                a.put("xstnotice", Codec.enc("xst|sbox\u001a" + v.sid));
                break;
            case "wechat":   // a WeChat visitor, reached through the WeChat gateway
                a.put("weixinid", "wx-" + v.sid);
                break;
            case "bdapplet":   // a Baidu mini program visitor (visitor source 4)
                a.put("visitorSource", "4");
                break;
            case "quickapp":
                a.put("quickapp", "1");
                break;
            case "gzh":   // a WeChat official account visitor (visitor source 11)
                a.put("visitorSource", "11");
                a.put("appId", "wxapp" + s.digits());
                a.put("openid", "gzh-" + v.sid);
                break;
            case "weibo":
                a.put("weixinid", "wb-" + v.sid);
                a.put("weiboServiceUrl", "http://weibo.service.example/api/weibo.ashx");
                a.put("weiboObjtext", "{}");
                break;
            case "douyin":
                a.put("visitorSource", "8");
                a.put("dyId", "dy" + s.digits());
                s.add(v.sid, 24, "", "openid-" + v.sid);
                a.put("cookies", "openid-" + v.sid);
                break;
            case "":
                break;
            default:
                throw new IllegalArgumentException("channel: " + channel);
        }
        attrs.put(v.sid, a);
        for (Map.Entry<String, String> e : a.entrySet()) {
            if (!e.getKey().equals("cookies")) s.add(v.sid, 70, "", e.getKey() + "|" + e.getValue());
        }
        if (op.isEmpty()) return;
        v.operator = op;
        s.add(v.sid, 6, "", op);   // before the state: a waiting dialogue that the robot holds is a robot dialogue
        s.chat(v);
        s.add(v.sid, 31, "", op.equals(ROBOT) ? "robot_chat" : "distribute_lastoname|" + op);
        if (!op.equals(ROBOT)) serve(s, v);   // the robot's dialogue waits until an operator takes it over
    }

    private static void serve(Site s, Site.Visitor v) {
        v.state = 5;
        s.add(v.sid, 0, "", "5");
    }

    /** A Weibo visitor's comment on a weibo, shown in the dialogue (kind 2, "1006|json"); answers the comment id. */
    String comment(Site s, Site.Visitor v, String weiboid, String text) {
        String id = "c" + Codec.token(8);
        s.add(v.sid, 2, "", "1006|{\"weiboid\":" + Codec.json(weiboid) + ",\"commentid\":\"" + id + "\",\"text\":" + Codec.json(text)
                + ",\"top\":" + Codec.json("评论了微博 " + weiboid) + ",\"bottom\":" + Codec.json(text) + "}");
        return id;
    }

    /** The answer to a channel call; name is the path's last part, p the query and form, body the raw body. */
    String answer(String name, Map<String, String> p, String body) {
        if (name.equals("weibo.ashx")) body = gunzip(Codec.dec(body).replace("%2b", "+"));   // gzip, Base64, URL-encoded
        if (name.equals("siteregisterapi.aspx")) return wxToken(p);
        if (name.equals("sendmessage.aspx")) body = Codec.dec(body);   // URL-encoded XML
        JsonObject json = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String sid = p.containsKey("sid") ? p.get("sid") : json.has("sid") ? json.get("sid").getAsString() : bySid(json, p);
        Site s = null;
        for (Site each : sites.values()) if (each.visitors.containsKey(sid)) s = each;
        if (name.equals("card.ashx") || name.equals("client.ashx") && p.getOrDefault("action", "").contains("card")) {
            return cards(json.get("siteid").getAsString(), p.get("action"));
        }
        if (s == null) return "{\"status\":1,\"success\":false,\"msg\":\"sid err\",\"error\":\"sid err\",\"Code\":\"fail\",\"Msg\":\"sid err\"}";
        Site.Visitor v = s.visitors.get(sid);
        List<String> got = calls.computeIfAbsent(sid, k -> new ArrayList<>());
        switch (name) {
            case "transfervisitortocs.ashx":
            case "transfervisitortocsforznzx.ashx":
            case "transfervisitortocsforclient.ashx":
                if (!ROBOT.equals(v.operator) || s.op(p.get("oname")) == null) return "{\"status\":1,\"msg\":\"not a robot dialogue\"}";
                takeOver(s, v, s.op(p.get("oname")), Codec.dec(p.getOrDefault("words", "")));
                got.add(name + "|" + p.get("oname"));
                return "{\"status\":0}";
            case "chatapi.ashx":   // the robot service: an operator's word to a robot dialogue takes it over
                if ("newsend".equals(p.get("action")) && ROBOT.equals(v.operator) && s.op(json.get("swtoname").getAsString()) != null) {
                    takeOver(s, v, s.op(json.get("swtoname").getAsString()), json.get("msg").getAsString());
                }
                got.add(name + "|" + p.get("action"));
                return "{\"success\":true}";
            case "swtsynckfmsg.ashx":
                got.add(name + "|" + p.get("html"));
                return "{\"msg\":\"ok\"}";
            case "swtstopchat.ashx":
                got.add(name + "|" + p.get("oname"));
                return "{\"msg\":\"ok\"}";
            case "transferbaiduzhinengtirobottocs.ashx":
                attrs.get(sid).put("releasedbaidurobot", "1");
                s.add(sid, 70, "", "releasedbaidurobot|1");
                got.add(name + "|" + p.get("oname"));
                return "{\"msg\":\"ok\"}";
            case "ykapi.ashx":   // Douyin: a message or a card to the visitor
                String msgtype = json.has("msgtype") ? json.get("msgtype").getAsString() : "0";
                got.add(name + "|" + msgtype + "|" + json.get("content").getAsString());
                return "{\"success\":true}";
            case "chat.ashx":   // Baidu mini program: a message or a file's URL to the visitor
                got.add(name + "|" + json.get("msgtype").getAsString() + "|" + json.get("msg").getAsString());
                return "{\"success\":true}";
            case "client.ashx":   // the quick app: a message or a file's URL to the visitor
                JsonElement m = json.get("msg");
                got.add(name + "|" + json.get("msgtype").getAsString() + "|" + (m.isJsonObject() ? m.getAsJsonObject().get("url").getAsString() : m.getAsString()));
                return "{\"success\":true}";
            case "lrrobot.ashx":   // the official account's robot: IsCloseRobotChat (state false) releases the visitor to the site's waiting queue
                if (!"IsCloseRobotChat".equals(p.get("action")) || !ROBOT.equals(v.operator) || !"false".equals(json.get("state").getAsString())) return "{\"code\":1}";
                v.operator = "";
                s.add(sid, 6, "", "");
                s.add(sid, 0, "", "3");
                got.add(name + "|" + p.get("action"));
                return "{\"code\":0}";
            case "lrclient.ashx":   // the WeChat official account: a message or a file (data URI) to the visitor
                Site.Operator o = s.op(p.get("oname"));
                if (o == null || o.token == null || !o.token.equals(p.get("sn")) || !attrs.get(sid).get("appId").equals(Codec.dec(json.get("appid").getAsString()))) return "{\"code\":1}";
                got.add(name + "|" + p.get("act") + "|" + json.get("content").getAsString());
                return "{\"code\":0}";
            case "sendmessage.aspx":   // the WeChat gateway: a message to the visitor, with the gateway's token
                if (!s.id.equals(wxTokens.get(p.get("token")))) return "error0";
                got.add(name + "|" + cdata(body, "MsgType") + "|" + cdata(body, "Content"));
                return "ok";
            case "weibo.ashx":   // Weibo: a message, or a comment made, replied to or deleted
                JsonObject content = json.get("content").isJsonObject() ? json.getAsJsonObject("content") : null;
                JsonObject data = content == null ? null : content.getAsJsonObject("data");
                got.add(data == null ? name + "|" + json.get("msgtype").getAsString() + "|" + json.get("content").getAsString()
                        : name + "|" + data.get("type").getAsString() + "|" + (data.get("commentid").isJsonNull() ? "" : data.get("commentid").getAsString())
                        + "|" + content.get("text").getAsString());
                return "{\"Code\":\"ok\"}";
            default:
                got.add(name);
                return "{\"success\":false,\"error\":\"unknown call\"}";
        }
    }

    /** The visitor a Douyin call names by its openid, a Weibo one by its weixinid (sender_id), a WeChat one by WeiXinCode. */
    private String bySid(JsonObject json, Map<String, String> p) {
        String openid = json.has("openid") ? json.get("openid").getAsString() : json.has("cid") ? json.get("cid").getAsString() : "", wb = json.has("sender_id") ? json.get("sender_id").getAsString() : p.getOrDefault("WeiXinCode", "");
        for (Map.Entry<String, Map<String, String>> e : attrs.entrySet()) {
            if (openid.equals(e.getValue().get("cookies")) || Codec.dec(openid).equals(e.getValue().get("openid")) || wb.equals(e.getValue().get("weixinid"))) return e.getKey();
        }
        return "";
    }

    private static String cdata(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + "><!\\[CDATA\\[(.*?)]]></" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static String gunzip(String base64) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }

    private static void takeOver(Site s, Site.Visitor v, Site.Operator o, String words) {
        v.operator = o.name;
        s.add(v.sid, 6, "", o.name);
        s.add(v.sid, 31, "", "robot_chat_fenpei|" + Codec.enc(o.name));
        if (v.state == 3) serve(s, v);
        if (!words.isEmpty()) s.send(o, v, words);
    }

    /** Douyin cards of a kind as CardAdapter reads them: {"data":[{title,name,content,...}]}. */
    private String cards(String site, String action) {
        String kind = action.equals("swtgetminicard") ? "guide" : action.equals("swtgetkfoundcard") ? "service"
                : action.equals("getlquestioncard") ? "question" : "onekey";
        StringBuilder b = new StringBuilder("{\"data\":[");
        for (String[] c : cards.getOrDefault(site.substring(3), new ArrayList<>())) {
            if (!c[0].equals(kind)) continue;
            StringBuilder q = new StringBuilder("[");
            for (String line : c[2].split("/")) q.append(q.length() > 1 ? "," : "").append("{\"text\":").append(Codec.json(line)).append('}');
            b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append("{\"title\":").append(Codec.json(c[1])).append(",\"name\":").append(Codec.json(c[1]))
                    .append(",\"content\":").append(Codec.json(c[2])).append(",\"content_text\":").append(Codec.json(c[2]))
                    .append(",\"rule_name\":").append(Codec.json(c[1])).append(",\"icon_media_id\":\"\",\"mediaurl\":\"\",\"questionList\":")
                    .append(Codec.json(q.append(']').toString())).append('}');
        }
        return b.append("]}").toString();
    }
}
