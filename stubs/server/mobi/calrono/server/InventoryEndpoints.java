// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// inventory. It keeps products (and bundles), their batches, filters, purchase orders and order
// forms, and transactions; stock is never stored but computed from what is bought and sold.
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Inventory of the signed-in user's account (records carry "accountId"). Every request posts
 * bulkData JSON; lists answer {"success", "result": [...]} and, for a later page (a "sequence" was
 * sent), "loadOnScroll": true.
 * <ul>
 * <li>inventory/mobile/dashboard: counts, the latest transaction and the products at or below
 * their "lowAlert" level ({"result": {productsCount, categoriesCount, openPoCount,
 * openOrderFormCount, latestTransaction, lowAlertProducts}}).</li>
 * <li>inventory/mobile/product-list: {sequence?, filters? [{_id, options}], searchKey?} gives
 * products and bundles with their batches and the stock of each ("stock", "totalStock").</li>
 * <li>inventory/mobile/filters-meta: the filters with their options.</li>
 * <li>inventory/mobile/products: {orderId} gives the order's products for fulfilment, each with
 * its batches, "totalStock" and an "orderBatch" {quantity, remaining, costs}.</li>
 * <li>inventory/mobile/add (purchase) and inventory/mobile/consume (sale): {products [{_id,
 * batches [{_id, quantity, purchaseCost, sellingCost, lbl?}]}], orderId?, customer?, ...} store a
 * transaction (with the products as posted) ("add" or "consume") and answer {"result": {"transaction"}}. A new batch (an id the
 * product lacks) is created by a purchase. A sale of more than a batch holds is refused with an
 * "error". With an orderId the order's fulfilment grows, and a fully fulfilled order is closed.</li>
 * <li>inventory/mobile/purchase-order and inventory/mobile/order-form: the same body stores an open
 * order of type "po" or "orderForm" and answers {"result": {"order"}}.</li>
 * <li>inventory/mobile/ (root): with "accountId" in the body, the transactions newest first (with
 * "orderId", those of that order); without it, the orders of the posted "type" (po|orderForm).</li>
 * <li>inventory/mobile/offline-products: {syncTime?} gives {"result": {syncTime, new, updated,
 * deleted}}: the products changed since syncTime (all on the first sync).</li>
 * </ul>
 */
public final class InventoryEndpoints implements Endpoints {
    static final int PAGE = 20;
    static final String PRODUCTS = "invProducts";
    static final String BATCHES = "invBatches";
    static final String FILTERS = "invFilters";
    static final String ORDERS = "invOrders";
    static final String TRANSACTIONS = "invTransactions";

    @Override
    public void register(Server server) {
        server.route("inventory/mobile/dashboard", InventoryEndpoints::dashboard);
        server.route("inventory/mobile/product-list", InventoryEndpoints::productList);
        server.route("inventory/mobile/filters-meta", InventoryEndpoints::filtersMeta);
        server.route("inventory/mobile/products", InventoryEndpoints::orderProducts);
        server.route("inventory/mobile/add", request -> transaction(request, "add"));
        server.route("inventory/mobile/consume", request -> transaction(request, "consume"));
        server.route("inventory/mobile/purchase-order", request -> order(request, "po"));
        server.route("inventory/mobile/order-form", request -> order(request, "orderForm"));
        server.route("inventory/mobile", InventoryEndpoints::lists);
        server.route("inventory/mobile/offline-products", InventoryEndpoints::offlineProducts);
    }

    // ---- helpers ----

    static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    static JSONObject copy(JSONObject object) {
        return (JSONObject) Request.parseJson(object.toString());
    }

    /** The account the request acts on: the posted accountId, else the signed-in user's account. */
    static String account(Request request, JSONObject user) {
        String accountId = request.data().optString("accountId");
        return accountId.isEmpty() ? user.optString("account") : accountId;
    }

    static List<JSONObject> ofAccount(Store store, String list, String accountId) {
        return store.findAll(list, "accountId", accountId);
    }

    /** A sortable sequence for a new record, later than every earlier one. */
    static String nextSequence(Store store) {
        return String.format(Locale.ENGLISH, "%015d", Long.parseLong(store.newId("s").substring(2)));
    }

