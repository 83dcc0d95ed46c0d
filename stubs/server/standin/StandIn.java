// Stand-in for the reception server: the per-site server the app talks to, kept in memory, answering as the app parses.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain sockets, not com.sun.net.httpserver: that one sends "R:"/"Err:", and the app's Apache threads compare the raw "r: ok".
 * Run: java -cp <classes>:commons-compress-1.21.jar:gson-2.10.1.jar standin.StandIn [port=80] [sites file=stubs/server/sites.txt]
 * (or -Dstandin.port / -Dstandin.sites). Listens on 127.0.0.1; the app's hosts must resolve there.
 * Visitor side (GET or POST, plain answers, HTTP 4xx on errors):
 *   /standin/visitor/arrive?site=TST12345678&url=&name=&ua=&ref=&kw=   -> the new sid (visitor browsing)
 *       [&channel=baidu|baidurobot|douyin|weibo|wechat|gzh|bdapplet|quickapp]  from that channel;  [&op=operator or 智能机器人]  served at once by it
 *   /standin/visitor/comment?sid=&weiboid=&text=   a Weibo visitor's comment on a weibo -> the comment id
 *   /standin/wechat/authorize?site=&unionid=   the WeChat user allows a log-in -> the code WeChat hands the app
 *   /standin/visitor/chat?sid=[&text=]     asks for a chat (waiting), or takes up an invitation
 *   /standin/visitor/say?sid=&text=        a message (asks for a chat first if needed)
 *   /standin/visitor/file?sid=&name=[&voice=1]   a file, the request's body; with voice=1 a voice message (asks for a chat first if needed)
 *   /standin/visitor/leave?sid=            leaves the site
 *   /standin/visitor/decline?sid=          turns an invitation down
 *   /standin/card?sid=&op=&kind=goods|case|coupon&json=   a card the operator sent from another terminal
 *   /standin/visitor/note?site=&name=&phone=&email=&text=[&url=]   a left message
 *   /standin/visitor/replies?sid=[&after=id]   JSON: state, operator, invite, typing, rating (asked to rate), urls (pushed), messages
 *   /standin/kick?site=&op=                ends the operator's session (forced log-out at the next poll)
 */
public class StandIn {
    private final ServerSocket socket = new ServerSocket();
    private final ServerSocket tls;   // https on 443 (Tls.java), or null
    private final Vendor vendor = new Vendor();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-worker");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Site> sites = new LinkedHashMap<>();   // key: the 8 digits
    private final Map<String, String[]> files = new LinkedHashMap<>(); // id -> {name, ISO-8859-1 bytes}
    private final Channels channels = new Channels(sites);

    private static final class Req {
        String name, host;
        byte[] body;
        Map<String, String> p;
    }

    private static final class Resp {
        int status = 200;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String type = "text/plain; charset=utf-8";

        Resp text(String s) {
            body = s.getBytes(StandardCharsets.UTF_8);
            return this;
        }
    }

    private StandIn(int port, List<String> lines) throws IOException {
        for (String line : lines) {
            String[] f = line.trim().split("\\s+", 5);
            if (f[0].isEmpty() || f[0].startsWith("#") || f.length < 3) continue;
            if (f[0].equals("quick") && f.length == 5) site(f[1]).quick.add(new String[]{f[2], f[3], f[4]});
            else if (f[0].equals("domain") && f.length >= 4) site(f[1]).domains.put(f[2], f[3]);
            else if (f[0].equals("card") && f.length == 5) channels.card(site(f[1]).id, f[2], f[3], f[4]);
            else if (f[0].equals("wechat") && f.length == 5) channels.weChat(site(f[1]).id, f[2], f[3], f[4]);
            else if (f[0].equals("wx")) channels.wx(site(f[1]).id, f[2]);
            else site(f[0]).ops.put(f[1].toLowerCase(), new Site.Operator(f[1], f[2], f.length > 3 ? Long.parseLong(f[3]) : 512));
        }
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        accept(socket, "standin");
        tls = Tls.listen(443);
        if (tls != null) accept(tls, "standin-tls");
    }

