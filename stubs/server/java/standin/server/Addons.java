// Stands in for the app's backend (part of the stand-in server): the admin's add-on pages
// (AddonApi): a page of one tab or of several, each tab a paged list of sections, and sharing
// sections by email. Content: the data file's "pages": [{"id", "name", "viewType" (0 one page,
// 1 tabs), "shareByEmail", "tabs": [{"id", "name", "sections": [TabSectionsItem, ...]}]}].
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Addons {

    private final Store store;

    Addons(Store store) {
        this.store = store;
    }

    void routes(Router r) {
        r.get("AppPage/Config", c -> {
            Integer pageId = c.queryInt("pageId");
            for (JsonElement e : Json.a(store.data, "pages")) {
                JsonObject page = e.getAsJsonObject();
                if (pageId == null || Json.num(page, "id", -1) != pageId) continue;
                JsonArray tabs = new JsonArray();
                for (JsonElement t : Json.a(page, "tabs")) {
                    tabs.add(Json.obj("id", Json.num(t.getAsJsonObject(), "id", 0), "name", Json.str(t.getAsJsonObject(), "name")));
                }
                JsonObject first = tabs.size() == 0 ? null : tab(Json.num(tabs.get(0).getAsJsonObject(), "id", 0));
                return Json.obj("tabSections", sections(first, null), "viewType", Json.num(page, "viewType", 0),
                        "name", Json.str(page, "name"), "shareByEmail", Json.bool(page, "shareByEmail"), "tabs", tabs);
            }
            throw ApiError.notFound("PAGE");
        });
        r.get("AppPage/Sections", c -> {
            Integer tabId = c.queryInt("tabId");
            JsonObject tab = tabId == null ? null : tab(tabId);
            if (tab == null) throw ApiError.notFound("TAB");
            return sections(tab, c.queryInt("lastSectionId"));
        });
        r.post("AppPage/Email", c -> {
            JsonObject body = c.jsonObject();
            String email = Json.str(body, "userEmail");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.bad("WRONG_EMAIL_VALIDATION");
            StringBuilder text = new StringBuilder();
            for (JsonElement id : Json.a(body, "pageSectionIds")) {
                JsonObject section = section(id.getAsInt());
                if (section == null) throw ApiError.notFound("SECTION");
                text.append(Json.str(section, "title")).append("\n").append(Json.str(section, "description")).append("\n\n");
            }
            if (text.length() == 0) throw ApiError.bad("SELECT_ITEM_TO_SHARE");
            store.mail(email, "Shared from " + store.config.businessName(), text.toString());
            return null;
        });
    }

    private JsonObject tab(int id) {
        for (JsonElement p : Json.a(store.data, "pages")) {
            for (JsonElement t : Json.a(p.getAsJsonObject(), "tabs")) {
                if (Json.num(t.getAsJsonObject(), "id", -1) == id) return t.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject section(int id) {
        for (JsonElement p : Json.a(store.data, "pages")) {
            for (JsonElement t : Json.a(p.getAsJsonObject(), "tabs")) {
                for (JsonElement s : Json.a(t.getAsJsonObject(), "sections")) {
                    if (Json.num(s.getAsJsonObject(), "id", -1) == id) return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A page of a tab's sections (the app's TabSectionsItem JSON, every key present). */
    private JsonObject sections(JsonObject tab, Integer after) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement s : Json.a(tab, "sections")) list.add(s.getAsJsonObject());
        return Paging.page(list, s -> Json.num(s, "id", 0), after, null, 10, s -> Json.obj("id", Json.num(s, "id", 0),
                "title", Json.str(s, "title") == null ? "" : Json.str(s, "title"),
                "description", Json.str(s, "description") == null ? "" : Json.str(s, "description"),
                "displayButtonsAsLink", Json.bool(s, "displayButtonsAsLink"),
                "buttons", Json.a(s, "buttons").deepCopy(), "attachments", Json.a(s, "attachments").deepCopy()));
    }
}
