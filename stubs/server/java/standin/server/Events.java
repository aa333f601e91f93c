// Stands in for the app's backend (part of the stand-in server): app events (EventApi): the list of
// coming events, a day's events, the days of a month (whether each has events), details, and attending
// (subscribe / unsubscribe, up to an optional capacity). Content: the data file's "events"; an
// event's time is either "startDate"/"endDate" or relative to the server's start: "in_days" (from
// today), "at" ("18:00") and "hours" (its length).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Events {

    private static final class Event {
        final JsonObject content;
        final long id;
        final LocalDateTime start;
        final LocalDateTime end;
        final Set<Integer> subscribers = new LinkedHashSet<>();

        Event(JsonObject content, LocalDateTime start, LocalDateTime end) {
            this.content = content;
            this.id = content.get("id").getAsLong();
            this.start = start;
            this.end = end;
        }

        LocalDateTime last() {
            return end != null ? end : start;
        }
    }

    private final Map<Long, Event> events = new HashMap<>();
    private final List<Event> byStart = new ArrayList<>();

    Events(Store store) {
        for (JsonElement e : Json.a(store.data, "events")) {
            JsonObject c = e.getAsJsonObject();
            LocalDateTime start = Json.time(c.get("startDate"));
            LocalDateTime end = Json.time(c.get("endDate"));
            if (start == null) {
                start = LocalDate.now().plusDays(Json.num(c, "in_days", 0))
                        .atTime(LocalTime.parse(Json.str(c, "at") == null ? "10:00" : Json.str(c, "at")));
                end = Json.has(c, "hours") ? start.plusMinutes((long) (Json.dbl(c, "hours", 0) * 60)) : null;
            }
            Event event = new Event(c, start, end);
            events.put(event.id, event);
            byStart.add(event);
        }
        byStart.sort((x, y) -> x.start.compareTo(y.start));
    }

    void routes(Router r) {
        r.get("AppEvent", c -> {
            List<Event> coming = new ArrayList<>();
            LocalDateTime now = LocalDateTime.now();
            for (Event e : byStart) if (!e.last().isBefore(now)) coming.add(e);
            Integer viewer = c.viewerId();
            return Paging.page(coming, e -> e.id, e -> false, c.queryLong("appEventId"), null, 10,
                    e -> json(e, viewer), "isLast");
        });
        r.get("AppEvent/ByDate", c -> {
            LocalDate day = Json.fromMillis(dateStamp(c)).toLocalDate();
            JsonArray list = new JsonArray();
            for (Event e : byStart) {
                if (!day.isBefore(e.start.toLocalDate()) && !day.isAfter(e.last().toLocalDate())) list.add(json(e, c.viewerId()));
            }
            return list;
        });
        r.get("AppEvent/ByMonthDay", c -> {
            LocalDate first = Json.fromMillis(dateStamp(c)).toLocalDate().withDayOfMonth(1);
            JsonArray days = new JsonArray();
            for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
                boolean exists = false;
                for (Event e : byStart) {
                    if (!d.isBefore(e.start.toLocalDate()) && !d.isAfter(e.last().toLocalDate())) exists = true;
                }
                days.add(Json.obj("day", Json.iso(d.atStartOfDay()), "isEventsExists", exists));
            }
            return days;
        });
        r.get("AppEvent/{eventId}", c -> json(event(c), c.viewerId()));
        r.get("AppEvent/{eventId}/Subscribe", c -> {
            int user = c.requireUser().id;
            Event e = event(c);
            if (!e.subscribers.contains(user)) {
                if (!canSubscribe(e, user)) throw ApiError.bad("ERROR_EVENT_CANNOT_BE_ATTENDED");
                e.subscribers.add(user);
            }
            return null;
        });
        r.get("AppEvent/{eventId}/Unsubscribe", c -> {
            event(c).subscribers.remove(c.requireUser().id);
            return null;
        });
    }

    private static long dateStamp(Call c) {
        Long stamp = c.queryLong("dateStamp");
        if (stamp == null) throw ApiError.bad("ERROR_DATESTAMP_IS_REQUIRED");
        return stamp;
    }

    private Event event(Call c) {
        Event e;
        try {
            e = events.get(Long.parseLong(c.param("eventId")));
        } catch (NumberFormatException notANumber) {
            e = null;
        }
        if (e == null) throw ApiError.notFound("EVENT");
        return e;
    }

    JsonObject json(long id, Integer viewer) {
        Event e = events.get(id);
        return e == null ? null : json(e, viewer);
    }

    private static boolean canSubscribe(Event e, Integer viewer) {
        if (!Json.bool(e.content, "canSubscribe") || e.last().isBefore(LocalDateTime.now())) return false;
        Integer capacity = Json.optInt(e.content, "capacity");
        return capacity == null || e.subscribers.size() < capacity || (viewer != null && e.subscribers.contains(viewer));
    }

    /** The app's Event JSON (keys as annotated); canSubscribe: the viewer may attend and does not yet. */
    private static JsonObject json(Event e, Integer viewer) {
        boolean subscribed = viewer != null && e.subscribers.contains(viewer);
        JsonObject location = Json.has(e.content, "location") ? e.content.getAsJsonObject("location").deepCopy()
                : Json.obj("address", "", "coordinates", Json.obj("latitude", 0, "longitude", 0));
        return Json.obj("id", e.id, "name", Json.str(e.content, "name"), "description", Json.str(e.content, "description"),
                "image", Json.str(e.content, "image"), "attachments", Json.a(e.content, "attachments").deepCopy(),
                "location", location, "startDate", Json.iso(e.start), "endDate", Json.iso(e.end),
                "canSubscribe", !subscribed && canSubscribe(e, viewer), "isSubscribed", subscribed);
    }
}
