// Stands in for the app's backend (part of the stand-in server): chat (ChatApi) and the chat hub
// that service/ChatService.kt connects to. Conversations are between a client and the admin
// (support) or between clients; messages are kept with their edits, deletes and seen state.
// Hub (the protocol of stubs/signalr's HubConnection): a WebSocket on GET
// /signalr?bearer_token=<access token>&transport=webSockets&connectionData=...; the server sends
// one text frame per hub call {"H":"ChatHub","M":<method>,"A":[<argument>]} to the sockets of the
// clients concerned (the other members of the conversation): "addMessage" (a new or edited
// ChatMessage), "IsTyping" (ChatIsTypingModel), "Seen" (ChatSeenModel) and "deleteMessage" (the
// deleted ChatMessage; the app subscribes to no such method). The admin side is the server itself:
// StandInServer.adminSays() writes as the admin.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class Chat {

    private static final int ADMIN = 0;
    private static final int CLIENT_TO_ADMIN = 2;
    private static final int CLIENT_TO_CLIENT = 3;

    private static final class Conversation {
        final String id;
        final int type;
        /** Client members; the admin is a member of every CLIENT_TO_ADMIN conversation. */
        final List<Integer> clients;
        final List<Message> messages = new ArrayList<>();
        /** member id (ADMIN for the admin) -> id of the last message they have seen */
        final Map<Integer, Integer> seenUpTo = new HashMap<>();

        Conversation(String id, int type, List<Integer> clients) {
            this.id = id;
            this.type = type;
            this.clients = clients;
        }

        List<Integer> members() {
            List<Integer> members = new ArrayList<>(clients);
            if (type == CLIENT_TO_ADMIN) members.add(ADMIN);
            return members;
        }

        Message last() {
            for (int i = messages.size() - 1; i >= 0; i--) if (!messages.get(i).deleted) return messages.get(i);
            return null;
        }
    }

    private static final class Message {
        final int id;
        final Conversation conversation;
        final String randomId;
        final int ownerId;
        final long createdOn;
        final JsonArray attachments;
        final JsonObject location;
        String body;
        boolean deleted;

        Message(int id, Conversation conversation, String randomId, int ownerId, String body, JsonArray attachments,
                JsonObject location) {
            this.id = id;
            this.conversation = conversation;
            this.randomId = randomId;
            this.ownerId = ownerId;
            this.createdOn = System.currentTimeMillis();
            this.body = body;
            this.attachments = attachments;
            this.location = location;
        }
    }

    private final Store store;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<Integer, Set<WebSocket>> sockets = new HashMap<>();

    Chat(Store store) {
        this.store = store;
    }

    void routes(Router r) {
        r.get("signalr", this::hub);
        r.get("Chat/App", c -> {
            int me = c.requireUser().id;
            JsonArray list = new JsonArray();
            for (Conversation conversation : mine(me, null)) list.add(json(conversation, me));
            return list;
        });
        r.get("v2/Chat/App/Search", this::searchNewUsers);
        r.get("v2/Chat/App", c -> {
            int me = c.requireUser().id;
            return Paging.page(mine(me, c.query("search")), conversation -> conversation.id, conversation -> false,
                    c.query("conversationId"), c.queryInt("count"), 20, conversation -> json(conversation, me), "is_last");
        });
        r.get("v2/Chat/App/{conversationId}", c -> {
            int me = c.requireUser().id;
            Conversation conversation = member(c.param("conversationId"), me);
            List<Message> newestFirst = new ArrayList<>(conversation.messages);
            java.util.Collections.reverse(newestFirst);
            return Paging.page(newestFirst, m -> m.id, m -> m.deleted, c.queryInt("messageId"), null, 20, m -> json(m, me), "is_last");
        });
        r.get("Chat/App/Support", c -> json(support(c.requireUser().id), c.requireUser().id));
        r.post("Chat/App", this::send);
        r.put("Chat/App", c -> {
            int me = c.requireUser().id;
            JsonObject body = c.jsonObject();
            Message message = own(Json.num(body, "id", -1), me);
            String text = Json.str(body, "body");
            if ((text == null || text.trim().isEmpty()) && message.attachments.size() == 0 && message.location == null) {
                throw ApiError.bad("PLEASE_TYPE_A_MESSAGE");
            }
            message.body = text;
            pushToOthers(message, "addMessage");
            return json(message, me);
        });
        r.delete("Chat/App", c -> {
            int me = c.requireUser().id;
            Integer id = c.queryInt("messageId");
            Message message = own(id == null ? -1 : id, me);
            message.deleted = true;
            pushToOthers(message, "deleteMessage");
            return json(message, me);
        });
        r.put("Chat/IsTyping", c -> {
            int me = c.requireUser().id;
            Conversation conversation = member(Json.str(c.jsonObject(), "conversationId"), me);
            for (int other : conversation.clients) {
                if (other != me) push(other, "IsTyping", Json.obj("conversationId", conversation.id));
            }
            return null;
        });
        r.put("Chat/Seen", c -> {
            int me = c.requireUser().id;
            JsonObject body = c.jsonObject();
            Conversation conversation = member(Json.str(body, "conversationId"), me);
            int last = Json.num(body, "lastMessageId", 0);
            conversation.seenUpTo.merge(me, last, Math::max);
            for (int other : conversation.clients) {
                if (other != me) push(other, "Seen", Json.obj("conversationId", conversation.id, "lastMessageId", last));
            }
            return null;
        });
    }

    // ------------------------------------------------------------------ conversations

    private Conversation member(String id, int me) {
        Conversation conversation = id == null ? null : conversations.get(id);
        if (conversation == null) throw ApiError.notFound("CONVERSATION");
        if (!conversation.clients.contains(me)) throw ApiError.forbidden("ERROR_NOT_A_MEMBER_OF_THE_CONVERSATION");
        return conversation;
    }

    private Conversation support(int client) {
        for (Conversation c : conversations.values()) {
            if (c.type == CLIENT_TO_ADMIN && c.clients.contains(client)) return c;
        }
        Conversation c = new Conversation(UUID.randomUUID().toString(), CLIENT_TO_ADMIN, new ArrayList<>(List.of(client)));
        conversations.put(c.id, c);
        return c;
    }

    private Conversation between(List<Integer> clients, boolean create) {
        Set<Integer> wanted = new LinkedHashSet<>(clients);
        for (Conversation c : conversations.values()) {
            if (c.type == CLIENT_TO_CLIENT && new LinkedHashSet<>(c.clients).equals(wanted)) return c;
        }
        if (!create) return null;
        Conversation c = new Conversation(UUID.randomUUID().toString(), CLIENT_TO_CLIENT, new ArrayList<>(wanted));
        conversations.put(c.id, c);
        return c;
    }

    /** The conversation of two clients as the app's ChatConversationModel JSON, or null. */
    JsonObject conversationBetween(int me, int other) {
        Conversation c = between(List.of(me, other), false);
        return c == null ? null : json(c, me);
    }

    /** me's conversations that have messages, latest first, optionally those whose members' names contain search. */
    private List<Conversation> mine(int me, String search) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (!c.clients.contains(me) || c.last() == null) continue;
            if (search != null && !search.trim().isEmpty()) {
                boolean found = false;
                for (int member : c.members()) {
                    String name = member == ADMIN ? store.config.businessName() : store.accounts.get(member).fullName();
                    found |= member != me && name != null && name.toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT));
                }
                if (!found) continue;
            }
            list.add(c);
        }
        list.sort((x, y) -> Long.compare(y.last().createdOn, x.last().createdOn));
        return list;
    }

    /** Clients me has no conversation with yet, whose names contain search: the app's NewUserConversationModel. */
    private JsonObject searchNewUsers(Call c) {
        int me = c.requireUser().id;
        String search = c.query("search");
        List<Accounts.Account> found = new ArrayList<>();
        for (Accounts.Account a : store.accounts.byId.values()) {
            if (a.id == me || between(List.of(me, a.id), false) != null) continue;
            String name = a.fullName();
            if (search != null && !search.trim().isEmpty()
                    && (name == null || !name.toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT)))) continue;
            found.add(a);
        }
        return Paging.page(found, a -> a.id, a -> false, c.queryInt("clientId"), c.queryInt("count"), 20,
                a -> Json.obj("firstName", a.firstName(), "id", a.id, "imageName", a.imageName(), "lastName", a.lastName(),
                        "memberType", 0), "is_last");
    }

    // ------------------------------------------------------------------ messages

    private Message own(int id, int me) {
        for (Conversation c : conversations.values()) {
            for (Message m : c.messages) {
                if (m.id != id || m.deleted) continue;
                if (m.ownerId != me || !c.clients.contains(me)) throw ApiError.forbidden("ERROR_NOT_YOUR_MESSAGE");
                return m;
            }
        }
        throw ApiError.notFound("MESSAGE");
    }

    /** POST Chat/App: the app's ChatCreateMessage in, the stored ChatMessage out. */
    private JsonObject send(Call c) {
        int me = c.requireUser().id;
        JsonObject body = c.jsonObject();
        Conversation conversation;
        if (Json.str(body, "conversationId") != null) {
            conversation = member(Json.str(body, "conversationId"), me);
        } else {
            boolean admin = false;
            List<Integer> clients = new ArrayList<>(List.of(me));
            for (JsonElement e : Json.a(body, "members")) {
                JsonObject member = e.getAsJsonObject();
                if (Json.num(member, "memberType", 0) == 1) {
                    admin = true;
                } else {
                    Integer id = Json.optInt(member, "id");
                    if (store.accounts.get(id) == null) throw ApiError.notFound("USER");
                    if (!clients.contains(id)) clients.add(id);
                }
            }
            if (admin) conversation = support(me);
            else if (clients.size() > 1) conversation = between(clients, true);
            else throw ApiError.bad("ERROR_NO_RECEIVER");
        }
        String randomId = Json.str(body, "randomId");
        for (Message m : conversation.messages) {
            // A resent message (same randomId) is stored once
            if (randomId != null && randomId.equals(m.randomId) && m.ownerId == me) return json(m, me);
        }
        return json(post(conversation, me, randomId, Json.str(body, "body"),
                store.files.attachments(Json.a(body, "attachments")),
                Json.has(body, "location") ? body.getAsJsonObject("location").deepCopy() : null), me);
    }

    private Message post(Conversation conversation, int ownerId, String randomId, String text, JsonArray attachments,
                         JsonObject location) {
        if ((text == null || text.trim().isEmpty()) && attachments.size() == 0 && location == null) {
            throw ApiError.bad("PLEASE_TYPE_A_MESSAGE");
        }
        Message message = new Message(store.next("message"), conversation, randomId == null ? UUID.randomUUID().toString() : randomId,
                ownerId, text, attachments, location);
        conversation.messages.add(message);
        conversation.seenUpTo.merge(ownerId, message.id, Math::max);
        pushToOthers(message, "addMessage");
        return message;
    }

    /** The admin writes to a client's support conversation (pushed to the client). */
    void adminSays(int clientId, String text) {
        if (store.accounts.get(clientId) == null) throw new IllegalArgumentException("no client " + clientId);
        post(support(clientId), ADMIN, null, text, new JsonArray(), null);
    }

    /**
     * The client's support conversation as the admin reads it, oldest first, deleted messages left
     * out: each message's text, then "[<attachment type> <display name>]" for each attachment and
     * "[location <address>]" for a location.
     */
    List<String> supportTranscript(int clientId) {
        List<String> lines = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (c.type != CLIENT_TO_ADMIN || !c.clients.contains(clientId)) continue;
            for (Message m : c.messages) {
                if (m.deleted) continue;
                StringBuilder line = new StringBuilder(m.body == null ? "" : m.body);
                for (JsonElement e : m.attachments) {
                    JsonObject a = e.getAsJsonObject();
                    line.append(line.length() > 0 ? " " : "").append('[').append(ATTACHMENT_TYPES[Json.num(a, "type", 0)])
                            .append(' ').append(Json.str(a, "displayName")).append(']');
                }
                if (m.location != null) {
                    line.append(line.length() > 0 ? " " : "").append("[location ").append(Json.str(m.location, "address")).append(']');
                }
                lines.add(line.toString());
            }
        }
        return lines;
    }

    private static final String[] ATTACHMENT_TYPES = {"image", "video", "youtube", "youku", "audio", "file"};

    // ------------------------------------------------------------------ JSON

    /** A conversation member as the app's ChatMember JSON. */
    private JsonObject member(int id) {
        if (id == ADMIN) {
            return Json.obj("id", 0, "memberType", 1, "firstName", store.config.businessName(),
                    "imageName", Json.str(Json.o(store.data, "appDetails"), "image_icon_name"));
        }
        Accounts.Account a = store.accounts.get(id);
        return Json.obj("id", id, "memberType", 0, "firstName", a == null ? null : a.firstName(),
                "lastName", a == null ? null : a.lastName(), "imageName", a == null ? null : a.imageName());
    }

    /** The app's ChatConversationModel JSON as viewer sees it. */
    private JsonObject json(Conversation c, int viewer) {
        int seen = c.seenUpTo.getOrDefault(viewer, 0);
        int unread = 0;
        for (Message m : c.messages) if (!m.deleted && m.ownerId != viewer && m.id > seen) unread++;
        JsonArray members = new JsonArray();
        for (int id : c.members()) if (id != viewer) members.add(member(id));
        Message last = c.last();
        return Json.obj("conversationId", c.id, "amountOfNewMessages", unread, "type", c.type,
                "lastMessage", last == null ? null : json(last, viewer), "members", members);
    }

    /** The app's ChatMessage JSON as viewer sees it. */
    private JsonObject json(Message m, int viewer) {
        JsonArray receivers = new JsonArray();
        boolean seen = false;
        for (int id : m.conversation.members()) {
            if (id == m.ownerId) continue;
            receivers.add(Json.obj("id", id == ADMIN ? null : id, "memberType", id == ADMIN ? 1 : 0));
            seen |= m.conversation.seenUpTo.getOrDefault(id, 0) >= m.id;
        }
        return Json.obj("id", m.id, "conversationId", m.conversation.id, "randomId", m.randomId, "body", m.body,
                "createdOn", m.createdOn, "owner", member(m.ownerId), "members", receivers, "attachments", m.attachments.deepCopy(),
                "location", m.location, "messageType", m.location != null ? 1 : 0, "status", seen ? 1 : 0,
                "isOwn", m.ownerId == viewer);
    }

    // ------------------------------------------------------------------ the hub

    private Object hub(Call c) {
        Accounts.Account user = store.accounts.byAccessToken(c.query("bearer_token"));
        if (user == null) throw ApiError.unauthorized();
        int id = user.id;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (store) {
                    sockets.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(socket);
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                gone(socket);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                gone(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                gone(socket);
            }

            private void gone(WebSocket socket) {
                synchronized (store) {
                    Set<WebSocket> set = sockets.get(id);
                    if (set != null) set.remove(socket);
                }
            }
        });
    }

    private void pushToOthers(Message m, String method) {
        for (int client : m.conversation.clients) {
            if (client != m.ownerId) push(client, method, json(m, client));
        }
    }

    /** One hub call to every open socket of the client. */
    void push(int client, String method, JsonObject argument) {
        Set<WebSocket> set = sockets.get(client);
        if (set == null || set.isEmpty()) return;
        JsonArray args = new JsonArray();
        args.add(argument);
        String frame = Json.text(Json.obj("H", "ChatHub", "M", method, "A", args));
        for (WebSocket socket : new ArrayList<>(set)) socket.send(frame);
    }

    int openSockets(int client) {
        Set<WebSocket> set = sockets.get(client);
        return set == null ? 0 : set.size();
    }
}
