// Stand-in for the app's API server: a JDK HTTPS server answering POST https://<host>/klian<path>
// (JSON body of request and common params) with {"ret":true,"ent":{..},"ext":{..}} or
// {"ret":false,"code":..,"msg":..}, computed from data.json and the request; serves placeholder
// images (/img/*) and media (/media/*). Its key pair is made at start with the JDK's keytool and
// the JVM trusts it through javax.net.ssl.trustStore.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every /klian call goes through answer: it parses the body, tries openAnswer for the paths that
 * need no user, and otherwise checks uid, token and expiry before userAnswer; any Fail becomes a
 * ret:false map with its code. Users, guests, orders and push binds live in static maps under the
 * class lock, so the test helpers and the HTTP handler share one state. newToken reads the
 * catalogue's token lifetime, so it only works after start has run, which createUser ensures
 * through shared. The keys are made once per JVM, and later starts reuse the key store named in
 * the apiserver.keystore property.
 */
public final class ApiServer {
    static final Path DIR = Path.of("target", "apiserver");
    static final Path DATA = Path.of("stubs", "apiserver", "data.json");
    private static final String PASS = "changeit";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A signed-in user: a guest made for a device, or a user made by a test (the QR sign-in). */
    public static final class User {
        public final long uid;
        public final boolean guest;
        public final String nickname;
        public String token;
        long tokenExpiry, vipExpiry;
        int exp, flowers, checks, boxes, opened;

        User(long uid, boolean guest, String nickname) {
            this.uid = uid;
            this.guest = guest;
            this.nickname = nickname;
        }
    }

    static final class Order {
        final String orderid;
        final long uid;
        final Catalog.Product product;
        boolean paid;

        Order(String orderid, long uid, Catalog.Product product) {
            this.orderid = orderid;
            this.uid = uid;
            this.product = product;
        }
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static HttpsServer server;
    private static String host;
    private static Catalog catalog;
    private static final Map<Long, User> users = new HashMap<>();
    private static final Map<String, User> guests = new HashMap<>();
    private static final Map<String, Order> orders = new HashMap<>();
    private static final Map<Long, String> pushBinds = new HashMap<>();
    private static long nextUid = 100001, nextOrder = 1;

