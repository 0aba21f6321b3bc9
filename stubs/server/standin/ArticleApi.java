package standin;

import com.cn21.android.news.model.ArticleContentRes;
import com.cn21.android.news.model.ArticleDetailEntity;
import com.cn21.android.news.model.ArticleInfoEntity;
import com.cn21.android.news.model.ArticleInfoEntityRes;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.ArticleUserEntity;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.CommentEntity;
import com.cn21.android.news.model.CommentListRes;
import com.cn21.android.news.model.RelatedArticlesEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The news API stand-in's endpoints for articles, comments and reports.
 * Store keys: "articles" (core.json, ArticleItem shape) with "articleDetails" (article.json: the
 * body and counts of an article by id); "stores" and "follows" (core.json) give the reader's
 * store and follow states; "comments" (article.json, CommentEntity shape plus articleId, with
 * parentId for a reply); "complaints" (the reports taken).
 * The read and like scores go to StartApi's submitScore.do, which counts a like on the
 * article's digNum (like()).
 */
final class ArticleApi {

    private ArticleApi() {
    }

    static void register() {
        NewsApiStandIn.on("/api/v4/publish/getArticleContent.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                ArticleContentRes answer = new ArticleContentRes();
                JsonObject article = article(p.get("articleId"));
                if (article == null) {
                    return MyApi.error(answer, "文章不存在");
                }
                answer.article = NewsApiStandIn.GSON.fromJson(article, ArticleDetailEntity.class);
                answer.article.isStore = stored(p.get("openid"), answer.article.id) ? 1 : 0;
                answer.article.commentNum = comments(answer.article.id).size();
                if (answer.article.user != null) {
                    answer.article.user.isConcern = DiscoverApi.follows(p.get("openid"), answer.article.user.openid) ? 1 : 0;
                }
                return MyApi.ok(answer);
            }
        });
        NewsApiStandIn.on("/api/v4/publish/getArticleBaseInfo.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                ArticleInfoEntityRes answer = new ArticleInfoEntityRes();
                JsonObject article = article(p.get("articleId"));
                if (article == null) {
                    return MyApi.error(answer, "文章不存在");
                }
                ArticleInfoEntity info = NewsApiStandIn.GSON.fromJson(article, ArticleInfoEntity.class);
                info.isStore = stored(p.get("openid"), info.id) ? 1 : 0;
                info.commentNum = comments(info.id).size();
                if (info.otherUsers != null) {
                    for (ArticleUserEntity user : info.otherUsers) {
                        JsonObject known = MyApi.user(user.openid);
                        if (known != null) {
                            user.nickName = MyApi.str(known, "nickName");
                            user.iconUrl = MyApi.str(known, "iconUrl");
                        }
                    }
                }
                // Related: the other articles.
                info.relatedArticles = new RelatedArticlesEntity();
                info.relatedArticles.list = new ArrayList<>();
                for (JsonElement a : MyApi.array("articles")) {
                    ArticleItem item = NewsApiStandIn.GSON.fromJson(a, ArticleItem.class);
                    if (!item.id.equals(info.id)) {
                        info.relatedArticles.list.add(item);
                    }
                }
                info.relatedArticles.total = info.relatedArticles.list.size();
                answer.article = info;
                return MyApi.ok(answer);
            }
        });
        NewsApiStandIn.on("/api/v3/publish/storeArticle.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                if (article(p.get("articleId")) == null) {
                    return MyApi.error(new BaseEntity(), "文章不存在");
                }
                if (!stored(p.get("openid"), p.get("articleId"))) {
                    JsonObject store = new JsonObject();
                    store.addProperty("openid", p.get("openid"));
                    store.addProperty("articleId", p.get("articleId"));
                    MyApi.array("stores").add(store);
                }
                BaseEntity answer = MyApi.ok(new BaseEntity());
                answer.msg = "收藏成功";
                return answer;
            }
        });
        NewsApiStandIn.on("/api/comment/list.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                List<CommentEntity> all = new ArrayList<>();
                for (JsonObject c : comments(p.get("articleId"))) {
                    all.add(comment(c));
                }
                // Newest first.
                all.sort((a, b) -> Long.compare(b.createTime, a.createTime));
                CommentListRes answer = MyApi.ok(new CommentListRes());
                answer.page = Integer.parseInt(p.get("pageNo"));
                answer.pageSize = Integer.parseInt(p.get("pageSize"));
                answer.reviewNum = all.size();
                answer.pageCount = (all.size() + answer.pageSize - 1) / answer.pageSize;
                answer.list = new ArrayList<>(MyApi.page(all, answer.page, answer.pageSize));
                return answer;
            }
        });
        NewsApiStandIn.on("/api/comment/add.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                if (article(p.get("articleId")) == null) {
                    CommentEntity answer = new CommentEntity();
                    answer.ret = 1;
                    answer.msg = "文章不存在";
                    return answer;
                }
                return addComment(p, p.get("articleId"), null);
            }
        });
        NewsApiStandIn.on("/api/comment/reply.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                JsonObject parent = find(p.get("reviewId"));
                if (parent == null) {
                    CommentEntity answer = new CommentEntity();
                    answer.ret = 1;
                    answer.msg = "评论不存在";
                    return answer;
                }
                return addComment(p, MyApi.str(parent, "articleId"), parent);
            }
        });
        NewsApiStandIn.on("/api/comment/vote.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                JsonObject c = find(p.get("reviewId"));
                if (c == null) {
                    return MyApi.error(new BaseEntity(), "评论不存在");
                }
                int support = c.has("supportNum") ? c.get("supportNum").getAsInt() : 0;
                c.addProperty("supportNum", "1".equals(p.get("type")) ? support + 1 : Math.max(0, support - 1));
                return MyApi.ok(new BaseEntity());
            }
        });
        NewsApiStandIn.on("/api/userCenter/complain.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                if (article(p.get("articleId")) == null) {
                    return MyApi.error(new BaseEntity(), "文章不存在");
                }
                JsonObject complaint = new JsonObject();
                for (String key : new String[] {"openid", "articleId", "reportType", "remark"}) {
                    complaint.addProperty(key, p.get(key));
                }
                MyApi.array("complaints").add(complaint);
                return MyApi.ok(new BaseEntity());
            }
        });
    }

    /** The article of the feed with its details (body, counts, recommenders) merged in. */
    static JsonObject article(String id) {
        JsonObject article = MyApi.article(id);
        if (article == null) {
            return null;
        }
        JsonObject merged = article.deepCopy();
        for (JsonElement d : MyApi.array("articleDetails")) {
            if (id.equals(MyApi.str(d.getAsJsonObject(), "id"))) {
                for (Map.Entry<String, JsonElement> e : d.getAsJsonObject().entrySet()) {
                    merged.add(e.getKey(), e.getValue());
                }
            }
        }
        return merged;
    }

    /** Adds by (1 a like, -1 an undone like) to the article's digNum, kept with its details if it has any. */
    static void like(String id, int by) {
        JsonObject merged = article(id);
        if (merged == null) {
            return;
        }
        JsonObject kept = MyApi.article(id);
        for (JsonElement d : MyApi.array("articleDetails")) {
            if (id.equals(MyApi.str(d.getAsJsonObject(), "id"))) {
                kept = d.getAsJsonObject();
            }
        }
        int digNum = merged.has("digNum") ? merged.get("digNum").getAsInt() : 0;
        kept.addProperty("digNum", Math.max(0, digNum + by));
    }

    static boolean stored(String openid, String articleId) {
        for (JsonElement s : MyApi.array("stores")) {
            JsonObject store = s.getAsJsonObject();
            if (articleId.equals(MyApi.str(store, "articleId")) && String.valueOf(openid).equals(MyApi.str(store, "openid"))) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> comments(String articleId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement c : MyApi.array("comments")) {
            if (articleId.equals(MyApi.str(c.getAsJsonObject(), "articleId"))) {
                found.add(c.getAsJsonObject());
            }
        }
        return found;
    }

    static JsonObject find(String reviewId) {
        for (JsonElement c : MyApi.array("comments")) {
            if (String.valueOf(reviewId).equals(MyApi.str(c.getAsJsonObject(), "reviewId"))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** A stored comment as the list answers it: a reply carries its parent comment. */
    static CommentEntity comment(JsonObject stored) {
        CommentEntity comment = NewsApiStandIn.GSON.fromJson(stored, CommentEntity.class);
        String parentId = MyApi.str(stored, "parentId");
        if (parentId != null && find(parentId) != null) {
            comment.parent = NewsApiStandIn.GSON.fromJson(find(parentId), CommentEntity.class);
        }
        return comment;
    }

    static CommentEntity addComment(Map<String, String> p, String articleId, JsonObject parent) {
        long reviewId = 1;
        for (JsonElement c : MyApi.array("comments")) {
            reviewId = Math.max(reviewId, c.getAsJsonObject().get("reviewId").getAsLong() + 1);
        }
        JsonObject c = new JsonObject();
        c.addProperty("reviewId", reviewId);
        c.addProperty("articleId", articleId);
        c.addProperty("reviewContent", p.get("content"));
        c.addProperty("createTime", System.currentTimeMillis());
        c.addProperty("supportNum", 0);
        if (parent != null) {
            c.addProperty("parentId", MyApi.str(parent, "reviewId"));
        }
        JsonObject user = new JsonObject();
        JsonObject known = MyApi.user(p.get("openid"));
        user.addProperty("openid", p.get("openid"));
        user.addProperty("nickName", known == null ? null : MyApi.str(known, "nickName"));
        user.addProperty("iconUrl", known == null ? null : MyApi.str(known, "iconUrl"));
        c.add("user", user);
        MyApi.array("comments").add(c);
        CommentEntity answer = new CommentEntity();
        answer.ret = 0;
        answer.reviewId = reviewId;
        return answer;
    }
}
