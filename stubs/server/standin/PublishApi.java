package standin;

import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.GroupEntity;
import com.cn21.android.news.model.PublishTypeEntity;
import com.cn21.android.news.model.UrlInfoEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The news API stand-in's endpoints for publishing an article. The pages portal.example serves
 * are core.json's "pages" (path -> HTML) and the page (originalUrl) of every URL article
 * (articleType 1) in "articles", made from its stored title, source and picture when "pages" has
 * none; fetchByUrl reads the title and first picture of a page over HTTP. A saved article goes
 * into "published" (my recommendations, by user.openid) and, the same object, into "articles"
 * (its group's list and the feed).
 */
final class PublishApi {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(3001);

    private static final String PORTAL = "http://portal.example";

    private PublishApi() {
    }

    static void register() {
        List<String> paths = new ArrayList<>(NewsApiStandIn.data.getAsJsonObject("pages").keySet());
        for (JsonElement a : MyApi.array("articles")) {
            String url = MyApi.str(a.getAsJsonObject(), "originalUrl");
            if ("1".equals(MyApi.str(a.getAsJsonObject(), "articleType")) && url != null && url.startsWith(PORTAL + "/")) {
                paths.add(url.substring(PORTAL.length()));
            }
        }
        for (String path : paths) {
            NewsApiStandIn.on(path, (p, r) -> page(path));
        }
        NewsApiStandIn.on("/api/publish/fetchByUrl.do", (p, r) -> fetchByUrl(p.get("url")));
        NewsApiStandIn.on("/api/v2/publish/groupList.do", (p, r) -> groupList(p));
        NewsApiStandIn.on("/api/v3/publish/saveArticle.do", (p, r) -> saveArticle(p));
    }

    /** The stored page at path, else the page of the URL article there; null (404) for neither. */
    static String page(String path) {
        synchronized (NewsApiStandIn.class) {
            JsonElement stored = NewsApiStandIn.data.getAsJsonObject("pages").get(path);
            if (stored != null) {
                return stored.getAsString();
            }
            for (JsonElement a : MyApi.array("articles")) {
                if ("1".equals(MyApi.str(a.getAsJsonObject(), "articleType"))
                        && (PORTAL + path).equals(MyApi.str(a.getAsJsonObject(), "originalUrl"))) {
                    JsonObject article = ArticleApi.article(MyApi.str(a.getAsJsonObject(), "id"));
                    Document page = Document.createShell(PORTAL + path);
                    page.title(String.valueOf(MyApi.str(article, "title")));
                    page.body().appendElement("h1").text(page.title());
                    if (MyApi.str(article, "sourceName") != null) {
                        page.body().appendElement("p").text(MyApi.str(article, "sourceName"));
                    }
                    String picture = MyApi.str(article, "firstPicUrl");
                    if (picture != null && !picture.isEmpty()) {
                        page.body().appendElement("img").attr("src", picture);
                    }
                    return page.outerHtml();
                }
            }
            return null;
        }
    }

    static UrlInfoEntity fetchByUrl(String url) {
        UrlInfoEntity answer = new UrlInfoEntity();
        Document page;
        try {
            page = Jsoup.connect(url).ignoreContentType(true).timeout(3000).get();
        } catch (IOException | IllegalArgumentException e) {
            answer.ret = 1;
            answer.msg = "无法读取该链接";
            return answer;
        }
        answer.ret = 0;
        answer.summary = page.title();
        Element picture = page.selectFirst("img[src]");
        answer.picUrl = picture == null ? "" : picture.absUrl("src");
        // -1: the link fixes no group, the user picks one.
        answer.groupId = -1;
        return answer;
    }

    /** Every group, a page at a time, with the number of articles in it. */
    static PublishTypeEntity groupList(Map<String, String> p) {
        synchronized (NewsApiStandIn.class) {
            List<GroupEntity> all = new ArrayList<>();
            for (JsonElement e : MyApi.array("groups")) {
                GroupEntity group = NewsApiStandIn.GSON.fromJson(e, GroupEntity.class);
                for (JsonElement a : MyApi.array("articles")) {
                    if (group.groupId.equals(MyApi.str(a.getAsJsonObject(), "groupId"))) {
                        group.articleNumber++;
                    }
                }
                all.add(group);
            }
            PublishTypeEntity answer = MyApi.ok(new PublishTypeEntity());
            answer.list = new ArrayList<>(MyApi.page(all, DiscoverApi.number(p, "pageNum", 1), DiscoverApi.number(p, "pageSize", 100)));
            return answer;
        }
    }

    static BaseEntity saveArticle(Map<String, String> p) {
        synchronized (NewsApiStandIn.class) {
            JsonObject group = DiscoverApi.find("groups", "groupId", p.get("groupId"));
            if (group == null) {
                return MyApi.error(new BaseEntity(), "no such group");
            }
            JsonObject user = MyApi.user(p.get("openid"));
            JsonObject author = new JsonObject();
            author.addProperty("openid", p.get("openid"));
            if (user != null) {
                author.addProperty("nickName", MyApi.str(user, "nickName"));
                author.addProperty("iconUrl", MyApi.str(user, "iconUrl"));
            }
            JsonArray pictures = new JsonArray();
            for (JsonElement picture : NewsApiStandIn.GSON.fromJson(p.get("thumbPicUrlListStr"), JsonObject.class).getAsJsonArray("list")) {
                if (!picture.getAsString().isEmpty()) {
                    pictures.add(picture);
                }
            }
            JsonObject article = new JsonObject();
            article.addProperty("id", String.valueOf(NEXT_ID.getAndIncrement()));
            article.addProperty("title", p.get("title"));
            article.addProperty("originalUrl", p.get("originalUrl"));
            article.addProperty("articleType", Integer.parseInt(p.get("articleType")));
            article.addProperty("isOriginal", Integer.parseInt(p.get("isOriginal")));
            article.addProperty("firstPicUrl", pictures.size() == 0 ? "" : pictures.get(0).getAsString());
            article.add("thumbPicList", pictures);
            article.addProperty("publishTime", System.currentTimeMillis());
            article.addProperty("groupId", group.get("groupId").getAsInt());
            article.addProperty("groupName", MyApi.str(group, "groupName"));
            // 0: waiting for review.
            article.addProperty("auditStatus", 0);
            article.add("user", author);
            MyApi.array("published").add(article);
            MyApi.array("articles").add(article);
            BaseEntity answer = MyApi.ok(new BaseEntity());
            answer.msg = "发布成功";
            return answer;
        }
    }
}
