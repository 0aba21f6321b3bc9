package standin;

import com.cn21.android.news.model.ArticleAuthorEntity;
import com.cn21.android.news.model.ArticleGroupEntity;
import com.cn21.android.news.model.ArticleListRes;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.ArticleUserEntity;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.DiscoverRes;
import com.cn21.android.news.model.HottestArticleEntity;
import com.cn21.android.news.model.RecommendInfoListEntity;
import com.cn21.android.news.model.UserEntity;
import com.cn21.android.news.model.UserInfoEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The news API stand-in's endpoints for discover, search, article recommenders and user pages.
 * A follow is kept in the store's "follows" ({openid, targetOpenid}), so the user page, the
 * discover list and the follow list show it; search matches the stored articles by their title.
 */
final class DiscoverApi {

    private DiscoverApi() {
    }

    static void register() {
        NewsApiStandIn.on("/api/v3/publish/discovery.do", (params, request) -> discovery(params));
        NewsApiStandIn.on("/api/publish/search.do", (params, request) -> search(params));
        NewsApiStandIn.on("/api/v3/publish/getArticleRecommenders.do", (params, request) -> recommenders(params));
        NewsApiStandIn.on("/api/publish/getUserArticleList.do", (params, request) -> userArticles(params));
        NewsApiStandIn.on("/api/userCenter/updateConcern.do", (params, request) -> updateConcern(params));
    }

    /** Users to follow (everyone but the caller), the groups, and the articles. */
    static DiscoverRes discovery(Map<String, String> params) {
        String openid = params.get("openid");
        DiscoverRes res = new DiscoverRes();
        res.ret = 0;
        res.recomderList = new ArrayList<>();
        for (JsonElement e : array("users")) {
            ArticleUserEntity user = NewsApiStandIn.GSON.fromJson(e, ArticleUserEntity.class);
            if (!user.openid.equals(openid)) {
                user.isConcern = follows(openid, user.openid) ? 1 : 0;
                res.recomderList.add(user);
            }
        }
        if (NewsApiStandIn.data.has("groups")) {
            res.groupList = new ArrayList<>();
            for (JsonElement e : array("groups")) {
                res.groupList.add(NewsApiStandIn.GSON.fromJson(e, ArticleGroupEntity.class));
            }
        }
        res.list = new ArrayList<>();
        for (JsonElement e : array("articles")) {
            res.list.add(NewsApiStandIn.GSON.fromJson(e, HottestArticleEntity.class));
        }
        return res;
    }

    /** The stored articles whose title holds the keyword, ignoring case, a page at a time. */
    static ArticleListRes search(Map<String, String> params) {
        String keyword = params.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        List<ArticleItem> found = new ArrayList<>();
        for (JsonElement e : array("articles")) {
            ArticleItem article = NewsApiStandIn.GSON.fromJson(e, ArticleItem.class);
            if (!keyword.isEmpty() && article.title != null && article.title.toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(article);
            }
        }
        ArticleListRes res = new ArticleListRes();
        res.ret = 0;
        res.pageNo = number(params, "pageNo", 1);
        res.pageSize = number(params, "pageSize", 20);
        res.total = found.size();
        res.pageCount = (found.size() + res.pageSize - 1) / res.pageSize;
        res.list = page(found, res.pageNo, res.pageSize);
        return res;
    }

    /** Who recommended an article: its user and its other users (its details). An unknown article is refused. */
    static ArticleAuthorEntity recommenders(Map<String, String> params) {
        ArticleAuthorEntity res = new ArticleAuthorEntity();
        JsonObject article = ArticleApi.article(params.get("articleId"));
        if (article == null) {
            res.ret = 1;
            res.msg = "no such article";
            return res;
        }
        List<JsonElement> who = new ArrayList<>();
        if (article.has("user")) {
            who.add(article.get("user"));
        }
        if (article.has("otherUsers")) {
            article.getAsJsonArray("otherUsers").forEach(who::add);
        }
        List<UserEntity> users = new ArrayList<>();
        for (JsonElement e : who) {
            JsonObject stored = find("users", "openid", e.getAsJsonObject().get("openid").getAsString());
            users.add(NewsApiStandIn.GSON.fromJson(stored != null ? stored : e, UserEntity.class));
        }
        res.ret = 0;
        res.list = page(users, number(params, "pageNo", 1), number(params, "pageSize", 20));
        return res;
    }

    /** A user's page: the user, whether the caller follows them, and the articles they shared. */
    static UserInfoEntity userArticles(Map<String, String> params) {
        String other = params.get("otherOpenid");
        UserInfoEntity res = new UserInfoEntity();
        JsonObject stored = find("users", "openid", other);
        if (stored == null) {
            res.ret = 1;
            res.msg = "no such user";
            return res;
        }
        res.ret = 0;
        res.user = NewsApiStandIn.GSON.fromJson(stored, UserEntity.class);
        res.user.isConcern = follows(params.get("openid"), other) ? 1 : 0;
        List<RecommendInfoListEntity.RecommendInfoEntity> shared = new ArrayList<>();
        for (JsonElement e : array("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (article.has("user") && other.equals(article.getAsJsonObject("user").get("openid").getAsString())) {
                shared.add(NewsApiStandIn.GSON.fromJson(article, RecommendInfoListEntity.RecommendInfoEntity.class));
            }
        }
        res.total = shared.size();
        res.list = new ArrayList<>(page(shared, number(params, "pageNo", 1), number(params, "pageSize", 20)));
        return res;
    }

    /** opType 1 follows targetOpenid, 0 stops following. */
    static BaseEntity updateConcern(Map<String, String> params) {
        String openid = params.get("openid");
        String target = params.get("targetOpenid");
        String opType = params.get("opType");
        BaseEntity res = new BaseEntity();
        if (openid == null || openid.isEmpty() || target == null || find("users", "openid", target) == null
                || !("1".equals(opType) || "0".equals(opType))) {
            res.ret = 1;
            res.msg = "bad follow request";
            return res;
        }
        synchronized (NewsApiStandIn.class) {
            JsonArray follows = array("follows");
            for (Iterator<JsonElement> it = follows.iterator(); it.hasNext(); ) {
                JsonObject follow = it.next().getAsJsonObject();
                if (openid.equals(follow.get("openid").getAsString()) && target.equals(follow.get("targetOpenid").getAsString())) {
                    it.remove();
                }
            }
            if ("1".equals(opType)) {
                JsonObject follow = new JsonObject();
                follow.addProperty("openid", openid);
                follow.addProperty("targetOpenid", target);
                follows.add(follow);
            }
            NewsApiStandIn.data.add("follows", follows);
        }
        res.ret = 0;
        return res;
    }

    static boolean follows(String openid, String target) {
        for (JsonElement e : array("follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (follow.get("openid").getAsString().equals(openid) && follow.get("targetOpenid").getAsString().equals(target)) {
                return true;
            }
        }
        return false;
    }

    static JsonArray array(String key) {
        JsonElement found = NewsApiStandIn.data.get(key);
        return found != null && found.isJsonArray() ? found.getAsJsonArray() : new JsonArray();
    }

    static JsonObject find(String key, String field, String value) {
        for (JsonElement e : array(key)) {
            JsonObject item = e.getAsJsonObject();
            if (item.has(field) && item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    static int number(Map<String, String> params, String key, int fallback) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, (pageNo - 1) * pageSize));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
