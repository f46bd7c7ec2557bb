// Stand-in for the app's API server: the book catalogue and the lists computed from data.json
// (tabs, home cards, themes, levels, grading lists, book details, VIP card, splash config).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor expands each series into books for every level and indexes them by language and
 * by id; the other methods only read these lists and the data, and turn unknown ids into a Fail
 * with code -2 for ApiServer to answer. A book's id is base + difficulty * 100 + n, and its first
 * free books get paytype 0. For example, base 1000, difficulty 2 and n 3 give 1203, which is free
 * when free is 3 or more.
 */
final class Catalog {
    record Level(int difficulty, String name, String agerange, String color) {}
    record Series(int booktype, long base, int perLevel, int free, String title, int voicetype, String price,
                  List<String> tags, String introduction) {}
    record Word(String name, String translate) {}
    record Theme(long themeid, String name, String introduction, int booktype, int start, int count) {}
    record Card(int type, long id, String name, String descr, int booktype, String route, List<Long> themes) {}
    record Grading(int bussid, int levels, int size) {}
    record Product(String productid, String name, String price, int days) {}
    record Growth(int exp, int flowers, int levelExp, int boxEvery, String expTitle, String levelTitle, String boxTitle,
                  String vipText, List<Map<String, String>> rewards) {}
    record Classes(long base, int count, String name, long owner, int members, int shutupEvery) {}
    record Splash(List<String> products, JsonObject model) {}
    record Data(int tokenTtlHours, List<JsonObject> tabs, List<Level> levels, List<Series> series, List<Word> words,
                long pid, List<Theme> themes, int themePreview, int cardsPerPage, List<Card> cards, Grading grading,
                Map<String, JsonObject> vipcard, List<Product> products, Growth growth, Classes classes,
                Map<String, Map<String, String>> share, Splash splash) {}

    // Book list items; both id spellings, as the grading list is read through bookId and the others through bookid.
    record Cover(String tiny, String origin, int w, int h) {}
    record Common(int difficulty, String name, String color) {}
    record Book(long bookid, long bookId, String title, int booktype, int difficulty, String difficultyname,
                Common commoninfo, Cover cover, int paytype, boolean isvip, String introduction, int voicetype) {}

    final Data data;
    final String host;
    /** Books by language: 0 English (booktype 0 or 2), 1 Chinese (booktype 1 or 3). */
    private final Map<Integer, List<Book>> books = new HashMap<>();
    private final Map<Long, Book> byId = new HashMap<>();
    private final Map<Long, Series> seriesOf = new HashMap<>();

    Catalog(String json, String host) {
        this.host = host;
        data = new Gson().fromJson(json, Data.class);
        for (Series s : data.series()) {
            List<Book> list = books.computeIfAbsent(lang(s.booktype()), k -> new ArrayList<>());
            for (Level l : data.levels()) {
                for (int n = 1; n <= s.perLevel(); n++) {
                    long id = s.base() + l.difficulty() * 100L + n;
                    String cover = img("cover-" + id + "-300x400");
                    int pay = n <= s.free() ? 0 : 2;
                    Book b = new Book(id, id, s.title() + " " + l.name() + "-" + n, s.booktype(), l.difficulty(), l.name(),
                            new Common(l.difficulty(), l.name(), l.color()), new Cover(cover, cover, 300, 400),
                            pay, pay == 2, s.introduction(), s.voicetype());
                    list.add(b);
                    byId.put(id, b);
                    seriesOf.put(id, s);
                }
            }
        }
    }

    static int lang(long booktype) {
        return booktype == 1 || booktype == 3 ? 1 : 0;
    }

    String img(String name) {
        return "https://" + host + "/img/" + name + ".png";
    }

    String media(String name) {
        return "https://" + host + "/media/" + name;
    }

    List<Book> books(long booktype) {
        return books.getOrDefault(lang(booktype), List.of());
    }

    Book book(long id) {
        Book b = byId.get(id);
        if (b == null) throw new ApiServer.Fail(-2, "绘本不存在: " + id);
        return b;
    }

    Theme theme(long id) {
        for (Theme t : data.themes()) if (t.themeid() == id) return t;
        throw new ApiServer.Fail(-2, "主题不存在: " + id);
    }

    List<Book> themeBooks(Theme t) {
        List<Book> all = books(t.booktype());
        return all.subList(Math.min(t.start(), all.size()), Math.min(t.start() + t.count(), all.size()));
    }

    String difficultyRange(List<Book> list) {
        if (list.isEmpty()) return "";
        String first = list.get(0).difficultyname(), last = list.get(list.size() - 1).difficultyname();
        return first.equals(last) ? first : first + "-" + last;
    }

    String themeRoute(Theme t) {
        return "/tv/theme/album?pid=" + data.pid() + "&themeid=" + t.themeid() + "&language_type=" + lang(t.booktype());
    }

    /** A theme as a home card row: its first page of books and the offset of the next page. */
    Map<String, Object> themeRow(Theme t) {
        List<Book> all = themeBooks(t);
        int n = Math.min(data.themePreview(), all.size());
        return ApiServer.map("themeid", t.themeid(), "name", t.name(), "introduction", t.introduction(), "offset", n,
                "difficultrange", difficultyRange(all), "bookinfos", all.subList(0, n), "hasmore", n < all.size(),
                "route", themeRoute(t), "pid", data.pid());
    }

    private static final Map<Integer, String> CARD_LISTS =
            Map.of(3, "publishinfos", 6, "prizeinfos", 7, "ipinfos", 8, "choiceinfos", 9, "boutiqueinfos");

