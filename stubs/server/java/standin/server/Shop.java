// Stands in for the app's backend (part of the stand-in server): the shop (ShopApi and the wish
// and purchase calls of MyAccountApi): categories, products with dimensions, components and stock,
// wishes, shop coupons, purchases with delivery and totals, purchase history, and the stand-in
// payment page for card payments (purchases and bookings). Content: the data file's "shop".
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class Shop {

    /** The redirect paths the app's payment screen watches for (WebPaymentFragment). */
    private static final String PAYMENT_RESULT = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/";
    private static final String[] PRODUCT_INTERNAL_KEYS = {"category_id"};

    private static final class Wish {
        final int id;
        final int userId;
        final int productId;

        Wish(int id, int userId, int productId) {
            this.id = id;
            this.userId = userId;
            this.productId = productId;
        }
    }

    private static final class Purchase {
        final int id;
        final Integer userId;
        final JsonObject model;
        /** Units taken from stock, per product and dimension (key "product/dimension"). */
        final Map<String, Integer> taken;
        boolean deleted;

        Purchase(int id, Integer userId, JsonObject model, Map<String, Integer> taken) {
            this.id = id;
            this.userId = userId;
            this.model = model;
            this.taken = taken;
        }
    }

    private final Store store;
    private final List<JsonObject> categories = new ArrayList<>();
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final List<Wish> wishes = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();

    Shop(Store store) {
        this.store = store;
        JsonObject shop = Json.o(store.data, "shop");
        for (JsonElement e : Json.a(shop, "categories")) categories.add(e.getAsJsonObject());
        for (JsonElement e : Json.a(shop, "products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            products.put(Json.num(p, "id", 0), p);
        }
    }

    void routes(Router r) {
        r.get("CategoryProduct/app/{parentId}", this::categories);
        r.get("v2/Product/App/ByCategory", this::productsByCategory);
        r.get("v2/Product/App/{id}", c -> product(c.paramInt("id"), c.viewerId()));
        r.get("Wish/Paginated", this::wishPage);
        r.get("Wish", this::wishedProducts);
        r.post("Wish", this::addWish);
        r.delete("Wish/{id}", this::deleteWish);
        r.post("Coupon/shop", c -> {
            JsonObject coupon = coupon(c.query("couponCode"), 0);
            return couponModel(coupon, ids(c.json()), "product_ids");
        });
        r.post("v2/Purchase/Create", this::purchase);
        r.get("Purchase/MyPurchases", c -> {
            int user = c.requireUser().id;
            List<Purchase> mine = new ArrayList<>();
            for (int i = purchases.size() - 1; i >= 0; i--) {
                if (purchases.get(i).userId != null && purchases.get(i).userId == user) mine.add(purchases.get(i));
            }
            return Paging.page(mine, p -> p.id, p -> p.deleted, c.queryInt("purchaseId"), null, 10, p -> p.model.deepCopy(), "is_last");
        });
        r.get("Purchase/{purchaseId}", c -> own(c, c.paramInt("purchaseId")).model.deepCopy());
        r.delete("Purchase", this::deletePurchase);
        r.get("payment/{reference}", this::paymentPage);
        r.get("payment/{reference}/pay", this::pay);
        r.get("payment/{reference}/" + PAYMENT_RESULT + "{result}", c -> Router.html(
                "<html><body><h1>Payment " + c.param("result") + "</h1></body></html>"));
    }

    // ------------------------------------------------------------------ catalogue

    private JsonElement categories(Call c) {
        String parent = c.param("parentId");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject category : categories) {
            String parentOf = Json.has(category, "parent_id") ? category.get("parent_id").getAsString() : "";
            if (!parentOf.equals(parent)) continue;
            boolean hasSub = false;
            for (JsonObject other : categories) {
                hasSub |= Json.has(other, "parent_id") && other.get("parent_id").getAsString().equals(category.get("id").getAsString());
            }
            result.add(Json.obj("id", Json.num(category, "id", 0), "name", Json.str(category, "name"),
                    "image_name", Json.str(category, "image_name"), "has_any_sub_category", hasSub));
        }
        return Json.arr(result);
    }

    private JsonObject productsByCategory(Call c) {
        Integer category = c.queryInt("categoryId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (category == null || Json.num(p, "category_id", -1) == category) list.add(p);
        }
        Integer viewer = c.viewerId();
        return Paging.page(list, p -> Json.num(p, "id", 0), c.queryInt("id"), null, 10, p -> productJson(p, viewer));
    }

    JsonObject product(int id, Integer viewer) {
        JsonObject p = products.get(id);
        if (p == null) throw ApiError.notFound("PRODUCT");
        return productJson(p, viewer);
    }

    /** The app's ProductModel JSON (its own fields snake_case, BaseProductModel's as annotated). */
    private JsonObject productJson(JsonObject p, Integer viewer) {
        JsonObject json = Json.without(p, PRODUCT_INTERNAL_KEYS);
        json.addProperty("category_name", categoryName(Json.num(p, "category_id", -1)));
        json.addProperty("is_deleted", false);
        json.addProperty("is_wished", viewer != null && wishOf(viewer, Json.num(p, "id", 0)) != null);
        json.addProperty("quantity_in_cart", 0);
        json.addProperty("isAnyDimension", Json.a(p, "dimensions").size() > 0);
        for (String key : new String[]{"products_for_set", "additional_products"}) {
            JsonArray expanded = new JsonArray();
            for (JsonElement e : Json.a(p, key)) expanded.add(e.isJsonPrimitive() ? additionalProduct(e.getAsInt()) : e);
            json.add(key, expanded);
        }
        return json;
    }

    /** A product offered with another one: the app's AdditionalProduct JSON. */
    private JsonObject additionalProduct(int id) {
        JsonObject p = products.get(id);
        if (p == null) return Json.obj("productId", id, "isVisible", false);
        return Json.obj("productId", id, "productName", Json.str(p, "name"), "files", Json.a(p, "files").deepCopy(),
                "isVisible", true, "prices", Json.a(p, "prices").deepCopy(), "discount", Json.dbl(p, "discount", 0),
                "isDiscount", Json.bool(p, "isDiscount"), "dimensions", Json.a(p, "dimensions").deepCopy(),
                "isAnyDimension", Json.a(p, "dimensions").size() > 0);
    }

    private String categoryName(int id) {
        for (JsonObject category : categories) {
            if (Json.num(category, "id", -2) == id) return Json.str(category, "name");
        }
        return null;
    }

    // ------------------------------------------------------------------ wishes

    private Wish wishOf(int user, int product) {
        for (Wish w : wishes) if (w.userId == user && w.productId == product) return w;
        return null;
    }

    int wishCount(int user) {
        int n = 0;
        for (Wish w : wishes) if (w.userId == user) n++;
        return n;
    }

    private JsonElement wishedProducts(Call c) {
        int user = c.requireUser().id;
        List<JsonObject> result = new ArrayList<>();
        for (Wish w : wishes) {
            if (w.userId == user && products.containsKey(w.productId)) result.add(productJson(products.get(w.productId), user));
        }
        return Json.arr(result);
    }

    private JsonObject wishPage(Call c) {
        int user = c.requireUser().id;
        List<Wish> mine = new ArrayList<>();
        for (int i = wishes.size() - 1; i >= 0; i--) if (wishes.get(i).userId == user) mine.add(wishes.get(i));
        return Paging.page(mine, w -> w.id, c.queryInt("wishId"), null, 10, w -> {
            JsonObject p = products.getOrDefault(w.productId, new JsonObject());
            return Json.obj("wish_id", w.id, "product_id", w.productId, "name", Json.str(p, "name"),
                    "prices", Json.a(p, "prices").deepCopy(), "files", Json.a(p, "files").deepCopy());
        });
    }

    private Object addWish(Call c) {
        int user = c.requireUser().id;
        int product = Json.num(c.jsonObject(), "product_id", 0);
        if (!products.containsKey(product)) throw ApiError.notFound("PRODUCT");
        if (wishOf(user, product) == null) wishes.add(new Wish(store.next("wish"), user, product));
        return null;
    }

    private Object deleteWish(Call c) {
        Wish w = wishOf(c.requireUser().id, c.paramInt("id"));
        if (w == null) throw ApiError.notFound("WISH");
        wishes.remove(w);
        return null;
    }

    // ------------------------------------------------------------------ coupons (shop and booking)

    /**
     * A coupon of the data file's shop.coupons: {"code", "type" (0 percent, 1 fixed per currency,
     * 2 free shipping), "target" (0 shop, 1 booking services), "percent_discount_amount",
     * "discounts", optional "product_ids" / "service_ids" it is limited to, optional "valid_until"}.
     */
    JsonObject coupon(String code, int target) {
        for (JsonElement e : Json.a(Json.o(store.data, "shop"), "coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (code == null || !code.trim().equalsIgnoreCase(Json.str(coupon, "code"))) continue;
            if (Json.num(coupon, "target", 0) != target) continue;
            LocalDateTime until = Json.time(coupon.get("valid_until"));
            if (until != null && until.isBefore(LocalDateTime.now())) continue;
            return coupon;
        }
        throw ApiError.bad("ERROR_COUPON_CODE_IS_INVALID");
    }

    /** The app's CouponModel JSON for the asked ids the coupon applies to. */
    JsonObject couponModel(JsonObject coupon, List<Integer> askedIds, String limitKey) {
        List<Integer> applicants = new ArrayList<>();
        for (int id : askedIds) if (applies(coupon, id, limitKey)) applicants.add(id);
        if (applicants.isEmpty() && Json.num(coupon, "type", 0) != 2) throw ApiError.bad("ERROR_COUPON_CODE_IS_INVALID");
        return Json.obj("type", Json.num(coupon, "type", 0), "applicant_ids", applicants,
                "percent_discount_amount", Json.num(coupon, "type", 0) == 0 ? Json.dbl(coupon, "percent_discount_amount", 0) : null,
                "discounts", Json.num(coupon, "type", 0) == 1 ? Json.a(coupon, "discounts").deepCopy() : new JsonArray());
    }

    static boolean applies(JsonObject coupon, int id, String limitKey) {
        if (!Json.has(coupon, limitKey)) return true;
        for (JsonElement e : Json.a(coupon, limitKey)) if (e.getAsInt() == id) return true;
        return false;
    }

    /** What the coupon takes off a line of price in currencyId (0 for free shipping). */
    static double couponDiscount(JsonObject coupon, double price, int currencyId) {
        switch (Json.num(coupon, "type", 0)) {
            case 0: return Json.round2(price * Json.dbl(coupon, "percent_discount_amount", 0) / 100);
            case 1: return Math.min(price, Json.priceIn(Json.a(coupon, "discounts"), currencyId));
            default: return 0;
        }
    }

    private static List<Integer> ids(JsonElement body) {
        List<Integer> ids = new ArrayList<>();
        if (body.isJsonArray()) for (JsonElement e : body.getAsJsonArray()) ids.add(e.getAsInt());
        return ids;
    }

    // ------------------------------------------------------------------ purchases

    int purchaseCount(int user) {
        int n = 0;
        for (Purchase p : purchases) if (!p.deleted && p.userId != null && p.userId == user) n++;
        return n;
    }

    private Purchase own(Call c, int id) {
        int user = c.requireUser().id;
        for (Purchase p : purchases) {
            if (p.id == id && !p.deleted && p.userId != null && p.userId == user) return p;
        }
        throw ApiError.notFound("PURCHASE");
    }

    private Object deletePurchase(Call c) {
        Integer id = c.queryInt("purchaseId");
        Purchase p = own(c, id == null ? -1 : id);
        p.deleted = true;
        // A purchase still new when it is withdrawn gives its units back
        if (Json.num(p.model, "status", 0) == 0) {
            for (Map.Entry<String, Integer> taken : p.taken.entrySet()) changeStock(taken.getKey(), taken.getValue());
        }
        return null;
    }

    private static double discounted(JsonObject priced, String flagKey, int currencyId) {
        double price = Json.priceIn(Json.a(priced, "prices"), currencyId);
        return Json.bool(priced, flagKey) ? price - price / 100 * Json.dbl(priced, "discount", 0) : price;
    }

    /** POST v2/Purchase/Create: the app's PurchaseRequestModel in, its PurchaseResponse out. */
    private JsonObject purchase(Call c) {
        JsonObject request = c.jsonObject();
        JsonObject settings = store.settings();
        if (!Json.bool(settings, "is_shop_available") || Json.bool(settings, "is_shop_as_catalog")) {
            throw ApiError.bad("SHOP_COMING_SOON");
        }
        if (!Json.bool(settings, "shop_available_all_time") && !shopOpenNow()) {
            throw ApiError.bad("SHOP_IS_NOT_WORKING_BECAUSE_TIME");
        }
        Accounts.Account user = c.user();
        JsonObject delivery = Json.o(request, "delivery");
        JsonObject info = Json.o(delivery, "delivery_info");
        // A guest may ask for an account at checkout; an address that already has one stays a guest's
        if (user == null && Json.bool(request, "create_as_new_client") && Json.str(info, "email") != null
                && store.accounts.byEmail(Json.str(info, "email")) == null) {
            user = store.accounts.createGuest(Json.str(info, "email"), Json.str(info, "first_name"),
                    Json.str(info, "last_name"), Json.str(info, "phone"));
        }
        int currencyId = store.accounts.currencyOf(user);
        JsonObject currency = store.currency(currencyId);
        String couponCode = Json.str(request, "coupon_code");
        JsonObject coupon = couponCode == null || couponCode.trim().isEmpty() ? null : coupon(couponCode, 0);

        Map<String, Integer> taken = new LinkedHashMap<>();
        List<JsonObject> lines = new ArrayList<>();
        double subtotal = 0;
        double discount = 0;
        for (JsonElement e : Json.a(request, "products")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = products.get(Json.num(line, "product_id", -1));
            if (product == null) throw ApiError.notFound("PRODUCT");
            int quantity = Json.num(line, "quantity", 0);
            if (quantity <= 0) throw ApiError.bad("ERROR_INVALID_QUANTITY");
            JsonObject dimension = dimension(product, Json.optInt(line, "dimension_id"));
            double unit = dimension != null ? discounted(dimension, "is_discounted", currencyId)
                    : discounted(product, "isDiscount", currencyId);
            double regularUnit = Json.priceIn(Json.a(dimension != null ? dimension : product, "prices"), currencyId);
            taken.merge(stockKey(product, dimension), quantity, Integer::sum);

            List<JsonObject> componentLines = new ArrayList<>();
            double componentsUnit = 0;
            int freeUsed = 0;
            for (JsonElement ce : Json.a(line, "components")) {
                JsonObject picked = ce.getAsJsonObject();
                JsonObject component = component(product, Json.num(picked, "product_id", -1));
                int free = Json.num(picked, "free_quantity", 0);
                int paid = Json.num(picked, "paid_quantity", 0);
                Integer cap = Json.optInt(component, "component_quantity");
                if (free < 0 || paid < 0 || (cap != null && free + paid > cap)) throw ApiError.bad("ERROR_INVALID_COMPONENT_QUANTITY");
                freeUsed += free;
                double price = Json.priceIn(Json.a(component, "prices"), currencyId);
                componentsUnit += price * paid;
                componentLines.add(Json.obj("name", Json.str(component, "product_name"), "image_name", firstImage(component),
                        "currency", currency, "price", price, "price_with_discount", price, "amount", (free + paid) * quantity));
            }
            if (freeUsed > Json.num(product, "number_of_free_components", 0)) throw ApiError.bad("ERROR_INVALID_COMPONENT_QUANTITY");
            double lineTotal = Json.round2((unit + componentsUnit) * quantity);
            subtotal += lineTotal;
            if (coupon != null && applies(coupon, Json.num(product, "id", 0), "product_ids")) {
                discount += couponDiscount(coupon, lineTotal, currencyId);
            }
            lines.add(Json.obj("name", Json.str(product, "name"), "image_name", firstImage(product), "currency", currency,
                    "price", regularUnit, "price_with_discount", Json.round2(unit), "amount", quantity,
                    "product_components", componentLines));
        }
        if (lines.isEmpty()) throw ApiError.bad("ERROR_CART_IS_EMPTY");
        for (Map.Entry<String, Integer> t : taken.entrySet()) {
            if (stock(t.getKey()) < t.getValue()) throw ApiError.bad("PRODUCT_IS_OUT_OF_STOCK");
        }

        double shipping = shipping(delivery, settings, subtotal, currencyId);
        if (coupon != null && Json.num(coupon, "type", 0) == 2) shipping = 0;
        double total = Json.round2(subtotal - discount + shipping);

        int paymentType = Json.num(request, "payment_type", 0);
        int provider = Json.num(request, "payment_provider", -1);
        if (paymentType == 2) {
            if (!Json.bool(settings, "is_credit_card_payment_available") || !providerOffered(provider)) {
                throw ApiError.bad("CHOOSE_CREDIT_SYSTEM_LABEL");
            }
        } else if (!Json.bool(settings, "is_cash_payment_available")) {
            throw ApiError.bad("ERROR_CASH_PAYMENT_IS_NOT_AVAILABLE");
        }

        for (Map.Entry<String, Integer> t : taken.entrySet()) changeStock(t.getKey(), -t.getValue());
        int id = store.next("purchase");
        JsonObject model = Json.obj("id", id, "ordered_date", Json.iso(LocalDateTime.now()), "status", 0,
                "currency", currency, "price", total, "shipment_price", Json.round2(shipping),
                "discount", Json.round2(discount), "products", lines);
        Purchase purchase = new Purchase(id, user == null ? null : user.id, model, taken);
        purchase.model.add("delivery", delivery.deepCopy());
        purchase.model.addProperty("comment", Json.str(request, "comment"));
        purchases.add(purchase);

        if (paymentType == 2 && total > 0) {
            return store.openPayment("Order " + id, total, currency, provider, () -> purchase.model.addProperty("status", 1));
        }
        return Json.obj("payment_provider_type", 0);
    }

    private JsonObject dimension(JsonObject product, Integer dimensionId) {
        JsonArray dimensions = Json.a(product, "dimensions");
        if (dimensions.size() == 0) return null;
        if (dimensionId == null) throw ApiError.bad("CHOSE_ALL_OPTIONS");
        for (JsonElement d : dimensions) {
            if (Json.num(d.getAsJsonObject(), "id", -1) == dimensionId) return d.getAsJsonObject();
        }
        throw ApiError.bad("CHOSE_ALL_OPTIONS");
    }

    private static JsonObject component(JsonObject product, int componentId) {
        for (JsonElement e : Json.a(product, "components")) {
            if (Json.num(e.getAsJsonObject(), "product_id", -1) == componentId) return e.getAsJsonObject();
        }
        throw ApiError.notFound("COMPONENT");
    }

    private static String firstImage(JsonObject priced) {
        JsonArray files = Json.a(priced, "files");
        return files.size() == 0 ? null : Json.str(files.get(0).getAsJsonObject(), "imageName");
    }

    private static String stockKey(JsonObject product, JsonObject dimension) {
        return Json.num(product, "id", 0) + "/" + (dimension == null ? "" : Json.num(dimension, "id", 0));
    }

    private JsonObject stockHolder(String key) {
        String[] parts = key.split("/", -1);
        JsonObject product = products.get(Integer.parseInt(parts[0]));
        if (product == null || parts[1].isEmpty()) return product;
        for (JsonElement d : Json.a(product, "dimensions")) {
            if (String.valueOf(Json.num(d.getAsJsonObject(), "id", -1)).equals(parts[1])) return d.getAsJsonObject();
        }
        return null;
    }

    private int stock(String key) {
        JsonObject holder = stockHolder(key);
        return holder == null ? 0 : Json.num(holder, "quantity", 0);
    }

    private void changeStock(String key, int by) {
        JsonObject holder = stockHolder(key);
        if (holder != null) holder.addProperty("quantity", Json.num(holder, "quantity", 0) + by);
    }

    private double shipping(JsonObject delivery, JsonObject settings, double subtotal, int currencyId) {
        int type = Json.num(delivery, "delivery_type", 0);
        if (type == 2) {
            if (!Json.bool(settings, "pick_from_store_available")) throw ApiError.bad("SELECT_YOUR_DELIVERY");
            return 0;
        }
        if (type != 1 || !Json.bool(settings, "delivery_payment_available")) throw ApiError.bad("SELECT_YOUR_DELIVERY");
        if (!Json.has(delivery, "address")) throw ApiError.bad("WRONG_ADDRESS_VALIDATION");
        for (JsonElement e : Json.a(Json.o(store.data, "appConfig"), "delivery_providers")) {
            JsonObject provider = e.getAsJsonObject();
            if (Json.num(provider, "id", -1) != Json.num(delivery, "shipment_provider_id", -2)) continue;
            JsonObject price = null;
            for (JsonElement p : Json.a(provider, "shipment_prices")) {
                if (Json.num(p.getAsJsonObject(), "currency_id", -1) == currencyId) price = p.getAsJsonObject();
            }
            if (price == null || subtotal < Json.dbl(price, "minimum_price", 0)) throw ApiError.bad("SELECT_YOUR_DELIVERY");
            if (Json.bool(provider, "minimum_price_enabled") && subtotal >= Json.dbl(price, "min_price_for_free_shipping", 0)) return 0;
            return Json.dbl(price, "price", 0);
        }
        throw ApiError.bad("SELECT_YOUR_DELIVERY");
    }

    /** The opening hours of the app config, in the shop's clock (GMT + time_offset_in_hours). */
    private boolean shopOpenNow() {
        JsonObject config = Json.o(store.data, "appConfig");
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).plusHours(Json.num(config, "time_offset_in_hours", 0));
        int dayOfWeek = now.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : now.getDayOfWeek().getValue();
        long sinceMidnight = now.toLocalTime().toNanoOfDay() / 1_000_000;
        for (JsonElement e : Json.a(config, "daily_schedules")) {
            JsonObject day = e.getAsJsonObject();
            if (Json.num(day, "day_of_week", -1) != dayOfWeek) continue;
            for (JsonElement w : Json.a(day, "work_times")) {
                long start = w.getAsJsonObject().get("start").getAsLong() % 86_400_000L;
                long end = w.getAsJsonObject().get("end").getAsLong() % 86_400_000L;
                boolean open = end >= start ? sinceMidnight > start && sinceMidnight < end : sinceMidnight > start || sinceMidnight < end;
                if (open) return true;
            }
        }
        return false;
    }

    boolean providerOffered(int provider) {
        for (JsonElement e : Json.a(store.settings(), "payment_providers")) {
            if (Json.num(e.getAsJsonObject(), "type", -1) == provider) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ the stand-in payment page

    private MockResponse paymentPage(Call c) {
        Store.Payment payment = store.payments.get(c.param("reference"));
        if (payment == null) throw ApiError.notFound("PAYMENT");
        String base = store.baseUrl + "payment/" + payment.reference + "/";
        return Router.html("<html><body><h1>" + payment.title + "</h1><p>" + Json.str(payment.currency, "symbol_native")
                + payment.amount + "</p>" + (payment.paid ? "<p>Paid</p>" : "<p><a id=\"pay\" href=\"" + base + "pay\">Pay</a></p>")
                + "<p><a id=\"cancel\" href=\"" + base + PAYMENT_RESULT + "cancel\">Cancel</a></p></body></html>");
    }

    private MockResponse pay(Call c) {
        Store.Payment payment = store.payments.get(c.param("reference"));
        if (payment == null) throw ApiError.notFound("PAYMENT");
        if (!payment.paid) {
            payment.paid = true;
            payment.onPaid.run();
        }
        return new MockResponse().setResponseCode(302)
                .setHeader("Location", store.baseUrl + "payment/" + payment.reference + "/" + PAYMENT_RESULT + "success");
    }
}