    /** The page after the given sequence (ascending or newest first), at most PAGE records. */
    static JSONArray page(List<JSONObject> records, String sequence, boolean newestFirst) {
        records.sort((a, b) -> newestFirst ? b.optString("sequence").compareTo(a.optString("sequence"))
                : a.optString("sequence").compareTo(b.optString("sequence")));
        JSONArray page = new JSONArray();
        for (JSONObject record : records) {
            if (sequence != null && !sequence.isEmpty()) {
                int order = record.optString("sequence").compareTo(sequence);
                if (newestFirst ? order >= 0 : order <= 0) {
                    continue;
                }
            }
            if (page.length() == PAGE) {
                break;
            }
            page.put(record);
        }
        return page;
    }

    static Reply pageReply(JSONArray result, String sequence) {
        Reply reply = Reply.ok(result);
        if (sequence == null || sequence.isEmpty()) {
            return reply;
        }
        JSONObject body = (JSONObject) Request.parseJson(reply.body());
        Reply.put(body, "loadOnScroll", true);
        return Reply.json(200, body);
    }

    /**
     * Stock of every batch of the account ("productId|batchId"), from all its transactions (whose
     * "products" are kept as the app posted them: products with their batches).
     */
    static Map<String, Double> stock(Store store, String accountId) {
        Map<String, Double> stock = new HashMap<>();
        for (JSONObject tx : ofAccount(store, TRANSACTIONS, accountId)) {
            double sign = tx.optString("type").equals("add") ? 1 : -1;
            for (JSONObject line : lines(tx.optJSONArray("products"))) {
                String key = line.optString("productId") + "|" + line.optString("batchId");
                stock.merge(key, sign * line.optDouble("quantity", 0), Double::sum);
            }
        }
        return stock;
    }

