// Stands in for the app's backend (part of the stand-in server): the gallery (GalleryApi): albums,
// their files (pictures, videos, hosted video links), likes, shares and comments. Content: the data
// file's "gallery": {"albums": [{"id", "name", "imageName", "files": [{"id", "type", "fileName",
// "thumbnail", "youTubeUrl", "liked_by": [client ids], "comments": [...]}]}]}.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Gallery {

    private static final class Item {
        final int albumId;
        final JsonObject content;
        final Set<Integer> likes = new LinkedHashSet<>();
        int shares;

        Item(int albumId, JsonObject content) {
            this.albumId = albumId;
            this.content = content;
        }

        int id() {
            return Json.num(content, "id", 0);
        }
    }

    private final Store store;
    private final Map<Integer, JsonObject> albums = new LinkedHashMap<>();
    private final List<Item> items = new ArrayList<>();

    Gallery(Store store) {
        this.store = store;
        for (JsonElement a : Json.a(Json.o(store.data, "gallery"), "albums")) {
            JsonObject album = a.getAsJsonObject();
            int albumId = Json.num(album, "id", 0);
            albums.put(albumId, album);
            for (JsonElement f : Json.a(album, "files")) {
                Item item = new Item(albumId, f.getAsJsonObject());
                for (JsonElement id : Json.a(item.content, "liked_by")) item.likes.add(id.getAsInt());
                store.comments.load(Comments.GALLERY, item.id(), Json.a(item.content, "comments"), System.currentTimeMillis());
                items.add(item);
            }
        }
    }

    void routes(Router r) {
        r.get("v2/Album", c -> {
            List<JsonObject> list = new ArrayList<>(albums.values());
            return Paging.page(list, a -> Json.num(a, "id", 0), c.queryInt("id"), c.queryInt("count"), 10, this::albumJson);
        });
        r.get("AlbumFiles/All", c -> filePage(c, null));
        r.get("v2/AlbumFiles", c -> filePage(c, c.queryInt("albumId")));
        r.get("AlbumFile/Comments/{albumFileId}", c -> {
            item(c.paramInt("albumFileId"));
            return store.comments.page(Comments.GALLERY, c.paramInt("albumFileId"), c.queryInt("id"), c.queryInt("count"));
        });
        r.post("AlbumFileComment", c -> {
            int user = c.requireUser().id;
            JsonObject body = c.jsonObject();
            Item item = item(Json.num(body, "albumFileId", -1));
            return store.comments.json(store.comments.add(Comments.GALLERY, item.id(), user, Json.str(body, "text")));
        });
        r.put("AlbumFileComment", c -> {
            JsonObject body = c.jsonObject();
            store.comments.edit(c, Json.num(body, "id", -1), Json.str(body, "text"), Comments.GALLERY);
            return null;
        });
        r.delete("AlbumFileComment/{id}", c -> {
            store.comments.delete(c, c.paramInt("id"), Comments.GALLERY);
            return null;
        });
        r.post("AlbumFiles/Like", c -> {
            int user = c.requireUser().id;
            Item item = item(Json.num(c.jsonObject(), "albumFileId", -1));
            if (!item.likes.remove(user)) item.likes.add(user);
            return null;
        });
        r.post("AlbumFiles/IncrementAmountOfShares/{albumFileId}", c -> {
            item(c.paramInt("albumFileId")).shares++;
            return null;
        });
    }

    /** How many clients like the item, and how many times it was shared. */
    int likes(int id) {
        return item(id).likes.size();
    }

    int shares(int id) {
        return item(id).shares;
    }

    private Item item(int id) {
        for (Item item : items) if (item.id() == id) return item;
        throw ApiError.notFound("ALBUM_FILE");
    }

    private JsonObject filePage(Call c, Integer albumId) {
        if (albumId != null && !albums.containsKey(albumId)) throw ApiError.notFound("ALBUM");
        List<Item> list = new ArrayList<>();
        for (Item item : items) if (albumId == null || item.albumId == albumId) list.add(item);
        Integer viewer = c.viewerId();
        return Paging.page(list, item -> item.id(), c.queryInt("id"), c.queryInt("count"), 20, item -> fileJson(item, viewer));
    }

    /** The app's Album JSON; without its own picture an album shows its first item's. */
    private JsonObject albumJson(JsonObject album) {
        int id = Json.num(album, "id", 0);
        int count = 0;
        String picture = Json.str(album, "imageName");
        for (Item item : items) {
            if (item.albumId != id) continue;
            count++;
            if (picture == null) picture = Json.num(item.content, "type", 0) == 0 ? Json.str(item.content, "fileName") : Json.str(item.content, "thumbnail");
        }
        return Json.obj("id", id, "name", Json.str(album, "name"), "imageName", picture, "itemsCount", count);
    }

    /** The app's AlbumFile JSON. */
    private JsonObject fileJson(Item item, Integer viewer) {
        return Json.obj("id", item.id(), "type", Json.num(item.content, "type", 0), "fileName", Json.str(item.content, "fileName"),
                "thumbnail", Json.str(item.content, "thumbnail"), "youTubeUrl", Json.str(item.content, "youTubeUrl"),
                "amountOfLikes", item.likes.size(), "amountOfComments", store.comments.count(Comments.GALLERY, item.id()),
                "isLiked", viewer != null && item.likes.contains(viewer));
    }
}
