// Stands in for the app's backend (part of the stand-in server): bookings (BookingApi and the
// appointment history of MyAccountApi). Staff work on set weekdays between set hours; a staff
// member's free sessions are those hours less the bookings they already give and less the past.
// Calendars, suggested combinations (a service followed by its chosen additional services) and
// recommended dates are computed from that, on the booking interval of the app config.
// Content: the data file's "booking" (categories, staff, services with additional services).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Booking {

    /** One booked service: who gives it, when. */
    private static final class Slot {
        final JsonObject service;
        final JsonObject mainService;
        final int staffId;
        final LocalDateTime start;
        final LocalDateTime end;

        Slot(JsonObject service, JsonObject mainService, int staffId, LocalDateTime start) {
            this.service = service;
            this.mainService = mainService;
            this.staffId = staffId;
            this.start = start;
            this.end = start.plusMinutes(Json.num(service, "duration", 0));
        }

        boolean group() {
            return service == mainService && Json.bool(mainService, "is_group_appointment");
        }
    }

    /** One booking request: what the history calls an appointment. */
    private static final class Appointment {
        final int id;
        final int userId;
        final String reference;
        final List<Slot> slots;
        final JsonObject currency;
        final double price;
        final double deposit;
        final double discount;
        final String comment;
        boolean canceled;

        Appointment(int id, int userId, String reference, List<Slot> slots, JsonObject currency,
                    double price, double deposit, double discount, String comment) {
            this.id = id;
            this.userId = userId;
            this.reference = reference;
            this.slots = slots;
            this.currency = currency;
            this.price = price;
            this.deposit = deposit;
            this.discount = discount;
            this.comment = comment;
        }

        LocalDateTime start() {
            return slots.get(0).start;
        }

        LocalDateTime end() {
            LocalDateTime end = slots.get(0).end;
            for (Slot s : slots) if (s.end.isAfter(end)) end = s.end;
            return end;
        }
    }

    private static final String[] SERVICE_INTERNAL_KEYS = {"category_id", "staff_ids", "group_capacity"};

    private final Store store;
    private final JsonObject content;
    private final Map<Integer, JsonObject> staff = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> services = new LinkedHashMap<>();
    private final List<Appointment> appointments = new ArrayList<>();

    Booking(Store store) {
        this.store = store;
        this.content = Json.o(store.data, "booking");
        for (JsonElement e : Json.a(content, "staff")) staff.put(Json.num(e.getAsJsonObject(), "id", 0), e.getAsJsonObject());
        for (JsonElement e : Json.a(content, "services")) services.put(Json.num(e.getAsJsonObject(), "id", 0), e.getAsJsonObject());
    }

    void routes(Router r) {
        r.get("v2/categories", c -> Json.a(content, "categories").deepCopy());
        r.get("v2/appointments", c -> {
            Integer category = c.queryInt("categoryId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : services.values()) {
                if (category == null || Json.num(s, "category_id", -1) == category) list.add(serviceJson(s));
            }
            return Json.arr(list);
        });
        r.get("v2/appointments/{appointmentId}", c -> {
            JsonObject s = service(c.paramInt("appointmentId"));
            return Json.obj("is_group_appointment", Json.bool(s, "is_group_appointment"),
                    "service_duration", Json.num(s, "duration", 0), "staffs", staffOf(s));
        });
        r.post("v2/calendar/{appointmentId}/suggested", this::suggestedCalendar);
        r.post("v2/calendar/{appointmentId}/dates", this::recommendedDates);
        r.post("v2/calendar/{appointmentId}", this::calendar);
        r.post("v2/bookings/CreateBookingsWithInfo", this::confirm);
        r.delete("v2/bookings/{referenceNumber}", this::decline);
        r.post("Coupon/booking", c -> {
            List<Integer> ids = new ArrayList<>();
            JsonElement body = c.json();
            if (body.isJsonArray()) for (JsonElement e : body.getAsJsonArray()) ids.add(e.getAsInt());
            return store.shop.couponModel(store.shop.coupon(c.query("couponCode"), 1), ids, "service_ids");
        });
        r.get("v2/bookings/Profile", c -> {
            int user = c.requireUser().id;
            List<Appointment> mine = new ArrayList<>();
            for (Appointment a : appointments) if (a.userId == user) mine.add(a);
            mine.sort((x, y) -> y.start().compareTo(x.start()));
            return Paging.page(mine, a -> a.id, c.queryInt("bookingInfoId"), null, 10, this::appointmentJson);
        });
        r.get("v2/bookings/{bookingInfoId}", c -> {
            int user = c.requireUser().id;
            int id = c.paramInt("bookingInfoId");
            for (Appointment a : appointments) if (a.id == id && a.userId == user) return appointmentJson(a);
            throw ApiError.notFound("BOOKING");
        });
    }

    /** The app's NewsPostBooking JSON: a bookable service shown in the feed. */
    JsonObject newsPost(int serviceId) {
        JsonObject s = services.get(serviceId);
        if (s == null) return Json.obj("appointmentId", serviceId, "isDeleted", true);
        return Json.obj("appointmentId", serviceId, "imageName", Json.str(s, "image"), "description", Json.str(s, "description"),
                "duration", Json.num(s, "duration", 0), "prices", Json.a(s, "prices").deepCopy(), "isDeleted", false);
    }

    int appointmentCount(int user) {
        int n = 0;
        for (Appointment a : appointments) if (a.userId == user) n++;
        return n;
    }

    // ------------------------------------------------------------------ services and staff

    private JsonObject service(int id) {
        JsonObject s = services.get(id);
        if (s == null) throw ApiError.notFound("SERVICE");
        return s;
    }

    /** The app's BookingService JSON. */
    private static JsonObject serviceJson(JsonObject s) {
        JsonObject json = Json.without(s, SERVICE_INTERNAL_KEYS);
        json.add("coupon_discounts", new JsonArray());
        return json;
    }

    /** An additional service in the app's BookingService shape (as combinations carry it). */
    private static JsonObject additionalJson(JsonObject a) {
        return Json.obj("id", Json.num(a, "id", 0), "title", Json.str(a, "name"), "description", "",
                "image", Json.str(a, "image"), "duration", Json.num(a, "duration", 0), "is_group_appointment", false,
                "prices", Json.a(a, "prices").deepCopy(), "deposits", new JsonArray(),
                "additional_services", new JsonArray(), "coupon_discounts", new JsonArray());
    }

    private JsonArray staffOf(JsonObject service) {
        JsonArray list = new JsonArray();
        for (JsonObject member : staffFor(service)) list.add(staffJson(member));
        return list;
    }

    private List<JsonObject> staffFor(JsonObject service) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : Json.a(service, "staff_ids")) {
            if (staff.containsKey(id.getAsInt())) list.add(staff.get(id.getAsInt()));
        }
        return list;
    }

    private static JsonObject staffJson(JsonObject member) {
        return Json.obj("id", Json.num(member, "id", 0), "name", Json.str(member, "name"), "image", Json.str(member, "image"));
    }

    private List<JsonObject> additional(JsonObject service, JsonArray ids) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject found = null;
            for (JsonElement a : Json.a(service, "additional_services")) {
                if (Json.num(a.getAsJsonObject(), "id", -1) == id.getAsInt()) found = a.getAsJsonObject();
            }
            if (found == null) throw ApiError.notFound("ADDITIONAL_SERVICE");
            chosen.add(found);
        }
        return chosen;
    }

    // ------------------------------------------------------------------ free time

    private int interval() {
        int minutes = Json.num(Json.o(Json.o(store.data, "appConfig"), "booking_config"), "booking_interval", 30);
        return minutes > 0 ? minutes : 30;
    }

    /** The staff member's working hours that day, or null when they do not work. */
    private LocalDateTime[] workHours(JsonObject member, LocalDate day) {
        boolean works = false;
        for (JsonElement d : Json.a(member, "work_days")) works |= d.getAsInt() == day.getDayOfWeek().getValue();
        if (!works) return null;
        LocalTime from = LocalTime.parse(Json.str(member, "work_from") == null ? "09:00" : Json.str(member, "work_from"));
        LocalTime to = LocalTime.parse(Json.str(member, "work_to") == null ? "18:00" : Json.str(member, "work_to"));
        return new LocalDateTime[]{day.atTime(from), day.atTime(to)};
    }

    /** True when staffId can give service over [start, end): at work, not in the past, not busy. */
    private boolean free(int staffId, JsonObject mainService, LocalDateTime start, LocalDateTime end, boolean group) {
        JsonObject member = staff.get(staffId);
        LocalDateTime[] hours = member == null ? null : workHours(member, start.toLocalDate());
        if (hours == null || start.isBefore(hours[0]) || end.isAfter(hours[1]) || start.isBefore(LocalDateTime.now())) return false;
        int sameGroup = 0;
        for (Appointment a : appointments) {
            if (a.canceled) continue;
            for (Slot s : a.slots) {
                if (s.staffId != staffId || !s.start.isBefore(end) || !start.isBefore(s.end)) continue;
                // A group service is shared by up to group_capacity clients at the same start
                if (group && s.group() && s.mainService == mainService && s.start.equals(start)) {
                    sameGroup++;
                    continue;
                }
                return false;
            }
        }
        return !group || sameGroup < Json.num(mainService, "group_capacity", 10);
    }

    /** Free sessions of a staff member on a day: maximal spans in which they are free. */
    private List<LocalDateTime[]> sessions(JsonObject member, JsonObject service, LocalDate day, int minutes) {
        List<LocalDateTime[]> sessions = new ArrayList<>();
        LocalDateTime[] hours = workHours(member, day);
        if (hours == null) return sessions;
        int id = Json.num(member, "id", 0);
        boolean group = Json.bool(service, "is_group_appointment");
        LocalDateTime sessionStart = null;
        LocalDateTime last = null;
        for (LocalDateTime t = hours[0]; !t.plusMinutes(minutes).isAfter(hours[1]); t = t.plusMinutes(interval())) {
            if (free(id, service, t, t.plusMinutes(minutes), group)) {
                if (sessionStart == null) sessionStart = t;
                last = t;
            } else if (sessionStart != null) {
                sessions.add(new LocalDateTime[]{sessionStart, last.plusMinutes(minutes)});
                sessionStart = null;
            }
        }
        if (sessionStart != null) sessions.add(new LocalDateTime[]{sessionStart, last.plusMinutes(minutes)});
        return sessions;
    }

    private int totalMinutes(JsonObject service, List<JsonObject> extras) {
        int minutes = Json.num(service, "duration", 0);
        for (JsonObject a : extras) minutes += Json.num(a, "duration", 0);
        return Math.max(minutes, 1);
    }

    private static List<LocalDate> days(LocalDateTime from, LocalDateTime to) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate last = to.toLocalDate();
        for (LocalDate d = from.toLocalDate(); !d.isAfter(last) && days.size() < 93; d = d.plusDays(1)) days.add(d);
        return days;
    }

    // ------------------------------------------------------------------ calendars

    /** POST v2/calendar/{id}: the app's DefaultCalendar, the free sessions day by day. */
    private JsonObject calendar(Call c) {
        JsonObject service = service(c.paramInt("appointmentId"));
        JsonObject request = c.jsonObject();
        int minutes = totalMinutes(service, additional(service, Json.a(request, "additional_service_ids")));
        JsonArray days = new JsonArray();
        for (LocalDate day : days(Json.time(request.get("start_date")), Json.time(request.get("end_date")))) {
            JsonArray sessions = new JsonArray();
            for (JsonObject member : staffFor(service)) {
                for (LocalDateTime[] s : sessions(member, service, day, minutes)) {
                    sessions.add(Json.obj("staff", staffJson(member), "service", serviceJson(service),
                            "start_time", Json.iso(s[0]), "end_time", Json.iso(s[1])));
                }
            }
            if (sessions.size() > 0) days.add(Json.obj("date", Json.iso(day.atStartOfDay()), "sessions", sessions));
        }
        return Json.obj("days", days);
    }

    /**
     * POST v2/calendar/{id}/suggested: the app's SuggestedCalendar. Each combination is a start of
     * the service followed straight away by the chosen additional services, by the same staff member.
     */
    private JsonObject suggestedCalendar(Call c) {
        JsonObject service = service(c.paramInt("appointmentId"));
        JsonObject request = c.jsonObject();
        List<JsonObject> extras = additional(service, Json.a(request, "additional_service_ids"));
        JsonArray days = new JsonArray();
        for (LocalDate day : days(Json.time(request.get("start_date")), Json.time(request.get("end_date")))) {
            JsonArray combinations = new JsonArray();
            for (JsonObject member : staffFor(service)) {
                for (LocalDateTime start : starts(member, service, extras, day)) {
                    JsonArray following = new JsonArray();
                    LocalDateTime t = start.plusMinutes(Json.num(service, "duration", 0));
                    for (JsonObject extra : extras) {
                        following.add(Json.obj("staff", staffJson(member), "service", additionalJson(extra),
                                "start_time", Json.iso(t), "combinations", new JsonArray()));
                        t = t.plusMinutes(Json.num(extra, "duration", 0));
                    }
                    combinations.add(Json.obj("staff", staffJson(member), "service", serviceJson(service),
                            "start_time", Json.iso(start), "combinations", following));
                }
            }
            if (combinations.size() > 0) days.add(Json.obj("date", Json.iso(day.atStartOfDay()), "combinations", combinations));
        }
        return Json.obj("days", days);
    }

    /** The starts on the interval grid at which the member is free for the service and its extras. */
    private List<LocalDateTime> starts(JsonObject member, JsonObject service, List<JsonObject> extras, LocalDate day) {
        List<LocalDateTime> starts = new ArrayList<>();
        int minutes = totalMinutes(service, extras);
        for (LocalDateTime[] session : sessions(member, service, day, minutes)) {
            for (LocalDateTime t = session[0]; !t.plusMinutes(minutes).isAfter(session[1]); t = t.plusMinutes(interval())) {
                starts.add(t);
            }
        }
        return starts;
    }

    /** POST v2/calendar/{id}/dates: the next days (from start_date) with a free start, at most 5. */
    private JsonArray recommendedDates(Call c) {
        JsonObject service = service(c.paramInt("appointmentId"));
        JsonObject request = c.jsonObject();
        List<JsonObject> extras = additional(service, Json.a(request, "additional_service_ids"));
        LocalDateTime from = Json.time(request.get("start_date"));
        JsonArray dates = new JsonArray();
        for (LocalDate day : days(from, from.plusDays(60))) {
            LocalDateTime first = null;
            for (JsonObject member : staffFor(service)) {
                for (LocalDateTime start : starts(member, service, extras, day)) {
                    if (first == null || start.isBefore(first)) first = start;
                }
            }
            if (first != null) dates.add(Json.obj("date", Json.iso(first)));
            if (dates.size() == 5) break;
        }
        return dates;
    }

    // ------------------------------------------------------------------ booking

    /** POST v2/bookings/CreateBookingsWithInfo: the app's BookingConfirmRequestModel in, BookingConfirmResponse out. */
    private JsonObject confirm(Call c) {
        Accounts.Account user = c.requireUser();
        JsonObject request = c.jsonObject();
        if (!Json.bool(store.settings(), "is_booking_available")) throw ApiError.bad("COMING_SOON");
        JsonObject payment = Json.o(request, "payment_info");
        JsonObject currency = store.currency(Json.optInt(payment, "currency_id"));
        int currencyId = Json.num(currency, "id", 0);
        String couponCode = Json.str(request, "coupon");
        JsonObject coupon = couponCode == null || couponCode.trim().isEmpty() ? null : store.shop.coupon(couponCode, 1);

        List<Slot> slots = new ArrayList<>();
        double price = 0;
        double deposit = 0;
        double discount = 0;
        for (JsonElement e : Json.a(request, "bookings")) {
            JsonObject b = e.getAsJsonObject();
            int serviceId = Json.num(b, "service_id", -1);
            JsonObject main = services.get(serviceId);
            JsonObject booked = main;
            if (main == null) {
                for (JsonObject s : services.values()) {
                    for (JsonElement a : Json.a(s, "additional_services")) {
                        if (Json.num(a.getAsJsonObject(), "id", -2) == serviceId) {
                            main = s;
                            booked = a.getAsJsonObject();
                        }
                    }
                }
            }
            if (main == null) throw ApiError.notFound("SERVICE");
            LocalDateTime start = Json.time(b.get("start_time"));
            if (start == null) throw ApiError.bad("SELECT_DATE");
            LocalDateTime end = start.plusMinutes(Json.num(booked, "duration", 0));
            boolean group = booked == main && Json.bool(main, "is_group_appointment");
            Integer staffId = Json.optInt(b, "staff_id");
            if (staffId == null) {
                for (JsonObject member : staffFor(main)) {
                    int id = Json.num(member, "id", 0);
                    if (staffId == null && free(id, main, start, end, group) && !overlaps(slots, id, start, end)) staffId = id;
                }
            }
            if (staffId == null || !free(staffId, main, start, end, group) || overlaps(slots, staffId, start, end)) {
                throw ApiError.bad("ERROR_TIME_IS_NOT_AVAILABLE");
            }
            slots.add(new Slot(booked, main, staffId, start));
            double servicePrice = Json.priceIn(Json.a(booked, "prices"), currencyId);
            price += servicePrice;
            if (booked == main) deposit += Json.priceIn(Json.a(main, "deposits"), currencyId);
            if (coupon != null && Shop.applies(coupon, serviceId, "service_ids")) {
                discount += Shop.couponDiscount(coupon, servicePrice, currencyId);
            }
        }
        if (slots.isEmpty()) throw ApiError.bad("SELECT_DATE");
        slots.sort((x, y) -> x.start.compareTo(y.start));

        int paymentType = Json.num(payment, "payment_type", 0);
        int provider = Json.num(payment, "payment_provider", -1);
        if (paymentType == 1 && (!Json.bool(store.settings(), "is_credit_card_payment_available") || !store.shop.providerOffered(provider))) {
            throw ApiError.bad("CHOOSE_CREDIT_SYSTEM_LABEL");
        }
        int id = store.next("booking");
        double total = Json.round2(price - discount);
        Appointment appointment = new Appointment(id, user.id, "BK" + (100000 + id), slots, currency, total,
                Json.round2(Math.min(deposit, total)), Json.round2(discount), Json.str(request, "comment"));
        appointments.add(appointment);

        JsonArray info = new JsonArray();
        for (Slot s : slots) {
            info.add(Json.obj("service_name", name(s.service), "start_date", Json.iso(s.start), "end_date", Json.iso(s.end)));
        }
        JsonObject response = Json.obj("booking_confirm_info", info);
        double due = Json.bool(payment, "is_full") ? appointment.price : appointment.deposit;
        if (paymentType == 1 && due > 0) {
            response.add("purchase_response", store.openPayment("Booking " + appointment.reference, due, currency, provider, () -> { }));
        }
        return response;
    }

    private static boolean overlaps(List<Slot> slots, int staffId, LocalDateTime start, LocalDateTime end) {
        for (Slot s : slots) if (s.staffId == staffId && s.start.isBefore(end) && start.isBefore(s.end)) return true;
        return false;
    }

    private static String name(JsonObject service) {
        return Json.has(service, "title") ? Json.str(service, "title") : Json.str(service, "name");
    }

    private Object decline(Call c) {
        int user = c.requireUser().id;
        for (Appointment a : appointments) {
            if (!a.reference.equals(c.param("referenceNumber")) || a.userId != user) continue;
            if (a.canceled || !ableToCancel(a)) throw ApiError.bad("CANT_DECLINE_BEFORE_TIME");
            a.canceled = true;
            return null;
        }
        throw ApiError.notFound("BOOKING");
    }

    private boolean ableToCancel(Appointment a) {
        long window = store.settings().has("booking_cancellation_time_ms") ? store.settings().get("booking_cancellation_time_ms").getAsLong() : 0;
        return !a.canceled && LocalDateTime.now().plus(window, ChronoUnit.MILLIS).isBefore(a.start());
    }

    /** The app's AppointmentModel JSON. */
    private JsonObject appointmentJson(Appointment a) {
        int status = a.canceled ? 1 : a.end().isBefore(LocalDateTime.now()) ? 2 : 0;
        JsonArray services = new JsonArray();
        JsonArray staffs = new JsonArray();
        List<Integer> staffSeen = new ArrayList<>();
        int minutes = 0;
        for (Slot s : a.slots) {
            int duration = Json.num(s.service, "duration", 0);
            minutes += duration;
            services.add(Json.obj("name", name(s.service),
                    "duration", String.valueOf(duration),
                    "price", Json.obj("currency", a.currency, "value", Json.priceIn(Json.a(s.service, "prices"), Json.num(a.currency, "id", 0))),
                    "start_date", Json.iso(s.start), "end_date", Json.iso(s.end)));
            if (!staffSeen.contains(s.staffId) && staff.containsKey(s.staffId)) {
                staffSeen.add(s.staffId);
                JsonObject member = staff.get(s.staffId);
                staffs.add(Json.obj("name", Json.str(member, "name"), "image_name", Json.str(member, "image"),
                        "comment", Json.str(member, "comment")));
            }
        }
        return Json.obj("booking_id", 1000 + a.id, "booking_info_id", a.id, "booking_date", Json.iso(a.start()),
                "reference_number", a.reference, "status", status, "is_able_to_cancel", status == 0 && ableToCancel(a),
                "duration", minutes, "currency", a.currency, "price", a.price, "deposit", a.deposit, "discount", a.discount,
                "appointment_services", services, "appointment_staffs", staffs);
    }
}
