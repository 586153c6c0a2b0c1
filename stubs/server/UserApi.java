// Stand-in for the maker's API server: config, users, sign-in, follows, messages, super mode.
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UserApi {

    static void register() {
        StubServer.route("/momi/user/getConfigInfo.action", null, r -> {
            // the config of an app version on a device: the client sends "null" for a value it lacks
            if ("null".equals(r.need("ver")) || "null".equals(r.need("guid"))) throw StubServer.fail("missing parameter ver or guid");
            return StubServer.o(
                "servicePhone", Store.config.get("servicePhone"),
                "qqGroup", StubServer.o("adult", Store.config.get("qqGroupAdult"), "teenager", Store.config.get("qqGroupTeenager")),
                "banner", StubServer.o("text", Store.config.get("bannerText"), "linkType", "web", "url", Store.config.get("bannerUrl")),
                "bjSubwayActivity", StubServer.o("isOpen", 0, "text", "", "content", ""));
        });
        StubServer.route("/momi/user/register.action", "socialUid,socialType", UserApi::registerUser);
        StubServer.route("/momi/user/login.action", "socialType,socialUid", UserApi::login);
        StubServer.route("/momi/user/validateUserSpecifyInfo.action", "type", r -> {
            if (r.num("type", 0) == 1 && find(6, r.need("value")) != null) throw StubServer.refuse("This e-mail is already registered");
            return StubServer.o();
        });
        StubServer.route("/momi/user/getUserInfo.action", "userId", UserApi::userInfo);
        StubServer.route("/momi/user/modifyUserInfo.action", "uid", r -> {
            Store.User u = r.user();
            u.nickname = r.need("nickname");
            u.sex = r.num("sex", u.sex);
            if (r.p("avatarUrl") != null) u.avatarKey = r.p("avatarUrl");
            if (r.p("birthday") != null) u.birthday = r.p("birthday");
            if (r.p("territory") != null) u.territory = r.p("territory");
            if (r.p("city") != null) u.city = r.p("city");
            if (r.p("signature") != null) u.signature = r.p("signature");
            return StubServer.o();
        });
        StubServer.route("/momi/user/searchUserByNickname.action", "count", r -> {
            String q = (r.p("nickname") != null ? r.p("nickname") : r.p("") == null ? "" : r.p("")).toLowerCase();
            List<Store.User> found = new ArrayList<Store.User>();
            for (Store.User u : Store.users.values()) if (u.nickname.toLowerCase().contains(q)) found.add(u);
            Store.User me = r.caller();
            return Store.page(found, r, "users", u -> Store.userBrief(u, me));
        });
        StubServer.route("/momi/user/followUser.action", "userId,uid", r -> follow(r, true));
        StubServer.route("/momi/user/unfollowUser.action", "userId,uid", r -> follow(r, false));
        StubServer.route("/momi/user/getFollowingUsers.action", "userId,count", r -> followList(r, true));
        StubServer.route("/momi/user/getFollowers.action", "userId,count", r -> followList(r, false));
        StubServer.route("/momi/msg/getMsgList.action", "uid,category,count", UserApi::msgList);
        StubServer.route("/momi/msg/getUnreadMsgCount.action", "uid,type", r -> {
            Store.User u = r.user();
            int[] n = new int[4];
            for (Store.Message m : Store.messages) if (m.toUid.equals(u.uid) && m.isRead == 0) n[m.category]++;
            if ("2".equals(r.p("type"))) return StubServer.o("1", n[1], "2", n[2], "3", n[3]);
            return StubServer.o("totalUnreadMsgCount", n[1] + n[2] + n[3]);
        });
        StubServer.route("/momi/msg/setMsgsRead.action", "type,param", r -> {
            Store.User u = r.user();
            List<String> ids = Arrays.asList(r.need("param").split(","));
            for (Store.Message m : Store.messages) {
                if (!m.toUid.equals(u.uid)) continue;
                if ("1".equals(r.p("type")) ? ids.contains(String.valueOf(m.id)) : r.p("param").equals(String.valueOf(m.category)))
                    m.isRead = 1;
            }
            return StubServer.o();
        });
        StubServer.route("/cms/operation/superModelLogin.action", "password", r -> {
            Store.User u = r.user();
            if (!r.need("password").equals(Store.config.get("adminPassword"))) throw StubServer.refuse("Wrong password");
            Store.admins.add(u.uid);
            return StubServer.o();
        });
    }

    static Store.User find(int socialType, String socialUid) {
        for (Store.User u : Store.users.values())
            if (u.socialType == socialType && u.socialUid.equals(socialUid)) return u;
        return null;
    }

    static Object registerUser(StubServer.Req r) throws Exception {
        int type = r.num("socialType", -1);
        String socialUid = r.need("socialUid");
        if (find(type, socialUid) != null) throw StubServer.refuse("This account is already registered");
        Store.User u = new Store.User();
        if (type == 6) {
            String plain;
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, aesKey(""));
                plain = new String(c.doFinal(Base64.getDecoder().decode(r.need("password"))), "UTF-8");
            } catch (StubServer.ApiError e) {
                throw e;
            } catch (Exception e) {
                throw StubServer.fail("password cannot be read");
            }
            u.passHash = StubServer.sha1Hex(plain + StubServer.SALT_SECRET_PASS);
        }
        u.uid = String.valueOf(Store.newId());
        u.socialType = type;
        u.socialUid = socialUid;
        u.socialInfo = r.p("socialInfo");
        u.nickname = r.need("nickname");
        u.avatarKey = r.p("avatarUrl");
        u.sex = r.p("sex") != null ? r.num("sex", 2) : r.num("", 2);
        u.territory = r.p("territory");
        u.city = r.p("city");
        u.signature = r.p("signature");
        Store.users.put(u.uid, u);
        return StubServer.o("uid", u.uid);
    }

    /** As the client's CipherUtils: AES key = first 16 bytes of SHA-256(key + secret). */
    static SecretKeySpec aesKey(String key) throws Exception {
        byte[] h = StubServer.digest("SHA-256", (key + StubServer.SECRET).getBytes("UTF-8"));
        return new SecretKeySpec(Arrays.copyOf(h, 16), "AES");
    }

    static Object login(StubServer.Req r) {
        int type = r.num("socialType", -1);
        Store.User u = find(type, r.need("socialUid"));
        if (type == 6) {
            if (u == null) throw new StubServer.ApiError(0, 2, "No account with this e-mail");
            if (!u.passHash.equals(r.p("password"))) throw new StubServer.ApiError(0, 2, "Wrong password");
        } else if (u == null) {
            throw StubServer.refuse("This account is not registered");
        }
        boolean storeHasNew = false;
        for (Store.Template t : Store.templates.values()) storeHasNew |= t.isNew == 1 && !u.bought.contains(t.id);
        return StubServer.o("uid", u.uid, "nickname", u.nickname, "storeHasNew", storeHasNew);
    }

    static Object userInfo(StubServer.Req r) {
        Store.User u = Store.users.get(r.need("userId"));
        if (u == null) throw StubServer.refuse("No such user");
        Store.User me = r.caller();
        int following = 0, followers = 0;
        for (Store.Follow f : Store.follows) {
            if (f.from.equals(u.uid)) following++;
            if (f.to.equals(u.uid)) followers++;
        }
        String terr = u.territory;
        String terrName = "CN".equals(terr) ? "China" : "US".equals(terr) ? "United States" : terr;
        return StubServer.o("userInfo", StubServer.o("uid", u.uid, "nickname", u.nickname,
                "followingUsersCount", following, "followersCount", followers,
                "isFollowing", me != null && Store.follows(me.uid, u.uid), "sex", u.sex, "canWithdraw", ShopApi.earnings(u.uid) >= 10000,
                "avatarSmallImgUrl", Store.url(Store.WORKS_BASE, u.avatarKey, "small"),
                "avatarImgUrl", Store.url(Store.WORKS_BASE, u.avatarKey, null),
                "avatarOriImgUrl", Store.url(Store.WORKS_BASE, u.avatarKey, null),
                "territoryName", terrName, "territory", terr, "city", u.city, "signature", u.signature,
                "accountBalance", String.format("%.2f", ShopApi.earnings(u.uid) / 100.0),
                "withdrawUrl", "http://api.colorshare.example/momi/user/withdrawPage.action"));
    }

    static Object follow(StubServer.Req r, boolean on) {
        Store.User me = r.user();
        Store.User other = Store.users.get(r.need("userId"));
        if (other == null) throw StubServer.refuse("No such user");
        if (other == me) throw StubServer.refuse("You cannot follow yourself");
        boolean has = Store.follows(me.uid, other.uid);
        if (on && !has) {
            Store.Follow f = new Store.Follow();
            f.from = me.uid;
            f.to = other.uid;
            f.time = System.currentTimeMillis();
            Store.follows.add(f);
            Store.message(other.uid, me.uid, 2, 4, 0, "started following you", null);
        } else if (!on) {
            Store.follows.removeIf(f -> f.from.equals(me.uid) && f.to.equals(other.uid));
        }
        return StubServer.o();
    }

    static Object followList(StubServer.Req r, boolean following) {
        String uid = r.need("userId");
        List<Store.Follow> edges = new ArrayList<Store.Follow>();
        for (Store.Follow f : Store.follows) if ((following ? f.from : f.to).equals(uid)) edges.add(f);
        edges.sort(Store.newest(f -> f.time));
        Store.User me = r.caller();
        return Store.page(edges, r, "users", f -> Store.userBrief(Store.users.get(following ? f.to : f.from), me));
    }

    static Object msgList(StubServer.Req r) {
        Store.User u = r.user();
        int category = r.num("category", 0);
        List<Store.Message> list = new ArrayList<Store.Message>();
        for (Store.Message m : Store.messages) if (m.toUid.equals(u.uid) && m.category == category) list.add(m);
        list.sort(Store.newest(m -> m.createTime));
        return Store.page(list, r, "msgList", UserApi::messageJson);
    }

    static Map<String, Object> messageJson(Store.Message m) {
        Store.User from = Store.users.get(m.fromUid);
        Store.Works w = Store.works.get(m.worksId);
        List<Object> title = new ArrayList<Object>();
        title.add(from != null ? StubServer.o("text", from.nickname, "uid", from.uid) : StubServer.o("text", "Good works"));
        List<Object> content = new ArrayList<Object>();
        content.add(StubServer.o("text", m.text));
        String img = from != null && from.avatarKey != null ? Store.url(Store.WORKS_BASE, from.avatarKey, "small")
                : w != null ? Store.url(Store.WORKS_BASE, w.imgKey, "small") : null;
        boolean profile = m.type == 4;
        return StubServer.o("id", String.valueOf(m.id), "type", m.type, "createTime", m.createTime, "isRead", m.isRead,
                "imgUrl", img, "title", title, "content", content, "actionType", profile ? 2 : 3,
                "uid", profile ? m.fromUid : null, "pid", profile ? null : String.valueOf(m.worksId),
                "initialSize", m.initialSize);
    }
}
