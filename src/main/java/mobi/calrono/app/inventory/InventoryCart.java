/*
 * Keeps a shopping cart for an inventory: products and bundles in insertion order, keyed by "_id",
 * each holding "batches" whose "quantity" is the amount in the cart. recalculateTotals sums
 * quantity and quantity times unit cost over every batch into fields read by getTotalQuantity,
 * getTotalCost and toSummaryJson. buildCartList flattens the cart into display rows tagged by
 * "cartType". The mode string switches both to the order-form and purchase-order fulfilment rules,
 * where quantities and costs come from each item's "orderBatch", and buildCartList then writes
 * those quantities back into the stored items.
 */
package mobi.calrono.app.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryCart {

    /**
     * Public and replaceable through setCartItems; reading this field directly skips the null
     * guard in getCartItems.
     */
    public LinkedHashMap<String, JSONObject> cartItems = new LinkedHashMap<>();
    /**
     * Written by recalculateTotals and its helpers; buildCartList resets them to 0 without summing
     * again.
     */
    private double totalQuantity = 0;
    private double totalCost = 0;
    /**
     * Compared with "inventoryOrderFormFulfill" and "inventoryPOFulfill"; any other value takes
     * the plain cart rules.
     */
    private String mode;
    private JSONObject inventory;
    /**
     * Null means buildCartList adds no header row.
     */
    private JSONObject cartHeader;
    /**
     * Read only by addBundleRows, where false lets order-form fulfilment cap a bundle item's
     * remaining quantity at its stock.
     */
    private boolean limitToStock;

    public LinkedHashMap<String, JSONObject> getCartItems() {
        // Recreates an empty map if setCartItems was given null, so this never returns null.
        if (cartItems == null) {
            cartItems = new LinkedHashMap<>();
        }
        return cartItems;
    }

    public LinkedHashMap<String, JSONObject> getItems() {
        return getCartItems();
    }

    public void setInventory(JSONObject inventory) {
        this.inventory = inventory;
    }
    public JSONObject getInventory() {
        return inventory;
    }

    public double getTotalCost() {
        return totalCost;
    }

    /**
     * Each batch adds its quantity and quantity times unit cost, and bundles contribute through
     * their items' batches. Example: batches of 2 at cost 5 and 3 at cost 1 give quantity 5 and
     * cost 13.
     */
    public void recalculateTotals() {
        totalQuantity = 0;
        totalCost = 0;
        if (getItemCount() > 0) {
            for (Map.Entry<String, JSONObject> entry : getCartItems().entrySet()) {
                JSONObject cartItem = AppHelper.parseJsonObject(entry.getValue().toString());
                if (cartItem != null && cartItem.optString("type").equals("bundle")) {
                    addBundleItems(cartItem);
                } else {
                    accumulateBatchTotals(cartItem);
                }
            }
        }
    }

    private void accumulateBatchTotals(JSONObject item) {
        item = AppHelper.parseJsonObject(item.toString());
        JSONArray _batches = item.optJSONArray("batches");
        if (_batches != null && _batches.length() > 0) {
            for (int i = 0; i < _batches.length(); i++) {
                // Batches with zero or missing quantity are skipped; negative quantities still
                // count and lower both totals.
                if (_batches.optJSONObject(i).optDouble("quantity", 0) != 0) {
                    double cost = getUnitCost(item, _batches.optJSONObject(i));
                    double quantity = _batches.optJSONObject(i).optDouble("quantity", 0);
                    totalQuantity += _batches.optJSONObject(i).optDouble("quantity", 0);
                    totalCost += (cost * quantity);
                }
            }
        }
    }

    // Fulfilment modes take the cost from the order batch, all others from the cart batch.
    private double getUnitCost(JSONObject item, JSONObject _batch) {
        if ((mode.equals("inventoryOrderFormFulfill") || mode.equals("inventoryPOFulfill")) && item.optJSONObject("orderBatch") != null) {
            // A missing cost field counts as 0.
            return item.optJSONObject("orderBatch").optDouble(getCostField(), 0);
        }
        return _batch.optDouble(BaseInventoryActivity.getCostKey(inventory), 0);
    }

    /**
     * Field for order-batch costs: "purchaseCost" for a purchase inventory, "sellingCost" for any
     * other type. Ordinary batch costs use BaseInventoryActivity.getCostKey instead.
     */
    private String getCostField() {
        if (inventory.optString("inventoryType").equals("purchase")) {
            return "purchaseCost";
        }
        return "sellingCost";
    }

    private void addBundleItems(JSONObject cartItem) {
        JSONArray items = cartItem.optJSONArray("items");
        if (items != null && items.length() > 0 ) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Bundle items without batches add nothing to the totals.
                if (item.optJSONArray("batches") != null && item.optJSONArray("batches").length() > 0) {
                    accumulateBatchTotals(item);
                }
            }
        }
    }

    // Drops products and bundles that have no batch with a positive quantity.
    public void removeEmptyItems() {
        // Ids are gathered first and removed after the loop, because removing from the map while
        // iterating its entry set throws ConcurrentModificationException. Removal is by each
        // item's "_id", which matches its key when the item was stored by putItem or addItem.
        ArrayList<String> removeItems = new ArrayList<>();
        if (getItemCount() > 0) {
            for (Map.Entry<String, JSONObject> entry : getCartItems().entrySet()) {
                JSONObject cartItem = AppHelper.parseJsonObject(entry.getValue().toString());
                if (cartItem != null && cartItem.optString("type").equals("bundle")) {
                    // A bundle stays while at least one of its items has a batch in stock; a
                    // bundle with no items is removed.
                    boolean inStock = false;
                    JSONArray items = cartItem.optJSONArray("items");
                    if (items != null && items.length() > 0) {
                        for (int i = 0; i < items.length(); i++) {
                            if (hasStock(items.optJSONObject(i))) {
                                inStock = true;
                            }
                        }
                    }
                    if (!inStock) {
                        removeItems.add(cartItem.optString("_id"));
                    }
                } else {
                    if (!hasStock(cartItem)) {
                        removeItems.add(cartItem.optString("_id"));
                    }
                }
            }
            if (removeItems.size() > 0) {
                for (int j = 0; j < removeItems.size(); j++) {
                    cartItems.remove(removeItems.get(j));
                }
            }
        }
    }

    private boolean hasStock(JSONObject item) {
        boolean inStock = false;
        JSONArray bundleItemBatches = item.optJSONArray("batches");
        if (bundleItemBatches != null && bundleItemBatches.length() > 0) {
            for (int j = 0; j < bundleItemBatches.length(); j++) {
                // Only a positive quantity counts; a batch without "quantity" reads as 0.
                if (bundleItemBatches.optJSONObject(j).optDouble("quantity",0) > 0) {
                    inStock = true;
                }
            }
        }
        return inStock;
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    /**
     * Leaves mode null, so call setMode before buildCartList, recalculateTotals or
     * applyBundleQuantity, which call mode.equals once they reach a batch or bundle item.
     */
    public InventoryCart(JSONObject inventory) {
        this.inventory = inventory;
    }

    public InventoryCart(String mode, JSONObject inventory) {
        this.mode = mode;
        this.inventory = inventory;
    }

    public void clearItems() {
        getCartItems().clear();
    }

    /**
     * Sums the cart's entry for bundleId and writes the running totals into the given bundle
     * object. The locals shadow the fields, so neither the cart nor this object's totals change.
     * Only the first batch of each item counts, costed from that item's orderBatch. Example: items
     * with 2 at cost 5 and 3 at cost 10 leave totalQuantity 5 and total 40. The given object is
     * untouched when the bundle is missing or no item has batches.
     */
    public void sumBundleTotals(JSONObject bundle, String bundleId) {
        double totalQuantity = 0;
        double totalCost = 0;
        JSONObject _bundle = getCartItems().get(bundleId);
        if (_bundle != null) {
            JSONArray items = _bundle.optJSONArray("items");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONArray batches = items.optJSONObject(i).optJSONArray("batches");
                    if (batches != null && batches.length() > 0) {
                        double quantity = batches.optJSONObject(0).optDouble("quantity", 0);
                        totalQuantity += quantity;
                        totalCost += (items.optJSONObject(i).optJSONObject("orderBatch").optDouble(BaseInventoryActivity.getCostKey(inventory), 0) * quantity);
                        JSONObject _bundle_sum = bundle;
                        AppHelper.putJsonValue(_bundle_sum, "totalQuantity", totalQuantity);
                        AppHelper.putJsonValue(_bundle_sum, "total", totalCost);
                    }
                }
            }
        }
    }

    public void setLimitToStock(boolean limitToStock) {
        this.limitToStock = limitToStock;
    }

    public int getItemCount() {
        return getCartItems().size();
    }

    /**
     * Updates every item of the bundle whose "_id" matches. For a direct change in order-form
     * fulfilment, the passed quantity is replaced by the smaller of totalStock and orderBatch
     * remaining. For example, stock 4 and remaining 6 give 4. That case applies only when the item
     * has an orderBatch.
     */
    public void applyBundleQuantity(boolean isDirectChange, String bundleId, String bundleItemId, double quantity) {
        JSONObject _bundle = getCartItems().get(bundleId);
        if (_bundle != null) {
            JSONArray items = _bundle.optJSONArray("items");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    if (items.optJSONObject(i).optString("_id").equals(bundleItemId)) {
                        // Outside the capped case the quantity passes through unchanged; once
                        // capped, the capped value is also passed to any later item with the same
                        // id.
                        if (isDirectChange && mode.equals("inventoryOrderFormFulfill") && items.optJSONObject(i).optJSONObject("orderBatch") != null) {
                            quantity = items.optJSONObject(i).optDouble("totalStock", 0) < items.optJSONObject(i).optJSONObject("orderBatch").optDouble("remaining", 0) ? items.optJSONObject(i).optDouble("totalStock", 0) : items.optJSONObject(i).optJSONObject("orderBatch").optDouble("remaining", 0);
                            applyBatchQuantity(isDirectChange, items.optJSONObject(i),quantity);
                        } else {
                            applyBatchQuantity(isDirectChange, items.optJSONObject(i),quantity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes a batch row built by addProductRows: parentId finds the cart entry, productId the
     * product inside it, and _id the batch whose "quantity" key is removed. For a plain product
     * parentId is its own id, so findBundleItem returns the product itself. Nothing changes when a
     * lookup misses. Once the key is removed the batch reads as quantity 0 and hasStock no longer
     * counts it.
     */
    public void clearBatchQuantity(JSONObject cartItem) {
        JSONObject bundle = getItem(cartItem.optString("parentId"));
        if (bundle != null) {
            bundle = findBundleItem(bundle, cartItem.optString("productId"));
            if (bundle != null) {
                JSONArray batches = bundle.optJSONArray("batches");
                if (batches != null) {
                    for (int i = 0; i < batches.length(); i++) {
                        if (batches.optJSONObject(i).optString("_id").equals(cartItem.optString("_id"))) {
                            batches.optJSONObject(i).remove("quantity");
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Only the item's first batch is written. A direct change also sets the getCostField field and
     * "price" to the orderBatch cost for that field, both 0 when the item has no orderBatch;
     * otherwise only "quantity" changes. Nothing happens for a null item or one without batches.
     */
    public void applyBatchQuantity(boolean isDirectChange, JSONObject cartItem, double quantity) {
            if (cartItem != null) {
                JSONArray batches = cartItem.optJSONArray("batches");
                if (batches != null) {
                    if (isDirectChange) {
                        AppHelper.putJsonValue(batches.optJSONObject(0), getCostField(), cartItem.optJSONObject("orderBatch") == null  ? 0 : cartItem.optJSONObject("orderBatch").optDouble(getCostField(), 0));
                        AppHelper.putJsonValue(batches.optJSONObject(0), "price",cartItem.optJSONObject("orderBatch") == null  ? 0 : cartItem.optJSONObject("orderBatch").optDouble(getCostField(), 0));
                        AppHelper.putJsonValue(batches.optJSONObject(0), "quantity", quantity);
                    } else {
                        AppHelper.putJsonValue(batches.optJSONObject(0), "quantity", quantity);
                    }
                }
            }
    }

    // Returns the matching bundle item, null if it is missing, or the object itself when it is no bundle.
    private JSONObject findBundleItem(JSONObject bundle, String bundleItemId) {
        if (bundle.optString("type").equals("bundle")) {
            JSONArray items = bundle.optJSONArray("items");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    if (items.optJSONObject(i).optString("_id").equals(bundleItemId)) {
                        return items.optJSONObject(i);
                    }
                }
            }
            bundle = null;
        }
        return bundle;
    }

    public JSONObject getItem(String productId) {
        return getCartItems().get(productId);
    }

    /**
     * One entry per cart item in cart order, each with a top-level "quantity" taken from
     * CartFragment.sumQuantity of its batches.
     */
    public JSONArray toProductArray() {
        JSONArray products = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : getCartItems().entrySet()) {
            JSONObject product = AppHelper.parseJsonObject(entry.getValue().toString());
            AppHelper.putJsonValue(product, "quantity", CartFragment.sumQuantity(product.optJSONArray("batches")));
            products.put(product);
        }
        return products;
    }

    /**
     * Quantity and total are the stored totals, so call recalculateTotals first; after
     * buildCartList they read 0 until it runs again.
     */
    public JSONObject toSummaryJson() {
        JSONObject summary = new JSONObject();
        AppHelper.putJsonValue(summary, "products", toProductArray());
        AppHelper.putJsonValue(summary, "quantity", totalQuantity);
        AppHelper.putJsonValue(summary, "total", totalCost);
        AppHelper.putJsonValue(summary, "cart", true);
        AppHelper.putJsonValue(summary, "orderName", "Cart");
        return summary;
    }

    /**
     * An item whose "_id" is already in the cart replaces the old one but keeps its place in the
     * iteration order; items without "_id" all share one key.
     */
    public void putItem(JSONObject product) {
        getCartItems().put(product.optString("_id"), product);
    }

    /**
     * The map is used as given, keys included; removeEmptyItems expects each key to equal its
     * item's "_id".
     */
    public void setCartItems(LinkedHashMap<String, JSONObject> cartItems) {
        this.cartItems = cartItems;
    }

    public void addItems(JSONArray items) {
        if (items != null && items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                putItem(items.optJSONObject(i));
            }
        }
    }

    /**
     * Row order: the optional cart header, then for each bundle a bundle header, its item rows and
     * a section break, and for each product its product row, its batch rows and a section break.
     * Products with no qualifying batch and bundles with no qualifying item add no rows.
     */
    public ArrayList<JSONObject> buildCartList() {
        totalQuantity = 0;
        totalCost = 0;
        ArrayList<JSONObject> cart = new ArrayList<>();
        if (getItemCount() > 0) {
            for (Map.Entry<String, JSONObject> entry : getCartItems().entrySet()) {
                JSONObject cartItem = AppHelper.parseJsonObject(entry.getValue().toString());
                if (cartItem != null && cartItem.optString("type").equals("bundle")) {
                    addBundleRows(cart, cartItem);
                } else {
                    if (addProductRows(false, cart, cartItem, cartItem.optString("_id"))) {
                        cart.add(buildSectionBreak());
                    }
                }
            }
        }
        addCartHeader(cart);
        return cart;
    }

    private void addCartHeader(ArrayList<JSONObject> cart) {
        if (cartHeader != null) {
            // Inserted at index 0 after all other rows are built, so it still comes first.
            cart.add(0, buildCartHeader());
        }
    }

    private JSONObject buildCartHeader() {
        JSONObject header = AppHelper.parseJsonObject(cartHeader.toString());
        AppHelper.putJsonValue(header, "cartType", "cartTypeHeader");
        return header;
    }

    private JSONObject buildSectionBreak() {
        JSONObject _break = new JSONObject();
        AppHelper.putJsonValue(_break, "type", "sectionBreak");
        return _break;
    }

    // Adds the rows of every bundle item, then inserts a bundle header before them.
    private void addBundleRows(ArrayList<JSONObject> cart, JSONObject cartItem) {
        boolean hasStock = false;
        double quantity = 0;
        double total = 0;
        int items = 0;
        // Recorded before the item rows are added, so the header, whose totals are known only
        // afterwards, can be inserted in front of them.
        int headerIndex = cart.size();
        JSONArray array = cartItem.optJSONArray("items");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject cartItem_ = array.optJSONObject(i);
                if (cartItem_.optJSONArray("batches") != null && cartItem_.optJSONArray("batches").length() > 0) {
                    double quantity_ = 0;
                    double cost = 0;
                    // In fulfilment modes an item with an orderBatch takes its remaining quantity
                    // and orderBatch cost. With limitToStock false, order-form fulfilment lowers
                    // the quantity to the item's "stock" when that is smaller, e.g. stock 3 and
                    // remaining 5 give 3.
                    if ((mode.equals("inventoryPOFulfill") || mode.equals("inventoryOrderFormFulfill")) && cartItem_.optJSONObject("orderBatch") != null) {
                        quantity_ = cartItem_.optJSONObject("orderBatch").optDouble("remaining", 0);
                        cost = cartItem_.optJSONObject("orderBatch").optDouble(BaseInventoryActivity.getCostKey(inventory), 0);
                        if (!limitToStock) {
                            if (mode.equals("inventoryOrderFormFulfill")) {
                                quantity_ = cartItem_.optDouble("stock", 0) < cartItem_.optJSONObject("orderBatch").optDouble("remaining", 0) ? cartItem_.optDouble("stock", 0) : quantity_;
                            }
                        }
                    } else {
                        // Otherwise only the first batch's quantity and cost count toward the
                        // bundle header.
                        quantity_ = cartItem_.optJSONArray("batches").optJSONObject(0).optDouble("quantity", 0);
                        cost = cartItem_.optJSONArray("batches").optJSONObject(0).optDouble(BaseInventoryActivity.getCostKey(inventory), 0);
                    }
                    // In fulfilment modes every item with batches is listed, even at quantity 0;
                    // in other modes an item is listed only when its first-batch quantity is
                    // positive. Example: listed items of 2 and 3 at cost 4 give a header with
                    // totalQuantity 5, total 20 and items 2.
                    if (quantity_ > 0 || mode.equals("inventoryPOFulfill") || mode.equals("inventoryOrderFormFulfill")) {
                        hasStock = true;
                        quantity += quantity_;
                        total += (cost * quantity_);
                        items++;
                        addProductRows(true, cart, cartItem_, cartItem.optString("_id"));
                    }
                }
            }
            if (hasStock) {
                cart.add(headerIndex, buildBundleHeader(cartItem, quantity, total, items));
                cart.add(buildSectionBreak());
            }
        }
    }

    private JSONObject buildBundleHeader(JSONObject bundle, double quantity, double total, int items) {
        JSONObject header = new JSONObject();
        AppHelper.putJsonValue(header, "cartType", "bundleHeader");
        AppHelper.putJsonValue(header, "name", bundle.optString("name"));
        AppHelper.putJsonValue(header, "totalQuantity", quantity);
        AppHelper.putJsonValue(header, "total", total);
        AppHelper.putJsonValue(header, "items", items);
        AppHelper.putJsonValue(header, "parentId", bundle.optString("_id"));
        return header;
    }

    // Adds a product row followed by its batch rows; the product row is removed again when no batch qualifies.
    private boolean addProductRows(boolean isBundleItem, ArrayList<JSONObject> cart, JSONObject cartItem, String parentId) {
        boolean hasStock = false;
        JSONObject productRow = AppHelper.parseJsonObject(cartItem.toString());
        // The batch rows are the same objects as the entries of this row's "batches" array, so
        // tags written to them also appear inside the product row.
        JSONArray batches = productRow.optJSONArray("batches");
        AppHelper.putJsonValue(productRow, "cartType", "cartTypeProduct");
        AppHelper.putJsonValue(productRow, "parentId", parentId);
        cart.add(productRow);
        if (batches != null && batches.length() > 0) {
            for (int i = 0; i < batches.length(); i++) {
                JSONObject batch = batches.optJSONObject(i);
                // Plain modes list every batch with a non-zero quantity, negatives included;
                // fulfilment modes take the first batch whatever its quantity and stop there.
                if (batch.optDouble("quantity", 0) != 0 || mode.equals("inventoryOrderFormFulfill") || mode.equals("inventoryPOFulfill")) {
                    if (mode.equals("inventoryPOFulfill") || mode.equals("inventoryOrderFormFulfill")) {
                        AppHelper.putJsonValue(batches.optJSONObject(i), "cartType", "cartTypePoBatch");
                        AppHelper.putJsonValue(batches.optJSONObject(i), "totalStock", cartItem.opt("totalStock"));
                        AppHelper.putJsonValue(batches.optJSONObject(i), "remaining", cartItem.optJSONObject("orderBatch") == null ? 0 : cartItem.optJSONObject("orderBatch").opt("remaining"));
                        // The quantity starts at the orderBatch remaining, or 0 without an
                        // orderBatch, and order-form fulfilment caps it at totalStock. Example:
                        // totalStock 2 and remaining 5 give 2 for order-form fulfilment and 5 for
                        // purchase-order fulfilment.
                        double quantity = cartItem.optJSONObject("orderBatch") == null ? 0 : cartItem.optJSONObject("orderBatch").optDouble("remaining", 0);
                        AppHelper.putJsonValue(batches.optJSONObject(i), "quantity", cartItem.optJSONObject("orderBatch") == null ? 0 : cartItem.optJSONObject("orderBatch").opt("remaining"));
                        if (mode.equals("inventoryOrderFormFulfill")) {
                            if (cartItem.optDouble("totalStock", 0) < batches.optJSONObject(i).optDouble("remaining", 0)) {
                                quantity = cartItem.optDouble("totalStock", 0);
                                AppHelper.putJsonValue(batches.optJSONObject(i), "quantity", quantity);
                            }
                        }
                        // The computed quantity is also written back to the stored cart item
                        // through applyBundleQuantity or applyBatchQuantity, so later totals see
                        // it and not only this row.
                        if (isBundleItem) {
                            applyBundleQuantity(true, parentId, cartItem.optString("_id"), quantity);
                        } else {
                            applyBatchQuantity(true, getItem(cartItem.optString("_id")), quantity);
                        }
                    } else {
                        AppHelper.putJsonValue(batches.optJSONObject(i), "cartType", "cartTypeBatch");
                    }
                    // From buildCartList, plain products get their own id as parentId and bundle
                    // items get the bundle's id.
                    if (!parentId.equals("")) {
                        AppHelper.putJsonValue(batches.optJSONObject(i), "parentId", parentId);
                    }
                    AppHelper.putJsonValue(batches.optJSONObject(i), "productId", cartItem.optString("_id"));
                    cart.add(batches.optJSONObject(i));
                    hasStock = true;
                    if (mode.equals("inventoryPOFulfill") || mode.equals("inventoryOrderFormFulfill")) {
                        break;
                    }
                }
            }
        }
        if (!hasStock) {
            // The last row is then the product row added above, since no batch row followed it.
            cart.remove(cart.size() - 1);
        }
        return hasStock;
    }

    public void addItem(JSONObject item) {
        getCartItems().put(item.optString("_id"), item);
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setCartHeader(JSONObject header) {
        this.cartHeader = header;
    }
}
