// Stands in for the app's backend (part of the stand-in server): the server's state. It holds the
// admin's content (the data file) and one object per area, each keeping that area's records; the
// store itself is the lock every request runs under. Also the id counters, the mail the server
// "sends" (kept in an outbox) and the pending online payments.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    /** A payment the client still has to make on the stand-in payment page. */
    static final class Payment {
        final String reference;
        final String title;
        final double amount;
        final JsonObject currency;
        final Runnable onPaid;
        boolean paid;

        Payment(String reference, String title, double amount, JsonObject currency, Runnable onPaid) {
            this.reference = reference;
            this.title = title;
            this.amount = amount;
            this.currency = currency;
            this.onPaid = onPaid;
        }
    }

    final JsonObject data;
    final int appId;
    volatile boolean stopped;
    boolean verbose;
    String baseUrl = "http://127.0.0.1/";

    final List<JsonObject> outbox = new ArrayList<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();

    final Files files;
    final Accounts accounts;
    final Config config;
    final Comments comments;
    final Feed feed;
    final Gallery gallery;
    final Shop shop;
    final Booking booking;
    final Events events;
    final Chat chat;
    final Feedback feedback;
    final Addons addons;

    Store(JsonObject data) {
        this.data = data;
        this.appId = Json.num(data, "appId", 13550);
        this.stopped = Json.bool(data, "stopped");
        files = new Files(this);
        accounts = new Accounts(this);
        config = new Config(this);
        comments = new Comments(this);
        shop = new Shop(this);
        booking = new Booking(this);
        events = new Events(this);
        gallery = new Gallery(this);
        feed = new Feed(this);
        chat = new Chat(this);
        feedback = new Feedback(this);
        addons = new Addons(this);
        files.createDataFiles(data);
    }

    void routes(Router r) {
        files.routes(r);
        accounts.routes(r);
        config.routes(r);
        comments.routes(r);
        feed.routes(r);
        gallery.routes(r);
        shop.routes(r);
        booking.routes(r);
        events.routes(r);
        chat.routes(r);
        feedback.routes(r);
        addons.routes(r);
    }

    /** The next id of a kind of record; counters start after the highest id the data file uses. */
    int next(String kind) {
        int id = sequences.getOrDefault(kind, 0) + 1;
        sequences.put(kind, id);
        return id;
    }

    void seen(String kind, int id) {
        if (id > sequences.getOrDefault(kind, 0)) sequences.put(kind, id);
    }

    /** Records a mail the server sends (also printed, as the server has no mail transport). */
    void mail(String to, String subject, String text) {
        outbox.add(Json.obj("to", to, "subject", subject, "text", text, "sentOn", System.currentTimeMillis()));
        System.out.println("[stand-in server] mail to " + to + ": " + subject + "\n" + text);
    }

    /** The currencies of the app config; the first is the default. */
    JsonObject currency(Integer id) {
        JsonObject first = null;
        for (var c : Json.a(Json.o(data, "appConfig"), "currencies")) {
            JsonObject currency = c.getAsJsonObject();
            if (first == null) first = currency;
            if (id != null && Json.num(currency, "id", -1) == id) return currency.deepCopy();
        }
        return first == null ? Json.obj("id", 0, "code", "", "symbol_native", "") : first.deepCopy();
    }

    JsonObject settings() {
        return Json.o(Json.o(data, "appConfig"), "settings");
    }

    /** Opens a payment on the stand-in payment page; answered with the app's PurchaseResponse JSON. */
    JsonObject openPayment(String title, double amount, JsonObject currency, int provider, Runnable onPaid) {
        String reference = "P" + next("payment");
        payments.put(reference, new Payment(reference, title, amount, currency, onPaid));
        return Json.obj("payment_provider_type", provider, "redirect_url", baseUrl + "payment/" + reference);
    }
}
