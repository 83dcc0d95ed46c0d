// Stand-in for the reception server: one site's state (operators, visitors, dialogues, left messages, quick replies, event log).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Site {
    static final class Operator {
        final String name, password;
        final long purview;
        String token, captcha, pushToken, typing = "";
        int status, fails;

        Operator(String name, String password, long purview) {
            this.name = name;
            this.password = password;
            this.purview = purview;
        }
    }

    static final class Msg {
        final int id;
        final String from, text;
        final long ticks;

        Msg(int id, String from, String text, long ticks) {
            this.id = id;
            this.from = from;
            this.text = text;
            this.ticks = ticks;
        }
    }

    static final class Visitor {
        final String sid;
        final List<Msg> msgs = new ArrayList<>();
        String name = "", operator = "", invite = "", note = "", color = "", sidkind = "";
        final List<String> urls = new ArrayList<>();   // pushed to the visitor's browser
        boolean rating;   // asked to rate the service
        int state;

        Visitor(String sid) {
            this.sid = sid;
        }
    }

    /** One heartbeat record: kind 11 takes the operator-tick sequence, kinds >= 70 the tmp one, the rest the word one. */
    static final class Event {
        final String sid, op, payload;
        final int kind, id;
        final long ticks = Codec.ticks();

        Event(String sid, int kind, String op, String payload, int id) {
            this.sid = sid;
            this.kind = kind;
            this.op = op;
            this.payload = payload;
            this.id = id;
        }

        String record() {
            return Codec.enc(sid) + " " + kind + " " + Codec.enc(op + "|" + (payload.isEmpty() ? "#" : payload)) + " " + id + " " + ticks + " #";
        }
    }

    final String id;
    final Map<String, Operator> ops = new LinkedHashMap<>();
    final Map<String, Visitor> visitors = new LinkedHashMap<>();
    final List<Event> log = new ArrayList<>();
    final List<String[]> notes = new ArrayList<>();   // {id, name, phone, email, content, page, ticks, status, actnote}
    final List<String[]> quick = new ArrayList<>();   // {operator or *, title, html}
    final Map<String, String> domains = new LinkedHashMap<>();  // domain -> operators "a,b"
    final Map<String, String> settings = new HashMap<>();
    private int wordId, otick, tmpId, seq;

    Site(String id) {
        this.id = id;
        settings.put("invited_interval_share", "30");
        settings.put("msg_cancel_cn", "0");
        settings.put("invitestring2_cn", "您好，请问有什么可以帮您？");
        settings.put("autoanswer3_time_cn", "0");
        settings.put("sidkind", "1,咨询|2,售后|3,投诉");
        settings.put("colorkind", "5,重要客户|9,普通客户");
    }

    String digits() {
        return id.substring(3);
    }

    Operator op(String name) {
        return name == null ? null : ops.get(name.toLowerCase());
    }

    Event add(String sid, int kind, String op, String payload) {
        int n = kind == 11 ? ++otick : kind < 70 ? ++wordId : ++tmpId;
        Event e = new Event(sid, kind, op, payload, n);
        log.add(e);
        return e;
    }

    /** Records above the client's three counters, in log order (so ascending within each sequence). */
    String poll(long mid, long t, long p) {
        StringBuilder sb = new StringBuilder();
        for (Event e : log) {
            if (e.id > (e.kind == 11 ? t : e.kind < 70 ? mid : p)) sb.append(sb.length() > 0 ? "\r\n" : "").append(e.record());
        }
        return sb.toString();
    }

    void setStatus(Operator o, int status) {
        o.status = status;
        add(o.name, 11, o.name, String.valueOf(status));
    }

    private void state(Visitor v, String op, int state) {
        v.state = state;
        add(v.sid, 0, op, String.valueOf(state));
    }

    private void message(Visitor v, String from, String html) {
        // voice, files, Douyin cards (30xx|json) and goods/case/coupon cards keep their '|': the app reads them from it
        Event e = add(v.sid, 2, from, html.matches("(voice_msg|file|30(00|06|07|08)|goods|case|coupon)\\|[\\s\\S]*") ? html : html.replace("|", "&#124;"));
        v.msgs.add(new Msg(e.id, from, html, e.ticks));
    }

    // ---- visitor side ----

    /** sidPrefix: "LRWXBIZ_" for a WeChat official account's visitor, as the app tells them by their sid. */
    Visitor arrive(String sidPrefix, String url, String name, String ua, String ref, String kw, String ip) {
        Visitor v = new Visitor(String.format("%sV%s%04d", sidPrefix, Long.toString(System.currentTimeMillis(), 36), ++seq));
        visitors.put(v.sid, v);
        add(v.sid, 7, "", "");
        if (!name.isEmpty()) {
            v.name = name;
            add(v.sid, 12, "", Codec.html(name));
        }
        state(v, "", 0);
        // info (kind 3): the sender field carries the label; track (kind 4): one visited page
        if (!ua.isEmpty()) add(v.sid, 3, "浏览器标头：", Codec.html(ua));
        add(v.sid, 3, "IP地址：", Codec.html(ip));
        add(v.sid, 3, "来访页面：", Codec.html(url));
        String track = "<a href=\"" + Codec.html(url) + "\">" + Codec.html(url) + "</a>";
        if (!ref.isEmpty() || !kw.isEmpty()) track += " [来源：" + Codec.html(ref) + " 搜索关键词：" + Codec.html(kw) + " ]";
        add(v.sid, 4, "", track);
        return v;
    }

    String chat(Visitor v) {
        if (v.state == 10) return "ended";
        if (v.state == 1) state(v, "", 5);
        else if (v.state == 0) {
            state(v, "", 3);
            add(v.sid, 31, "", "guest_open_chat");
        }
        return null;
    }

    String say(Visitor v, String text) {
        String err = chat(v);
        if (err == null) message(v, "", Codec.html(text).replace("\r\n", "\n").replace("\n", "</BR>"));
        return err;
    }

    /** A file the visitor sends, kept at url: "file|url?&filetype=1&filename=<name>&fileex=<.ext>" as the app reads a file, a voice message "voice_msg|1|url". */
    String sendFile(Visitor v, String url, String name, boolean voice) {
        String err = chat(v);
        int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
        if (err == null) message(v, "", voice ? "voice_msg|1|" + url : "file|" + url + "?&filetype=1&filename=" + name.substring(0, dot) + "&fileex=" + name.substring(dot));
        return err;
    }

    /** A goods, case or coupon card that the operator sent from another terminal: its JSON goes URL-encoded twice. */
    String card(Visitor v, String op, String kind, String json) {
        if (!kind.matches("goods|case|coupon") || op(op) == null) return "kind or op err";
        message(v, op(op).name, kind + "|" + Codec.enc(Codec.enc(json)));
        return null;
    }

    /** The visitor turns an invitation down. */
    String decline(Visitor v) {
        if (v.state != 1) return wrong(v);
        v.invite = "";
        state(v, "", 0);
        return null;
    }

    void leave(Visitor v) {
        if (v.state != 10) state(v, "", 10);
    }

    void note(String name, String phone, String email, String content, String page) {
        notes.add(new String[]{String.valueOf(notes.size() + 1), name, phone, email, content, page, String.valueOf(Codec.ticks()), "0", ""});
    }

    // ---- operator side; each returns null or the err code ----

    private static String wrong(Visitor v) {
        return v.state == 10 ? "ended" : "state err";
    }

    String accept(Operator o, Visitor v, String words) {
        if (v.state != 3) return wrong(v);
        v.operator = o.name;
        add(v.sid, 6, o.name, o.name);
        state(v, o.name, 5);
        if (!words.isEmpty()) message(v, o.name, words);
        return null;
    }

    String refuse(Operator o, Visitor v) {
        if (v.state != 3) return wrong(v);
        state(v, o.name, 0);
        return null;
    }

    String invite(Operator o, Visitor v, String word) {
        if (v.state != 0) return v.state == 10 ? "ended" : v.state == 1 ? "state err" : "sid err";
        v.operator = o.name;
        add(v.sid, 6, o.name, o.name);
        if (word.equalsIgnoreCase("openchatwin") || word.equalsIgnoreCase("fopenchatwin") || word.startsWith("openchatwin|")) {
            state(v, o.name, 5);
            if (word.startsWith("openchatwin|") && word.length() > 12) message(v, o.name, word.substring(12));
        } else {
            v.invite = word.equalsIgnoreCase("directchat") ? settings.getOrDefault("invitestring2_cn", "") : word;
            state(v, o.name, 1);
        }
        return null;
    }

    /** The operator's own dialogue; an internal one (state 6) belongs to both colleagues its sid names. */
    private String mine(Operator o, Visitor v) {
        if (v.state == 6) return v.sid.toLowerCase().contains("|" + o.name.toLowerCase() + "|") ? null : wrong(v);
        return (v.state == 5 || v.state == 8) && v.operator.equalsIgnoreCase(o.name) ? null : wrong(v);
    }

    String send(Operator o, Visitor v, String html) {
        String err = mine(o, v);
        if (err == null) message(v, o.name, html);
        return err;
    }

    /** The operator takes back one of his messages, where the site allows it: gone for the visitor, marked in the app. */
    String withdraw(Operator o, Visitor v, int msgid) {
        if ("0".equals(settings.getOrDefault("msg_cancel_cn", "0"))) return "not allowed";
        if (!v.msgs.removeIf(m -> m.id == msgid && m.from.equalsIgnoreCase(o.name))) return "msgid err";
        add(v.sid, 2, o.name, "o_cancel|" + msgid);
        return null;
    }

    String end(Operator o, Visitor v) {
        if (v.state == 0 || v.state == 10) return v.state == 10 ? "ended" : "state err";
        state(v, o.name, v.sid.startsWith("|") ? 10 : 0);   // an internal dialogue closes
        return null;
    }

    String transfer(Operator o, Visitor v, Operator to) {
        String err = mine(o, v);
        if (err != null) return err;
        if (to == null || to.token == null) return "operator offline";
        v.operator = to.name;
        add(v.sid, 31, o.name, "transfering|" + o.name + "|" + to.name);
        add(v.sid, 6, o.name, to.name);
        state(v, o.name, 7);
        return null;
    }

    /** An internal dialogue of o with a colleague; its sid names both between "|" (as kind 12 marks it). */
    String ooChat(Operator o, Operator to) {
        if (to == null || to == o || to.token == null) return "operator offline";
        String sid = "|" + o.name + "|" + to.name + "|";
        Visitor v = visitors.get(sid);
        if (v == null) {
            visitors.put(sid, v = new Visitor(sid));
            add(sid, 7, "", "");
        }
        v.operator = o.name;
        add(sid, 6, o.name, o.name);
        add(sid, 12, o.name, to.name);
        state(v, o.name, 6);
        return null;
    }

    String acceptTransfer(Operator o, Visitor v) {
        if (v.state != 7 || !v.operator.equalsIgnoreCase(o.name)) return wrong(v);
        state(v, o.name, 5);
        return null;
    }

    // ---- the chat's "+" actions ----

    static final String ROBOT = "智能机器人";

    /** Ids of a "id,name|id,name" setting. */
    private List<String> ids(String key) {
        List<String> out = new ArrayList<>();
        for (String kv : settings.get(key).split("\\|")) out.add(kv.split(",")[0]);
        return out;
    }

    String rename(Operator o, Visitor v, String name, String note) {
        if (name.trim().isEmpty()) return "cname err";
        v.name = name;
        v.note = note;
        add(v.sid, 12, o.name, Codec.html(name));
        return null;
    }

    /** c0: a colorkind id, or "" to clear. */
    String color(Operator o, Visitor v, String c0) {
        if (!c0.isEmpty() && !ids("colorkind").contains(c0)) return "color err";
        v.color = c0;
        add(v.sid, 29, o.name, c0);
        return null;
    }

    /** kind: sidkind ids each followed by "|" (e.g. "1|3|"), "" for none. */
    String sidKind(Operator o, Visitor v, String kind) {
        for (String k : kind.split("\\|")) if (!k.isEmpty() && !ids("sidkind").contains(k)) return "kind err";
        v.sidkind = kind;
        add(v.sid, 56, o.name, kind);
        return null;
    }

    String sendUrl(Operator o, Visitor v, String url) {
        String err = mine(o, v);
        if (err == null) v.urls.add(url);
        return err;
    }

    String askRating(Operator o, Visitor v) {
        String err = mine(o, v);
        if (err == null) v.rating = true;
        return err;
    }

    String toRobot(Operator o, Visitor v) {
        String err = mine(o, v);
        if (err != null) return err;
        v.operator = ROBOT;
        add(v.sid, 6, o.name, ROBOT);
        return null;
    }
}
