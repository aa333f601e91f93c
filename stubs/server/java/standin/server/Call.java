// Stands in for the app's backend (part of the stand-in server): one HTTP request as the handlers
// read it: path parameters, query, JSON / form / multipart body and the signed-in client.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class Call {

    /** One uploaded part: its form field name, the file name the client gave and its bytes. */
    static final class Part {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Pattern DISPOSITION_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    final Store store;
    final RecordedRequest request;
    final String method;
    final HttpUrl url;
    final List<String> segments;
    final Map<String, String> params = new HashMap<>();
    private final byte[] body;

    Call(Store store, RecordedRequest request) {
        this.store = store;
        this.request = request;
        this.method = request.getMethod();
        this.url = request.getRequestUrl();
        this.segments = url != null ? url.pathSegments() : new ArrayList<>();
        this.body = request.getBody().readByteArray();
    }

    // ------------------------------------------------------------------ path and query

    String param(String name) {
        return params.get(name);
    }

    int paramInt(String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            throw ApiError.bad("ERROR_INVALID_" + name.toUpperCase() );
        }
    }

    String query(String name) {
        return url == null ? null : url.queryParameter(name);
    }

    Integer queryInt(String name) {
        String value = query(name);
        if (value == null || value.isEmpty()) return null;
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw ApiError.bad("ERROR_INVALID_" + name.toUpperCase());
        }
    }

    Long queryLong(String name) {
        String value = query(name);
        if (value == null || value.isEmpty()) return null;
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            throw ApiError.bad("ERROR_INVALID_" + name.toUpperCase());
        }
    }

    String header(String name) {
        return request.getHeader(name);
    }

    // ------------------------------------------------------------------ bodies

    JsonElement json() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) throw ApiError.bad("ERROR_EMPTY_BODY");
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw ApiError.bad("ERROR_INVALID_JSON");
        }
    }

    JsonObject jsonObject() {
        JsonElement e = json();
        if (!e.isJsonObject()) throw ApiError.bad("ERROR_INVALID_JSON");
        return e.getAsJsonObject();
    }

    /** application/x-www-form-urlencoded fields, names as sent. */
    Map<String, String> form() {
        Map<String, String> fields = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** The parts of a multipart/form-data body. */
    List<Part> parts() {
        String contentType = header("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) throw ApiError.bad("ERROR_NOT_MULTIPART");
        List<Part> parts = new ArrayList<>();
        try (MultipartReader reader = new MultipartReader(new Buffer().write(body), boundary.group(1))) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                Map<String, String> disposition = new HashMap<>();
                Matcher m = DISPOSITION_PARAM.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                while (m.find()) disposition.put(m.group(1), m.group(2));
                parts.add(new Part(disposition.get("name"), disposition.get("filename"),
                        part.headers().get("Content-Type"), part.body().readByteArray()));
            }
        } catch (IOException | RuntimeException e) {
            throw ApiError.bad("ERROR_INVALID_MULTIPART");
        }
        return parts;
    }

    // ------------------------------------------------------------------ the client

    /** The access token of the Authorization header ("bearer  <token>"), or null. */
    String bearer() {
        String auth = header("Authorization");
        if (auth == null) return null;
        auth = auth.trim();
        if (auth.regionMatches(true, 0, "bearer", 0, 6)) auth = auth.substring(6).trim();
        return auth.isEmpty() ? null : auth;
    }

    /** The signed-in client, or null (no token or a token the server does not accept). */
    Accounts.Account user() {
        return store.accounts.byAccessToken(bearer());
    }

    /** The signed-in client; 401 without a valid token. */
    Accounts.Account requireUser() {
        Accounts.Account user = user();
        if (user == null) throw ApiError.unauthorized();
        return user;
    }

    Integer viewerId() {
        Accounts.Account user = user();
        return user == null ? null : user.id;
    }
}
