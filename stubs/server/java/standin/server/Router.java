// Stands in for the app's backend (part of the stand-in server): the MockWebServer dispatcher with
// the route table. Paths are matched segment by segment (literal segments ignore case, "{name}"
// takes one segment), in registration order, so a literal route registered first wins over a
// parameter route of the same shape. Every handler runs under the store's lock.
package standin.server;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

final class Router extends Dispatcher {

    interface Handler {
        /** A JsonElement (sent as JSON), a MockResponse (sent as is) or null (200, empty body). */
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/", -1);
            this.handler = handler;
        }

        boolean matches(Call call) {
            if (!method.equals(call.method) || pattern.length != call.segments.size()) return false;
            for (int i = 0; i < pattern.length; i++) {
                String p = pattern[i];
                if (p.startsWith("{")) continue;
                if (!p.equalsIgnoreCase(call.segments.get(i))) return false;
            }
            for (int i = 0; i < pattern.length; i++) {
                String p = pattern[i];
                if (p.startsWith("{")) call.params.put(p.substring(1, p.length() - 1), call.segments.get(i));
            }
            return true;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private MockWebServer server;

    Router(Store store) {
        this.store = store;
    }

    void attach(MockWebServer server) {
        this.server = server;
    }

    void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
    }

    void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
    }

    void put(String pattern, Handler handler) {
        routes.add(new Route("PUT", pattern, handler));
    }

    void delete(String pattern, Handler handler) {
        routes.add(new Route("DELETE", pattern, handler));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        drainRecordedRequests();
        Call call = new Call(store, request);
        try {
            synchronized (store) {
                if (store.stopped) throw ApiError.forbidden("ERROR_APPLICATION_IS_STOPPED");
                String appId = call.header("appId");
                if (appId != null && !appId.equals(String.valueOf(store.appId))) {
                    throw ApiError.notFound("APPLICATION");
                }
                for (Route route : routes) {
                    if (route.matches(call)) return respond(route.handler.handle(call));
                }
            }
            throw new ApiError(404, "No HTTP resource was found that matches the request URI.");
        } catch (ApiError e) {
            log(call, e.status + " " + e.getMessage());
            return error(e.status, e.getMessage());
        } catch (IllegalStateException | UnsupportedOperationException | NumberFormatException | ClassCastException
                | com.google.gson.JsonParseException | java.time.format.DateTimeParseException e) {
            // A body of the wrong shape (e.g. an object where a number belongs)
            log(call, "400 " + e);
            return error(400, "ERROR_INVALID_REQUEST");
        } catch (Exception e) {
            e.printStackTrace();
            return error(500, "ERROR_AN_INTERNAL_SERVER_ERROR");
        }
    }

    static MockResponse json(JsonElement body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(Json.text(body));
    }

    static MockResponse error(int status, String key) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(Json.text(Json.obj("message", key)));
    }

    static MockResponse html(String page) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody(new okio.Buffer().writeString(page, StandardCharsets.UTF_8));
    }

    private static MockResponse respond(Object result) {
        if (result instanceof MockResponse) return (MockResponse) result;
        if (result instanceof JsonElement) return json((JsonElement) result);
        return new MockResponse().setResponseCode(200).setHeader("Content-Length", "0");
    }

    private void log(Call call, String outcome) {
        if (store.verbose) System.out.println("[stand-in server] " + call.method + " " + call.url + " -> " + outcome);
    }

    /** MockWebServer keeps every request for takeRequest(); nothing here reads them, so drop them. */
    private void drainRecordedRequests() {
        if (server == null) return;
        try {
            while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                // dropped
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
