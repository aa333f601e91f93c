// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.hubs.HubProxy (the
// client is not served by any registry). Only the members the app calls: the handlers registered for
// the server's calls of one hub. Calls are matched by method name, ignoring case; every handler
// registered for the method runs, in registration order (registering twice runs twice).
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;

public class HubProxy {

    private final String hubName;
    private final Logger logger;
    private final List<Subscription<?>> subscriptions = new ArrayList<>();

    HubProxy(String hubName, Logger logger) {
        this.hubName = hubName;
        this.logger = logger;
    }

    String getHubName() {
        return hubName;
    }

    /** Calls handler with the first argument of each call of method, read into type. */
    public <E1> void on(String method, SubscriptionHandler1<E1> handler, Class<E1> type) {
        synchronized (subscriptions) {
            subscriptions.add(new Subscription<>(method.toLowerCase(Locale.US), handler, type));
        }
    }

    void invokeEvent(String method, JsonArray args, Gson gson) {
        List<Subscription<?>> matching = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription<?> subscription : subscriptions) {
                if (subscription.method.equals(method.toLowerCase(Locale.US))) {
                    matching.add(subscription);
                }
            }
        }
        if (matching.isEmpty()) {
            log("No handler for " + hubName + "." + method, LogLevel.Verbose);
        }
        JsonElement first = args != null && args.size() > 0 ? args.get(0) : null;
        for (Subscription<?> subscription : matching) {
            try {
                subscription.run(first, gson);
            } catch (RuntimeException e) {
                log("Handler of " + hubName + "." + method + " failed: " + e, LogLevel.Critical);
            }
        }
    }

    private void log(String message, LogLevel level) {
        if (logger != null) logger.log(message, level);
    }

    private static final class Subscription<E1> {
        final String method;
        final SubscriptionHandler1<E1> handler;
        final Class<E1> type;

        Subscription(String method, SubscriptionHandler1<E1> handler, Class<E1> type) {
            this.method = method;
            this.handler = handler;
            this.type = type;
        }

        void run(JsonElement argument, Gson gson) {
            handler.run(argument == null || argument.isJsonNull() ? null : gson.fromJson(argument, type));
        }
    }
}
