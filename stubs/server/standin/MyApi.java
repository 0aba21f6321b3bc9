package standin;

import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.CreditEntity;
import com.cn21.android.news.model.FriendsInfoListEntity;
import com.cn21.android.news.model.MessageEntity;
import com.cn21.android.news.model.MessageListEntity;
import com.cn21.android.news.model.RecommendInfoListEntity;
import com.cn21.android.news.model.StoreArticleListEntity;
import com.cn21.android.news.model.UserRegisterEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The news API stand-in's endpoints for messages, points, follows, favourites and my recommendations.
 * Store keys: "messages" (my.json, MessageEntity shape, openId = receiver, status 0 = unread),
 * "users" (UserItem/UserRegisterEntity shape), "follows" ({openid, targetOpenid}), "stores"
 * ({openid, articleId} joined to "articles"), "published" (ArticleItem shape with user.openid and
 * auditStatus).
 */
final class MyApi {

    private MyApi() {
    }

    static void register() {
        NewsApiStandIn.on("/api/userCenter/getMessageList.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                MessageListEntity answer = ok(new MessageListEntity());
                List<MessageEntity> mine = new ArrayList<>();
                for (JsonElement m : array("messages")) {
                    MessageEntity message = NewsApiStandIn.GSON.fromJson(m, MessageEntity.class);
                    if (p.get("openid").equals(message.openId)) {
                        mine.add(message);
                        answer.unreadCount += message.status == 0 ? 1 : 0;
                    }
                }
                answer.pageSize = Integer.parseInt(p.get("pageSize"));
                answer.pageNum = Integer.parseInt(p.get("pageNum"));
                answer.pageCount = (mine.size() + answer.pageSize - 1) / answer.pageSize;
                answer.msgs = page(mine, answer.pageNum, answer.pageSize);
                return answer;
            }
        });
        // The app sends isAll=1: every message of the user becomes read.
        NewsApiStandIn.on("/api/userCenter/updateMsg.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                for (JsonElement m : array("messages")) {
                    if (p.get("openid").equals(str(m.getAsJsonObject(), "openId"))) {
                        m.getAsJsonObject().addProperty("status", 1);
                    }
                }
                return ok(new BaseEntity());
            }
        });
        NewsApiStandIn.on("/api/userCenter/getUser.do", (p, r) -> {
            JsonObject user = user(p.get("openid"));
            if (user == null) {
                return error(new BaseEntity(), "no such user");
            }
            UserRegisterEntity answer = ok(NewsApiStandIn.GSON.fromJson(user, UserRegisterEntity.class));
            answer.recommend = published(p.get("openid")).size();
            return answer;
        });
        NewsApiStandIn.on("/api/score/getScore.do", (p, r) -> {
            JsonObject user = user(p.get("openid"));
            return user == null ? error(new BaseEntity(), "no such user")
                    : ok(NewsApiStandIn.GSON.fromJson(user, CreditEntity.class));
        });
        // searchType 3: the users the caller follows.
        NewsApiStandIn.on("/api/userCenter/getUserList.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                List<FriendsInfoListEntity.UserItem> users = new ArrayList<>();
                for (JsonElement f : array("follows")) {
                    JsonObject follow = f.getAsJsonObject();
                    JsonObject user = user(str(follow, "targetOpenid"));
                    if (p.get("openid").equals(str(follow, "openid")) && user != null) {
                        FriendsInfoListEntity.UserItem item = NewsApiStandIn.GSON.fromJson(user, FriendsInfoListEntity.UserItem.class);
                        item.isConcern = 1;
                        users.add(item);
                    }
                }
                FriendsInfoListEntity answer = ok(new FriendsInfoListEntity());
                answer.pageSize = Integer.parseInt(p.get("pageSize"));
                answer.pageNum = Integer.parseInt(p.get("pageNum"));
                answer.pageCount = (users.size() + answer.pageSize - 1) / answer.pageSize;
                answer.users = new ArrayList<>(page(users, answer.pageNum, answer.pageSize));
                return answer;
            }
        });
        NewsApiStandIn.on("/api/v3/publish/myStoreArticleList.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                List<ArticleItem> stored = new ArrayList<>();
                for (JsonElement s : array("stores")) {
                    JsonObject article = article(str(s.getAsJsonObject(), "articleId"));
                    if (p.get("openid").equals(str(s.getAsJsonObject(), "openid")) && article != null) {
                        stored.add(NewsApiStandIn.GSON.fromJson(article, ArticleItem.class));
                    }
                }
                StoreArticleListEntity answer = new StoreArticleListEntity();
                answer.ret = 0;
                answer.total = stored.size();
                answer.pageSize = Integer.parseInt(p.get("pageSize"));
                answer.pageNo = Integer.parseInt(p.get("pageNo"));
                answer.pageCount = (stored.size() + answer.pageSize - 1) / answer.pageSize;
                answer.list = new ArrayList<>(page(stored, answer.pageNo, answer.pageSize));
                return answer;
            }
        });
        NewsApiStandIn.on("/api/v3/publish/cancelStoreArticle.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                List<String> ids = Arrays.asList(p.get("articleIds").split(","));
                for (Iterator<JsonElement> it = array("stores").iterator(); it.hasNext(); ) {
                    JsonObject store = it.next().getAsJsonObject();
                    if (p.get("openid").equals(str(store, "openid")) && ids.contains(str(store, "articleId"))) {
                        it.remove();
                    }
                }
                BaseEntity answer = ok(new BaseEntity());
                answer.msg = "删除成功";
                return answer;
            }
        });
        NewsApiStandIn.on("/api/publish/getMyArticleList.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                List<RecommendInfoListEntity.RecommendInfoEntity> mine = new ArrayList<>();
                for (JsonObject article : published(p.get("openid"))) {
                    mine.add(NewsApiStandIn.GSON.fromJson(article, RecommendInfoListEntity.RecommendInfoEntity.class));
                }
                RecommendInfoListEntity answer = ok(new RecommendInfoListEntity());
                answer.total = mine.size();
                answer.list = new ArrayList<>(page(mine, Integer.parseInt(p.get("pageNo")), Integer.parseInt(p.get("pageSize"))));
                return answer;
            }
        });
        NewsApiStandIn.on("/api/v2/publish/deleteMyArticle.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                for (JsonObject article : published(p.get("openid"))) {
                    if (p.get("articleId").equals(str(article, "id"))) {
                        // A published article is also in "articles" (PublishApi adds it to both).
                        array("published").remove(article);
                        array("articles").remove(article);
                        return ok(new BaseEntity());
                    }
                }
                return error(new BaseEntity(), "文章不存在");
            }
        });
    }

    static JsonArray array(String key) {
        JsonElement array = NewsApiStandIn.data.get(key);
        if (array == null) {
            array = new JsonArray();
            NewsApiStandIn.data.add(key, array);
        }
        return array.getAsJsonArray();
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static JsonObject user(String openid) {
        for (JsonElement u : array("users")) {
            if (u.getAsJsonObject().get("openid").getAsString().equals(openid)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject article(String id) {
        for (String key : new String[] {"articles", "published"}) {
            for (JsonElement a : array(key)) {
                if (a.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static List<JsonObject> published(String openid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement a : array("published")) {
            JsonElement user = a.getAsJsonObject().get("user");
            if (user != null && openid.equals(str(user.getAsJsonObject(), "openid"))) {
                mine.add(a.getAsJsonObject());
            }
        }
        return mine;
    }

    /** Page pageNum (1-based) of pageSize items. */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, (pageNum - 1) * pageSize));
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    static <T extends BaseEntity> T ok(T entity) {
        entity.ret = 0;
        return entity;
    }

    static BaseEntity error(BaseEntity entity, String msg) {
        entity.ret = 1;
        entity.msg = msg;
        return entity;
    }
}
