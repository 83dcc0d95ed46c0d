// Stand-in for the vendor's own hosts: push preferences (push.example), feedback (leavemsg.example), plain pages (www.vendor.example).
package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Vendor {
    private final Map<String, String[]> push = new HashMap<>();   // site|operator -> {vc, cc, mc}: "0" on, "1" off
    private final List<String[]> feedback = new ArrayList<>();    // {n, s, p, t, c}

    /** ws/setting.ashx: act=get answers the stored switches, act=set stores vc/cc/mc; o/sn must be a session of site s. */
    synchronized String push(Site s, Map<String, String> p) {
        Site.Operator o = s == null ? null : s.op(p.get("o"));
        if (o == null || o.token == null || !o.token.equals(p.get("sn"))) return "{\"result\":\"sn err\"}";
        String[] v = push.computeIfAbsent(s.id + "|" + o.name.toLowerCase(), k -> new String[]{"0", "0", "0"});
        if ("set".equals(p.get("act"))) {
            String[] keys = {"vc", "cc", "mc"};
            for (int i = 0; i < 3; i++) if (!"0".equals(p.get(keys[i])) && !"1".equals(p.get(keys[i]))) return "{\"result\":\"" + keys[i] + " err\"}";
            for (int i = 0; i < 3; i++) v[i] = p.get(keys[i]);
        } else if (!"get".equals(p.get("act"))) {
            return "{\"result\":\"act err\"}";
        }
        return "{\"result\":\"ok\",\"vc\":" + v[0] + ",\"cc\":" + v[1] + ",\"mc\":" + v[2] + "}";
    }

    /** API/LeaveMsg.ashx: n, t and c come URL-encoded by the app. */
    synchronized String feedback(Map<String, String> p) {
        if (p.getOrDefault("t", "").isEmpty()) return "t err";
        String[] f = {p.get("n"), p.get("s"), p.getOrDefault("p", ""), p.get("t"), p.getOrDefault("c", "")};
        try {
            for (int i : new int[]{0, 3, 4}) f[i] = URLDecoder.decode(String.valueOf(f[i]), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        feedback.add(f);
        return "ok";
    }

    static String page(String name) {
        String title = name.startsWith("privacy") ? "用户隐私协议" : name.startsWith("license") ? "用户许可协议" : "联系我们";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    /** The stored push switches of an operator as "vc,cc,mc", or null before the first call. */
    public synchronized String pushSetting(String site, String op) {
        String[] v = push.get(site.toUpperCase() + "|" + op.toLowerCase());
        return v == null ? null : String.join(",", v);
    }

    /** Feedback received, each {n, s, p, t, c}. */
    public synchronized List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }
}
