// Stand-in for the maker's API server: its data, kept in memory, seeded from stubs/server/seed.txt.
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class Store {

    static final String WORKS_BASE = "http://works.com5.z0.glb.qiniucdn.example/";
    static final String TEMPLATE_BASE = "http://templates.com5.z0.glb.qiniucdn.example/";

    static class User {
        String uid, socialUid, passHash, socialInfo, nickname, birthday, territory, city, signature, avatarKey;
        int socialType, sex = 2;
        final Set<Integer> bought = new HashSet<Integer>();
    }

    static class Follow {
        String from, to;
        long time;
    }

    static class Template {
        int id, typeId, isNew;
        String label, name, description, imageKey, contributor, ownerUid;
        double price;
        long createTime;
    }

    static class Works {
        int id, tlId, type = 1, hot; // hot: 0 none, 1 on the hot list, 2 blacklisted
        String uid, title, imgKey, previewKey, productId, productSpecs;
        long createTime, hotTime;
        final Map<String, Long> likes = new LinkedHashMap<String, Long>();
        final Map<String, Long> collects = new LinkedHashMap<String, Long>();
    }

    static class Comment {
        int id, worksId, replyCommentId;
        String uid, content, replyUid;
        long createTime;
    }

    static class Message {
        int id, category, type, worksId, isRead;
        String toUid, fromUid, text, initialSize;
        long createTime;
    }

    static class Product {
        int id;
        String name, priceStr, imageKey, description;
    }

    static class Order {
        String orderId, uid;
        int productId, amount, status;
        long createTime;
        Map<String, String> fields = new HashMap<String, String>();
    }

    static final Map<String, String> config = new HashMap<String, String>();
    static final Map<String, User> users = new LinkedHashMap<String, User>();
    static final List<Follow> follows = new ArrayList<Follow>();
    static final Map<Integer, String> categories = new LinkedHashMap<Integer, String>();
    static final Map<Integer, Template> templates = new LinkedHashMap<Integer, Template>();
    static final Map<Integer, Works> works = new LinkedHashMap<Integer, Works>();
    static final Map<Integer, Comment> comments = new LinkedHashMap<Integer, Comment>();
    static final List<Message> messages = new ArrayList<Message>();
    static final Map<Integer, Product> products = new LinkedHashMap<Integer, Product>();
    /** Shipping areas by territory (CN, US). */
    static final Map<String, List<Map<String, Object>>> areas = new HashMap<String, List<Map<String, Object>>>();
    static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    static final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    static final Map<String, Long> tokens = new HashMap<String, Long>();
    static final Set<String> admins = new HashSet<String>();
    static int nextId = 100000;

    static int newId() {
        return ++nextId;
    }

    static void load() throws Exception {
        Path dir = Paths.get("stubs/server");
        long now = System.currentTimeMillis();
        for (String line : Files.readAllLines(dir.resolve("seed.txt"), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "config":
                    config.put(f[1], f[2]);
                    break;
                case "category":
                    categories.put(Integer.valueOf(f[1]), f[2]);
                    break;
                case "template": {
                    Template t = new Template();
                    t.id = Integer.parseInt(f[1]);
                    t.label = f[2];
                    t.name = f[3];
                    t.typeId = Integer.parseInt(f[4]);
                    t.price = Double.parseDouble(f[5]);
                    t.isNew = Integer.parseInt(f[6]);
                    t.imageKey = f[7];
                    t.description = f[8];
                    t.createTime = now - t.id * 86400000L;
                    templates.put(t.id, t);
                    break;
                }
                case "product": {
                    Product p = new Product();
                    p.id = Integer.parseInt(f[1]);
                    p.name = f[2];
                    p.priceStr = f[3];
                    p.imageKey = f[4];
                    p.description = f[5];
                    products.put(p.id, p);
                    break;
                }
                case "area": {
                    List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
                    for (String c : f[4].isEmpty() ? new String[0] : f[4].split(",")) {
                        String[] cn = c.split(":");
                        children.add(StubServer.o("code", cn[0], "name", cn[1]));
                    }
                    areas.computeIfAbsent(f[1], k -> new ArrayList<Map<String, Object>>())
                            .add(StubServer.o("code", f[2], "name", f[3], "children", children));
                    break;
                }
                case "order": {
                    Order o = new Order();
                    o.orderId = f[1];
                    o.uid = f[2];
                    o.productId = Integer.parseInt(f[3]);
                    o.fields.put("worksId", f[4]);
                    o.amount = Integer.parseInt(f[5]);
                    o.status = Integer.parseInt(f[6]);
                    o.createTime = now;
                    orders.put(o.orderId, o);
                    break;
                }
                case "user": {
                    User u = new User();
                    u.uid = f[1];
                    u.socialType = Integer.parseInt(f[2]);
                    u.socialUid = f[3];
                    u.passHash = StubServer.sha1Hex(f[4] + StubServer.SALT_SECRET_PASS);
                    u.nickname = f[5];
                    u.sex = Integer.parseInt(f[6]);
                    u.territory = f[7];
                    u.city = f[8];
                    u.signature = f[9];
                    u.avatarKey = f[10].isEmpty() ? null : f[10];
                    users.put(u.uid, u);
                    break;
                }
                case "works": {
                    Works w = new Works();
                    w.id = Integer.parseInt(f[1]);
                    w.uid = f[2];
                    w.tlId = Integer.parseInt(f[3]);
                    w.type = Integer.parseInt(f[4]);
                    w.title = f[5];
                    w.imgKey = f[6];
                    if (w.type == 2) {
                        w.productId = f[7];
                        w.productSpecs = f[8];
                        w.previewKey = f[6];
                    }
                    w.createTime = now - w.id * 3600000L;
                    works.put(w.id, w);
                    break;
                }
                default:
                    throw new IllegalArgumentException("seed.txt: " + line);
            }
        }
        try (java.util.stream.Stream<Path> s = Files.list(dir.resolve("seed"))) {
            for (Path p : (Iterable<Path>) s::iterator) files.put(p.getFileName().toString(), Files.readAllBytes(p));
        }
    }

    /** A stored file by URL path "/key" or "/key!style" (the style is ignored). */
    static byte[] file(String path) {
        String key = path.substring(path.lastIndexOf('/') + 1);
        if (key.contains("!")) key = key.substring(0, key.indexOf('!'));
        return files.get(key);
    }

    static String url(String base, String key, String style) {
        return key == null ? null : base + key + (style == null ? "" : "!" + style);
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    static <T> Map<String, Object> page(List<T> all, StubServer.Req r, String key, Function<T, Object> view) {
        int from = Math.max(0, r.num("count", 0));
        int size = r.num("size", 0) > 0 && from == 0 ? r.num("size", 0) : 20;
        List<Object> out = new ArrayList<Object>();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(view.apply(all.get(i)));
        return StubServer.o(key, out, "hasMore", from + size < all.size());
    }

    static <T> Comparator<T> newest(Function<T, Long> time) {
        return (a, b) -> Long.compare(time.apply(b), time.apply(a));
    }

    static boolean follows(String from, String to) {
        for (Follow f : follows) if (f.from.equals(from) && f.to.equals(to)) return true;
        return false;
    }

    static Map<String, Object> userBrief(User u, User caller) {
        return StubServer.o("uid", u.uid, "nickname", u.nickname,
                "isFollowing", caller != null && follows(caller.uid, u.uid),
                "avatarUrl", url(WORKS_BASE, u.avatarKey, "small"));
    }

    static Map<String, Object> works(Works w, User caller) {
        User a = users.get(w.uid);
        Template t = templates.get(w.tlId);
        int commentCount = 0;
        for (Comment c : comments.values()) if (c.worksId == w.id) commentCount++;
        String nick = a == null ? "" : a.nickname;
        return StubServer.o("id", String.valueOf(w.id), "uid", w.uid, "authorNickname", nick, "nickname", nick,
                "tlId", String.valueOf(w.tlId), "tlName", t == null ? "" : t.name, "tlLabel", t == null ? "" : t.label,
                "tlUrl", t == null ? "" : url(TEMPLATE_BASE, t.imageKey, null), "tlIsUserUpload", t != null && t.ownerUid != null,
                "tlContributor", t == null ? null : t.contributor, "title", w.title,
                "smallImgUrl", url(WORKS_BASE, w.imgKey, "small"), "imgUrl", url(WORKS_BASE, w.imgKey, "normal"),
                "oriImgUrl", url(WORKS_BASE, w.imgKey, null), "createTime", w.createTime, "createTimeStr", time(w.createTime),
                "likeCount", w.likes.size(), "commentCount", commentCount,
                "hasLiked", caller != null && w.likes.containsKey(caller.uid),
                "hasCollected", caller != null && w.collects.containsKey(caller.uid), "type", w.type,
                "productId", w.productId, "productSpecs", w.productSpecs,
                "productPreviewUrl", url(WORKS_BASE, w.previewKey, null),
                "price", w.productId == null || products.get(Integer.valueOf(w.productId)) == null ? null
                        : products.get(Integer.valueOf(w.productId)).priceStr);
    }

    static Map<String, Object> template(Template t, User caller) {
        return StubServer.o("id", String.valueOf(t.id), "", String.valueOf(t.id), "label", t.label, "name", t.name,
                "description", t.description, "type", String.valueOf(t.typeId),
                "smallImgUrl", url(TEMPLATE_BASE, t.imageKey, "small"), "imgUrl", url(TEMPLATE_BASE, t.imageKey, null),
                "price", t.price, "priceStr", t.price == 0 ? "Free" : String.format("$%.2f", t.price), "isNew", t.isNew,
                "hasBought", caller != null && caller.bought.contains(t.id), "createTime", t.createTime,
                "contributor", t.contributor);
    }

    static void message(String toUid, String fromUid, int category, int type, int worksId, String text, String initialSize) {
        if (toUid == null || toUid.equals(fromUid)) return;
        Message m = new Message();
        m.id = newId();
        m.toUid = toUid;
        m.fromUid = fromUid;
        m.category = category;
        m.type = type;
        m.worksId = worksId;
        m.text = text;
        m.initialSize = initialSize;
        m.createTime = System.currentTimeMillis();
        messages.add(m);
    }
}
