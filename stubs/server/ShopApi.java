// Stand-in for the maker's API server and Qiniu: templates, products, orders, payments, upload token and upload.
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Cipher;

public class ShopApi {

    static void register() {
        StubServer.route("/momi/coloringTemplate/getAllTlTypeInfo.action", null, r -> {
            List<Object> types = new ArrayList<Object>();
            for (Integer id : Store.categories.keySet()) {
                boolean hasNew = false;
                for (Store.Template t : Store.templates.values()) hasNew |= t.typeId == id && t.isNew == 1;
                types.add(StubServer.o("", String.valueOf(id), "id", String.valueOf(id), "name", Store.categories.get(id), "hasNew", hasNew));
            }
            return StubServer.o("allTlType", types);
        });
        StubServer.route("/momi/coloringTemplate/getSpecifyTypeTlList.action", null, r -> {
            List<Store.Template> list = new ArrayList<Store.Template>();
            for (Store.Template t : Store.templates.values()) if (String.valueOf(t.typeId).equals(r.p("type"))) list.add(t);
            Store.User me = r.caller();
            return Store.page(list, r, "tlList", t -> Store.template(t, me));
        });
        StubServer.route("/momi/coloringTemplate/getTlDetail.action", "tlId",
                r -> StubServer.o("tlDetail", Store.template(template(r.p("tlId")), r.caller())));
        StubServer.route("/momi/coloringTemplate/buyColoringTemplate.action", ",uid", r -> {
            Store.User me = r.user();
            me.bought.add(template(r.p("tlId") != null ? r.p("tlId") : r.p("")).id);
            return StubServer.o();
        });
        StubServer.route("/momi/coloringTemplate/uploadTl.action", "uid,imgUrl", r -> {
            Store.User me = r.user();
            String key = r.need("imgUrl");
            if (!Store.files.containsKey(key)) throw StubServer.refuse("The outline was not uploaded");
            Store.Template t = new Store.Template();
            t.id = Store.newId();
            t.label = "user_" + t.id;
            t.name = r.need("name");
            t.imageKey = key;
            t.ownerUid = me.uid;
            t.contributor = me.nickname;
            t.createTime = System.currentTimeMillis();
            Store.templates.put(t.id, t);
            me.bought.add(t.id);
            return StubServer.o("tl", StubServer.o("tlId", String.valueOf(t.id), "tlLabel", t.label, "tlName", t.name));
        });
        StubServer.route("/momi/product/getAllProductBaseInfo.action", null, r -> {
            List<Object> list = new ArrayList<Object>();
            for (Store.Product p : Store.products.values())
                list.add(StubServer.o("", String.valueOf(p.id), "id", String.valueOf(p.id), "name", p.name,
                        "imgUrl", Store.url(Store.WORKS_BASE, p.imageKey, null)));
            return StubServer.o("productList", list);
        });
        StubServer.route("/momi/product/getProductDetail.action", "productId", r -> {
            Store.Product p = product(r);
            return StubServer.o("productDetail", StubServer.o("id", String.valueOf(p.id), "name", p.name,
                    "description", p.description, "priceStr", p.priceStr,
                    "imgUrls", Arrays.asList(Store.url(Store.WORKS_BASE, p.imageKey, null))));
        });
        StubServer.route("/momi/product/getSupportAreas.action", "productId", r -> {
            product(r);
            // the territory the client's language names: Chinese asks for CN, any other for US
            String lang = r.p("lang");
            return StubServer.o("supportAreas", Store.areas.get(lang != null && lang.startsWith("zh") ? "CN" : "US"));
        });
        StubServer.route("/momi/product/productDetailPage.action", "productId", r -> {
            Store.Product p = product(r);
            String img = r.p("imgUrl") != null ? r.p("imgUrl") : Store.url(Store.WORKS_BASE, p.imageKey, null);
            StringBuilder specs = new StringBuilder();
            String[] names = SPECS.getOrDefault(p.id, new String[]{"0", "Standard"});
            for (int i = 0; i < names.length; i += 2)
                specs.append("<button onclick=\"choose(this)\" data-spec=\"").append(esc(StubServer.json(StubServer.o("productId", p.id,
                        "remarkId", Integer.parseInt(names[i]), "remark", names[i + 1], "price", p.priceStr, "name", p.name))))
                        .append("\">").append(esc(names[i + 1])).append("</button>");
            return new StubServer.Html("<html><head><meta charset=\"utf-8\"><title>" + esc(p.name) + "</title>"
                    + "<script>function choose(b){WebViewJavascriptBridge.callHandler('chooseProduct',b.getAttribute('data-spec'),function(){});}</script></head><body>"
                    + "<h1>" + esc(p.name) + "</h1><p class=\"price\">" + esc(p.priceStr) + "</p><p>" + esc(p.description)
                    + "</p><img src=\"" + esc(img) + "\" width=\"256\"><div class=\"specs\">" + specs + "</div></body></html>");
        });
        StubServer.route("/momi/order/createOrder.action", "uid,productId", ShopApi::createOrder);
        StubServer.route("/momi/order/orderListPage.action", "uid", r -> {
            Store.User me = r.user();
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Orders</title></head><body><h1>Orders</h1><table>");
            for (Store.Order o : Store.orders.values()) {
                if (!o.uid.equals(me.uid)) continue;
                Store.Product p = Store.products.get(o.productId);
                sb.append("<tr><td>").append(o.orderId).append("</td><td>").append(p == null ? "" : esc(p.name))
                        .append("</td><td>").append(String.format("%.2f", o.amount / 100.0)).append("</td><td>")
                        .append(o.status == 1 ? "paid" : "unpaid").append("</td></tr>");
            }
            return new StubServer.Html(sb.append("</table></body></html>").toString());
        });
        StubServer.route("/momi/user/withdrawPage.action", null, r -> {
            int cents = ShopApi.earnings(r.user().uid);
            return new StubServer.Html("<html><head><meta charset=\"utf-8\"><title>Withdraw</title></head><body><h1>Withdraw</h1><p class=\"balance\">"
                    + String.format("%.2f", cents / 100.0) + "</p><p>" + (cents >= 10000 ? "You can withdraw your balance." : "Withdrawal opens at 100.00.")
                    + "</p></body></html>");
        });
        StubServer.route("/app/works/getSpecifyUserAllProductWorks.action", null, r -> {
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Designs</title></head><body>");
            for (Store.Works w : Store.works.values())
                if (w.type == 2 && w.uid.equals(r.p("userId")))
                    sb.append("<p><img src=\"").append(esc(Store.url(Store.WORKS_BASE, w.previewKey != null ? w.previewKey : w.imgKey, null)))
                            .append("\" width=\"256\">").append(esc(w.title)).append("</p>");
            return new StubServer.Html(sb.append("</body></html>").toString());
        });
        StubServer.route("/momi/pingpp/clientGetPingppCharge.action", "uid,orderId", r -> {
            Store.Order o = Store.orders.get(r.need("orderId"));
            if (o == null || !o.uid.equals(r.user().uid)) throw StubServer.refuse("No such order");
            String charge = StubServer.json(StubServer.o("id", "ch_" + o.orderId, "object", "charge", "order_no", o.orderId,
                    "amount", o.amount, "channel", r.need("channel"), "currency", "cny", "paid", false, "livemode", false));
            return StubServer.o("charge", charge);
        });
        StubServer.route("/momi/payPal/verifyPayment.action", null, r -> {
            // the PayPal confirmation the app was handed: an approved payment of one of the caller's unpaid orders
            String c = r.need("response");
            Matcher m = Pattern.compile("\"invoice_number\":\"([^\"]*)\"").matcher(c);
            Store.Order o = m.find() ? Store.orders.get(m.group(1)) : null;
            if (o == null || !o.uid.equals(r.user().uid) || o.status != 0 || !c.contains("\"state\":\"approved\""))
                throw StubServer.refuse("The payment could not be verified");
            o.status = 1;
            return StubServer.o("orderId", o.orderId);
        });
        StubServer.route("/momi/qiniu/getUploadToken.action", null, r -> {
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            Base64.Encoder b64 = Base64.getUrlEncoder();
            String policy = b64.encodeToString(StubServer.json(StubServer.o("scope", "colorfill", "deadline", deadline))
                    .getBytes(StandardCharsets.UTF_8));
            // The token is signed with a plain SHA-1 over the encoded policy followed by the
            // secret, where Qiniu signs the encoded policy with HMAC-SHA1 under the account's
            // secret key, so Qiniu itself would not accept this token.
            String token = "colorfill-local:" + b64.encodeToString(StubServer.digest("SHA-1",
                    (policy + StubServer.SECRET).getBytes(StandardCharsets.UTF_8))) + ":" + policy;
            Store.tokens.put(token, deadline);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, UserApi.aesKey(""));
            String enc = Base64.getEncoder().encodeToString(c.doFinal(token.getBytes(StandardCharsets.UTF_8)));
            return StubServer.o("token", enc, "encryptedToken", enc);
        });
        StubServer.route("/momi/jsp/share/index.html", null, r -> new StubServer.Html(
                "<html><body><img src=\"" + esc(r.p("img") == null ? "" : r.p("img")) + "\"></body></html>"));
    }

    /** The specs (remarkId, remark) the product page offers, as the app's DIY screens know them. */
    static final Map<Integer, String[]> SPECS = new HashMap<Integer, String[]>();

    static {
        SPECS.put(8, new String[]{"1", "white frame", "2", "black frame"});
        SPECS.put(9, new String[]{"200", "iPhone 6 Plus", "201", "iPhone 6", "202", "iPhone 5", "203", "iPhone 5c",
                "204", "iPhone 4", "205", "Samsung Note 2", "206", "Samsung Note 3", "207", "Xiaomi 4"});
        SPECS.put(13, new String[]{"100", "Women's white T-shirt", "101", "Women's black T-shirt",
                "102", "Men's white T-shirt", "103", "Men's black T-shirt"});
    }

    /** A designer's earnings in cents: a tenth of every paid order made from one of the user's design works. */
    static int earnings(String uid) {
        int cents = 0;
        for (Store.Order o : Store.orders.values()) {
            if (o.status != 1 || o.fields.get("worksId") == null) continue;
            for (String id : o.fields.get("worksId").split(",")) {
                Store.Works w = id.trim().matches("\\d+") ? Store.works.get(Integer.valueOf(id.trim())) : null;
                if (w != null && w.type == 2 && uid.equals(w.uid)) cents += o.amount / 10;
            }
        }
        return cents;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static Store.Template template(String id) {
        Store.Template t = null;
        try {
            t = Store.templates.get(Integer.valueOf(id));
        } catch (NumberFormatException ignored) {
        }
        if (t == null) throw StubServer.refuse("No such template");
        return t;
    }

    static Store.Product product(StubServer.Req r) {
        Store.Product p = Store.products.get(r.num("productId", -1));
        if (p == null) throw StubServer.refuse("No such product");
        return p;
    }

    static Object createOrder(StubServer.Req r) {
        Store.User me = r.user();
        Store.Product p = product(r);
        Store.Order o = new Store.Order();
        o.orderId = "O" + Store.newId();
        o.uid = me.uid;
        o.productId = p.id;
        o.amount = (int) Math.round(Double.parseDouble(p.priceStr.replaceAll("[^0-9.]", "")) * 100);
        o.createTime = System.currentTimeMillis();
        for (String k : new String[]{"imgUrl", "text", "remark", "linkman", "tel", "cityCode", "address", "worksId", "words", "territory"})
            if (r.p(k) != null) o.fields.put(k, r.p(k));
        Store.orders.put(o.orderId, o);
        return StubServer.o("order", StubServer.o("orderId", o.orderId, "productId", String.valueOf(p.id), "productName", p.name,
                "price", String.format("%.2f", o.amount / 100.0), "amount", o.amount, "status", 0, "createTime", o.createTime));
    }

    /** Qiniu-style form upload at "/": token, file, optional crc32 and key; replies {key, hash} with X-Reqid. */
    static Object qiniuUpload(StubServer.Req r) {
        // Only tokens this stub issued and whose deadline has not passed are accepted, and their
        // scope is not checked. Qiniu instead verifies the token's signature against the account's
        // keys and honours its scope, so a token valid there is refused here.
        Long deadline = Store.tokens.get(r.p("token"));
        if (deadline == null || deadline < System.currentTimeMillis() / 1000)
            return new Object[]{401, StubServer.o("error", "expired token")};
        byte[] data = r.parts.get("file").data;
        if (r.p("crc32") != null) {
            CRC32 crc = new CRC32();
            crc.update(data);
            if (!r.p("crc32").equals(String.valueOf(crc.getValue()))) return new Object[]{406, StubServer.o("error", "crc32 not match")};
        }
        String hash = etag(data);
        String key = r.p("key") != null && !r.p("key").isEmpty() ? r.p("key") : hash;
        Store.files.put(key, data);
        return new Object[]{200, StubServer.o("key", key, "hash", hash)};
    }

    /** Qiniu etag: 4 MB blocks; one block: 0x16 + sha1, more: 0x96 + sha1 of the blocks' sha1s; URL-safe Base64. */
    static String etag(byte[] data) {
        int block = 4 * 1024 * 1024;
        byte[] out;
        if (data.length <= block) {
            out = concat((byte) 0x16, StubServer.digest("SHA-1", data));
        } else {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                byte[] b = StubServer.digest("SHA-1", Arrays.copyOfRange(data, i, Math.min(data.length, i + block)));
                all.write(b, 0, b.length);
            }
            out = concat((byte) 0x96, StubServer.digest("SHA-1", all.toByteArray()));
        }
        return Base64.getUrlEncoder().encodeToString(out);
    }

    static byte[] concat(byte first, byte[] rest) {
        byte[] out = new byte[rest.length + 1];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }
}
