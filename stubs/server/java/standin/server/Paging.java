// Stands in for the app's backend (part of the stand-in server): paged lists as the app's
// PaginationResponse reads them ({"data": [...], "is_last": bool}; the events list says "isLast").
// The app asks for the next page with the id of the last item it holds: the page is the items that
// follow that item in the list's order (deleted items keep their place, so a deleted cursor works).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

final class Paging {

    private Paging() {
    }

    static <T> JsonObject page(List<T> items, Function<T, Object> id, Predicate<T> hidden, Object after, Integer count,
                               int defaultCount, Function<T, JsonElement> render, String lastKey) {
        int start = 0;
        if (after != null) {
            start = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (Objects.equals(id.apply(items.get(i)), after)) {
                    start = i + 1;
                    break;
                }
            }
        }
        int size = count == null || count <= 0 ? defaultCount : count;
        JsonArray data = new JsonArray();
        int i = start;
        for (; i < items.size() && data.size() < size; i++) {
            if (!hidden.test(items.get(i))) data.add(render.apply(items.get(i)));
        }
        boolean last = true;
        for (; i < items.size(); i++) {
            if (!hidden.test(items.get(i))) {
                last = false;
                break;
            }
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        page.addProperty(lastKey, last);
        return page;
    }

    static <T> JsonObject page(List<T> items, Function<T, Object> id, Object after, Integer count, int defaultCount,
                               Function<T, JsonElement> render) {
        return page(items, id, t -> false, after, count, defaultCount, render, "is_last");
    }
}
