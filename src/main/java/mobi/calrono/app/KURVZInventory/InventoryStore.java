/*
 * Keeps products and per-combination quantities in memory. Products are stored by their _id, and
 * quantities are held as one JSON object per product id that maps a combination id to a count.
 * buildCombination assembles a variant object whose values sit under field ids taken from a
 * definitions array.
 */
package mobi.calrono.app.KURVZInventory;

import java.util.LinkedHashMap;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryStore {

    /**
     * Insertion-ordered; adding a product whose _id already exists replaces its JSON but keeps its
     * original position.
     */
    private LinkedHashMap<String, JSONObject> products = new LinkedHashMap<>();
    private LinkedHashMap<String, JSONObject> quantities = new LinkedHashMap<>();

    /**
     * The _id joins four values with no separator, so Red, M, SS and Top give RedMSSTop. The
     * fields array must hold at least five objects, read in the order color, size, season,
     * category and brand.
     */
    public JSONObject buildCombination(String color, String size, String season, String category, String brandId, JSONArray fields) {
        JSONObject combination = new JSONObject();
        AppHelper.putJsonValue(combination, "_id", color + size + season + category);
        AppHelper.putJsonValue(combination, fields.optJSONObject(0).optString("_id"), color);
        AppHelper.putJsonValue(combination, fields.optJSONObject(1).optString("_id"), size);
        AppHelper.putJsonValue(combination, fields.optJSONObject(2).optString("_id"), season);
        AppHelper.putJsonValue(combination, fields.optJSONObject(3).optString("_id"), category);
        AppHelper.putJsonValue(combination, fields.optJSONObject(4).optString("_id"), brandId);
        return combination;
    }

    public LinkedHashMap<String, JSONObject> getProducts() {
        return products;
    }

    public void addProduct(JSONObject productDataJson) {
        products.put(productDataJson.optString("_id"),productDataJson);
    }

    public void removeProduct(String id) {
        products.remove(id);
    }

    public void setCount(String productId, int sizeSelected, String combinationId) {
        if (quantities.containsKey(productId)) {
            JSONObject productOrders = quantities.get(productId);
            AppHelper.putJsonValue(productOrders,combinationId,Integer.valueOf(sizeSelected));
        } else {
            JSONObject productOrders = new JSONObject();
            AppHelper.putJsonValue(productOrders,combinationId,Integer.valueOf(sizeSelected));
            quantities.put(productId, productOrders);
        }
    }

    /**
     * An unknown product id is ignored; removing a product's last combination leaves an empty JSON
     * object under that product id.
     */
    public void removeCount(String productId, String combinationId) {
        if (quantities.containsKey(productId)) {
            JSONObject productOrders = quantities.get(productId);
            productOrders.remove(combinationId);
        }
    }
}
