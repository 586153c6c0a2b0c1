// Stand-in for the maker's API server: works lists, works, likes, collects, comments, reports, cms works actions.
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class WorksApi {

    static void register() {
        StubServer.route("/momi/square/getHotWorksList.action", "count", WorksApi::hot);
        StubServer.route("/momi/square/getNewestWorksList.action", "count",
                r -> list(r, "newestWorksList", w -> w.type == 1, false));
        StubServer.route("/momi/square/getFollowingUsersWorksList.action", "count,uid", r -> {
            Store.User me = r.user();
            return list(r, "worksList", w -> Store.follows(me.uid, w.uid), false);
        });
        StubServer.route("/momi/square/getProductHotWorksList.action", "count",
                r -> list(r, "hotWorksList", w -> w.type == 2, true));
        StubServer.route("/momi/works/getProductSpecsWorksList.action", "count", r -> {
            String specs = r.p("productSpecs");
            return list(r, "hotWorksList", w -> w.type == 2 && (specs == null || "null".equals(specs) || specs.equals(w.productSpecs)), true);
        });
        StubServer.route("/momi/works/getSpecifyTlHotWorksList.action", "count,tlId",
                r -> list(r, "worksList", w -> String.valueOf(w.tlId).equals(r.p("tlId")), true));
        StubServer.route("/momi/works/getSpecifyTlNewestWorksList.action", "count,tlId",
                r -> list(r, "worksList", w -> String.valueOf(w.tlId).equals(r.p("tlId")), false));
        StubServer.route("/momi/works/getCollectingWorksList.action", "count,uid", r -> {
            Store.User me = r.user();
            List<Store.Works> all = new ArrayList<Store.Works>();
            for (Store.Works w : Store.works.values()) if (w.collects.containsKey(me.uid)) all.add(w);
            all.sort(Store.newest(w -> w.collects.get(me.uid)));
            return Store.page(all, r, "worksList", w -> Store.works(w, me));
        });
        StubServer.route("/momi/works/getUserWorksList.action", "userId,count",
                r -> list(r, "worksList", w -> w.type == 1 && w.uid.equals(r.p("userId")), false));
        StubServer.route("/momi/works/getUserProductWorksList.action", "userId,count",
                r -> list(r, "worksList", w -> w.type == 2 && w.uid.equals(r.p("userId")), false));
        StubServer.route("/momi/works/getWorksDetail.action", "worksId",
                r -> StubServer.o("worksDetail", Store.works(get(r, "worksId"), r.caller())));
        StubServer.route("/momi/works/uploadWorks.action", "uid,tlId,imgUrl", r -> {
            Store.Works w = create(r, 1);
            return StubServer.o("id", String.valueOf(w.id));
        });
        StubServer.route("/momi/works/uploadProductWorks.action", "uid,tlId,imgUrl", r -> {
            String preview = r.need("previewImgUrl");
            if (!Store.files.containsKey(preview)) throw StubServer.refuse("The preview file was not uploaded");
            Store.Works w = create(r, 2);
            w.productId = r.need("productId");
            w.productSpecs = r.need("productSpecs");
            w.previewKey = preview;
            return StubServer.o("id", String.valueOf(w.id), "previewImgUrl", Store.url(Store.WORKS_BASE, preview, null),
                    "imgUrl", Store.url(Store.WORKS_BASE, w.imgKey, null));
        });
        StubServer.route("/momi/works/deleteWorks.action", "uid,worksId", r -> {
            Store.Works w = get(r, "worksId");
            if (!w.uid.equals(r.user().uid)) throw StubServer.refuse("Only the author can delete this works");
            return delete(w);
        });
        StubServer.route("/momi/worksLike/addLike.action", "worksId,uid", r -> like(r, true));
        StubServer.route("/momi/worksLike/removeLike.action", "worksId,uid", r -> like(r, false));
        StubServer.route("/momi/worksCollect/collectWorks.action", "worksId,uid", r -> collect(r, true));
        StubServer.route("/momi/worksCollect/removeCollectWorks.action", "worksId,uid", r -> collect(r, false));
        StubServer.route("/momi/worksComment/getComments.action", "worksId,count", r -> {
            List<Store.Comment> list = new ArrayList<Store.Comment>();
            for (Store.Comment c : Store.comments.values()) if (String.valueOf(c.worksId).equals(r.p("worksId"))) list.add(c);
            return Store.page(list, r, "worksCommentList", WorksApi::comment);
        });
        StubServer.route("/momi/worksComment/addComment.action", "worksId,uid", WorksApi::addComment);
        StubServer.route("/momi/report/addReport.action", "uid,type,entryId", r -> {
            Store.reports.add(StubServer.o("uid", r.user().uid, "type", r.need("type"), "entryId", r.need("entryId"),
                    "reason", r.need("reason"), "createTime", System.currentTimeMillis()));
            return StubServer.o();
        });
        StubServer.route("/cms/operation/deleteSpecifyWorks.action", "worksId", r -> {
            admin(r);
            return delete(get(r, "worksId"));
        });
        StubServer.route("/cms/operation/deleteSpecifyWorksComment.action", "worksCommentId", r -> {
            admin(r);
            if (Store.comments.remove(r.num("worksCommentId", -1)) == null) throw StubServer.refuse("No such comment");
            return StubServer.o();
        });
        StubServer.route("/cms/square/addSpecifyWorksToHotWorksList.action", "id", r -> {
            admin(r);
            Store.Works w = get(r, "id");
            if (w.hot != 1) Store.message(w.uid, null, 2, 2, w.id, "Your works was added to the hot list", null);
            w.hot = 1;
            w.hotTime = System.currentTimeMillis();
            return StubServer.o();
        });
        StubServer.route("/cms/square/addSpecifyWorksToHotWorksBlacklist.action", "id", r -> {
            admin(r);
            get(r, "id").hot = 2;
            return StubServer.o();
        });
    }

    static void admin(StubServer.Req r) {
        if (!Store.admins.contains(r.user().uid)) throw StubServer.refuse("Super mode only");
    }

    static Store.Works get(StubServer.Req r, String param) {
        Store.Works w = Store.works.get(r.num(param, -1));
        if (w == null) throw StubServer.refuse("This works has been deleted");
        return w;
    }

    static Comparator<Store.Works> byLikes() {
        return Comparator.<Store.Works>comparingInt(w -> -w.likes.size()).thenComparing(Store.newest(w -> w.createTime));
    }

    static Object list(StubServer.Req r, String key, Predicate<Store.Works> which, boolean byLikes) {
        List<Store.Works> all = new ArrayList<Store.Works>();
        for (Store.Works w : Store.works.values()) if (which.test(w)) all.add(w);
        all.sort(byLikes ? byLikes() : Store.newest(w -> w.createTime));
        Store.User me = r.caller();
        return Store.page(all, r, key, w -> Store.works(w, me));
    }

    static Object hot(StubServer.Req r) {
        List<Store.Works> curated = new ArrayList<Store.Works>(), rest = new ArrayList<Store.Works>();
        for (Store.Works w : Store.works.values()) {
            if (w.hot == 1) curated.add(w);
            else if (w.hot == 0 && w.type == 1) rest.add(w);
        }
        curated.sort(Store.newest(w -> w.hotTime));
        rest.sort(byLikes());
        curated.addAll(rest);
        Store.User me = r.caller();
        return Store.page(curated, r, "hotWorksList", w -> Store.works(w, me));
    }

    static Store.Works create(StubServer.Req r, int type) {
        Store.User me = r.user();
        String key = r.need("imgUrl");
        if (!Store.files.containsKey(key)) throw StubServer.refuse("The image was not uploaded");
        if (!Store.templates.containsKey(r.num("tlId", -1))) throw StubServer.refuse("No such template");
        Store.Works w = new Store.Works();
        w.id = Store.newId();
        w.uid = me.uid;
        w.tlId = r.num("tlId", -1);
        w.type = type;
        w.title = r.p("title");
        w.imgKey = key;
        w.createTime = System.currentTimeMillis();
        Store.works.put(w.id, w);
        return w;
    }

    static Object delete(Store.Works w) {
        Store.works.remove(w.id);
        Store.comments.values().removeIf(c -> c.worksId == w.id);
        Store.messages.removeIf(m -> m.worksId == w.id);
        return StubServer.o();
    }

    static Object like(StubServer.Req r, boolean on) {
        Store.User me = r.user();
        Store.Works w = get(r, "worksId");
        if (on && !w.likes.containsKey(me.uid)) {
            w.likes.put(me.uid, System.currentTimeMillis());
            Store.message(w.uid, me.uid, 1, 1, w.id, "liked your works", null);
        } else if (!on) {
            w.likes.remove(me.uid);
        }
        return StubServer.o();
    }

    static Object collect(StubServer.Req r, boolean on) {
        Store.User me = r.user();
        Store.Works w = get(r, "worksId");
        if (on && !w.collects.containsKey(me.uid)) w.collects.put(me.uid, System.currentTimeMillis());
        else if (!on) w.collects.remove(me.uid);
        return StubServer.o();
    }

    static Object addComment(StubServer.Req r) {
        Store.User me = r.user();
        Store.Works w = get(r, "worksId");
        Store.Comment c = new Store.Comment();
        c.id = Store.newId();
        c.worksId = w.id;
        c.uid = me.uid;
        c.content = r.need("content");
        c.createTime = System.currentTimeMillis();
        Store.Comment reply = Store.comments.get(r.num("replyCommentId", -1));
        if (reply != null) {
            c.replyCommentId = reply.id;
            c.replyUid = reply.uid;
        }
        Store.comments.put(c.id, c);
        int n = 0;
        for (Store.Comment x : Store.comments.values()) if (x.worksId == w.id) n++;
        Store.message(w.uid, me.uid, 3, 3, w.id, c.content, String.valueOf(n));
        if (reply != null && !reply.uid.equals(w.uid)) Store.message(reply.uid, me.uid, 3, 3, w.id, c.content, String.valueOf(n));
        return StubServer.o("comment", comment(c));
    }

    static Map<String, Object> comment(Store.Comment c) {
        Store.User u = Store.users.get(c.uid), ru = c.replyUid == null ? null : Store.users.get(c.replyUid);
        return StubServer.o("commentId", String.valueOf(c.id), "uid", c.uid, "nickname", u == null ? "" : u.nickname,
                "content", c.content, "worksId", String.valueOf(c.worksId), "createTime", c.createTime,
                "createTimeStr", Store.time(c.createTime),
                "avatarUrl", u == null ? null : Store.url(Store.WORKS_BASE, u.avatarKey, "small"),
                "replyCommentId", c.replyUid == null ? null : String.valueOf(c.replyCommentId), "replyUid", c.replyUid,
                "replyUserNickname", ru == null ? null : ru.nickname);
    }
}
