// Stand-in for the legacy SignalR Java client's microsoft.aspnet.signalr.client.hubs.HubConnection (the
// client is not served by any registry). Only the members the app calls. It does not speak the real
// SignalR wire protocol but this plain one, which the stand-in server implements:
//
// CHAT HUB PROTOCOL (WebSocket, JSON text frames)
// 1. start(transport) opens a WebSocket (OkHttp) to
//        <url>?<queryString>&transport=webSockets&connectionData=<[{"name":"<hub name>"},...] URL-encoded>
//    where "/signalr" is first appended to <url> when useDefaultUrl is true and the URL's path does not
//    already end with it. http/https URLs are used as ws/wss. The app passes
//    url "<chat server>/signalr", queryString "bearer_token=<access token>" and one hub, "ChatHub"
//    (so connectionData=[{"name":"chathub"}], hub names lower-cased). Headers that
//    Credentials.prepareRequest adds, and a User-Agent, go with the upgrade request.
// 2. States: Connecting when start is called, Connected when the socket opens, Disconnected when it
//    is closed (either side), fails, or disconnect() is called. There is no automatic reconnect.
//    StateChangedCallback hears every change.
// 3. Server to client: one JSON text frame per hub call:
//        {"H":"<hub name>","M":"<method name>","A":[<argument>, ...]}
//    Hub and method names match ignoring case. Every handler registered with
//    HubProxy.on(method, handler, Class) is called, on OkHttp's reader thread, with A[0] read by Gson
//    into that Class (null when A is empty or A[0] is null). The JSON is the same as the app's REST API
//    uses: keys in lower_case_with_underscores (field randomId is "random_id"; @SerializedName
//    wins), and values of classes that have a static parse(String) factory, such as Joda's
//    LocalDateTime, as strings, e.g. "2020-05-01T12:30:00". The app's calls: "addMessage" with a
//    ChatMessage, "IsTyping" with a ChatIsTypingModel, "Seen" with a ChatSeenModel.
//    Frames that are not such an object (for example "{}" as a keep-alive) are ignored.
// 4. Client to server: nothing (the app calls no hub method). disconnect() closes with code 1000.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.transport.ClientTransport;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class HubConnection {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String DEFAULT_PATH = "/signalr";

    private final String url;
    private final String queryString;
    private final Logger logger;
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapterFactory(new ParseFactory())
            .create();
    private final Map<String, HubProxy> hubs = new LinkedHashMap<>();
    private final List<StateChangedCallback> stateCallbacks = new ArrayList<>();

    private Credentials credentials;
    private ConnectionState state = ConnectionState.Disconnected;
    private WebSocket webSocket;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        String base = url;
        if (useDefaultUrl) {
            String path = base.contains("?") ? base.substring(0, base.indexOf('?')) : base;
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            base = path.endsWith(DEFAULT_PATH) ? path : path + DEFAULT_PATH;
        }
        this.url = base;
        this.queryString = queryString;
        this.logger = logger;
    }

    public Logger getLogger() {
        return logger;
    }

    public synchronized ConnectionState getState() {
        return state;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    /** The proxy of hubName (one per name, ignoring case); must be created before start. */
    public HubProxy createHubProxy(String hubName) {
        synchronized (this) {
            if (state != ConnectionState.Disconnected) {
                throw new IllegalStateException("A HubProxy cannot be added after the connection has been started");
            }
            String key = hubName.toLowerCase(Locale.US);
            HubProxy proxy = hubs.get(key);
            if (proxy == null) {
                proxy = new HubProxy(hubName, logger);
                hubs.put(key, proxy);
            }
            return proxy;
        }
    }

    public void stateChanged(StateChangedCallback callback) {
        synchronized (stateCallbacks) {
            stateCallbacks.add(callback);
        }
    }

    /** Opens the connection (see the protocol above); does nothing unless Disconnected. */
    public void start(ClientTransport transport) {
        synchronized (this) {
            if (state != ConnectionState.Disconnected) return;
        }
        String connectUrl = buildConnectUrl(transport);
        log("Connecting to " + url, LogLevel.Information);
        changeState(ConnectionState.Connecting);

        Request request = new Request(connectUrl);
        if (credentials != null) {
            credentials.prepareRequest(request);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl())
                .header("User-Agent", Platform.getUserAgent());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try {
            // Assigned under the lock that the listener's isCurrent takes, so an onOpen that comes
            // quickly (the socket opens on another thread) still finds its socket current.
            synchronized (this) {
                webSocket = CLIENT.newWebSocket(builder.build(), new Listener());
            }
        } catch (IllegalArgumentException e) {
            log("Cannot connect: " + e.getMessage(), LogLevel.Critical);
            changeState(ConnectionState.Disconnected);
        }
    }

    /** Closes the connection; the state becomes Disconnected at once. */
    public void disconnect() {
        WebSocket socket;
        synchronized (this) {
            socket = webSocket;
            webSocket = null;
        }
        if (socket != null) {
            socket.close(1000, "disconnect");
        }
        changeState(ConnectionState.Disconnected);
    }

    private String buildConnectUrl(ClientTransport transport) {
        StringBuilder connectionData = new StringBuilder("[");
        synchronized (this) {
            for (String hubName : hubs.keySet()) {
                if (connectionData.length() > 1) connectionData.append(',');
                JsonObject hub = new JsonObject();
                hub.addProperty("name", hubName);
                connectionData.append(hub.toString());
            }
        }
        connectionData.append(']');
        StringBuilder result = new StringBuilder(url);
        result.append('?');
        if (queryString != null && !queryString.isEmpty()) {
            result.append(queryString.startsWith("?") ? queryString.substring(1) : queryString).append('&');
        }
        result.append("transport=").append(encode(transport != null ? transport.getName() : "webSockets"));
        result.append("&connectionData=").append(encode(connectionData.toString()));
        return result.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void changeState(ConnectionState newState) {
        ConnectionState oldState;
        synchronized (this) {
            oldState = state;
            if (oldState == newState) return;
            state = newState;
        }
        List<StateChangedCallback> callbacks;
        synchronized (stateCallbacks) {
            callbacks = new ArrayList<>(stateCallbacks);
        }
        for (StateChangedCallback callback : callbacks) {
            callback.stateChanged(oldState, newState);
        }
    }

    private void log(String message, LogLevel level) {
        if (logger != null) logger.log(message, level);
    }

    private synchronized boolean isCurrent(WebSocket socket) {
        return webSocket == socket;
    }

    private void onFrame(String text) {
        JsonObject frame;
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) return;
            frame = element.getAsJsonObject();
        } catch (RuntimeException e) {
            log("Unreadable frame: " + text, LogLevel.Critical);
            return;
        }
        if (!frame.has("H") || !frame.has("M")) return;
        String hubName = frame.get("H").getAsString();
        String method = frame.get("M").getAsString();
        JsonArray args = frame.has("A") && frame.get("A").isJsonArray() ? frame.getAsJsonArray("A") : new JsonArray();
        HubProxy proxy;
        synchronized (this) {
            proxy = hubs.get(hubName.toLowerCase(Locale.US));
        }
        if (proxy == null) {
            log("Call for unknown hub " + hubName, LogLevel.Verbose);
            return;
        }
        proxy.invokeEvent(method, args, gson);
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            if (!isCurrent(socket)) return;
            log("Connected", LogLevel.Information);
            changeState(ConnectionState.Connected);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (!isCurrent(socket)) return;
            log("Received: " + text, LogLevel.Verbose);
            onFrame(text);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            if (!isCurrent(socket)) return;
            log("Closed: " + code + " " + reason, LogLevel.Information);
            synchronized (HubConnection.this) {
                webSocket = null;
            }
            changeState(ConnectionState.Disconnected);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            if (!isCurrent(socket)) return;
            log("Connection failed: " + t, LogLevel.Critical);
            synchronized (HubConnection.this) {
                webSocket = null;
            }
            changeState(ConnectionState.Disconnected);
        }
    }

    /**
     * Reads values of a class with a static parse(String) factory returning that class (Joda's
     * LocalDateTime, LocalTime, ...) from JSON strings, and writes them with toString().
     */
    private static final class ParseFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            final Class<? super T> raw = typeToken.getRawType();
            if (raw.isPrimitive() || raw.isEnum() || raw.isInterface() || raw == String.class) return null;
            final Method parse;
            try {
                parse = raw.getMethod("parse", String.class);
            } catch (NoSuchMethodException e) {
                return null;
            }
            if (!Modifier.isStatic(parse.getModifiers()) || !raw.isAssignableFrom(parse.getReturnType())) return null;
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, typeToken);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.toString());
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public T read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    if (in.peek() != JsonToken.STRING) {
                        return delegate.read(in);
                    }
                    String text = in.nextString();
                    try {
                        return (T) parse.invoke(null, text);
                    } catch (ReflectiveOperationException e) {
                        throw new IOException("Cannot parse \"" + text + "\" as " + raw.getName(), e);
                    }
                }
            };
        }
    }
}
