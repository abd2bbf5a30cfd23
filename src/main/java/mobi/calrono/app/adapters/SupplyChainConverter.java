/*
 * Flattens a supply-chain value in place: bundle products are replaced by their items, and
 * transactions marked "new" are flattened the same way. Any input that is not a JSONObject is
 * returned unchanged.
 */
package mobi.calrono.app.adapters;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplyChainConverter extends IdentityConverter {
    @Override
    public Object convert(Object input) {
        if (input instanceof JSONObject) {
            JSONArray bundleItems = null,
                    items = new JSONArray();

            input = ((JSONObject) input);
            JSONArray products = ((JSONObject) input).optJSONArray("products");
            if (products != null && products.length() > 0) {
                for (int i = 0; i< products.length(); i++) {
                    // Example: [{"type":"bundle","_id":"B","items":[p1,p2]}, p3] becomes [p1, p2,
                    // p3], with p1 and p2 each given "bundleId":"B". A bundle without an items
                    // array adds nothing.
                    if (products.optJSONObject(i).optString("type").equals("bundle")) {
                        bundleItems = products.optJSONObject(i).optJSONArray("items");
                        if (bundleItems != null) {
                            for (int j = 0; j < bundleItems.length(); j++) {
                                AppHelper.putJsonValue(bundleItems.optJSONObject(j), "bundleId", products.optJSONObject(i).optString("_id"));
                                items.put(bundleItems.optJSONObject(j));
                            }
                        }
                    } else {
                        items.put(products.optJSONObject(i));
                    }
                }
            }
            // Written back even when there were no products, in which case the field becomes an
            // empty array.
            AppHelper.putJsonValue(((JSONObject)input), "products", items);

            JSONArray transactions = ((JSONObject) input).optJSONArray("transactions");
            if (transactions != null && transactions.length() > 0) {
                JSONArray transactionItems = new JSONArray();
                for (int i =0; i < transactions.length();i++) {
                    if (transactions.optJSONObject(i).optString("mode").equals("new")) {
                        // A new transaction is itself run through convert, which flattens its own
                        // products and, recursively, its own transactions. Other transactions are
                        // copied as they are.
                        Object newTrx = convert(transactions.optJSONObject(i));
                        transactionItems.put(newTrx);
                    } else {
                        transactionItems.put(transactions.optJSONObject(i));
                    }
                }
                AppHelper.putJsonValue(((JSONObject)input), "transactions", transactionItems);
            }
        }
        return input;
    }
}
