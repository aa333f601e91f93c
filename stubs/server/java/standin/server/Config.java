// Stands in for the app's backend (part of the stand-in server): the admin's app configuration
// (AppConfigApi: app config with its style, menu config, about-us details) and the device
// location reports. The content is the data file's "appConfig", "menuConfig" and "appDetails".
package standin.server;

import com.google.gson.JsonObject;

final class Config {

    private final Store store;

    Config(Store store) {
        this.store = store;
    }

    void routes(Router r) {
        r.get("Application/AppConfigV2/{appId}", c -> {
            checkApp(c);
            return Json.o(store.data, "appConfig").deepCopy();
        });
        r.get("Config/Menu", c -> Json.o(store.data, "menuConfig").deepCopy());
        r.get("AppDetails/AppV2/{appId}", c -> {
            checkApp(c);
            return appDetails();
        });
        r.put("PushTracker/Location", c -> {
            JsonObject body = c.jsonObject();
            String deviceId = Json.str(body, "device_id");
            if (deviceId == null) throw ApiError.bad("ERROR_DEVICE_ID_IS_REQUIRED");
            body.addProperty("reportedOn", System.currentTimeMillis());
            store.accounts.deviceLocations.put(deviceId, body);
            return null;
        });
    }

    private void checkApp(Call c) {
        if (!String.valueOf(store.appId).equals(c.param("appId"))) throw ApiError.notFound("APPLICATION");
    }

    /**
     * The business as About us shows it; what the app config already says (opening hours, time
     * offset, social links, terms) is taken from there unless appDetails sets it.
     */
    JsonObject appDetails() {
        JsonObject details = Json.o(store.data, "appDetails").deepCopy();
        JsonObject config = Json.o(store.data, "appConfig");
        String[][] shared = {{"daily_schedules", "daily_schedules"}, {"time_offset_in_hours", "time_offset_in_hours"},
                {"social_links", "social_links"}, {"terms_of_use", "terms_of_use"}};
        for (String[] key : shared) {
            if (!details.has(key[0]) && config.has(key[1])) details.add(key[0], config.get(key[1]).deepCopy());
        }
        if (!details.has("is_shop_available_all_time")) {
            details.addProperty("is_shop_available_all_time", Json.bool(store.settings(), "shop_available_all_time"));
        }
        return details;
    }

    /** The business's name, as the admin's posts and chat messages are signed. */
    String businessName() {
        String name = Json.str(Json.o(store.data, "appDetails"), "name");
        return name == null ? "Admin" : name;
    }
}
