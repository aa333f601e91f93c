// Stands in for the app's backend: the REST API of the Retrofit interfaces in
// component/network/api, the uploads/ files and the chat hub, served by okhttp's MockWebServer on
// 127.0.0.1 from state it keeps (accounts, posts, purchases, bookings, messages ...) and from the
// admin's content in a JSON data file (stubs/server/resources/standin/server/*.json).
//
// Standalone:  java -cp <classes>:<resources>:<test class path> standin.server.StandInServer <port> [data file]
//              (port 0: any free port; data file: default.json, substance.json, violet.json, private.json,
//              stopped.json or a path) prints the base URL, e.g. http://127.0.0.1:8080/
// From a test: String url = StandInServer.start(0, "default.json"); ... StandInServer.stop();
//              The app reads its server address from the system property app.server.url.
package standin.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

public final class StandInServer {

    private static MockWebServer server;
    private static Router router;
    private static Store store;
    private static String baseUrl;

    private StandInServer() {
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String data = args.length > 1 ? args[1] : "default.json";
        String url = start(port, data);
        store.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        System.out.println(url);
        System.out.flush();
        Thread.currentThread().join();
    }

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port) with the content of dataResource
     * (a file name under standin/server/ on the class path, or a path) and returns its base URL,
     * ending in "/". A running server is stopped first.
     */
    public static synchronized String start(int port, String dataResource) throws IOException {
        stop();
        Store newStore = new Store(Json.load(dataResource == null ? "default.json" : dataResource));
        Router router = new Router(newStore);
        newStore.routes(router);
        MockWebServer newServer = new MockWebServer();
        newServer.setDispatcher(router);
        router.attach(newServer);
        // MockWebServer lets a later server bind the same port again (SO_REUSEADDR) only when the
        // port was named, so port 0 is turned into a named free port first.
        newServer.start(InetAddress.getByName("127.0.0.1"), port != 0 ? port : freePort());
        newStore.baseUrl = "http://127.0.0.1:" + newServer.getPort() + "/";
        server = newServer;
        store = newStore;
        StandInServer.router = router;
        baseUrl = newStore.baseUrl;
        return baseUrl;
    }

    /**
     * A network outage for the app: false takes the server off its port (connections are refused,
     * open ones closed), true puts it back on the same port. Its state is kept.
     */
    public static synchronized void setReachable(boolean reachable) throws IOException {
        running();
        if (!reachable && server != null) {
            server.shutdown();
            server = null;
        } else if (reachable && server == null) {
            MockWebServer newServer = new MockWebServer();
            newServer.setDispatcher(router);
            router.attach(newServer);
            newServer.start(InetAddress.getByName("127.0.0.1"), Integer.parseInt(baseUrl.replaceAll(".*:(\\d+)/$", "$1")));
            server = newServer;
        }
    }

    private static int freePort() throws IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        try {
            server.shutdown();
        } catch (IOException e) {
            e.printStackTrace();
        }
        server = null;
        store = null;
        baseUrl = null;
    }

    /** The base URL of the running server, or null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    // ------------------------------------------------------------------ the admin's side, for tests

    /** The admin writes text to the support conversation of the client with that email (pushed to the client). */
    public static void adminSays(String clientEmail, String text) {
        Store s = running();
        synchronized (s) {
            Accounts.Account client = s.accounts.byEmail(clientEmail);
            if (client == null) throw new IllegalArgumentException("no client " + clientEmail);
            s.chat.adminSays(client.id, text);
        }
    }

    /**
     * The support conversation of the client with that email as the admin reads it, oldest first
     * (deleted messages left out): each message's text, "[<attachment type> <display name>]" per
     * attachment (image, video, audio, file ...) and "[location <address>]".
     */
    public static List<String> supportChat(String clientEmail) {
        Store s = running();
        synchronized (s) {
            Accounts.Account client = s.accounts.byEmail(clientEmail);
            if (client == null) throw new IllegalArgumentException("no client " + clientEmail);
            return s.chat.supportTranscript(client.id);
        }
    }

    /** The last position the device with that id reported (PushTracker/Location), or null. */
    public static JsonObject deviceLocation(String deviceId) {
        Store s = running();
        synchronized (s) {
            return s.accounts.deviceLocations.get(deviceId);
        }
    }

    /** The texts of the mails the server sent to that address (new passwords, shared pages), oldest first. */
    public static List<String> mailsTo(String email) {
        Store s = running();
        List<String> texts = new ArrayList<>();
        synchronized (s) {
            for (JsonObject mail : s.outbox) {
                if (email.equalsIgnoreCase(Json.str(mail, "to"))) texts.add(Json.str(mail, "text"));
            }
        }
        return texts;
    }

    /** The device ids the client with that email has registered for push (Client/DeviceToken), oldest first. */
    public static List<String> deviceIds(String email) {
        Store s = running();
        synchronized (s) {
            Accounts.Account client = s.accounts.byEmail(email);
            return client == null ? new ArrayList<>() : new ArrayList<>(client.deviceTokens.keySet());
        }
    }

    /** Stops (or restarts) the application: every call is then refused with ERROR_APPLICATION_IS_STOPPED. */
    public static void setStopped(boolean stopped) {
        running().stopped = stopped;
    }

    /** How many chat hub connections the client with that email has open. */
    public static int hubConnections(String email) {
        Store s = running();
        synchronized (s) {
            Accounts.Account client = s.accounts.byEmail(email);
            return client == null ? 0 : s.chat.openSockets(client.id);
        }
    }

    /** How many clients like the gallery item with that id, and how many times it was shared. */
    public static int galleryLikes(int albumFileId) {
        Store s = running();
        synchronized (s) {
            return s.gallery.likes(albumFileId);
        }
    }

    public static int galleryShares(int albumFileId) {
        Store s = running();
        synchronized (s) {
            return s.gallery.shares(albumFileId);
        }
    }

    /** The reasons (report types) that the feed post with that id was reported for, oldest first. */
    public static List<Integer> feedReportTypes(int postId) {
        Store s = running();
        synchronized (s) {
            return s.feed.reportTypes(postId);
        }
    }

    /** The answers clients sent to the feedback questions, oldest first, each as "questionId: answer". */
    public static List<String> feedbackAnswers() {
        Store s = running();
        List<String> texts = new ArrayList<>();
        synchronized (s) {
            for (JsonObject answer : s.feedback.answers) {
                texts.add(Json.num(answer, "questionId", 0) + ": " + Json.str(answer, "answer"));
            }
        }
        return texts;
    }

    private static synchronized Store running() {
        if (store == null) throw new IllegalStateException("the stand-in server is not running");
        return store;
    }
}
