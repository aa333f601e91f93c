// Stands in for the app's backend (part of the stand-in server): the news feed (FeedApi and the
// profile feed of MyAccountApi): the admin's posts and the clients' own, fixed posts first and
// then newest first, with likes, comments, reports, edits and deletes. Content: the data file's
// "feed"; an admin post may show a product ("product_id"), an event ("event_id"), a bookable
// service ("service_id") or a coupon ("coupon_code"); "owner_id" makes it a client's post.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Feed {

    private static final String[] INTERNAL_KEYS = {"owner_id", "minutes_ago", "liked_by", "comments", "product_id",
            "event_id", "service_id", "coupon_code"};

    private static final class Post {
        final int id;
        final Integer ownerId;
        final long createdOn;
        final JsonObject content;
        /** client id -> {like id, when} */
        final Map<Integer, long[]> likes = new LinkedHashMap<>();
        final List<JsonObject> reports = new ArrayList<>();
        boolean deleted;

        Post(int id, Integer ownerId, long createdOn, JsonObject content) {
            this.id = id;
            this.ownerId = ownerId;
            this.createdOn = createdOn;
            this.content = content;
        }
    }

    private final Store store;
    /** Oldest first, as created. */
    private final List<Post> posts = new ArrayList<>();

    Feed(Store store) {
        this.store = store;
        JsonArray data = Json.a(store.data, "feed");
        long now = System.currentTimeMillis();
        for (int i = 0; i < data.size(); i++) {
            JsonObject c = data.get(i).getAsJsonObject();
            int id = Json.num(c, "id", 0);
            store.seen("post", id);
            long createdOn = Json.has(c, "createdOn") ? c.get("createdOn").getAsLong()
                    : now - (Json.has(c, "minutes_ago") ? Json.num(c, "minutes_ago", 0) : (data.size() - i) * 60) * 60000L;
            Post post = new Post(id, Json.optInt(c, "owner_id"), createdOn, c);
            for (JsonElement liker : Json.a(c, "liked_by")) post.likes.put(liker.getAsInt(), new long[]{store.next("like"), createdOn});
            store.comments.load(Comments.FEED, id, Json.a(c, "comments"), createdOn);
            posts.add(post);
        }
    }

    void routes(Router r) {
        r.get("v2/Feed/App/Pagination", c -> page(c, null, c.queryInt("feedId")));
        r.get("v2/Feed/Profile", c -> {
            Integer other = c.queryInt("anotherProfileClientId");
            int owner = other != null ? other : c.requireUser().id;
            return page(c, owner, c.queryInt("feedId"));
        });
        r.post("v2/Feed/App", this::create);
        r.put("v2/Feed/Client", this::edit);
        r.delete("v2/Feed/Client/{id}", c -> {
            own(c, c.paramInt("id")).deleted = true;
            return null;
        });
        r.get("Feed/{id}/Likes", c -> {
            JsonArray likes = new JsonArray();
            for (Map.Entry<Integer, long[]> like : post(c.paramInt("id")).likes.entrySet()) {
                likes.add(Json.obj("id", (int) like.getValue()[0], "createdOn", like.getValue()[1], "ownerType", 1,
                        "owner", store.accounts.owner(like.getKey())));
            }
            return likes;
        });
        r.post("Feed/App/Like", c -> {
            int user = c.requireUser().id;
            Post post = post(Json.num(c.jsonObject(), "feedId", -1));
            if (post.likes.remove(user) == null) post.likes.put(user, new long[]{store.next("like"), System.currentTimeMillis()});
            return null;
        });
        r.get("Feed/{id}/CommentsPaginated", c -> {
            post(c.paramInt("id"));
            return store.comments.page(Comments.FEED, c.paramInt("id"), c.queryInt("commentId"), c.queryInt("count"));
        });
        r.post("Feed/App/AddComment", c -> {
            int user = c.requireUser().id;
            JsonObject body = c.jsonObject();
            Post post = post(Json.num(body, "feedId", -1));
            return store.comments.json(store.comments.add(Comments.FEED, post.id, user, Json.str(body, "text")));
        });
        r.delete("Feed/App/DeleteComment/{id}", c -> {
            store.comments.delete(c, c.paramInt("id"), Comments.FEED);
            return null;
        });
        r.post("Feed/App/AddReport", c -> {
            int user = c.requireUser().id;
            JsonObject body = c.jsonObject();
            Post post = post(Json.num(body, "feedId", -1));
            post.reports.add(Json.obj("client_id", user, "report_type", Json.num(body, "reportType", 0),
                    "reported_on", System.currentTimeMillis()));
            return null;
        });
    }

    int countBy(int user) {
        int n = 0;
        for (Post p : posts) if (!p.deleted && p.ownerId != null && p.ownerId == user) n++;
        return n;
    }

    /** The reasons (report types) that the post was reported for, oldest first. */
    List<Integer> reportTypes(int id) {
        List<Integer> types = new ArrayList<>();
        for (JsonObject report : post(id).reports) types.add(Json.num(report, "report_type", 0));
        return types;
    }

    private Post post(int id) {
        for (Post p : posts) if (p.id == id && !p.deleted) return p;
        throw ApiError.notFound("FEED");
    }

    private Post own(Call c, int id) {
        int user = c.requireUser().id;
        Post post = post(id);
        if (post.ownerId == null || post.ownerId != user) throw ApiError.forbidden("ERROR_NOT_YOUR_POST");
        return post;
    }

    /** Fixed posts first, then newest first; only the owner's posts when owner is set. */
    private JsonObject page(Call c, Integer owner, Integer after) {
        List<Post> ordered = new ArrayList<>();
        for (Post p : posts) if (owner == null || (p.ownerId != null && p.ownerId.equals(owner))) ordered.add(p);
        ordered.sort((x, y) -> {
            boolean fx = Json.bool(x.content, "isFixed");
            boolean fy = Json.bool(y.content, "isFixed");
            if (fx != fy) return fx ? -1 : 1;
            return Long.compare(y.createdOn, x.createdOn);
        });
        Integer viewer = c.viewerId();
        return Paging.page(ordered, p -> p.id, p -> p.deleted, after, null, 10, p -> json(p, viewer), "is_last");
    }

    private JsonObject create(Call c) {
        int user = c.requireUser().id;
        if (!Json.bool(store.settings(), "can_user_post_feed")) throw ApiError.forbidden("ERROR_POSTING_IS_NOT_ALLOWED");
        JsonObject body = c.jsonObject();
        JsonArray attachments = store.files.attachments(Json.a(body, "attachments"));
        String description = Json.str(body, "description");
        if ((description == null || description.trim().isEmpty()) && attachments.size() == 0) throw ApiError.bad("EMPTY_FIELD");
        JsonObject content = Json.obj("feedViewType", 0, "description", description, "attachments", attachments,
                "openGraph", Json.has(body, "openGraph") ? body.get("openGraph") : null);
        Post post = new Post(store.next("post"), user, System.currentTimeMillis(), content);
        posts.add(post);
        return json(post, user);
    }

    /** PUT v2/Feed/Client: the app's EditFeedModel in and out. */
    private JsonObject edit(Call c) {
        JsonObject body = c.jsonObject();
        Post post = own(c, Json.num(body, "id", -1));
        String description = Json.has(body, "description") ? Json.str(body, "description") : Json.str(body, "text");
        JsonArray attachments = store.files.attachments(Json.a(body, "attachments"));
        if ((description == null || description.trim().isEmpty()) && attachments.size() == 0) throw ApiError.bad("EMPTY_FIELD");
        post.content.addProperty("description", description);
        post.content.add("attachments", attachments);
        if (Json.has(body, "openGraph")) post.content.add("openGraph", body.get("openGraph"));
        else post.content.remove("openGraph");
        return Json.obj("id", post.id, "text", description, "description", description,
                "isWithTitle", Json.bool(post.content, "isWithTitle") ? "true" : "false",
                "attachments", store.files.withMediaSizes(attachments), "openGraph", Json.has(post.content, "openGraph") ? post.content.get("openGraph") : null);
    }

    /** The app's FeedModel JSON (keys as annotated), as seen by viewer. */
    private JsonObject json(Post p, Integer viewer) {
        JsonObject json = Json.without(p.content, INTERNAL_KEYS);
        json.addProperty("id", p.id);
        json.addProperty("createdOn", p.createdOn);
        if (!json.has("feedViewType")) json.addProperty("feedViewType", 0);
        if (json.has("attachments")) json.add("attachments", store.files.withMediaSizes(json.getAsJsonArray("attachments")));
        if (p.ownerId != null) {
            json.addProperty("ownerType", 1);
            json.add("feedOwner", store.accounts.owner(p.ownerId));
        } else {
            json.add("feedOwner", Json.obj("id", 0, "user_name", store.config.businessName(),
                    "image_name", Json.str(Json.o(store.data, "appDetails"), "image_icon_name")));
        }
        json.addProperty("isLiked", viewer != null && p.likes.containsKey(viewer));
        json.addProperty("likesCount", p.likes.size());
        json.addProperty("commentsCount", store.comments.count(Comments.FEED, p.id));
        json.addProperty("amountOfReports", p.reports.size());
        if (Json.has(p.content, "product_id")) {
            json.add("productModel", store.shop.product(Json.num(p.content, "product_id", 0), viewer));
        }
        if (Json.has(p.content, "event_id")) {
            json.add("eventModel", store.events.json(p.content.get("event_id").getAsLong(), viewer));
        }
        if (Json.has(p.content, "service_id")) json.add("booking", store.booking.newsPost(Json.num(p.content, "service_id", 0)));
        if (Json.has(p.content, "coupon_code")) json.add("couponFeed", couponFeed(Json.str(p.content, "coupon_code")));
        return json;
    }

    /** The app's CouponFeed JSON of a coupon of the data file. */
    private JsonObject couponFeed(String code) {
        for (JsonElement e : Json.a(Json.o(store.data, "shop"), "coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (!code.equalsIgnoreCase(Json.str(coupon, "code"))) continue;
            return Json.obj("coupon_code", Json.str(coupon, "code"), "description", Json.str(coupon, "description"),
                    "image_name", Json.str(coupon, "image_name"), "type", Json.num(coupon, "type", 0),
                    "target", Json.num(coupon, "target", 0),
                    "percent_discount_amount", Json.has(coupon, "percent_discount_amount") ? Json.str(coupon, "percent_discount_amount") : null,
                    "discounts", Json.a(coupon, "discounts").deepCopy());
        }
        return null;
    }
}
