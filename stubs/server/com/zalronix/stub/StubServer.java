// Stands in for the app's back end (http://www.stock-trade.example/api/..., its picture folder
// /App/Tpl/Home/Uploads/ and its share/agreement pages): a small in-memory server for local runs and tests,
// seeded from stubs/server/seed.json. Endpoints, fields and success codes follow NetApi (JOBS.md §C).
package com.zalronix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final String SEED = "stubs/server/seed.json", UPLOADS = "/App/Tpl/Home/Uploads/";
    static final int PAGE_SIZE = 10, GOLD_SLOTS = 18, GOLD_PER_MONTH = 300, TOP_PER_DAY = 10;
    static final String[] STOCK_FIELDS = {"title", "diqu", "mclassid", "pid", "price", "kucun", "kucun_danwei",
            "content", "mobile", "contacts", "img", "imgs"};
    static final Gson GSON = new Gson();

    final JsonObject seed;
    final List<JsonObject> users, stock, buys, history;
    final Path seedPictures, uploads;
    int nextId = 1, uploadCount;

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the seed at stubs/server/seed.json; returns its base URL. */
    public static String start(int port) throws IOException {
        return start(port, SEED);
    }

    public static String start(int port, String seedPath) throws IOException {
        StubServer stub = new StubServer(Paths.get(seedPath));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", stub::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Arguments: [port (default 8123)] [seed file]. */
    public static void main(String[] args) throws IOException {
        System.out.println("stub server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8123,
                args.length > 1 ? args[1] : SEED));
    }

    StubServer(Path seedFile) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile), UTF_8)).getAsJsonObject();
        users = table("users");
        stock = table("stock");
        buys = table("buys");
        history = table("history");
        Stream.concat(stock.stream(), buys.stream()).forEach(o -> nextId = Math.max(nextId, (int) num(s(o, "id")) + 1));
        seedPictures = seedFile.toAbsolutePath().getParent().resolve("uploads");
        uploads = Files.createTempDirectory("stub-uploads");
    }

    List<JsonObject> table(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) rows.add(e.getAsJsonObject());
        return rows;
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new HashMap<>();
            byte[] body = readAll(ex.getRequestBody());
            boolean multipart = type.startsWith("multipart/");
            if (multipart) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p, files);
            else if (type.startsWith("application/x-www-form-urlencoded")) p.putAll(form(new String(body, UTF_8)));
            if (path.startsWith("/api/")) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(api(path.substring(5), p, files, multipart)).getBytes(UTF_8));
            } else if (path.startsWith(UPLOADS) && path.indexOf('/', UPLOADS.length()) < 0 && !path.contains("..")) {
                String name = path.substring(UPLOADS.length());
                Path f = Files.exists(uploads.resolve(name)) ? uploads.resolve(name) : seedPictures.resolve(name);
                byte[] data = Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
                if (data != null) send(ex, 200, data.length > 0 && data[0] == (byte) 0x89 ? "image/png" : "image/jpeg", data);
                else send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            } else {
                String html = page(path);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "not found" : html).getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    JsonObject api(String name, Map<String, String> p, Map<String, byte[]> files, boolean multipart) throws IOException {
        JsonObject user = find(users, "uuid", p.get("uuid"));
        String uuid = user == null ? null : s(user, "uuid");
        switch (name) {
            case "index": {
                JsonObject d = new JsonObject();
                d.add("list", views(select(stock, i -> i(i, "status") == 1, pageOf(p)), this::goods));
                d.add("jflist", views(pageOf(p).equals("1") ? select(stock, i -> i(i, "status") == 1 && l(i, "jftime") > now(), null) : new ArrayList<>(), this::goods));
                d.add("viplist", views(select(stock, i -> i(i, "status") == 1 && l(i, "viptime") > now(), null), this::goods));
                for (String k : new String[]{"news", "article", "flash", "type"}) d.add(k, seed.get(k));
                return ok(1, d);
            }
            case "payinfo": return ok(1, seed.get("contact"));
            case "info": {
                JsonElement info = seed.getAsJsonObject("infos").get(String.valueOf(p.get("id")));
                return info == null ? fail("页面不存在") : ok(1, info);
            }
            case "supply": return ok(1, seed.get("categories"));
            case "login": {
                JsonObject u = find(users, "u_name", p.get("u_name"));
                return u != null && s(u, "u_pass").equals(p.get("u_pass")) ? res(1, "登录成功", obj("uuid", s(u, "uuid"))) : fail("手机号或密码错误");
            }
            case "res": {
                if (v(p, "u_name") == null || v(p, "u_pass") == null) return fail("请输入手机号和密码");
                if (find(users, "u_name", p.get("u_name")) != null) return fail("该手机号已注册");
                JsonObject u = obj("uuid", UUID.randomUUID().toString());
                for (String f : new String[]{"u_name", "u_pass", "nickname"}) u.addProperty(f, p.getOrDefault(f, ""));
                for (String f : new String[]{"hpic", "linkman", "weixin", "email", "qq", "diqu", "address"}) u.addProperty(f, "");
                u.addProperty("etime", 0);
                u.addProperty("jifen", 0);
                u.add("real", obj("status", "0"));
                u.add("company", obj("status", "0"));
                users.add(u);
                return res(0, "注册成功", null);
            }
            case "changepwd":
                if (user == null) return fail("请先登录");
                if (!s(user, "u_pass").equals(p.get("old_pass"))) return fail("原密码错误");
                if (v(p, "new_pass") == null) return fail("请输入新密码");
                user.addProperty("u_pass", p.get("new_pass"));
                return res(1, "密码修改成功", null);
            case "person": {
                if (user == null) return fail("用户不存在");
                JsonObject info = owner(user, new JsonObject());
                info.addProperty("status", info.get("person").getAsInt());
                info.addProperty("kcnum", stock.stream().filter(i -> s(i, "uuid").equals(uuid)).count());
                info.addProperty("qgnum", buys.stream().filter(i -> s(i, "uuid").equals(uuid)).count());
                for (String f : new String[]{"jifen", "linkman", "weixin", "email", "qq", "diqu", "address", "etime"}) info.addProperty(f, s(user, f));
                JsonObject d = new JsonObject();
                d.add("list", info);
                return ok(1, d);
            }
            case "personal":
                if (user == null) return fail("请先登录");
                for (String f : new String[]{"nickname", "linkman", "address", "diqu", "weixin", "qq", "email"})
                    if (p.containsKey(f)) user.addProperty(f, p.get(f));
                if (files.containsKey("image")) user.addProperty("hpic", store(files.get("image"), p.get("image")));
                else if (v(p, "image") != null) user.addProperty("hpic", p.get("image"));
                return res(200, "保存成功", null);
            case "realinfo": case "prise":
                return user == null ? fail("请先登录") : ok(1, user.get(name.equals("realinfo") ? "real" : "company"));
            case "realname": return verify(user, "real", p, "realname", "card_no", "img");
            case "enterprise": return verify(user, "company", p, "coname", "co_type", "tel", "address_gs", "introduction_gs", "img");
            case "uploadone":
                return files.containsKey("img") ? res(1, "上传成功", store(files.get("img"), p.get("img"))) : fail("请选择图片");
            case "need": {
                if (user == null) return fail("请先登录");
                if (v(p, "title") == null) return fail("请输入标题");
                JsonObject item = obj("id", String.valueOf(nextId++));
                item.addProperty("uuid", uuid);
                for (String f : STOCK_FIELDS) item.addProperty(f, p.getOrDefault(f, ""));
                item.addProperty("price", price(p.get("price")));
                item.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                item.addProperty("status", vip(user));    // a VIP's post is approved at once, others wait for review
                for (String f : new String[]{"click", "viptime", "jftime"}) item.addProperty(f, 0);
                stock.add(item);
                return res(200, vip(user) == 1 ? "发布成功" : "发布成功，等待审核", obj("id", s(item, "id")));
            }
            case "einfo": {
                JsonObject item = find(stock, "id", p.get("infoid"));
                if (!mine(item, p)) return fail("信息不存在");
                if (!multipart) {    // the query-only call loads the post for editing
                    JsonObject e = obj("id", s(item, "id"));
                    for (String f : STOCK_FIELDS) e.addProperty(f, s(item, f));
                    e.addProperty("classname", className(s(item, "mclassid")));
                    return ok(200, e);
                }
                for (String f : STOCK_FIELDS) if (p.containsKey(f)) item.addProperty(f, f.equals("price") ? price(p.get(f)) : p.get(f));
                item.addProperty("status", vip(find(users, "uuid", s(item, "uuid"))));
                return res(200, "修改成功", null);
            }
            case "myinfo":
                return user == null ? fail("用户不存在") : ok(200, views(select(stock, i -> s(i, "uuid").equals(uuid) && has(i, p.get("keyword")), p.get("page")), this::goods));
            case "detail": {
                JsonObject item = find(stock, "id", p.get("id"));
                if (item == null) return fail("信息不存在");
                item.addProperty("click", i(item, "click") + 1);
                return ok(1, goods(item));
            }
            case "search":
                return ok(1, views(select(stock, i -> i(i, "status") == 1 && has(i, p.get("key"))
                        && (v(p, "p_id") == null || s(i, "pid").equals(p.get("p_id")))
                        && (v(p, "t_id") == null || s(i, "mclassid").equals(p.get("t_id")))
                        && (v(p, "city") == null || s(i, "diqu").contains(p.get("city")))
                        && (v(p, "money") == null || num(s(i, "price")) <= num(p.get("money"))), pageOf(p)), this::goods));
            case "vipbuy": case "jfbuy": {
                JsonObject item = find(stock, "id", p.get("nid"));
                if (user == null || !mine(item, p)) return fail("信息不存在");
                long goldUsed = stock.stream().filter(i -> l(i, "viptime") > now()).count();
                if (name.equals("vipbuy") && p.get("sxsj") == null) {    // status=1: what the promotion screen shows
                    JsonObject d = new JsonObject();
                    d.add("list", obj("title", s(item, "title")));
                    d.addProperty("vipggw", String.valueOf(Math.max(0, GOLD_SLOTS - goldUsed)));    // gold slots left
                    d.addProperty("score", i(user, "jifen"));
                    return ok(1, d);
                }
                if (name.equals("vipbuy") && l(item, "viptime") <= now() && goldUsed >= GOLD_SLOTS) return fail("金牌推荐位已满");
                return promote(user, item, name.equals("vipbuy") ? "viptime" : "jftime", p.get("sxsj"),
                        name.equals("vipbuy") ? GOLD_PER_MONTH : TOP_PER_DAY, name.equals("vipbuy") ? 30 * 86400L : 86400L);
            }
            case "integral": {
                if (user == null) return fail("请先登录");
                JsonObject d = obj("jifen", s(user, "jifen"));
                d.add("list", views(select(history, r -> s(r, "uuid").equals(uuid), null), r -> {
                    JsonObject c = r.deepCopy();
                    c.remove("uuid");
                    return c;
                }));
                return ok(1, d);
            }
            case "uwaifa": {
                if (user == null) return fail("请先登录");
                if (v(p, "title") == null) return fail("请输入标题");
                JsonObject item = obj("id", String.valueOf(nextId++));
                item.addProperty("uuid", uuid);
                for (String f : new String[]{"title", "content", "img"}) item.addProperty(f, p.getOrDefault(f, ""));
                item.addProperty("price", price(p.get("price")));
                item.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                item.addProperty("click", 0);
                buys.add(item);
                return res(1, "发布成功", obj("id", s(item, "id")));
            }
            case "einfo2": {
                JsonObject item = find(buys, "id", p.get("infoid"));
                if (!mine(item, p)) return fail("信息不存在");
                for (String f : new String[]{"title", "content"}) if (p.containsKey(f)) item.addProperty(f, p.get(f));
                if (p.containsKey("price")) item.addProperty("price", price(p.get("price")));
                return res(200, "修改成功", null);
            }
            case "wantbuy":
                return user == null ? fail("用户不存在") : ok(1, views(select(buys, i -> s(i, "uuid").equals(uuid) && has(i, p.get("keyword")), p.get("page")), this::seek));
            case "seekbuy": return ok(1, views(select(buys, i -> true, pageOf(p)), this::seek));
            case "seekinfo": {
                JsonObject item = find(buys, "id", p.get("id"));
                if (item == null) return fail("信息不存在");
                item.addProperty("click", i(item, "click") + 1);
                JsonObject list = seek(item), owner = owner(find(users, "uuid", s(item, "uuid")), new JsonObject()), d = new JsonObject();
                list.addProperty("userid", s(item, "uuid"));
                owner.addProperty("enterprise", owner.get("qyrz").getAsInt());
                d.add("list", list);
                d.add("user", owner);
                return ok(1, d);
            }
            case "delinfo": case "delinfo2": {    // delinfo deletes a buy request, delinfo2 a stock post
                List<JsonObject> t = name.equals("delinfo") ? buys : stock;
                JsonObject item = find(t, "id", p.get("infoid"));
                if (!mine(item, p)) return fail("信息不存在");
                t.remove(item);
                return res(200, "删除成功", null);
            }
            default: return fail("未知接口 " + name);
        }
    }

    /** Buys n units of a promotion (gold: months, top: days) from the user's balance, with a history row zf=4. */
    JsonObject promote(JsonObject user, JsonObject item, String until, String units, int unitPrice, long unitSeconds) {
        int n = (int) num(units), cost = n * unitPrice;
        if (n <= 0) return fail("请选择推广时长");
        if (i(item, "status") != 1) return fail("信息审核通过后才能推广");
        if (cost > i(user, "jifen")) return fail("余额不足，请先充值");
        user.addProperty("jifen", i(user, "jifen") - cost);
        item.addProperty(until, Math.max(now(), l(item, until)) + n * unitSeconds);
        JsonObject row = obj("uuid", s(user, "uuid"));
        row.addProperty("zf", 4);
        row.addProperty("money", cost);
        row.addProperty("ctime", now());
        history.add(row);
        return res(1, "推广成功", null);
    }

    /** Stores a real-name or company verification; it waits for review (status 2). */
    JsonObject verify(JsonObject user, String key, Map<String, String> p, String... fields) {
        if (user == null) return fail("请先登录");
        JsonObject state = user.getAsJsonObject(key);
        if (i(state, "status") == 1) return fail("已认证");
        for (String f : fields) state.addProperty(f, p.getOrDefault(f, ""));
        state.addProperty("status", 2);
        JsonObject r = res(1, "提交成功，请等待审核", null);
        r.addProperty("data", true);
        return r;
    }

    /** A stock post as the lists and the detail read it: the post plus its owner's public fields and flags. */
    JsonObject goods(JsonObject item) {
        JsonObject g = owner(find(users, "uuid", s(item, "uuid")), item.deepCopy());
        g.remove("uuid");
        g.addProperty("userid", s(item, "uuid"));
        g.addProperty("isvipggw", l(item, "viptime") > now() ? "1" : "0");
        g.addProperty("isjfggw", l(item, "jftime") > now() ? "1" : "0");
        g.addProperty("classname", className(s(item, "mclassid")));
        return g;
    }

    JsonObject seek(JsonObject item) {
        JsonObject c = item.deepCopy();
        c.remove("uuid");
        return c;
    }

    /** Adds a user's public fields (name, picture, phone, VIP / company / real-name flags) to o. */
    JsonObject owner(JsonObject u, JsonObject o) {
        if (u == null) u = new JsonObject();
        o.addProperty("nickname", s(u, "nickname"));
        o.addProperty("username", s(u, "u_name"));
        o.addProperty("mobi", s(u, "u_name"));
        o.addProperty("hpic", s(u, "hpic"));
        o.addProperty("vip", vip(u));
        o.addProperty("qyrz", u.has("company") && i(u.getAsJsonObject("company"), "status") == 1 ? 1 : 0);
        o.addProperty("person", u.has("real") && i(u.getAsJsonObject("real"), "status") == 1 ? 1 : 0);
        return o;
    }

    int vip(JsonObject u) {
        return u != null && l(u, "etime") > now() ? 1 : 0;
    }

    String className(String id) {
        for (JsonElement c : seed.getAsJsonArray("categories"))
            for (JsonElement son : c.getAsJsonObject().getAsJsonArray("son"))
                if (s(son.getAsJsonObject(), "id").equals(id)) return s(son.getAsJsonObject(), "name");
        return "";
    }

    String store(byte[] data, String fileName) throws IOException {
        String ext = fileName != null && fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String name = System.currentTimeMillis() + "_" + (++uploadCount) + ext.toLowerCase();
        Files.write(uploads.resolve(name), data);
        return name;
    }

    /** The share pages (/news/{id} a buy request, /product/{id} a stock post) and the agreement /gvrp.html. */
    String page(String path) {
        if (path.equals("/gvrp.html")) {
            JsonObject info = seed.getAsJsonObject("infos").getAsJsonObject("gvrp");
            return html(s(info, "title"), s(info, "content"));
        }
        Matcher m = Pattern.compile("/(news|product)/(\\d+)(\\.html)?").matcher(path);
        JsonObject item = m.matches() ? find(m.group(1).equals("news") ? buys : stock, "id", m.group(2)) : null;
        if (item == null) return null;
        StringBuilder b = new StringBuilder("<p>￥" + esc(s(item, "price")) + "</p><p>" + esc(s(item, "content")) + "</p>");
        for (String pic : (s(item, "imgs").isEmpty() ? s(item, "img") : s(item, "imgs")).split(","))
            if (!pic.isEmpty()) b.append("<img style=\"width:100%\" src=\"").append(UPLOADS).append(esc(pic)).append("\">");
        return html(esc(s(item, "title")), b.toString());
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Rows matching f, newest first; one page of PAGE_SIZE when page is given, all of them otherwise. */
    static List<JsonObject> select(List<JsonObject> t, Predicate<JsonObject> f, String page) {
        Stream<JsonObject> rows = t.stream().filter(f).sorted(Comparator.comparingLong((JsonObject o) -> l(o, o.has("id") ? "id" : "ctime")).reversed());
        if (page != null && !page.isEmpty()) rows = rows.skip((Math.max(1, (long) num(page)) - 1) * PAGE_SIZE).limit(PAGE_SIZE);
        return rows.collect(Collectors.toList());
    }

    static JsonArray views(List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(view.apply(r));
        return a;
    }

    static boolean has(JsonObject item, String key) {
        return key == null || key.isEmpty() || s(item, "title").contains(key) || s(item, "content").contains(key);
    }

    /** The item exists and, when the request names a uuid, belongs to that user. */
    static boolean mine(JsonObject item, Map<String, String> p) {
        return item != null && (!p.containsKey("uuid") || s(item, "uuid").equals(p.get("uuid")));
    }

    static JsonObject find(List<JsonObject> t, String key, String value) {
        for (JsonObject o : t) if (value != null && s(o, key).equals(value)) return o;
        return null;
    }

    static JsonObject res(int code, String message, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        if (data != null) r.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return r;
    }

    static JsonObject ok(int code, Object data) {
        return res(code, "成功", data);
    }

    static JsonObject fail(String message) {
        return res(-1, message, null);
    }

    static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int i(JsonObject o, String key) {
        return (int) num(s(o, key));
    }

    static long l(JsonObject o, String key) {
        return (long) num(s(o, key));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String price(String s) {
        return String.format("%.2f", num(s));
    }

    static String v(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null || value.isEmpty() ? null : value;
    }

    static String pageOf(Map<String, String> p) {
        return String.valueOf(Math.max(1, (int) num(p.get("page"))));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        return m;
    }

    /** multipart/form-data: text parts go to p; a file part's bytes go to files and its file name to p. */
    static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            String name = h < 0 ? null : attr(part.substring(0, h), "name"), file = h < 0 ? null : attr(part.substring(0, h), "filename");
            if (name == null) continue;
            byte[] data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
            if (file != null) files.put(name, data);
            p.put(name, file != null ? file : new String(data, UTF_8));
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(ISO_8859_1), UTF_8) : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