    /** Starts on port (0 = any free port) unless running; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            SSLContext ssl = sslContext();
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            host = "localhost:" + server.getAddress().getPort();
            catalog = new Catalog(Files.readString(DATA).replace("{host}", host), host);
            server.createContext("/", ApiServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** The one server of this JVM for tests: starts it on a free port once; returns its host. */
    public static String shared() {
        try {
            start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return host;
    }

    /** "localhost:<port>", the value of the app's override host; null while stopped. */
    public static synchronized String host() {
        return server == null ? null : host;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A real (non-guest) user, as the QR sign-in page would have signed in. */
    public static synchronized User createUser(String nickname) {
        shared();
        return newUser(false, nickname);
    }

    /** Marks an order paid (no HTTP way does); its user becomes VIP. False for an unknown order. */
    public static synchronized boolean markPaid(String orderid) {
        Order o = orders.get(orderid);
        if (o == null) return false;
        if (!o.paid) {
            o.paid = true;
            User u = users.get(o.uid);
            u.vipExpiry = Math.max(u.vipExpiry, now()) + o.product.days() * 86400L;
        }
        return true;
    }

    /** Lets a user's token expire, so the next call answers -11 and autologin renews it. */
    public static synchronized void expireToken(long uid) {
        users.get(uid).tokenExpiry = 0;
    }

    /** The push client id bound for a user, or null. */
    public static synchronized String pushClientId(long uid) {
        return pushBinds.get(uid);
    }

    public static void main(String[] args) throws IOException {
        keysDir = DIR;
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("API server stand-in at localhost:" + port + " (trust store "
                + System.getProperty("javax.net.ssl.trustStore") + ")");
    }

    // ---- keys: made once per JVM (every class loader's server shares them), trusted by this JVM ----

    /** Where the keys go: target/apiserver for main, else a folder of this JVM's own, removed at exit. */
    static Path keysDir = DIR.resolve("jvm-" + ProcessHandle.current().pid());

    private static SSLContext sslContext() throws IOException {
        Path dir = keysDir.toAbsolutePath(), keys = dir.resolve("keystore.p12"), trust = dir.resolve("truststore.p12");
        Path pem = dir.resolve("server.pem");
        if (System.getProperty("apiserver.keystore") == null) {
            boolean temporary = !keysDir.equals(DIR);
            Files.createDirectories(dir);
            if (temporary) dir.toFile().deleteOnExit(); // registered first, so removed last
            for (Path f : List.of(keys, pem, trust)) {
                Files.deleteIfExists(f);
                if (temporary) f.toFile().deleteOnExit();
            }
            keytool("-genkeypair", "-alias", "apiserver", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-keystore", keys.toString(),
                    "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
            keytool("-exportcert", "-rfc", "-alias", "apiserver", "-keystore", keys.toString(), "-storepass", PASS,
                    "-file", pem.toString());
            // A trust store of the certificate alone, readable without a password.
            keytool("-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE", "-J-Dkeystore.pkcs12.macAlgorithm=NONE",
                    "-importcert", "-noprompt", "-alias", "apiserver", "-file", pem.toString(),
                    "-keystore", trust.toString(), "-storetype", "PKCS12", "-storepass", PASS);
            System.setProperty("javax.net.ssl.trustStore", trust.toString());
            System.setProperty("apiserver.keystore", keys.toString());
        }
        keys = Path.of(System.getProperty("apiserver.keystore"));
        try (InputStream in = Files.newInputStream(keys)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASS.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void keytool(String... args) throws IOException {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), type;
            byte[] out;
            if (path.startsWith("/klian/")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                out = GSON.toJson(answer(path.substring("/klian".length()), body)).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path.startsWith("/img/")) {
                out = png(path);
                type = "image/png";
            } else if (path.startsWith("/media/")) {
                out = new byte[4096];
                new java.util.Random(path.hashCode()).nextBytes(out);
                type = path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    /** A solid PNG, its colour from the name; "...-WxH" in the name sets its size (else 32x32). */
    private static byte[] png(String path) throws IOException {
        Matcher m = Pattern.compile("(\\d{1,4})x(\\d{1,4})").matcher(path);
        int w = 32, h = 32;
        if (m.find()) {
            w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object ent) {
        return map("ret", true, "ent", ent, "ext", map());
    }

    private static long num(JsonObject q, String key, long def) {
        JsonElement e = q.get(key);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsLong();
        } catch (RuntimeException bad) {
            throw new Fail(-1, "参数错误: " + key);
        }
    }

    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** One page of a list: offset = the next start index, more = whether more remain. */
    private static Map<String, Object> page(List<?> all, JsonObject q, int defLimit, String key) {
        int off = (int) Math.max(0, num(q, "offset", 0)), limit = (int) num(q, "limit", defLimit);
        if (limit <= 0) limit = defLimit;
        int end = Math.min(all.size(), off + limit);
        List<?> part = off < end ? all.subList(off, end) : List.of();
        return map(key, part, "offset", off + part.size(), "more", off + part.size() < all.size());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static synchronized Map<String, Object> answer(String path, String body) {
        try {
            JsonObject q;
            try {
                q = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(-1, "请求格式错误");
            }
            Map<String, Object> open = openAnswer(path, q);
            if (open != null) return open;
            User u = users.get(num(q, "uid", 0));
            if (u == null || !str(q, "token").equals(u.token) || u.tokenExpiry < now()) {
                throw new Fail(-11, "登录已过期，请重新登录");
            }
            return userAnswer(path, q, u);
        } catch (Fail f) {
            return map("ret", false, "code", f.code, "msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return map("ret", false, "code", -1, "msg", String.valueOf(e));
        }
    }

    /** Paths that need no user; null for the others. */
    private static Map<String, Object> openAnswer(String path, JsonObject q) {
        switch (path) {
            case "/account/guest/login": {
                String device = str(q, "deviceid");
                if (device.isEmpty()) throw new Fail(-1, "缺少 deviceid");
                // The device's guest keeps its token while valid.
                User u = guests.computeIfAbsent(device, d -> newUser(true, null));
                if (u.tokenExpiry < now()) newToken(u);
                return ok(login(u, device));
            }
            case "/account/autologin": {
                User u = users.get(num(q, "uid", 0));
                if (u == null || !str(q, "token").equals(u.token)) throw new Fail(-11, "登录已过期，请重新登录");
                newToken(u);
                return ok(login(u, str(q, "login_identify")));
            }
            case "/ugc/picturebook/tv/homepage/get": {
                List<Integer> types = null;
                if (q.has("types")) {
                    types = new ArrayList<>();
                    for (JsonElement t : q.getAsJsonArray("types")) types.add(t.getAsInt());
                }
                List<Map<String, Object>> cards = catalog.cards(num(q, "bookType", 0), types);
                return ok(page(cards, q, catalog.data.cardsPerPage(), "items"));
            }
            case "/ugc/picturebook/library/theme/book/get": {
                Catalog.Theme t = catalog.theme(num(q, "themeid", 0));
                List<Catalog.Book> books = catalog.themeBooks(t);
                Map<String, Object> ent = page(books, q, 18, "books");
                ent.put("item", map("id", t.themeid(), "name", t.name(), "introduction", t.introduction(),
                        "zhdesc", t.introduction(), "difficulty", catalog.difficultyRange(books), "total", books.size(),
                        "descbanner", catalog.img("theme-banner-" + t.themeid() + "-640x160")));
                return ok(ent);
            }
            case "/ugc/picturebook/level/list":
                return ok(page(catalog.levelBooks(num(q, "booktype", 0), num(q, "difficulty", 0)), q, 18, "items"));
            case "/ugc/picturebook/difficulty/list":
                return ok(map("items", catalog.difficulties(num(q, "btype", 0))));
            case "/ugc/gradedread/homepage/ott/book/list":
                return ok(map("bookList", catalog.gradingBooks(num(q, "bussid", 0), num(q, "grading", 0))));
            case "/ugc/picturebook/boutique/detail": {
                // The user is optional here: a valid one that is VIP may read every book.
                User u = users.get(num(q, "uid", 0));
                boolean vip = u != null && str(q, "token").equals(u.token) && u.tokenExpiry >= now() && isVip(u);
                return catalog.detail(num(q, "bookid", 0), vip);
            }
            case "/appconfig/splashimage/picturebook/get": {
                // No ent for an unknown product: the app then clears its cached splash.
                JsonObject splash = catalog.splash(str(q, "product"), num(q, "width", 0), num(q, "height", 0));
                return ok(splash == null ? null : map("splash_action", splash));
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> userAnswer(String path, JsonObject q, User u) {
        switch (path) {
            case "/ugc/picturebook/tv/homepage/tab/get":
                return ok(map("tablist", catalog.data.tabs()));
            case "/ugc/picturebook/mime/tvpage/get":
                return ok(map("newvipinfo", catalog.vipCard(isVip(u), u.vipExpiry)));
            case "/ugc/picturebook/profile/get": {
                long id = num(q, "userid", 0);
                User p = id == 0 ? u : users.get(id);
                if (p == null) throw new Fail(-2, "用户不存在: " + id);
                return ok(profile(p));
            }
            case "/base/growthsystem/experience/get":
                return experience(u);
            case "/base/growthsystem/box/open": {
                if (u.boxes == 0) throw new Fail(-1, "没有可以打开的宝箱");
                u.boxes--;
                List<Map<String, String>> rewards = catalog.data.growth().rewards();
                return ok(map("info", rewards.get(u.opened++ % rewards.size())));
            }
            case "/ugc/class/share/list":
                if (u.guest) throw new Fail(-12, "游客不能分享到班级，请先登录");
                return ok(page(catalog.classGroups(u.uid), q, 10, "items"));
            case "/ugc/class/share/info/get": {
                Map<String, String> s = catalog.data.share().get(str(q, "scene"));
                if (s == null) throw new Fail(-2, "未知的分享场景: " + str(q, "scene"));
                return ok(map("scene", str(q, "scene"), "title", s.get("title"), "description", s.get("description"),
                        "share_url", s.get("url") + "?uid=" + u.uid, "user_id", u.uid, "thumb", catalog.img("share-thumb")));
            }
            case "/push/bind":
                if (str(q, "clientid").isEmpty()) throw new Fail(-1, "缺少 clientid");
                pushBinds.put(u.uid, str(q, "clientid"));
                return ok(map("uid", u.uid, "clientid", str(q, "clientid"), "pushEnabled", num(q, "pushEnabled", 1)));
            case "/push/unbind":
                pushBinds.remove(u.uid, str(q, "clientid"));
                return ok(map("uid", u.uid));
            case "/trade/tv/pay/create": {
                Catalog.Product p = catalog.product(str(q, "productid"));
                String id = "TV" + (nextOrder++) + "-" + u.uid;
                orders.put(id, new Order(id, u.uid, p));
                return ok(map("orderid", id, "productid", p.productid(), "name", p.name(), "price", p.price(),
                        "qrurl", "https://" + host + "/pay/qr?orderid=" + id));
            }
            case "/trade/tv/pay/query": {
                Order o = orders.get(str(q, "orderid"));
                if (o == null || o.uid != u.uid) throw new Fail(-2, "订单不存在: " + str(q, "orderid"));
                return ok(map("orderid", o.orderid, "paid", o.paid));
            }
            default:
                throw new Fail(-2, "未知接口: " + path);
        }
    }

    // ---- accounts, VIP, growth ----

    private static User newUser(boolean guest, String nickname) {
        long uid = nextUid++;
        User u = new User(uid, guest, guest ? "游客" + uid : nickname);
        users.put(uid, u);
        newToken(u);
        return u;
    }

    private static void newToken(User u) {
        u.token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        u.tokenExpiry = now() + catalog.data.tokenTtlHours() * 3600L;
    }

    private static Map<String, Object> login(User u, String identify) {
        return map("uid", u.uid, "token", u.token, "guest", u.guest, "nickname", u.nickname,
                "avatar", catalog.img("avatar-" + u.uid), "login_identify", identify);
    }

    private static boolean isVip(User u) {
        return u.vipExpiry > now();
    }

    private static int level(User u) {
        return 1 + u.exp / catalog.data.growth().levelExp();
    }

    private static Map<String, Object> profile(User u) {
        boolean vip = isVip(u);
        return map("userinfo", map("id", u.uid, "nickname", u.nickname, "remark", u.nickname,
                        "avatar", catalog.img("avatar-" + u.uid), "guest", u.guest),
                "vipinfo", map("uid", u.uid, "cate", vip ? 2 : 0, "expiry", vip ? u.vipExpiry : 0,
                        "deadline", vip ? u.vipExpiry : 0, "ut", now(), "isforevervip", false, "vipbiztype", 0),
                "expinfo", map("exp", u.exp, "total", u.exp), "flowerinfo", map("count", u.flowers),
                "levelinfo", map("level", level(u), "url", catalog.img("level-badge-" + level(u))),
                "userlevel", level(u), "scoredays", u.checks);
    }

    /** Each check is a finished reading: exp and flowers, a level-up (type 2) or every boxEvery-th a box (type 1). */
    private static Map<String, Object> experience(User u) {
        Catalog.Growth g = catalog.data.growth();
        int before = level(u);
        u.checks++;
        u.exp += g.exp();
        u.flowers += g.flowers();
        int type = 0;
        String title = g.expTitle();
        if (level(u) > before) {
            type = 2;
            title = g.levelTitle().replace("{level}", String.valueOf(level(u)));
        } else if (u.checks % g.boxEvery() == 0) {
            type = 1;
            title = g.boxTitle();
            u.boxes++;
        }
        boolean vip = isVip(u);
        return map("ret", true, "ent", map("info", map("type", type, "exp", g.exp(), "title", title, "total", u.exp)),
                "ext", map("flowerinfo", map("count", g.flowers(), "total", u.flowers),
                        "levelinfo", map("level", level(u), "url", catalog.img("level-badge-" + level(u))),
                        "isvip", vip, "isshowvip", !vip, "vippromotetext", vip ? "" : g.vipText(),
                        "needcomment", false, "istodayperusal", true));
    }
}
