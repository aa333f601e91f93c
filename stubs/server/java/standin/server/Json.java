// Stands in for the app's backend (part of the stand-in server): JSON helpers, the data-file loader
// (a data file may name a "base" file and override only some keys: deep merge) and date formats.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Map;

final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Where data files are looked up on the class path (stubs/server/resources/standin/server/). */
    static final String DATA_DIR = "standin/server/";

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private Json() {
    }

    // ------------------------------------------------------------------ building

    /** An object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            JsonElement value = el(keyValues[i + 1]);
            if (!value.isJsonNull()) o.add((String) keyValues[i], value);
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(el(item));
        return a;
    }

    static JsonElement el(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof String) return new JsonPrimitive((String) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Collection) return arr((Collection<?>) value);
        throw new IllegalArgumentException("not JSON: " + value.getClass());
    }

    // ------------------------------------------------------------------ reading

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }

    static int num(JsonObject o, String key, int fallback) {
        return has(o, key) ? o.get(key).getAsInt() : fallback;
    }

    static Integer optInt(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsInt() : null;
    }

    static double dbl(JsonObject o, String key, double fallback) {
        return has(o, key) ? o.get(key).getAsDouble() : fallback;
    }

    static boolean bool(JsonObject o, String key) {
        return has(o, key) && o.get(key).getAsBoolean();
    }

    static JsonObject o(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static JsonArray a(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** A copy without the given keys (the server's own bookkeeping keys of the data file). */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String key : keys) c.remove(key);
        return c;
    }

    static String text(JsonElement e) {
        return GSON.toJson(e);
    }

    // ------------------------------------------------------------------ money

    /** value of the price list entry for currencyId, 0 when there is none. */
    static double priceIn(JsonArray prices, int currencyId) {
        for (JsonElement p : prices) {
            if (num(p.getAsJsonObject(), "currency_id", -1) == currencyId) return dbl(p.getAsJsonObject(), "value", 0);
        }
        return 0;
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    // ------------------------------------------------------------------ dates

    /** A local date-time as the app's LocalDateTimeSerializer reads it, e.g. "2021-03-15T09:05:00". */
    static String iso(LocalDateTime t) {
        return t == null ? null : ISO.format(t);
    }

    /** Reads an ISO local date-time (fraction and offset allowed) or epoch milliseconds. */
    static LocalDateTime time(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.getAsJsonPrimitive().isNumber()) return fromMillis(e.getAsLong());
        String s = e.getAsString();
        try {
            return LocalDateTime.parse(s);
        } catch (RuntimeException notLocal) {
            return OffsetDateTime.parse(s).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
        }
    }

    static LocalDateTime fromMillis(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ------------------------------------------------------------------ data files

    /**
     * Loads a data file: a class-path resource under standin/server/ (or a file path). A top-level
     * "base" names the file this one extends: the base is loaded first and this file is merged
     * over it (objects key by key, anything else replaced, null removes the key).
     */
    static JsonObject load(String name) {
        JsonObject own = JsonParser.parseString(read(name)).getAsJsonObject();
        String base = str(own, "base");
        if (base == null) return own;
        // A data file given as a path names its base relative to its own folder when that file exists
        Path sibling = Paths.get(name).resolveSibling(base);
        JsonObject merged = load(Files.isRegularFile(Paths.get(name)) && Files.isRegularFile(sibling) ? sibling.toString() : base);
        own.remove("base");
        merge(merged, own);
        return merged;
    }

    static void merge(JsonObject target, JsonObject over) {
        for (Map.Entry<String, JsonElement> e : over.entrySet()) {
            JsonElement old = target.get(e.getKey());
            if (e.getValue().isJsonNull()) {
                target.remove(e.getKey());
            } else if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                target.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    private static String read(String name) {
        try {
            Path file = Paths.get(name);
            if (Files.isRegularFile(file)) return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            String resource = name.startsWith(DATA_DIR) ? name : DATA_DIR + name;
            ClassLoader loader = Json.class.getClassLoader();
            try (InputStream in = loader.getResourceAsStream(resource)) {
                if (in == null) throw new IllegalArgumentException("no data file " + name + " (looked for " + resource + ")");
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + name, e);
        }
    }
}
