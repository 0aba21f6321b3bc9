package standin;

import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.IDCardInfoEntity;
import com.cn21.android.news.model.IDCardInfoV2Entity;
import com.cn21.android.news.model.ImageListEntity;
import com.cn21.android.news.model.ListIncomePvEntity;
import com.cn21.android.news.model.ProfitEntity;
import com.cn21.android.news.model.SaveAccountEntity;
import com.cn21.android.news.model.ToCashAccountEntity;
import com.cn21.android.news.model.ToCashRecordEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

/**
 * The news API stand-in's endpoints for earnings, identity verification and withdrawal (a
 * withdrawal takes its amount off the available revenue; no real money moves).
 * Store keys (payment.json), each an object keyed by openid unless said otherwise:
 * "incomeAccounts" (ProfitEntity shape), "incomePv" (list of IncomePv), "identities"
 * (IDCardInfoEntity shape), "knownIdentities" (list of {realname, identityNum} the identity
 * registry confirms without a photo), "wdAccounts" (list of CashAccount), "wdOrders" (list of
 * OrderInfo), "uploads" (list of {openid, name, url, data (base64)}).
 */
final class PaymentApi {

    private PaymentApi() {
    }

    static void register() {
        NewsApiStandIn.on("/api/payment/incomeaccount.do", (p, r) -> {
            JsonElement account = byUser("incomeAccounts").get(p.get("openid"));
            return account == null ? error(new ProfitEntity(), "no income account")
                    : ok(NewsApiStandIn.GSON.fromJson(account, ProfitEntity.class));
        });
        NewsApiStandIn.on("/api/payment/listincomepv.do", (p, r) -> {
            ListIncomePvEntity answer = ok(new ListIncomePvEntity());
            answer.items = new ArrayList<>();
            for (JsonElement pv : list("incomePv", p.get("openid"))) {
                answer.items.add(NewsApiStandIn.GSON.fromJson(pv, ListIncomePvEntity.IncomePv.class));
            }
            return answer;
        });
        NewsApiStandIn.on("/api/userCenter/getIdentityInfo.do", (p, r) -> {
            JsonElement identity = byUser("identities").get(p.get("openid"));
            return ok(identity == null ? new IDCardInfoEntity()
                    : NewsApiStandIn.GSON.fromJson(identity, IDCardInfoEntity.class));
        });
        // Without a photo the identity is confirmed (status 1) only when the registry knows the
        // name and number; else it stays 0 and a photo is wanted. With a photo it waits for
        // review (status 2).
        NewsApiStandIn.on("/api/userCenter/setIdentityInfoV2.do", (p, r) -> {
            int status = p.get("posImg") != null ? 2 : known(p.get("realname"), p.get("identityNum")) ? 1 : 0;
            IDCardInfoV2Entity answer = ok(new IDCardInfoV2Entity());
            answer.status = storeIdentity(p, status).status;
            return answer;
        });
        NewsApiStandIn.on("/api/userCenter/setIdentityInfo.do", (p, r) -> {
            storeIdentity(p, 2);
            return ok(new BaseEntity());
        });
        NewsApiStandIn.on("/api/payment/listwdaccount.do", (p, r) -> {
            ToCashAccountEntity answer = ok(new ToCashAccountEntity());
            answer.items = new ArrayList<>();
            for (JsonElement account : list("wdAccounts", p.get("openid"))) {
                answer.items.add(NewsApiStandIn.GSON.fromJson(account, ToCashAccountEntity.CashAccount.class));
            }
            return answer;
        });
        // One account per type: saving replaces the user's account of that type and makes it the
        // default.
        NewsApiStandIn.on("/api/payment/savewdaccount.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                JsonArray accounts = list("wdAccounts", p.get("openid"));
                int type = Integer.parseInt(p.get("wdAccountType"));
                String id = "wd" + (accounts.size() + 1) + "-" + type;
                JsonArray kept = new JsonArray();
                for (JsonElement account : accounts) {
                    JsonObject a = account.getAsJsonObject();
                    if (a.get("wdAccountType").getAsInt() != type) {
                        a.addProperty("isDefault", 0);
                        kept.add(a);
                    }
                }
                JsonObject saved = new JsonObject();
                saved.addProperty("accountId", id);
                saved.addProperty("wdAccountType", type);
                saved.addProperty("wdAccount", p.get("wdAccount"));
                saved.addProperty("getWdAccountName", p.get("wdAccountName"));
                saved.addProperty("bank", p.get("bank"));
                saved.addProperty("isDefault", 1);
                kept.add(saved);
                byUser("wdAccounts").add(p.get("openid"), kept);
                SaveAccountEntity answer = ok(new SaveAccountEntity());
                answer.wdAccountId = id;
                return answer;
            }
        });
        NewsApiStandIn.on("/api/payment/withdrawV2.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                boolean found = false;
                for (JsonElement account : list("wdAccounts", p.get("openid"))) {
                    found |= account.getAsJsonObject().get("accountId").getAsString().equals(p.get("wdAccountId"));
                }
                if (!found) {
                    return error(new BaseEntity(), "no such withdrawal account");
                }
                // The amount comes off the income account's availableRevenue; more than it holds is refused.
                JsonElement account = byUser("incomeAccounts").get(p.get("openid"));
                int available = account == null ? 0 : account.getAsJsonObject().get("availableRevenue").getAsInt();
                int amount = Integer.parseInt(p.get("wdAmount"));
                if (account == null || amount > available) {
                    return error(new BaseEntity(), "not enough available revenue");
                }
                account.getAsJsonObject().addProperty("availableRevenue", available - amount);
                JsonArray orders = list("wdOrders", p.get("openid"));
                long now = System.currentTimeMillis();
                JsonObject order = new JsonObject();
                order.addProperty("orderId", orders.size() + 1);
                order.addProperty("userId", p.get("openid"));
                order.addProperty("wdAmount", amount);
                order.addProperty("orderStatus", 0);
                order.addProperty("createTime", now);
                order.addProperty("updateTime", now);
                orders.add(order);
                byUser("wdOrders").add(p.get("openid"), orders);
                return ok(new BaseEntity());
            }
        });
        NewsApiStandIn.on("/api/payment/listwdorder.do", (p, r) -> {
            ToCashRecordEntity answer = new ToCashRecordEntity();
            for (JsonElement order : list("wdOrders", p.get("openid"))) {
                answer.items.add(NewsApiStandIn.GSON.fromJson(order, ToCashRecordEntity.OrderInfo.class));
            }
            return answer;
        });
        // Multipart upload (portal.example): every file part is stored and its url answered, in
        // the order sent.
        NewsApiStandIn.on("/api/publish/uploadUserPic.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                ImageListEntity answer = ok(new ImageListEntity());
                answer.list = new ArrayList<>();
                JsonArray uploads = array("uploads");
                String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
                String body = new String(r.body, StandardCharsets.ISO_8859_1);
                for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                    int head = part.indexOf("\r\n\r\n");
                    int name = part.indexOf("filename=\"");
                    if (head < 0 || name < 0 || name > head) {
                        continue;
                    }
                    String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
                    byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    ImageListEntity.ImageEntity image = new ImageListEntity.ImageEntity();
                    image.url = "http://portal.example/upload/" + (uploads.size() + 1) + "/" + fileName;
                    JsonObject stored = new JsonObject();
                    stored.addProperty("openid", p.get("openid"));
                    stored.addProperty("name", fileName);
                    stored.addProperty("url", image.url);
                    stored.addProperty("data", Base64.getEncoder().encodeToString(data));
                    uploads.add(stored);
                    answer.list.add(image);
                }
                return answer;
            }
        });
    }

    private static IDCardInfoEntity storeIdentity(Map<String, String> p, int status) {
        synchronized (NewsApiStandIn.class) {
            IDCardInfoEntity identity = new IDCardInfoEntity();
            identity.realname = p.get("realname");
            identity.identityNum = p.get("identityNum");
            identity.posImg = p.get("posImg");
            identity.negImg = p.get("negImg");
            identity.status = status;
            byUser("identities").add(p.get("openid"), NewsApiStandIn.GSON.toJsonTree(identity));
            return identity;
        }
    }

    private static boolean known(String realname, String identityNum) {
        for (JsonElement k : array("knownIdentities")) {
            JsonObject o = k.getAsJsonObject();
            if (o.get("realname").getAsString().equals(realname) && o.get("identityNum").getAsString().equals(identityNum)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject byUser(String key) {
        synchronized (NewsApiStandIn.class) {
            if (!NewsApiStandIn.data.has(key)) {
                NewsApiStandIn.data.add(key, new JsonObject());
            }
            return NewsApiStandIn.data.getAsJsonObject(key);
        }
    }

    private static JsonArray list(String key, String openid) {
        JsonElement list = byUser(key).get(openid);
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private static JsonArray array(String key) {
        synchronized (NewsApiStandIn.class) {
            if (!NewsApiStandIn.data.has(key)) {
                NewsApiStandIn.data.add(key, new JsonArray());
            }
            return NewsApiStandIn.data.getAsJsonArray(key);
        }
    }

    private static <T extends BaseEntity> T ok(T entity) {
        entity.ret = 0;
        return entity;
    }

    private static <T extends BaseEntity> T error(T entity, String msg) {
        entity.ret = 1;
        entity.msg = msg;
        return entity;
    }
}