    /** Serves each connection the listening socket takes, until it closes. */
    private void accept(ServerSocket listening, String thread) {
        new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket c = listening.accept();
                    pool.execute(() -> serve(c));
                } catch (IOException e) {
                    if (!listening.isClosed()) e.printStackTrace();
                }
            }
        }, thread).start();
    }

    private Site site(String id11) {
        if (!id11.matches("[A-Za-z]{3}\\d{8}")) throw new IllegalArgumentException("site id: " + id11);
        return sites.computeIfAbsent(id11.substring(3), k -> new Site(id11.toUpperCase()));
    }

    // ---- test API ----

    private static StandIn shared;

    /** The one server of this JVM (tests: each sandbox has its own Host class, this class is shared), started at the first call. */
    public static synchronized StandIn shared(int port) throws IOException {
        if (shared == null) shared = start(port);
        return shared;
    }

    public static StandIn start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("standin.sites", "stubs/server/sites.txt")));
    }

    public static StandIn start(int port, Path sitesFile) throws IOException {
        return new StandIn(port, Files.readAllLines(sitesFile, StandardCharsets.UTF_8));
    }

    public void stop() throws IOException {
        socket.close();
        if (tls != null) tls.close();
        pool.shutdownNow();
    }

    public Vendor vendor() {
        return vendor;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Last status of an operator: 3 online, 2 busy, 1 away, 0 logged out. */
    public synchronized int status(String site, String op) {
        return sites.get(site.substring(3)).op(op).status;
    }

    /** The code of the last captcha image served to an operator (null once used). */
    public synchronized String captcha(String site, String op) {
        return sites.get(site.substring(3)).op(op).captcha;
    }

    public synchronized String pushToken(String site, String op) {
        return sites.get(site.substring(3)).op(op).pushToken;
    }

    /** Dialogue state code of a visitor (0 browsing, 1 invited, 3 waiting, 5 chatting, 7 transferring, 10 left). */
    public synchronized int state(String sid) {
        return visitor(sid).state;
    }

    /** Sets a site setting (as SiteSetting.aspx answers it), e.g. msg_cancel_cn "1" allows withdrawing. */
    public synchronized void setting(String site, String key, String value) {
        sites.get(site.substring(3)).settings.put(key, value);
    }

    /** Messages of a visitor's dialogue as "sender|text" (sender empty for the visitor). */
    public synchronized List<String> messages(String sid) {
        List<String> out = new ArrayList<>();
        for (Site.Msg m : visitor(sid).msgs) out.add(m.from + "|" + m.text);
        return out;
    }

    /** A left message's state, found by its content: "status|actnote" (status 1 handled), or null. */
    public synchronized String note(String site, String content) {
        for (String[] n : sites.get(site.substring(3)).notes) if (n[4].equals(content)) return n[7] + "|" + n[8];
        return null;
    }

    /** What operators set on a visitor: {name, note, customer class id, dialogue kinds like "1|3|"}. */
    public synchronized String[] marks(String sid) {
        Site.Visitor v = visitor(sid);
        return new String[]{v.name, v.note, v.color, v.sidkind};
    }

    /** The calls a channel visitor's service got, as "call|content". */
    public synchronized List<String> channelCalls(String sid) {
        return channels.calls(sid);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "80"));
        StandIn s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("stand-in reception server on 127.0.0.1:" + s.port() + ", sites " + s.sites.keySet());
    }

    // ---- HTTP ----

    /** One request per connection (answered with Connection: close); Content-Length or chunked bodies. */
    private void serve(Socket socket) {
        try (Socket c = socket) {
            c.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            Map<String, String> h = new LinkedHashMap<>();
            for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in)) {
                if (l.indexOf(':') > 0) h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(), l.substring(l.indexOf(':') + 1).trim());
            }
            OutputStream out = c.getOutputStream();
            if (String.valueOf(h.get("expect")).toLowerCase().contains("100-continue")) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            Req q = new Req();
            if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(read(in, n));
                q.body = b.toByteArray();
            } else {
                q.body = read(in, Integer.parseInt(h.getOrDefault("content-length", "0")));
            }
            // the target lies between the first and the last space (a raw file name may hold spaces)
            String target = new String(line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ')).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (target.matches("(?i)https?://.*")) {
                String rest = target.substring(target.indexOf("//") + 2);
                h.putIfAbsent("host", rest.replaceAll("[/?].*", ""));
                target = rest.contains("/") ? rest.substring(rest.indexOf('/')) : "/";
            }
            String path = target.replaceAll("\\?.*", "");
            q.host = h.getOrDefault("host", "127.0.0.1:" + port());
            q.p = Codec.form(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
            String ct = h.getOrDefault("content-type", "");
            if (ct.toLowerCase().contains("x-www-form-urlencoded")) q.p.putAll(Codec.form(new String(q.body, StandardCharsets.UTF_8)));
            else if (ct.toLowerCase().startsWith("multipart/")) q.p.putAll(Codec.multipart(q.body, ct));
            h.forEach((k, v) -> { if (k.startsWith("lr_")) q.p.put(k, v); });   // a channel file host's lr_siteid, lr_sid, lr_fileex
            q.name = path.contains("/files/") ? path.substring(path.indexOf("/files/") + 1)
                    : path.toLowerCase().replaceAll("^.*?/(standin/.*|[^/]*)$", "$1");
            Resp resp;
            try {
                synchronized (this) {
                    resp = route(q);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                resp = fail(new Resp(), "server err");
            }
            // Every status other than 200 gets the reason phrase "Error", where an HTTP server
            // sends the standard phrase for each code, such as "Not Found" for 404 or "Conflict"
            // for 409.
            StringBuilder sb = new StringBuilder("HTTP/1.1 " + resp.status + (resp.status == 200 ? " OK" : " Error"));
            sb.append("\r\nContent-Type: ").append(resp.type).append("\r\nContent-Length: ").append(resp.body.length).append("\r\nConnection: close\r\n");
            resp.headers.forEach((k, v) -> sb.append(k).append(": ").append(v).append("\r\n"));
            out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            // The request method is never read, so a HEAD request gets the full body here as well,
            // whereas an HTTP server sends no body in answer to HEAD.
            out.write(resp.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static byte[] read(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, k; off < n; off += k) if ((k = in.read(b, off, n - off)) < 0) throw new IOException("short body");
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch = in.read(); ch != '\n'; ch = in.read()) {
            if (ch < 0) return b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
            if (ch != '\r') b.write(ch);
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static Resp fail(Resp r, String err) {
        r.headers.put("r", err);
        r.headers.put("err", err);
        return r;
    }

    private static Resp ok(Resp r, String body) {
        r.headers.put("r", "ok");
        return r.text(body);
    }

    private Resp route(Req q) {
        Resp r = new Resp();
        if (q.name.startsWith("standin/")) return visitorSide(q, r);
        if (q.name.startsWith("files/")) return serveFile(q, r);
        switch (q.name) {
            case "login78.aspx": return login(q, r);
            case "checkcodel.aspx": return captcha(q, r);
            case "checkfile.aspx": return siteList(q, r);
            case "uploadapi.ashx": r.type = "application/json; charset=utf-8"; return r.text("{\"result\":\"-1\"}");   // the voice files host, a licence stand-in: refuses every upload (the site's voice licence expired)
            case "open.ashx": return r.text("{\"success\":\"false\",\"list\":[]}");   // the domain licence: always refused
            case "loadsitessettings.aspx": return domains(q, r);
            case "fu.ashx": return upload(q, r);
            case "file.ashx": return channelFile(q, r);
            case "setting.ashx": return r.text(vendor.push(sites.get(q.p.getOrDefault("s", "").replaceAll("^.*(.{8})$", "$1")), q.p));
            case "leavemsg.ashx": return r.text(vendor.feedback(q.p));
            case "privacy.html": case "license.html": case "contact.html": r.type = "text/html; charset=utf-8"; return r.text(Vendor.page(q.name));
            case "oochat.aspx": return ooChat(q, r);
            case "transfervisitortocs.ashx": case "transfervisitortocsforznzx.ashx": case "transfervisitortocsforclient.ashx": case "chatapi.ashx":
            case "swtsynckfmsg.ashx": case "swtstopchat.ashx": case "transferbaiduzhinengtirobottocs.ashx": case "ykapi.ashx": case "card.ashx": case "client.ashx": case "weibo.ashx":
            case "chat.ashx": case "siteregisterapi.aspx": case "sendmessage.aspx": case "lrclient.ashx": case "lrrobot.ashx":
                r.type = "application/json; charset=utf-8";
                return r.text(channels.answer(q.name, q.p, new String(q.body, StandardCharsets.UTF_8)));
            case "access_token": r.type = "application/json; charset=utf-8"; return r.text(channels.accessToken(q.p.getOrDefault("code", "")));
            case "appcheck.ashx": r.type = "application/json; charset=utf-8"; return r.text(channels.appCheck(q.p));
            default:
        }
        Site s = siteOf(q);
        // OperatorCannM's oname names whose reply set to load, not the caller
        Site.Operator o = auth(s, q.name.equals("operatorcannm.aspx") ? null : first(q, "oname", "o"), q.p.get("sn"));
        if (o == null) return fail(r, "sn err");
        switch (q.name) {
            case "checkmobile.aspx":
                o.typing = q.p.getOrDefault("i", "");
                return ok(r, s.poll(num(q, "mid"), num(q, "t"), num(q, "p")));
            case "logout.aspx":
                o.token = null;
                s.setStatus(o, 0);
                return ok(r, "ok");
            case "online.aspx": s.setStatus(o, 3); return ok(r, "ok");
            case "busy.aspx": s.setStatus(o, 2); return ok(r, "ok");
            case "away.aspx": s.setStatus(o, 1); return ok(r, "ok");
            case "receiveandroidt.aspx":
                o.pushToken = "cancel".equals(q.p.get("tapple")) ? null : q.p.get("tapple");
                return ok(r, "ok");
            case "sitesetting.aspx": return settings(q, r, s);
            case "operatorcannm.aspx": return quick(q, r, s);
            case "loadnotes71.aspx": return notes(q, r, s);
            case "actnote.aspx": return actnote(q, r, s);
            default:
        }
        Site.Visitor v = s.visitors.get(q.p.get("sid"));
        if (v == null) return q.name.endsWith(".aspx") ? fail(r, "cache null") : notFound(r);
        String err;
        switch (q.name) {
            case "send.aspx": err = s.send(o, v, q.p.getOrDefault("html", "")); break;
            case "accept.aspx": err = s.accept(o, v, q.p.getOrDefault("words", "")); break;
            case "refuse.aspx": err = s.refuse(o, v); break;
            case "invite.aspx": err = s.invite(o, v, q.p.getOrDefault("word", "")); break;
            case "o_cancel.aspx": err = s.withdraw(o, v, (int) num(q, "msgid")); break;
            case "end.aspx": err = s.end(o, v); break;
            case "transfer0.aspx": err = s.transfer(o, v, s.op(q.p.get("oname1"))); break;
            case "accepttransfer.aspx": err = s.acceptTransfer(o, v); break;
            case "changecname.aspx": err = s.rename(o, v, q.p.getOrDefault("cname", ""), q.p.getOrDefault("cnote", "")); break;
            case "changecolor.aspx": err = s.color(o, v, q.p.getOrDefault("c0", "")); break;
            case "setsidkind.aspx": err = s.sidKind(o, v, q.p.getOrDefault("kind", "")); break;
            case "sendurl.aspx": err = s.sendUrl(o, v, q.p.getOrDefault("url", "")); break;
            case "invitepingjia.aspx": err = s.askRating(o, v); break;
            case "transferrobot.aspx": err = s.toRobot(o, v); break;
            default: return notFound(r);
        }
        return err == null ? ok(r, "") : fail(r, err);
    }

    private static Resp notFound(Resp r) {
        r.status = 404;
        return r.text("not found");
    }

    private static String first(Req q, String... keys) {
        for (String k : keys) if (q.p.get(k) != null) return q.p.get(k);
        return null;
    }

    private static long num(Req q, String key) {
        try {
            return Long.parseLong(q.p.getOrDefault(key, "-1").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The operator whose session token is sn (and whose name is name, when one is given), else null. */
    private static Site.Operator auth(Site s, String name, String sn) {
        if (s == null || sn == null) return null;
        for (Site.Operator o : s.ops.values()) {
            if (sn.equals(o.token) && (name == null || name.isEmpty() || o.name.equalsIgnoreCase(name))) return o;
        }
        return null;
    }

    /** The site from siteid (8 digits) or id (8 or 11 characters), else the one holding the visitor sid. */
    private Site siteOf(Req q) {
        String id = first(q, "siteid", "id", "site");
        if (id != null && id.length() >= 8) {
            Site s = sites.get(id.substring(id.length() - 8));
            if (s != null) return s;
        }
        for (Site s : sites.values()) if (q.p.get("sid") != null && s.visitors.containsKey(q.p.get("sid"))) return s;
        return null;
    }

    private Site.Visitor visitor(String sid) {
        for (Site s : sites.values()) if (s.visitors.containsKey(sid)) return s.visitors.get(sid);
        throw new IllegalArgumentException("no visitor " + sid);
    }

    // ---- login ----

    private Resp login(Req q, Resp r) {
        String id = q.p.getOrDefault("id", "");
        Site s = id.length() == 11 ? sites.get(id.substring(3)) : null;
        if (s == null || !s.id.equalsIgnoreCase(id)) return r.text("r|siteid err");
        Site.Operator o = s.op(q.p.get("name"));
        if (o == null) return r.text("r|name err");
        if (o.fails >= 3) {
            String ma = q.p.getOrDefault("ma", "");
            if (ma.isEmpty() || o.captcha == null) return r.text("vcode|");
            if (!ma.equalsIgnoreCase(o.captcha)) {
                o.captcha = null;
                return r.text("vcode1|");
            }
            o.captcha = null;
        }
        if (!Codec.des(o.password, s.digits()).equals(q.p.get("pwd"))) {
            o.fails++;
            return r.text("r|pwd err");
        }
        o.fails = 0;
        if (!channels.weChatVerified(s.id, o.name, q.p.get("ecsqsn"))) return r.text("ecsq|" + s.id);   // WeChat verification first
        o.token = Codec.token(20);
        if (q.p.get("tapple") != null) o.pushToken = q.p.get("tapple");
        int t0 = (int) num(q, "t0");
        s.setStatus(o, t0 >= 1 && t0 <= 3 ? t0 : 3);
        StringBuilder friends = new StringBuilder();
        for (Site.Operator f : s.ops.values()) if (f != o) friends.append(friends.length() > 0 ? "|" : "").append(f.name);
        StringBuilder c0 = new StringBuilder(), c1 = new StringBuilder();
        for (String kv : s.settings.get("colorkind").split("\\|")) {
            c0.append(c0.length() > 0 ? "|" : "").append(kv.split(",")[0]);
            c1.append(c1.length() > 0 ? "|" : "").append(kv.split(",")[1]);
        }
        long open = s.notes.stream().filter(n -> !"1".equals(n[7])).count();
        String[][] kv = {{"r", "ok"}, {"ma", o.token}, {"purview", String.valueOf(o.purview)}, {"friends", Codec.enc(friends.toString())},
                {"serverkind", Codec.enc("|0|")}, {"notecounts", String.valueOf(open)}, {"wm", "0"}, {"mm", "0"},
                {"fl", Codec.enc("http://" + q.host + "/")}, {"sidkind", Codec.enc(Codec.enc(s.settings.get("sidkind")))},
                {"colorkind0", Codec.enc(c0.toString())}, {"colorkind1", Codec.enc(Codec.enc(c1.toString()))}};
        StringBuilder b = new StringBuilder();
        for (String[] e : kv) b.append(e[0]).append('|').append(e[1]).append("\r\n");
        if (channels.hasWx(s.id, o.name)) b.append("wx|").append(Codec.enc(Codec.enc("http://" + q.host + "/"))).append("\r\n");   // WeChat gateway: this server
        return r.text(b.toString());
    }

    private Resp captcha(Req q, Resp r) {
        Site s = siteOf(q);
        Site.Operator o = s == null ? null : s.op(q.p.get("name"));
        if (o == null) return notFound(r);
        o.captcha = String.format("%04d", Codec.RND.nextInt(10000));
        r.type = "image/png";
        r.body = Codec.captcha(o.captcha);
        return r;
    }

    /** CheckFile.aspx: "MD5|xml" of the site list as LRAppUtil.GetBaseURL reads it (every site on this server); empty when md5 matches. */
    private Resp siteList(Req q, Resp r) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><sites>");
        String host = socket.getInetAddress().getHostAddress() + (port() == 80 ? "" : ":" + port());
        for (String prefix : sites.values().stream().map(s -> s.id.substring(0, 3)).distinct().toArray(String[]::new)) {
            x.append("<site><K>").append(Codec.des(prefix.toUpperCase(), "DES_KEY_PLACEHOLDER")).append("</K><U>")
                    .append(Codec.des(host, "69557093")).append("</U></site>");
        }
        String xml = x.append("</sites>").toString(), md5 = Codec.md5(xml);
        r.type = "text/plain; charset=ISO-8859-1";
        return r.text(md5.equalsIgnoreCase(q.p.getOrDefault("md5", "")) ? "" : md5 + "|" + xml);
    }

    // ---- settings, quick replies, left messages ----

    private Resp settings(Req q, Resp r, Site s) {
        boolean txt = "1".equals(q.p.get("txt"));
        StringBuilder b = new StringBuilder("r;ok\r\n");
        for (String k : q.p.keySet()) {
            if (k.equals("sn") || k.equals("siteid") || k.equals("act") || k.equals("txt")) continue;
            String v = s.settings.get(k);
            if (v == null && k.startsWith("opm_") && k.endsWith("_friendname_cn")) v = s.op(Codec.dec(k.substring(4, k.length() - 14))) != null ? Codec.dec(k.substring(4, k.length() - 14)) : "";
            if (v == null && k.equals("yumingfenpei_count_share")) v = String.valueOf(s.domains.size());
            if (v == null) v = "";
            if (txt) b.append(Codec.enc(k)).append(';').append(Codec.enc(v)).append("\r\n");
            else r.headers.put(k, v.chars().allMatch(c -> c < 128) ? v : Codec.enc(v));
        }
        return ok(r, txt ? b.toString() : "ok");
    }

    private Resp domains(Req q, Resp r) {
        Site s = siteOf(q);
        if (auth(s, null, q.p.get("sn")) == null) return fail(r, "sn err");
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (Map.Entry<String, String> d : s.domains.entrySet()) {
            b.append(++n).append(' ').append(Codec.enc(d.getKey())).append(" 0 0 0 0 0 0 0 ").append(Codec.enc(d.getValue())).append("\r\n");
        }
        return ok(r, b.toString());
    }

    private Resp quick(Req q, Resp r, Site s) {
        boolean priv = q.p.getOrDefault("act", "").toLowerCase().contains("private");
        String owner = priv ? q.p.getOrDefault("oname", "") : "*";
        StringBuilder b = new StringBuilder();
        Map<String, String> folders = new LinkedHashMap<>();   // a title "folder/title" puts the reply in a folder (an entry without html)
        int n = 0;
        for (String[] e : s.quick) {
            n++;
            if (!e[0].equalsIgnoreCase(owner)) continue;
            int slash = e[1].indexOf('/');
            String parent = slash <= 0 ? "" : folders.get(e[1].substring(0, slash));
            if (slash > 0 && parent == null) {
                folders.put(e[1].substring(0, slash), parent = "d" + n);
                b.append(parent).append(' ').append(Codec.enc(e[1].substring(0, slash))).append("  0    1\n");
            }
            b.append(n).append(' ').append(Codec.enc(e[1].substring(slash + 1))).append(' ').append(parent).append(" 0   ")
                    .append(Codec.enc(e[2])).append(parent.isEmpty() ? " 1\n" : " 2\n");
        }
        r.headers.put("r", priv ? "load private ok" : "load public ok");
        r.type = "application/octet-stream";
        r.body = Codec.bzip2(b.toString());
        return r;
    }

    private Resp notes(Req q, Resp r, Site s) {
        long t0 = num(q, "t0"), t1 = num(q, "t1");
        StringBuilder b = new StringBuilder("\r\n");
        for (String[] n : s.notes) {
            long t = Long.parseLong(n[6]);
            if ((t0 > 0 && t < t0) || (t1 > 0 && t > t1)) continue;
            // 0 note, 1 cid, 2 email, 3 page, 4 id, 5 ip, 6 area, 7 isp, 8 phone, 9 name, 10 content, 11 remark, 12 status, 13 ticks, 14 kind
            String[] f = {n[8], "", n[3], n[5], n[0], "127.0.0.1", "", "", n[2], n[1], n[4], "", n[7], n[6], "3"};
            for (int i = 0; i < f.length; i++) b.append(i > 0 ? " " : "").append(i == 12 || i == 13 || i == 14 ? f[i] : Codec.enc(f[i]));
            b.append("\r\n");
        }
        r.headers.put("r", "load ok");
        return r.text(b.toString());
    }

    private Resp actnote(Req q, Resp r, Site s) {
        for (String[] n : s.notes) {
            if (n[0].equals(q.p.get("id"))) {
                n[7] = "1".equals(q.p.get("state")) ? "1" : "0";
                n[8] = q.p.getOrDefault("actnote", "");
                r.headers.put("r", "actnote ok");
                return r.text("ok");
            }
        }
        return fail(r, "id err");
    }

    /** oochat.aspx names me as name and the colleague as oname. */
    private Resp ooChat(Req q, Resp r) {
        Site s = siteOf(q);
        Site.Operator o = auth(s, q.p.get("name"), q.p.get("sn"));
        String err = o == null ? "sn err" : s.ooChat(o, s.op(q.p.get("oname")));
        return err == null ? ok(r, "") : fail(r, err);
    }

    // ---- files ----

    private Resp upload(Req q, Resp r) {
        Site s = siteOf(q);
        if (auth(s, q.p.get("userid"), q.p.get("sn")) == null) return r.text("sn err");
        String data = q.p.get("file1");
        if (data == null) return r.text("no file");
        if (data.length() > 10 << 20) return r.text("5");
        String name = q.p.getOrDefault("file1.filename", q.p.getOrDefault("filename", "file")).replaceAll(".*[/\\\\]", "");
        return r.text("http://" + q.host + keep(name, data));
    }

    /** Keeps a file (its bytes as an ISO-8859-1 string); answers its path, served under /files/. */
    private String keep(String name, String data) {
        String id = String.valueOf(files.size() + 1);
        files.put(id, new String[]{name, data});
        return "/files/" + id + "/" + Codec.enc(name).replace("+", "%20");
    }

    /** A channel's file host (api/File.ashx: raw body, lr_* headers): keeps the file, answers its path on that host as JSON. */
    private Resp channelFile(Req q, Resp r) {
        r.type = "application/json; charset=utf-8";
        if (sites.get(q.p.getOrDefault("lr_siteid", "").replaceAll("^.*(.{8})$", "$1")) == null || q.body.length == 0) return r.text("{\"success\":false}");
        return r.text("{\"success\":true,\"url\":\"" + keep("file" + q.p.getOrDefault("lr_fileex", ""), new String(q.body, StandardCharsets.ISO_8859_1)) + "\"}");
    }

    private Resp serveFile(Req q, Resp r) {
        String[] f = files.get(q.name.split("/")[1]);
        if (f == null) return notFound(r);
        String type = URLConnection.guessContentTypeFromName(f[0]);
        r.type = type == null ? "application/octet-stream" : type;
        r.body = f[1].getBytes(StandardCharsets.ISO_8859_1);
        return r;
    }

    // ---- visitor side and admin ----

    private Resp visitorSide(Req q, Resp r) {
        String sid = q.p.get("sid");
        Site s = siteOf(q);
        Site.Visitor v = s == null || sid == null ? null : s.visitors.get(sid);
        String what = q.name.substring(q.name.lastIndexOf('/') + 1), err = null;
        if (s == null) return bad(r, 404, "unknown site or sid");
        switch (what) {
            case "arrive":
                v = s.arrive("gzh".equals(q.p.get("channel")) ? "LRWXBIZ_" : "", q.p.getOrDefault("url", "http://www.example.com/"), q.p.getOrDefault("name", ""), q.p.getOrDefault("ua", ""),
                        q.p.getOrDefault("ref", ""), q.p.getOrDefault("kw", ""), "127.0.0.1");
                channels.arrive(s, v, q.p.getOrDefault("channel", ""), q.p.getOrDefault("op", ""));
                return r.text(v.sid);
            case "authorize":   // WeChat's side: the user with this unionid allows the log-in; answers the code WeChat hands the app
                return r.text(channels.authorize(q.p.getOrDefault("unionid", "")));
            case "note":
                s.note(q.p.getOrDefault("name", ""), q.p.getOrDefault("phone", ""), q.p.getOrDefault("email", ""), q.p.getOrDefault("text", ""), q.p.getOrDefault("url", ""));
                return r.text("ok");
            case "kick":
                Site.Operator o = s.op(q.p.get("op"));
                if (o == null) return bad(r, 404, "unknown operator");
                o.token = null;
                s.setStatus(o, 0);
                return r.text("ok");
            default:
        }
        if (v == null) return bad(r, 404, "unknown sid");
        switch (what) {
            case "chat":
                err = s.chat(v);
                if (err == null && !q.p.getOrDefault("text", "").isEmpty()) err = s.say(v, q.p.get("text"));
                break;
            case "say": err = s.say(v, q.p.getOrDefault("text", "")); break;
            case "file":
                String name = q.p.getOrDefault("name", "file");
                err = s.sendFile(v, "http://" + q.host + keep(name, new String(q.body, StandardCharsets.ISO_8859_1)), name, "1".equals(q.p.get("voice")));
                break;
            case "comment": return r.text(channels.comment(s, v, q.p.getOrDefault("weiboid", ""), q.p.getOrDefault("text", "")));
            case "leave": s.leave(v); break;
            case "decline": err = s.decline(v); break;
            case "card": err = s.card(v, q.p.getOrDefault("op", ""), q.p.getOrDefault("kind", ""), q.p.getOrDefault("json", "")); break;
            case "replies": return replies(s, v, num(q, "after"));
            default: return bad(r, 404, "unknown call");
        }
        return err == null ? r.text("ok") : bad(r, 409, err);
    }

    private static Resp replies(Site s, Site.Visitor v, long after) {
        Resp r = new Resp();
        r.type = "application/json; charset=utf-8";
        Site.Operator o = s.op(v.operator);
        StringBuilder b = new StringBuilder("{\"sid\":").append(Codec.json(v.sid)).append(",\"state\":").append(v.state)
                .append(",\"operator\":").append(Codec.json(v.operator)).append(",\"invite\":").append(Codec.json(v.invite))
                .append(",\"typing\":").append(o != null && v.sid.equals(o.typing)).append(",\"rating\":").append(v.rating).append(",\"urls\":[");
        String sep = "";
        for (String u : v.urls) {
            b.append(sep).append(Codec.json(u));
            sep = ",";
        }
        b.append("],\"messages\":[");
        sep = "";
        for (Site.Msg m : v.msgs) {
            if (m.id <= after) continue;
            b.append(sep).append("{\"id\":").append(m.id).append(",\"from\":").append(Codec.json(m.from))
                    .append(",\"text\":").append(Codec.json(m.text)).append(",\"ticks\":").append(m.ticks).append('}');
            sep = ",";
        }
        return r.text(b.append("]}").toString());
    }

    private static Resp bad(Resp r, int status, String msg) {
        r.status = status;
        return r.text(msg);
    }
}
