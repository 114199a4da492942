// Stand-in for the shop's API server (not served here): a small working replacement on the JDK's
// HTTP server at 127.0.0.1. State lives in memory, loaded from shop-data.json beside this class;
// routes answer {"result":1|0|-1,"msg":...,"data":...} in the shapes the app parses.
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopApiServer {
    private static final int PAGE_SIZE = 10;
    private final HttpServer server;
    private final String base;
    private final JsonObject db;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /* room id -> {"is_purview":..,"purview":{..}} as set-purview sent it */
    private final Map<Integer, JsonObject> purviews = new HashMap<>();
    private int uploads;

    /** A request: query and body fields, uploaded files by field name, the JSON body if any. */
    private static class Req {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        JsonObject json;
        JsonObject member;
    }

    /** A refused request: answered with result 0 and this message. */
    private static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private ShopApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        try (InputStream in = ShopApiServer.class.getResourceAsStream("shop-data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            db = JsonParser.parseString(text).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        }
        for (JsonElement l : db.getAsJsonArray("lives")) {
            fillLive(l.getAsJsonObject());
        }
        for (JsonElement g : db.getAsJsonArray("goods")) {
            if (!g.getAsJsonObject().has("thumb")) g.getAsJsonObject().addProperty("thumb", base + "/files/cover.png");
        }
        server.createContext("/", this::handle);
    }

    public static ShopApiServer start(int port) throws IOException {
        ShopApiServer s = new ShopApiServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ShopApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18465);
        System.out.println("Shop API stand-in on " + s.base);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] b = files.get(path.substring(7));
                String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                send(ex, b == null ? 404 : 200, ext.equals("png") ? "image/png" : ext.startsWith("jp") ? "image/jpeg" : "application/octet-stream",
                        b == null ? new byte[0] : b);
            } else if (path.startsWith("/pages/")) {
                JsonArray page = db.getAsJsonObject("pages").getAsJsonArray(path.substring(7));
                String html = page == null ? "<html><body>404</body></html>" : "<html><head><meta charset=\"utf-8\"><title>" + page.get(0).getAsString()
                        + "</title></head><body><h1>" + page.get(0).getAsString() + "</h1><p>" + page.get(1).getAsString() + "</p></body></html>";
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Req r = parse(ex);
                JsonObject out = new JsonObject();
                try {
                    String route = r.p.getOrDefault("route", "").replaceFirst("^/+", "");
                    if (!route.equals("member.login.index") && (r.member = tokens.get(r.p.get("yz_token"))) == null) {
                        out.addProperty("result", -1);
                        out.addProperty("msg", "登录已失效，请重新登录");
                        out.addProperty("data", "");
                    } else {
                        Object[] res = route(route, r);
                        out.addProperty("result", 1);
                        out.addProperty("msg", (String) res[0]);
                        out.add("data", (JsonElement) res[1]);
                    }
                } catch (Fail f) {
                    out.addProperty("result", 0);
                    out.addProperty("msg", f.getMessage());
                    out.addProperty("data", "");
                }
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Answers one API route: {msg, data}. */
    private Object[] route(String route, Req r) {
        JsonObject m = r.member;
        switch (route) {
            case "member.login.index": {
                String mobile = need(r, "mobile"), password = need(r, "password");
                JsonObject found = find(db.getAsJsonArray("members"), o -> o.get("mobile").getAsString().equals(mobile));
                if (found == null) throw new Fail("账号不存在");
                if (!found.get("password").getAsString().equals(password)) throw new Fail("密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, found);
                JsonObject user = new JsonObject();
                for (String k : new String[]{"member_id", "user_sig", "nickname", "avatar", "mobile"}) user.add(k, found.get(k));
                user.addProperty("token", token);
                return new Object[]{"登录成功", user};
            }
            case "plugin.room.frontend.member.index": {
                JsonObject info = new JsonObject();
                info.add("id", m.get("id"));
                for (String k : new String[]{"nickname", "avatar", "view_count", "fan_count", "level", "level_name"}) info.add(k, m.get(k));
                info.addProperty("room_count", filter(db.getAsJsonArray("lives"), l -> owns(m, l)).size());
                return new Object[]{"获取成功", info};
            }
            case "plugin.room.frontend.member.live":
            case "plugin.room.frontend.member.record": {
                boolean record = route.endsWith("record");
                List<JsonObject> lives = filter(db.getAsJsonArray("lives"), l -> owns(m, l) && (!record || l.get("status").getAsInt() == 4));
                lives.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
                int page = Math.max(1, num(r.p.getOrDefault("page", "1")));
                JsonObject out = new JsonObject();
                out.addProperty("current_page", page);
                out.addProperty("last_page", Math.max(1, (lives.size() + PAGE_SIZE - 1) / PAGE_SIZE));
                out.addProperty("per_page", PAGE_SIZE);
                out.addProperty("total", lives.size());
                out.add("data", slice(lives, page));
                return new Object[]{"获取成功", out};
            }
            case "plugin.room.frontend.member.live-status": {
                JsonObject live = myLive(r);
                int status = live.get("status").getAsInt();
                if (status == 4) throw new Fail("直播已结束");
                JsonObject out = new JsonObject();
                out.addProperty("status", status);
                // 1 offers the room's watch-permission entry (the ready menu's button), which is how
                // the switch gets set in the first place; the saved switch comes with get-purview.
                out.addProperty("is_purview", db.getAsJsonObject("purview").get("member_level_open").getAsInt());
                out.add("live_type", live.get("live_type"));
                return new Object[]{"可以开播", out};
            }
            case "plugin.room.frontend.member.start-live":
            case "plugin.room.frontend.member.end-live": {
                JsonObject live = myLive(r);
                boolean end = route.endsWith("end-live");
                live.addProperty("status", end ? 4 : 3);
                return new Object[]{end ? "直播已结束" : "开播成功", live};
            }
            case "plugin.room.frontend.create-live.role":
                return new Object[]{"获取成功", m.get("options")};
            case "plugin.room.frontend.create-live.role-check": {
                int role = num(need(r, "role_id"));
                String kw = r.p.getOrDefault("keyword", "");
                return new Object[]{"获取成功", toArray(filter(db.getAsJsonArray("roles"),
                        o -> o.get("role").getAsInt() == role && o.get("store_name").getAsString().contains(kw)))};
            }
            case "plugin.room.frontend.create-live.get-goods": {
                need(r, "role_id");
                int shop = num(need(r, "shop_id"));
                String cate = r.p.getOrDefault("cate_id", ""), kw = r.p.getOrDefault("keyword", "");
                List<JsonObject> goods = filter(db.getAsJsonArray("goods"), g -> g.get("shop_id").getAsInt() == shop
                        && (cate.isEmpty() || g.get("cate_id").getAsString().equals(cate)) && g.get("title").getAsString().contains(kw));
                return new Object[]{"获取成功", slice(goods, Math.max(1, num(r.p.getOrDefault("page", "1"))))};
            }
            case "plugin.room.frontend.create-live.get-category": {
                JsonObject out = new JsonObject();
                out.add("list", db.get("categories"));
                return new Object[]{"获取成功", out};
            }
            case "plugin.room.frontend.create-live.get-room-category":
                return new Object[]{"获取成功", db.get("topics")};
            case "plugin.room.frontend.create-live.create": {
                JsonObject live = new JsonObject();
                int id = 0;
                for (JsonElement l : db.getAsJsonArray("lives")) id = Math.max(id, l.getAsJsonObject().get("id").getAsInt());
                live.addProperty("id", id + 1);
                live.add("owner", m.get("id"));
                live.addProperty("title", need(r, "title"));
                live.addProperty("cover", need(r, "cover"));
                live.addProperty("live_time", Long.parseLong(need(r, "live_time")));
                for (String k : new String[]{"banner", "cate_id"}) if (r.p.containsKey(k)) live.addProperty(k, r.p.get(k));
                int role = num(r.p.getOrDefault("role_id", "0")), shop = num(r.p.getOrDefault("shop_id", "0"));
                live.addProperty("role_id", role);
                live.addProperty("shop_id", shop);
                JsonObject roleShop = find(db.getAsJsonArray("roles"), o -> o.get("id").getAsInt() == shop);
                if (role > 0 && roleShop != null) live.add("shop_name", roleShop.get("store_name"));
                String goods = r.p.getOrDefault("goods", "");
                live.addProperty("goods", goods);
                live.addProperty("goods_num", goods.isEmpty() ? 0 : goods.split(",").length);
                live.addProperty("status", 1);
                live.addProperty("ban", 0);
                fillLive(live);
                db.getAsJsonArray("lives").add(live);
                return new Object[]{"创建成功，等待审核", live};
            }
            case "plugin.room.frontend.create-live.get-purview":
                return new Object[]{"获取成功", purview(myLive(r))};
            case "plugin.room.frontend.create-live.set-purview": {
                JsonObject live = myLive(r);
                JsonObject saved = purviews.computeIfAbsent(live.get("id").getAsInt(), k -> new JsonObject());
                saved.addProperty("is_purview", num(r.p.getOrDefault("is_purview", "0")));
                if (r.json != null && r.json.has("purview")) saved.add("purview", r.json.get("purview"));
                return new Object[]{"设置成功", purview(live)};
            }
            case "upload.uploadPic": {
                byte[] b = r.files.get("file");
                if (b == null) throw new Fail("请选择图片");
                String fn = need(r, "file"), name = "up" + (++uploads) + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
                files.put(name, b);
                JsonObject out = new JsonObject();
                out.addProperty("img", "images/" + name);
                out.addProperty("img_url", base + "/files/" + name);
                return new Object[]{"上传成功", out};
            }
            default:
                throw new Fail("未知接口: " + route);
        }
    }

    /** Adds what the data file leaves out: cover, shop name, live type, push address, chat group. */
    private void fillLive(JsonObject l) {
        JsonObject owner = find(db.getAsJsonArray("members"), o -> o.get("id").equals(l.get("owner")));
        if (!l.has("cover")) l.addProperty("cover", base + "/files/cover.png");
        if (!l.has("shop_name")) l.add("shop_name", owner.get("shop_name"));
        if (!l.has("live_type")) l.addProperty("live_type", 0);
        l.addProperty("url", "rtmp://127.0.0.1/live/room_" + l.get("id").getAsInt());
        l.addProperty("group_id", "room_" + l.get("id").getAsInt());
    }

    private static boolean owns(JsonObject member, JsonObject live) {
        return live.get("owner").equals(member.get("id"));
    }

    /** The member's live named by room_id; refused when missing, under review or banned. */
    private JsonObject myLive(Req r) {
        int id = num(need(r, "room_id"));
        JsonObject live = find(db.getAsJsonArray("lives"), l -> l.get("id").getAsInt() == id && owns(r.member, l));
        if (live == null) throw new Fail("直播间不存在");
        if (live.get("ban").getAsInt() == 1) throw new Fail("该直播间已被禁播");
        if (live.get("status").getAsInt() == 1) throw new Fail("直播间审核中，请耐心等待");
        return live;
    }

    private int isPurview(JsonObject live) {
        JsonObject saved = purviews.get(live.get("id").getAsInt());
        return saved == null ? 0 : saved.get("is_purview").getAsInt();
    }

    /** The level lists and open flags of the data file, with the room's saved choices merged in. */
    private JsonObject purview(JsonObject live) {
        JsonObject out = db.getAsJsonObject("purview").deepCopy();
        JsonObject saved = purviews.get(live.get("id").getAsInt());
        JsonObject p = saved != null && saved.has("purview") ? saved.getAsJsonObject("purview") : new JsonObject();
        out.addProperty("is_purview", isPurview(live));
        for (String k : new String[]{"agent", "store", "hotel", "supplier", "password_open"}) {
            out.addProperty(k.replace("_open", "") + "_check", p.has(k) ? p.get(k).getAsInt() : 0);
        }
        out.addProperty("password", p.has("password") ? p.get("password").getAsString() : "");
        for (String k : new String[]{"member_level", "commission_level", "team_level"}) {
            List<String> chosen = new ArrayList<>();
            if (p.has(k)) for (JsonElement e : p.getAsJsonArray(k)) chosen.add(e.getAsString());
            for (JsonElement level : out.getAsJsonArray(k)) {
                level.getAsJsonObject().addProperty("check", chosen.contains(level.getAsJsonObject().get("id").getAsString()) ? 1 : 0);
            }
        }
        return out;
    }

    private static String need(Req r, String key) {
        String v = r.p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数: " + key);
        return v.trim();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误: " + s);
        }
    }

    private static JsonObject find(JsonArray a, Predicate<JsonObject> p) {
        List<JsonObject> l = filter(a, p);
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<JsonObject> filter(JsonArray a, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonArray slice(List<JsonObject> l, int page) {
        int from = Math.min(l.size(), (page - 1) * PAGE_SIZE);
        return toArray(l.subList(from, Math.min(l.size(), from + PAGE_SIZE)));
    }

    private static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** Fields of the query string and of a form, multipart or JSON body. */
    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json")) {
            r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            byte[] delim = ("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
                int start = pos + delim.length + 2, next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("; filename=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    if (file.find()) {
                        r.files.put(name.group(1), content);
                        r.p.put(name.group(1), file.group(1));
                    } else {
                        r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        } else {
            form(r.p, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