    /**
     * The batch lines of posted products: one {productId, batchId, quantity, costs, name} per batch
     * with a quantity above zero; a bundle gives the lines of its items.
     */
    static List<JSONObject> lines(JSONArray products) {
        List<JSONObject> lines = new ArrayList<>();
        if (products == null) {
            return lines;
        }
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            if (product == null) {
                continue;
            }
            if (product.optString("type").equals("bundle") && product.optJSONArray("items") != null) {
                lines.addAll(lines(product.optJSONArray("items")));
                continue;
            }
            JSONArray batches = product.optJSONArray("batches");
            for (int j = 0; batches != null && j < batches.length(); j++) {
                JSONObject batch = batches.optJSONObject(j);
                if (batch == null || batch.optDouble("quantity", 0) <= 0) {
                    continue;
                }
                JSONObject line = new JSONObject();
                Reply.put(line, "productId", product.optString("_id"));
                Reply.put(line, "name", product.optString("name"));
                Reply.put(line, "batchId", batch.optString("_id"));
                Reply.put(line, "lbl", batch.optString("lbl", batch.optString("batch")));
                Reply.put(line, "quantity", batch.optDouble("quantity", 0));
                Reply.put(line, "purchaseCost", batch.optDouble("purchaseCost", 0));
                Reply.put(line, "sellingCost", batch.optDouble("sellingCost", batch.optDouble("price", 0)));
                lines.add(line);
            }
        }
        return lines;
    }

    /** A product as the app shows it: its batches with their stock, and its total stock. */
    static JSONObject withStock(Store store, JSONObject product, Map<String, Double> stock) {
        JSONObject view = copy(product);
        if (product.optString("type").equals("bundle")) {
            JSONArray items = new JSONArray();
            JSONArray ids = product.optJSONArray("items");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                String id = ids.optJSONObject(i) != null ? ids.optJSONObject(i).optString("_id") : ids.optString(i);
                JSONObject item = store.find(PRODUCTS, "_id", id);
                if (item != null) {
                    items.put(withStock(store, item, stock));
                }
            }
            Reply.put(view, "items", items);
            return view;
        }
        JSONArray batches = new JSONArray();
        double total = 0;
        for (JSONObject batch : store.findAll(BATCHES, "productId", product.optString("_id"))) {
            JSONObject b = copy(batch);
            double held = stock.getOrDefault(product.optString("_id") + "|" + batch.optString("_id"), 0.0);
            Reply.put(b, "stock", held);
            total += held;
            batches.put(b);
            // The list's price: the lowest and highest selling cost of the product's batches.
            Reply.put(view, "minCost", Math.min(view.optDouble("minCost", Double.MAX_VALUE), batch.optDouble("sellingCost", 0)));
            Reply.put(view, "maxCost", Math.max(view.optDouble("maxCost", -Double.MAX_VALUE), batch.optDouble("sellingCost", 0)));
        }
        Reply.put(view, "batches", batches);
        Reply.put(view, "totalStock", total);
        Reply.put(view, "stock", total);
        return view;
    }

    static boolean matches(JSONObject product, JSONArray filters, String searchKey) {
        if (searchKey != null && !searchKey.trim().isEmpty()) {
            String key = searchKey.trim().toLowerCase(Locale.ENGLISH);
            if (!product.optString("name").toLowerCase(Locale.ENGLISH).contains(key)
                    && !product.optString("sku").toLowerCase(Locale.ENGLISH).contains(key)) {
                return false;
            }
        }
        for (int i = 0; filters != null && i < filters.length(); i++) {
            JSONObject filter = filters.optJSONObject(i);
            JSONArray options = filter == null ? null : filter.optJSONArray("options");
            if (options == null || options.length() == 0) {
                continue;
            }
            String value = product.optJSONObject("filters") == null ? "" : product.optJSONObject("filters").optString(filter.optString("_id"));
            boolean found = false;
            for (int j = 0; j < options.length(); j++) {
                found |= options.optString(j).equals(value);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    // ---- endpoints ----

    static Reply dashboard(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        JSONObject result = new JSONObject();
        synchronized (store) {
            String accountId = account(request, user);
            Map<String, Double> stock = stock(store, accountId);
            int products = 0;
            Set<String> categories = new LinkedHashSet<>();
            JSONArray low = new JSONArray();
            for (JSONObject product : ofAccount(store, PRODUCTS, accountId)) {
                if (product.optString("type").equals("bundle")) {
                    continue;
                }
                products++;
                if (product.optJSONObject("category") != null) {
                    categories.add(product.optJSONObject("category").optString("_id"));
                }
                JSONObject view = withStock(store, product, stock);
                if (product.has("lowAlert") && view.optDouble("totalStock", 0) <= product.optDouble("lowAlert", 0)) {
                    low.put(view);
                }
            }
            int openPo = 0, openOf = 0;
            for (JSONObject order : ofAccount(store, ORDERS, accountId)) {
                if (!order.optString("status").equals("closed")) {
                    if (order.optString("type").equals("po")) {
                        openPo++;
                    } else {
                        openOf++;
                    }
                }
            }
            List<JSONObject> transactions = ofAccount(store, TRANSACTIONS, accountId);
            JSONArray latest = page(transactions, null, true);
            Reply.put(result, "productsCount", products);
            Reply.put(result, "categoriesCount", categories.size());
            Reply.put(result, "openPoCount", openPo);
            Reply.put(result, "openOrderFormCount", openOf);
            if (latest.length() > 0) {
                Reply.put(result, "latestTransaction", latest.optJSONObject(0));
            }
            Reply.put(result, "lowAlertProducts", low);
        }
        return Reply.ok(result);
    }

    static Reply productList(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        JSONArray result = new JSONArray();
        String sequence = data.optString("sequence");
        synchronized (store) {
            String accountId = account(request, user);
            Map<String, Double> stock = stock(store, accountId);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject product : ofAccount(store, PRODUCTS, accountId)) {
                if (matches(product, data.optJSONArray("filters"), data.optString("searchKey"))) {
                    found.add(product);
                }
            }
            JSONArray page = page(found, sequence, false);
            for (int i = 0; i < page.length(); i++) {
                result.put(withStock(store, page.optJSONObject(i), stock));
            }
        }
        return pageReply(result, sequence);
    }

    static Reply filtersMeta(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        JSONArray result = new JSONArray();
        synchronized (store) {
            for (JSONObject filter : ofAccount(store, FILTERS, account(request, user))) {
                result.put(filter);
            }
        }
        return Reply.ok(result);
    }

    /** Requested and fulfilled quantity of each product of the order. */
    static Map<String, double[]> orderProgress(JSONObject order) {
        Map<String, double[]> progress = new LinkedHashMap<>();
        for (JSONObject line : lines(order.optJSONArray("products"))) {
            progress.computeIfAbsent(line.optString("productId"), k -> new double[2])[0] += line.optDouble("quantity", 0);
        }
        JSONObject fulfilled = order.optJSONObject("fulfilledBy");
        for (Map.Entry<String, double[]> entry : progress.entrySet()) {
            entry.getValue()[1] = fulfilled == null ? 0 : fulfilled.optDouble(entry.getKey(), 0);
        }
        return progress;
    }

    static Reply orderProducts(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Store store = request.store();
        JSONArray result = new JSONArray();
        synchronized (store) {
            String accountId = account(request, user);
            JSONObject order = store.find(ORDERS, "_id", request.data().optString("orderId"));
            if (order == null || !order.optString("accountId").equals(accountId)) {
                return Reply.error(200, "This order is no longer available");
            }
            Map<String, Double> stock = stock(store, accountId);
            Map<String, double[]> progress = orderProgress(order);
            Map<String, JSONObject> firstLine = new HashMap<>();
            for (JSONObject line : lines(order.optJSONArray("products"))) {
                firstLine.putIfAbsent(line.optString("productId"), line);
            }
            for (Map.Entry<String, double[]> entry : progress.entrySet()) {
                JSONObject product = store.find(PRODUCTS, "_id", entry.getKey());
                if (product == null) {
                    continue;
                }
                JSONObject view = withStock(store, product, stock);
                JSONObject orderBatch = new JSONObject();
                Reply.put(orderBatch, "quantity", entry.getValue()[0]);
                Reply.put(orderBatch, "remaining", Math.max(0, entry.getValue()[0] - entry.getValue()[1]));
                Reply.put(orderBatch, "purchaseCost", firstLine.get(entry.getKey()).optDouble("purchaseCost", 0));
                Reply.put(orderBatch, "sellingCost", firstLine.get(entry.getKey()).optDouble("sellingCost", 0));
                Reply.put(view, "orderBatch", orderBatch);
                result.put(view);
            }
        }
        return Reply.ok(result);
    }

    static Reply transaction(Request request, String type) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        JSONObject tx = copy(data);
        synchronized (store) {
            String accountId = account(request, user);
            List<JSONObject> lines = lines(data.optJSONArray("products"));
            if (lines.isEmpty()) {
                return Reply.error(200, "The cart is empty");
            }
            Map<String, Double> stock = stock(store, accountId);
            Map<String, Double> wanted = new HashMap<>();
            for (JSONObject line : lines) {
                JSONObject product = store.find(PRODUCTS, "_id", line.optString("productId"));
                if (product == null || !product.optString("accountId").equals(accountId)) {
                    return Reply.error(200, "Unknown product " + line.optString("name"));
                }
                String key = line.optString("productId") + "|" + line.optString("batchId");
                wanted.merge(key, line.optDouble("quantity", 0), Double::sum);
                if (type.equals("consume") && wanted.get(key) > stock.getOrDefault(key, 0.0)) {
                    return Reply.error(200, "Only " + quantity(stock.getOrDefault(key, 0.0))
                            + " in stock for " + product.optString("name"));
                }
            }
            // A purchase of a batch the product lacks creates that batch.
            for (JSONObject line : lines) {
                if (type.equals("add") && store.find(BATCHES, "_id", line.optString("batchId")) == null) {
                    JSONObject batch = new JSONObject();
                    Reply.put(batch, "_id", line.optString("batchId"));
                    Reply.put(batch, "productId", line.optString("productId"));
                    Reply.put(batch, "accountId", accountId);
                    Reply.put(batch, "lbl", line.optString("lbl").isEmpty() ? "Batch " + (store.findAll(BATCHES, "productId", line.optString("productId")).size() + 1) : line.optString("lbl"));
                    Reply.put(batch, "purchaseCost", line.optDouble("purchaseCost", 0));
                    Reply.put(batch, "sellingCost", line.optDouble("sellingCost", 0));
                    store.add(BATCHES, batch);
                }
            }
            double quantity = 0, total = 0;
            for (JSONObject line : lines) {
                quantity += line.optDouble("quantity", 0);
                total += line.optDouble("quantity", 0) * line.optDouble(type.equals("add") ? "purchaseCost" : "sellingCost", 0);
            }
            Reply.put(tx, "_id", store.newId("invTransactions"));
            Reply.put(tx, "accountId", accountId);
            Reply.put(tx, "type", type);
            Reply.put(tx, "quantity", quantity);
            if (!data.has("total")) {
                Reply.put(tx, "total", total);
            }
            Reply.put(tx, "date", now());
            Reply.put(tx, "sequence", nextSequence(store));
            Reply.put(tx, "invoiceNo", (type.equals("add") ? "PUR-" : "INV-") + (ofAccount(store, TRANSACTIONS, accountId).size() + 1));
            Reply.put(tx, "orderName", tx.optString("invoiceNo"));
            JSONObject by = new JSONObject();
            Reply.put(by, "_id", user.optString("_id"));
            Reply.put(by, "name", (user.optString("firstname") + " " + user.optString("lastname")).trim());
            Reply.put(tx, "user", by);
            String orderId = data.optString("orderId");
            JSONObject order = orderId.isEmpty() ? null : store.find(ORDERS, "_id", orderId);
            if (order != null && order.optString("accountId").equals(accountId)) {
                JSONObject fulfilled = order.optJSONObject("fulfilledBy");
                if (fulfilled == null) {
                    fulfilled = new JSONObject();
                    Reply.put(order, "fulfilledBy", fulfilled);
                }
                for (JSONObject line : lines) {
                    Reply.put(fulfilled, line.optString("productId"), fulfilled.optDouble(line.optString("productId"), 0) + line.optDouble("quantity", 0));
                }
                Reply.put(order, "fulfilled", order.optDouble("fulfilled", 0) + quantity);
                boolean done = true;
                for (double[] progress : orderProgress(order).values()) {
                    done &= progress[1] >= progress[0];
                }
                Reply.put(order, "status", done ? "closed" : "open");
                Reply.put(tx, "orderName", order.optString("orderName"));
                if (tx.optString("customer_name").isEmpty()) {
                    Reply.put(tx, "customer_name", order.optString("customer_name"));
                }
            }
            store.add(TRANSACTIONS, tx);
        }
        JSONObject result = new JSONObject();
        Reply.put(result, "transaction", tx);
        return Reply.ok(result);
    }

    static Reply order(Request request, String type) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        JSONObject order = copy(data);
        synchronized (store) {
            String accountId = account(request, user);
            List<JSONObject> lines = lines(data.optJSONArray("products"));
            if (lines.isEmpty()) {
                return Reply.error(200, "The cart is empty");
            }
            double quantity = 0;
            for (JSONObject line : lines) {
                quantity += line.optDouble("quantity", 0);
            }
            int number = 1;
            for (JSONObject other : ofAccount(store, ORDERS, accountId)) {
                number += other.optString("type").equals(type) ? 1 : 0;
            }
            Reply.put(order, "_id", store.newId("invOrders"));
            Reply.put(order, "accountId", accountId);
            Reply.put(order, "type", type);
            Reply.put(order, "status", "open");
            Reply.put(order, "quantity", quantity);
            Reply.put(order, "fulfilled", 0);
            Reply.put(order, "orderName", (type.equals("po") ? "PO-" : "OF-") + number);
            Reply.put(order, "name", order.optString("orderName"));
            Reply.put(order, "date", now());
            Reply.put(order, "sequence", nextSequence(store));
            store.add(ORDERS, order);
        }
        JSONObject result = new JSONObject();
        Reply.put(result, "order", order);
        return Reply.ok(result);
    }

    static Reply lists(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        String sequence = data.optString("sequence");
        JSONArray result;
        synchronized (store) {
            String accountId = account(request, user);
            List<JSONObject> found = new ArrayList<>();
            if (data.has("accountId")) {
                String orderId = data.optString("orderId");
                for (JSONObject tx : ofAccount(store, TRANSACTIONS, accountId)) {
                    if (orderId.isEmpty() || tx.optString("orderId").equals(orderId)) {
                        found.add(tx);
                    }
                }
            } else {
                String type = data.optString("type", "po");
                for (JSONObject order : ofAccount(store, ORDERS, accountId)) {
                    if (order.optString("type").equals(type)) {
                        found.add(order);
                    }
                }
            }
            result = page(found, sequence, true);
        }
        return pageReply(result, sequence);
    }

    static Reply offlineProducts(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        String since = request.data().optString("syncTime");
        Store store = request.store();
        JSONObject result = new JSONObject();
        JSONArray created = new JSONArray();
        synchronized (store) {
            String accountId = account(request, user);
            Map<String, Double> stock = stock(store, accountId);
            for (JSONObject product : ofAccount(store, PRODUCTS, accountId)) {
                if (since.isEmpty() || product.optString("modified", "").compareTo(since) > 0) {
                    created.put(withStock(store, product, stock));
                }
            }
        }
        Reply.put(result, "syncTime", String.format(Locale.ENGLISH, "%015d", System.currentTimeMillis()));
        Reply.put(result, "new", created);
        Reply.put(result, "updated", new JSONArray());
        Reply.put(result, "deleted", new JSONArray());
        return Reply.ok(result);
    }

    /** A quantity as the app shows it: 3 rather than 3.0. */
    static String quantity(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
