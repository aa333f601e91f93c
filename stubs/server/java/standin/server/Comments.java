// Stands in for the app's backend (part of the stand-in server): the comments of posts and of
// gallery items (one id space, so PUT Comment edits either kind), newest first, paged by the id of
// the last comment the app holds.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Comments {

    static final String FEED = "feed";
    static final String GALLERY = "gallery";

    static final class Comment {
        final int id;
        final String kind;
        final int targetId;
        /** The client who wrote it; null for the admin. */
        final Integer ownerId;
        final long createdOn;
        String text;
        boolean deleted;

        Comment(int id, String kind, int targetId, Integer ownerId, long createdOn, String text) {
            this.id = id;
            this.kind = kind;
            this.targetId = targetId;
            this.ownerId = ownerId;
            this.createdOn = createdOn;
            this.text = text;
        }
    }

    private final Store store;
    /** Oldest first. */
    private final List<Comment> all = new ArrayList<>();

    Comments(Store store) {
        this.store = store;
    }

    void routes(Router r) {
        r.put("Comment", c -> {
            JsonObject body = c.jsonObject();
            edit(c, Json.num(body, "id", 0), Json.str(body, "text"), null);
            return null;
        });
    }

    /** Comments of the data file: [{"owner_id": 2, "text": "...", "minutes_ago": 30}, ...]. */
    void load(String kind, int targetId, JsonElement list, long postedOn) {
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            long createdOn = Json.has(c, "minutes_ago") ? System.currentTimeMillis() - Json.num(c, "minutes_ago", 0) * 60000L : postedOn;
            all.add(new Comment(store.next("comment"), kind, targetId, Json.optInt(c, "owner_id"), createdOn, Json.str(c, "text")));
        }
    }

    Comment add(String kind, int targetId, int ownerId, String text) {
        if (text == null || text.trim().isEmpty()) throw ApiError.bad("PLEASE_TYPE_A_COMMENT");
        Comment comment = new Comment(store.next("comment"), kind, targetId, ownerId, System.currentTimeMillis(), text);
        all.add(comment);
        return comment;
    }

    int count(String kind, int targetId) {
        int n = 0;
        for (Comment c : all) if (!c.deleted && c.kind.equals(kind) && c.targetId == targetId) n++;
        return n;
    }

    /** One page, newest first: the comments older than the one with id after (all when null). */
    JsonObject page(String kind, int targetId, Integer after, Integer count) {
        List<Comment> newestFirst = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Comment c = all.get(i);
            if (c.kind.equals(kind) && c.targetId == targetId) newestFirst.add(c);
        }
        return Paging.page(newestFirst, c -> c.id, c -> c.deleted, after, count, 10, this::json, "is_last");
    }

    /** Changes the text of a comment of its author (kind null: any kind). */
    void edit(Call c, int id, String text, String kind) {
        Comment comment = own(c, id, kind);
        if (text == null || text.trim().isEmpty()) throw ApiError.bad("PLEASE_TYPE_A_COMMENT");
        comment.text = text;
    }

    void delete(Call c, int id, String kind) {
        own(c, id, kind).deleted = true;
    }

    private Comment own(Call c, int id, String kind) {
        Accounts.Account user = c.requireUser();
        for (Comment comment : all) {
            if (comment.id == id && !comment.deleted && (kind == null || comment.kind.equals(kind))) {
                if (comment.ownerId == null || comment.ownerId != user.id) throw ApiError.forbidden("ERROR_NOT_YOUR_COMMENT");
                return comment;
            }
        }
        throw ApiError.notFound("COMMENT");
    }

    /** The app's CommentModel JSON. */
    JsonObject json(Comment c) {
        JsonObject owner = c.ownerId != null ? store.accounts.owner(c.ownerId)
                : Json.obj("id", 0, "user_name", store.config.businessName(),
                        "image_name", Json.str(Json.o(store.data, "appDetails"), "image_icon_name"));
        return Json.obj("id", c.id, "text", c.text, "createdOn", c.createdOn,
                "ownerType", c.ownerId != null ? 1 : null, "commentOwner", owner);
    }
}
