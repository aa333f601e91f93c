// Stands in for the app's backend (part of the stand-in server): client accounts and their tokens
// (MyAccountApi's sign-in, sign-up, password, profile and settings calls, RefreshTokenApi, and the
// device token / logout calls of AppConfigApi). Access tokens expire after "tokenLifetimeSeconds"
// of the data file; the refresh token then gives a new pair (the old pair stops working).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Accounts {

    static final class Account {
        final int id;
        String email;
        String password;
        String external;
        /** The app's Account fields, in its JSON names (first_name, image_name, account_address ...). */
        final JsonObject profile;
        final Map<String, String> deviceTokens = new LinkedHashMap<>();

        Account(int id, String email, String password, JsonObject profile) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.profile = profile;
        }

        String firstName() {
            return Json.str(profile, "first_name");
        }

        String lastName() {
            return Json.str(profile, "last_name");
        }

        String fullName() {
            String name = ((firstName() == null ? "" : firstName()) + " " + (lastName() == null ? "" : lastName())).trim();
            return name.isEmpty() ? null : name;
        }

        String imageName() {
            return Json.str(profile, "image_name");
        }
    }

    private static final class Token {
        final int accountId;
        final long expiresAt;
        final String refreshToken;

        Token(int accountId, long expiresAt, String refreshToken) {
            this.accountId = accountId;
            this.expiresAt = expiresAt;
            this.refreshToken = refreshToken;
        }
    }

    private static final String[] PROFILE_KEYS = {"first_name", "last_name", "email", "phone_number", "image_name",
            "cover_image_name", "gender", "birthday", "account_address", "account_settings"};

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    final Map<Integer, Account> byId = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** Per-device settings (Settings/Device/{deviceId}), as the app's AccountSettings JSON. */
    private final Map<String, JsonObject> deviceSettings = new HashMap<>();
    /** Last reported position per device (PushTracker/Location). */
    final Map<String, JsonObject> deviceLocations = new HashMap<>();
    private final long tokenLifetimeMillis;

    Accounts(Store store) {
        this.store = store;
        this.tokenLifetimeMillis = Json.num(store.data, "tokenLifetimeSeconds", 86400) * 1000L;
        for (JsonElement e : Json.a(store.data, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            int id = Json.num(a, "id", 0);
            store.seen("account", id);
            byId.put(id, new Account(id, Json.str(a, "email"), Json.str(a, "password"), profileOf(a)));
        }
    }

    void routes(Router r) {
        r.post("Token", this::login);
        r.post("account/register/{deviceId}", this::register);
        r.post("account/App/RefreshToken", this::refresh);
        r.post("account/App/ForgotPassword", this::forgotPassword);
        r.get("Account/ExternalLoginV2", this::externalLogin);
        r.get("Config/Login", c -> Json.a(store.data, "loginTypes").deepCopy());
        r.get("Client/AppProfile", c -> appProfile(c.requireUser()));
        r.put("Client/AppProfile", this::saveAccount);
        r.put("Client/ContactInfo", this::contactInfo);
        r.put("Client/ChangePassword", this::changePassword);
        r.get("Client/Profile/{id}", this::userProfile);
        r.put("Client/DeviceToken", this::deviceToken);
        r.post("Client/Logout", this::logout);
        r.get("Settings/Device/{deviceId}", c -> settingsOf(c.param("deviceId"), c.user()));
        r.put("Settings/Device/{deviceId}", this::saveSettings);
    }

    // ------------------------------------------------------------------ lookups used by the areas

    Account get(Integer id) {
        return id == null ? null : byId.get(id);
    }

    Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : byId.values()) {
            if (a.email != null && a.email.equalsIgnoreCase(email.trim())) return a;
        }
        return null;
    }

    Account byAccessToken(String token) {
        Token t = token == null ? null : accessTokens.get(token);
        if (t == null || t.expiresAt < System.currentTimeMillis()) return null;
        return byId.get(t.accountId);
    }

    /** The author of a post, comment or like: the app's Owner JSON. */
    JsonObject owner(int accountId) {
        Account a = byId.get(accountId);
        return a == null ? Json.obj("id", accountId) : Json.obj("id", a.id, "user_name", a.fullName(), "image_name", a.imageName());
    }

    /** A new client without a password (a guest who asked for an account at checkout). */
    Account createGuest(String email, String firstName, String lastName, String phone) {
        Account a = new Account(store.next("account"), email, null,
                Json.obj("first_name", firstName, "last_name", lastName, "email", email, "phone_number", phone, "gender", 0));
        byId.put(a.id, a);
        return a;
    }

    int currencyOf(Account a) {
        JsonObject settings = Json.o(a == null ? null : a.profile, "account_settings");
        return Json.num(store.currency(Json.optInt(settings, "currency_id")), "id", 0);
    }

    // ------------------------------------------------------------------ tokens

    private JsonObject issueTokens(Account a) {
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, new Token(a.id, System.currentTimeMillis() + tokenLifetimeMillis, refresh));
        refreshTokens.put(refresh, access);
        return Json.obj("access_token", access, "refresh_token", refresh, "token_type", "bearer",
                "expires_in", tokenLifetimeMillis / 1000);
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }

    private JsonObject login(Call c) {
        Map<String, String> form = c.form();
        if (!"password".equals(form.get("grant_type"))) throw ApiError.bad("unsupported_grant_type");
        checkApp(form.get("appId"));
        Account a = byEmail(form.get("username"));
        if (a == null || a.password == null || !a.password.equals(form.get("password"))) {
            throw ApiError.bad("ERROR_THE_USER_NAME_OR_PASSWORD_IS_INCORRECT");
        }
        return issueTokens(a);
    }

    private JsonObject register(Call c) {
        Map<String, String> form = c.form();
        String email = form.get("email");
        String password = form.get("Password");
        checkApp(form.get("AppId"));
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.bad("WRONG_EMAIL_VALIDATION");
        if (password == null || password.length() < 6) throw ApiError.bad("WRONG_PASSWORD_VALIDATION");
        if (byEmail(email) != null) throw ApiError.bad("ERROR_EMAIL_IS_ALREADY_TAKEN");
        Account a = new Account(store.next("account"), email.trim(), password, Json.obj("email", email.trim(), "gender", 0));
        byId.put(a.id, a);
        JsonObject settings = deviceSettings.get(c.param("deviceId"));
        if (settings != null) a.profile.add("account_settings", settings.deepCopy());
        return issueTokens(a);
    }

    private JsonObject refresh(Call c) {
        String refresh = Json.str(c.jsonObject(), "refresh_token");
        String access = refresh == null ? null : refreshTokens.remove(refresh);
        Token old = access == null ? null : accessTokens.remove(access);
        if (old == null || !byId.containsKey(old.accountId)) {
            throw new ApiError(400, "invalid_grant");
        }
        return issueTokens(byId.get(old.accountId));
    }

    private Object forgotPassword(Call c) {
        JsonObject body = c.jsonObject();
        checkApp(Json.str(body, "app_id"));
        Account a = byEmail(Json.str(body, "email"));
        if (a == null) throw ApiError.notFound("USER");
        a.password = newToken().substring(0, 8);
        store.mail(a.email, "Your new password", "Your new password is " + a.password);
        return null;
    }

    /** Sign-in, sign-up and password reset name the app; this server serves one. */
    private void checkApp(String appId) {
        if (appId != null && !appId.equals(String.valueOf(store.appId))) throw ApiError.notFound("APPLICATION");
    }

    private JsonObject externalLogin(Call c) {
        String provider = c.query("provider");
        String accessToken = c.query("accessToken");
        boolean offered = false;
        for (JsonElement t : Json.a(store.data, "loginTypes")) {
            JsonObject type = t.getAsJsonObject();
            offered |= Json.bool(type, "is_active") && String.valueOf(Json.str(type, "provider")).equalsIgnoreCase(provider);
        }
        if (!offered || accessToken == null || accessToken.isEmpty()) throw ApiError.bad("ERROR_EXTERNAL_LOGIN_FAILED");
        // No provider can be asked here: the provider's token itself names the external account.
        String key = provider.toLowerCase(Locale.US) + ":" + accessToken;
        for (Account a : byId.values()) {
            if (key.equals(a.external)) return issueTokens(a);
        }
        Account a = new Account(store.next("account"), null, null, Json.obj("gender", 0));
        a.external = key;
        byId.put(a.id, a);
        return issueTokens(a);
    }

    private Object logout(Call c) {
        Account user = c.user();
        if (user != null) {
            user.deviceTokens.remove(Json.str(c.jsonObject(), "device_id"));
            Token t = accessTokens.remove(c.bearer());
            if (t != null) refreshTokens.remove(t.refreshToken);
        }
        return null;
    }

    private Object deviceToken(Call c) {
        Account user = c.requireUser();
        JsonObject body = c.jsonObject();
        String deviceId = Json.str(body, "device_id");
        if (deviceId == null) throw ApiError.bad("ERROR_DEVICE_ID_IS_REQUIRED");
        for (Account other : byId.values()) other.deviceTokens.remove(deviceId);
        user.deviceTokens.put(deviceId, Json.str(body, "token"));
        return null;
    }

    // ------------------------------------------------------------------ profile

    private static JsonObject profileOf(JsonObject source) {
        JsonObject p = new JsonObject();
        for (String key : PROFILE_KEYS) {
            if (Json.has(source, key)) p.add(key, source.get(key).deepCopy());
        }
        if (!p.has("gender")) p.addProperty("gender", 0);
        return p;
    }

    /** The app's Account JSON. */
    JsonObject account(Account a) {
        JsonObject json = a.profile.deepCopy();
        json.add("account_settings", withDefaults(Json.o(a.profile, "account_settings")));
        json.addProperty("id", a.id);
        if (a.email != null) json.addProperty("email", a.email);
        return json;
    }

    /**
     * GET Client/AppProfile: one reply read both as the app's Account and as its AppProfile, so it
     * carries the keys of both (AppProfile names the cover background_image and the address address).
     */
    private JsonObject appProfile(Account a) {
        JsonObject json = account(a);
        // every client has settings: the device's, the ones saved with the account, or the defaults
        if (!json.has("account_settings")) json.add("account_settings", settingsOf(null, a));
        if (Json.has(a.profile, "cover_image_name")) json.add("background_image", a.profile.get("cover_image_name"));
        if (Json.has(a.profile, "account_address")) json.add("address", a.profile.get("account_address").deepCopy());
        // Profile tabs: 0 my posts, 1 purchases, 2 appointments, 3 wish list
        List<JsonObject> categories = new ArrayList<>();
        categories.add(Json.obj("category_type", 0, "counter", store.feed.countBy(a.id)));
        categories.add(Json.obj("category_type", 1, "counter", store.shop.purchaseCount(a.id)));
        categories.add(Json.obj("category_type", 2, "counter", store.booking.appointmentCount(a.id)));
        categories.add(Json.obj("category_type", 3, "counter", store.shop.wishCount(a.id)));
        json.add("categories", Json.arr(categories));
        return json;
    }

    private JsonObject saveAccount(Call c) {
        Account a = c.requireUser();
        JsonObject body = c.jsonObject();
        String email = Json.str(body, "email");
        if (email != null && !email.equalsIgnoreCase(String.valueOf(a.email))) {
            if (byEmail(email) != null) throw ApiError.bad("ERROR_EMAIL_IS_ALREADY_TAKEN");
            a.email = email;
        }
        JsonObject updated = profileOf(body);
        for (String key : PROFILE_KEYS) {
            if (updated.has(key)) a.profile.add(key, updated.get(key));
            else if (body.has(key)) a.profile.remove(key);
        }
        if (a.email != null) a.profile.addProperty("email", a.email);
        return account(a);
    }

    private Object contactInfo(Call c) {
        Account a = c.requireUser();
        JsonObject body = c.jsonObject();
        String email = Json.str(body, "email");
        if (email != null && !email.equalsIgnoreCase(String.valueOf(a.email))) {
            if (byEmail(email) != null) throw ApiError.bad("ERROR_EMAIL_IS_ALREADY_TAKEN");
            a.email = email;
            a.profile.addProperty("email", email);
        }
        for (String key : new String[]{"first_name", "last_name", "phone_number"}) {
            if (Json.has(body, key)) a.profile.add(key, body.get(key));
        }
        return null;
    }

    private Object changePassword(Call c) {
        Account a = c.requireUser();
        JsonObject body = c.jsonObject();
        if (a.password != null && !a.password.equals(Json.str(body, "current_password"))) {
            throw ApiError.bad("ERROR_CURRENT_PASSWORD_IS_INCORRECT");
        }
        String next = Json.str(body, "new_password");
        if (next == null || next.length() < 6) throw ApiError.bad("WRONG_PASSWORD_VALIDATION");
        a.password = next;
        return null;
    }

    private JsonObject userProfile(Call c) {
        Account other = byId.get(c.paramInt("id"));
        if (other == null) throw ApiError.notFound("USER");
        JsonObject json = Json.obj("id", other.id, "first_name", other.firstName(), "last_name", other.lastName(),
                "image_name", other.imageName());
        Account me = c.user();
        if (me != null && me.id != other.id) {
            JsonObject conversation = store.chat.conversationBetween(me.id, other.id);
            if (conversation != null) json.add("conversation", conversation);
        }
        return json;
    }

    // ------------------------------------------------------------------ settings per device

    private JsonObject settingsOf(String deviceId, Account user) {
        JsonObject settings = deviceSettings.get(deviceId);
        if (settings == null && user != null && Json.has(user.profile, "account_settings")) {
            settings = user.profile.getAsJsonObject("account_settings");
        }
        return withDefaults(settings);
    }

    /**
     * Settings as the backend answers them: a device or account always has a currency, a language
     * (English until one is chosen, in the app's AccountLanguage keys) and the notification switch.
     */
    private JsonObject withDefaults(JsonObject stored) {
        JsonObject settings = stored == null ? new JsonObject() : stored.deepCopy();
        if (!Json.has(settings, "currency_id")) settings.addProperty("currency_id", Json.num(store.currency(null), "id", 0));
        if (!Json.has(settings, "language")) {
            settings.add("language", Json.obj("language_short_name", "en", "language_full_name", "English"));
        }
        if (!Json.has(settings, "show_notifications")) settings.addProperty("show_notifications", true);
        return settings;
    }

    private Object saveSettings(Call c) {
        JsonObject body = c.jsonObject();
        JsonObject settings = Json.obj("currency_id", Json.num(store.currency(Json.optInt(body, "currency_id")), "id", 0),
                "language", Json.has(body, "language") ? body.get("language") : null,
                "show_notifications", !Json.has(body, "show_notifications") || Json.bool(body, "show_notifications"));
        deviceSettings.put(c.param("deviceId"), settings);
        Account user = c.user();
        if (user != null) user.profile.add("account_settings", settings.deepCopy());
        return null;
    }
}
