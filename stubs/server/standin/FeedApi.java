package standin;

import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.ArticleListRes;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.FocusPicEntity;
import com.cn21.android.news.model.GroupArticleItem;
import com.cn21.android.news.model.GroupArticleListEntity;
import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.model.HottestArticleEntity;
import com.cn21.android.news.model.HottestArticleListRes;
import com.cn21.android.news.model.PastSpecialItem;
import com.cn21.android.news.model.PastSpecialListEntity;
import com.cn21.android.news.model.SpecialSubjectEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The news API stand-in's endpoints for the home feed, special subjects, hot list and groups.
 * The feed pages through the stored "articles" newest first, each page older than the
 * ltPublishTime the app sends. Store keys (feed.json): "focusPics" (FocusPicEntity shape),
 * "specials" ({id, name, memo, backPicUrl, publishTime, articleIds}). Groups are core.json's
 * "groups"; the groups a device has joined are the "groups" ids of its entry in "guests" (the
 * same entry the first-launch interests fill), so joining a group shows in the group list.
 */
final class FeedApi {

    private FeedApi() {
    }

    static void register() {
        NewsApiStandIn.on("/api/v3/publish/indexArticleList.do", (p, r) -> indexArticles(p));
        NewsApiStandIn.on("/api/analysis/log.do", (p, r) -> MyApi.ok(new BaseEntity()));
        NewsApiStandIn.on("/api/v2/publish/specialInfo.do", (p, r) -> specialInfo(p));
        NewsApiStandIn.on("/api/v2/publish/specialList.do", (p, r) -> {
            List<PastSpecialItem> all = new ArrayList<>();
            for (JsonElement e : MyApi.array("specials")) {
                all.add(NewsApiStandIn.GSON.fromJson(e, PastSpecialItem.class));
            }
            all.sort(Comparator.comparingLong((PastSpecialItem s) -> s.publishTime).reversed());
            PastSpecialListEntity res = MyApi.ok(new PastSpecialListEntity());
            res.pageNo = DiscoverApi.number(p, "pageNo", 1);
            res.pageSize = DiscoverApi.number(p, "pageSize", 10);
            res.list = DiscoverApi.page(all, res.pageNo, res.pageSize);
            return res;
        });
        NewsApiStandIn.on("/api/publish/hottestArticleList.do", (p, r) -> {
            List<HottestArticleEntity> all = new ArrayList<>();
            for (JsonObject a : newestFirst()) {
                all.add(NewsApiStandIn.GSON.fromJson(a, HottestArticleEntity.class));
            }
            all.sort(Comparator.comparingInt((HottestArticleEntity a) -> a.weight).reversed());
            HottestArticleListRes res = MyApi.ok(new HottestArticleListRes());
            res.pageNo = DiscoverApi.number(p, "pageNo", 1);
            res.pageSize = DiscoverApi.number(p, "pageSize", 20);
            res.pageCount = (all.size() + res.pageSize - 1) / res.pageSize;
            res.list = DiscoverApi.page(all, res.pageNo, res.pageSize);
            return res;
        });
        NewsApiStandIn.on("/api/v2/publish/groupArticleList.do", (p, r) -> groupArticles(p));
        NewsApiStandIn.on("/api/userCenter/getGroupList.do", (p, r) -> groupList(p));
        // opType 1 joins groupId, 0 leaves it.
        NewsApiStandIn.on("/api/userCenter/updateSingleGroup.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                if (DiscoverApi.find("groups", "groupId", p.get("groupId")) == null) {
                    return MyApi.error(new BaseEntity(), "no such group");
                }
                JsonArray joined = joined(p.get("deviceId"), true);
                int groupId = Integer.parseInt(p.get("groupId"));
                joined.remove(new JsonPrimitive(groupId));
                if ("1".equals(p.get("opType"))) {
                    joined.add(groupId);
                }
                return MyApi.ok(new BaseEntity());
            }
        });
        // groupIds ("3,1") replaces the groups the device has joined.
        NewsApiStandIn.on("/api/userCenter/updateGroups.do", (p, r) -> {
            synchronized (NewsApiStandIn.class) {
                String ids = p.get("groupIds");
                if (ids == null || ids.isEmpty()) {
                    return MyApi.error(new BaseEntity(), "no groups chosen");
                }
                JsonArray joined = joined(p.get("deviceId"), true);
                while (joined.size() > 0) {
                    joined.remove(0);
                }
                for (String id : ids.split(",")) {
                    joined.add(Integer.parseInt(id.trim()));
                }
                return MyApi.ok(new BaseEntity());
            }
        });
    }

    /** A page of the stored articles older than ltPublishTime (0: from the newest), with the focus pictures on the first. */
    static ArticleListRes indexArticles(Map<String, String> p) {
        long before = Long.parseLong(p.getOrDefault("ltPublishTime", "0"));
        int pageSize = DiscoverApi.number(p, "pageSize", 20);
        List<ArticleItem> found = new ArrayList<>();
        for (JsonObject a : newestFirst()) {
            if ((before == 0 || a.get("publishTime").getAsLong() < before) && found.size() < pageSize) {
                found.add(NewsApiStandIn.GSON.fromJson(a, ArticleItem.class));
            }
        }
        ArticleListRes res = MyApi.ok(new ArticleListRes());
        res.pageSize = pageSize;
        res.total = MyApi.array("articles").size();
        res.list = found;
        if (before == 0) {
            res.focusList = new ArrayList<>();
            for (JsonElement e : MyApi.array("focusPics")) {
                res.focusList.add(NewsApiStandIn.GSON.fromJson(e, FocusPicEntity.class));
            }
        }
        return res;
    }

    /** One special subject (contentId) with its articles. */
    static BaseEntity specialInfo(Map<String, String> p) {
        JsonObject special = DiscoverApi.find("specials", "id", p.get("contentId"));
        if (special == null) {
            return MyApi.error(new SpecialSubjectEntity(), "no such special");
        }
        SpecialSubjectEntity res = MyApi.ok(new SpecialSubjectEntity());
        res.title = MyApi.str(special, "name");
        res.memo = MyApi.str(special, "memo");
        res.backPicUrl = MyApi.str(special, "backPicUrl");
        List<ArticleItem> articles = new ArrayList<>();
        for (JsonElement id : special.getAsJsonArray("articleIds")) {
            JsonObject a = MyApi.article(id.getAsString());
            if (a != null) {
                articles.add(NewsApiStandIn.GSON.fromJson(a, ArticleItem.class));
            }
        }
        res.list = new ArrayList<>(DiscoverApi.page(articles, DiscoverApi.number(p, "pageNum", 1), DiscoverApi.number(p, "pageSize", 100)));
        return res;
    }

    /** A group's articles older than ltPublishTime, newest first (most read first with isOrderHot 1), and whether the device has joined it. */
    static BaseEntity groupArticles(Map<String, String> p) {
        JsonObject group = DiscoverApi.find("groups", "groupId", p.get("groupId"));
        if (group == null) {
            return MyApi.error(new GroupArticleListEntity(), "no such group");
        }
        int groupId = group.get("groupId").getAsInt();
        long before = Long.parseLong(p.getOrDefault("ltPublishTime", "0"));
        List<GroupArticleItem> all = new ArrayList<>();
        for (JsonObject a : newestFirst()) {
            if (a.has("groupId") && a.get("groupId").getAsInt() == groupId
                    && (before == 0 || a.get("publishTime").getAsLong() < before)) {
                all.add(NewsApiStandIn.GSON.fromJson(a, GroupArticleItem.class));
            }
        }
        if ("1".equals(p.get("isOrderHot"))) {
            all.sort(Comparator.comparingInt((GroupArticleItem a) -> a.weight).reversed());
        }
        GroupArticleListEntity res = MyApi.ok(new GroupArticleListEntity());
        res.total = all.size();
        res.list = DiscoverApi.page(all, 1, DiscoverApi.number(p, "pageSize", 20));
        res.group = res.new Group();
        res.group.groupId = groupId;
        res.group.groupName = MyApi.str(group, "groupName");
        res.group.isSubscribe = joined(p.get("deviceId"), false).contains(new JsonPrimitive(groupId)) ? 1 : 0;
        return res;
    }

    /** All groups, a page at a time, each marked with whether the device has joined it. */
    static GroupListEntity groupList(Map<String, String> p) {
        JsonArray joined = joined(p.get("deviceId"), false);
        List<GroupListEntity.GroupEntity> all = new ArrayList<>();
        for (JsonElement e : MyApi.array("groups")) {
            GroupListEntity.GroupEntity group = NewsApiStandIn.GSON.fromJson(e, GroupListEntity.GroupEntity.class);
            group.isSubscribe = joined.contains(new JsonPrimitive(group.groupId)) ? 1 : 0;
            all.add(group);
        }
        GroupListEntity res = MyApi.ok(new GroupListEntity());
        res.pageNum = DiscoverApi.number(p, "pageNum", 1);
        res.pageSize = DiscoverApi.number(p, "pageSize", 20);
        res.pageCount = (all.size() + res.pageSize - 1) / res.pageSize;
        res.list = DiscoverApi.page(all, res.pageNum, res.pageSize);
        return res;
    }

    /** The stored articles, newest first. */
    static List<JsonObject> newestFirst() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : MyApi.array("articles")) {
            all.add(e.getAsJsonObject());
        }
        all.sort(Comparator.comparingLong((JsonObject a) -> a.get("publishTime").getAsLong()).reversed());
        return all;
    }

    /** The group ids the device has joined, kept in its "guests" entry; with create, the entry is made if the device has none yet. */
    static JsonArray joined(String deviceId, boolean create) {
        JsonObject guest = null;
        for (JsonElement g : MyApi.array("guests")) {
            if (deviceId != null && deviceId.equals(MyApi.str(g.getAsJsonObject(), "deviceId"))) {
                guest = g.getAsJsonObject();
            }
        }
        if (guest == null && !create) {
            return new JsonArray();
        }
        if (guest == null) {
            guest = new JsonObject();
            guest.addProperty("deviceId", deviceId);
            guest.addProperty("openid", "guest-" + (MyApi.array("guests").size() + 1));
            MyApi.array("guests").add(guest);
        }
        if (!guest.has("groups")) {
            guest.add("groups", new JsonArray());
        }
        return guest.getAsJsonArray("groups");
    }
}