    /** Home cards of one book type whose type the request asks for, each as {type, info}. */
    List<Map<String, Object>> cards(long bookType, List<Integer> types) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Card c : data.cards()) {
            if (lang(c.booktype()) != lang(bookType) || (types != null && !types.contains(c.type()))) continue;
            List<Object> rows = new ArrayList<>();
            for (long id : c.themes()) rows.add(themeRow(theme(id)));
            Map<String, Object> info = ApiServer.map("id", c.id(), "name", c.name(), "descr", c.descr(),
                    CARD_LISTS.get(c.type()), rows);
            if (c.route() != null) info.put("route", c.route());
            out.add(ApiServer.map("type", c.type(), "info", info));
        }
        return out;
    }

    List<Book> levelBooks(long booktype, long difficulty) {
        return books(booktype).stream().filter(b -> b.difficulty() == difficulty).toList();
    }

    List<Map<String, Object>> difficulties(long btype) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Level l : data.levels()) {
            out.add(ApiServer.map("difficulty", l.difficulty(), "name", l.name(), "agerange", l.agerange(),
                    "count", levelBooks(btype, l.difficulty()).size(), "clickpic", img("level-" + l.difficulty() + "-on"),
                    "defaultpic", img("level-" + l.difficulty()), "bgimg", img("level-bg-" + l.difficulty()), "color", l.color()));
        }
        return out;
    }

    /** Grading list g walks on through the English books, size books each. */
    List<Book> gradingBooks(long bussid, long grading) {
        Grading g = data.grading();
        if (bussid != g.bussid() || grading < 1 || grading > g.levels()) {
            throw new ApiServer.Fail(-2, "分级不存在: " + bussid + "/" + grading);
        }
        List<Book> all = books(0), out = new ArrayList<>();
        for (int i = 0; i < g.size(); i++) out.add(all.get((int) ((grading - 1) * g.size() + i) % all.size()));
        return out;
    }

    /** The book detail; freeRead tells whether this user may read it (free book or VIP user). */
    Map<String, Object> detail(long id, boolean vip) {
        Book b = book(id);
        Series s = seriesOf.get(id);
        String page = "https://" + host + "/cocos-picturebook/play.html?bookid=" + id + "&mode=";
        Map<String, Object> info = bookInfo(b, s);
        List<Map<String, Object>> characters = new ArrayList<>();
        List<Word> words = data.words();
        for (int i = 0; i < 3; i++) {
            Word w = words.get((int) ((id + i) % words.size()));
            characters.add(ApiServer.map("name", w.name(), "translate", w.translate(), "image", img("word-" + w.name()),
                    "audio", media("word-" + w.name() + ".mp3")));
        }
        Map<String, Object> ent = ApiServer.map("bookinfo", info, "productinfo", ApiServer.map("iscollect", false));
        Map<String, Object> ext = ApiServer.map("freeread", b.paytype() == 0 || vip, "iscollect", false,
                "hasexpand", false, "hasrecord", false, "haslistenexplain", false, "haslisten", false,
                "listenrouter", page + "listen", "explainrouter", page + "explain", "recordrouter", "", "expandrouter", "",
                "characters", characters);
        return ApiServer.map("ret", true, "ent", ent, "ext", ext);
    }

    private Map<String, Object> bookInfo(Book b, Series s) {
        return ApiServer.map("bookid", b.bookid(), "paytype", b.paytype(), "title", b.title(), "booktype", b.booktype(),
                "bookprice", s.price(), "cover", b.cover(), "difficulty", b.difficulty(), "difficultyname", b.difficultyname(),
                "tags", s.tags(), "commoninfo", b.commoninfo(), "introduction", b.introduction(),
                "listenvideo", media("book-" + b.bookid() + "-listen.mp4"),
                "explainvideo", media("book-" + b.bookid() + "-explain.mp4"), "voicetype", b.voicetype(),
                "learnlink", List.of(1, 2));
    }

    Product product(String id) {
        for (Product p : data.products()) if (id == null || id.isEmpty() || p.productid().equals(id)) return p;
        throw new ApiServer.Fail(-2, "商品不存在: " + id);
    }

    /** Class groups every user can share to, as the IM Group parses them (is_owner: the asking user's own). */
    List<Map<String, Object>> classGroups(long uid) {
        Classes c = data.classes();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int n = 1; n <= c.count(); n++) {
            out.add(ApiServer.map("id", c.base() + n, "name", c.name().replace("{n}", String.valueOf(n)),
                    "avatar", img("class-" + n), "is_owner", c.owner() == uid, "membercount", c.members(),
                    "shutup", n % c.shutupEvery() == 0));
        }
        return out;
    }

    Map<String, Object> vipCard(boolean vip, long expirySeconds) {
        Map<String, Object> card = new LinkedHashMap<>();
        data.vipcard().get("common").entrySet().forEach(e -> card.put(e.getKey(), e.getValue()));
        data.vipcard().get(vip ? "vip" : "normal").entrySet().forEach(e -> card.put(e.getKey(),
                e.getValue().getAsString().replace("{date}", java.time.Instant.ofEpochSecond(expirySeconds).toString().substring(0, 10))));
        return card;
    }

    /** The splash config for a known product, the images sized to the screen (pads: both ways); null for others. */
    JsonObject splash(String product, long width, long height) {
        if (!data.splash().products().contains(product)) return null;
        JsonObject model = data.splash().model().deepCopy();
        model.addProperty("image_url", img("splash-" + width + "x" + height));
        model.addProperty("image_url_ipad", img("splash-pad-" + Math.min(width, height) + "x" + Math.max(width, height)));
        model.addProperty("image_url_ipad_horizontal", img("splash-pad-" + Math.max(width, height) + "x" + Math.min(width, height)));
        return model;
    }
}
