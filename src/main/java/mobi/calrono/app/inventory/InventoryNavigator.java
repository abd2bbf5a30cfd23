/*
 * Decides which inventory screen to show and swaps fragments into the holder container.
 * resolveTarget turns a config's last mode entry and an optional transaction into a key, and
 * navigateByKey maps that key to one of the show methods. Each show method replaces the holder
 * with a new fragment in its own transaction. The static filter methods build configs shaped
 * {"inventoryType": ..., "mode": [...]}, whose last mode entry is what resolveTarget and
 * isPurchaseOrderForm read.
 */
package mobi.calrono.app.inventory;

import android.os.Bundle;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryNavigator {

    /**
     * The single "direct" mode entry leads resolveTarget to "cart" when there is no transaction,
     * or when the transaction type is empty or "cart".
     */
    public static JSONObject purchaseDirectFilter() {
        JSONObject filterObject = new JSONObject();
        AppHelper.putJsonValue(filterObject, "inventoryType", "purchase");
        JSONArray mode = new JSONArray();
        mode.put("direct");
        AppHelper.putJsonValue(filterObject, "mode", mode);
        return filterObject;
    }

    public static JSONObject sellDirectFilter() {
        JSONObject filterObject = new JSONObject();
        AppHelper.putJsonValue(filterObject, "inventoryType", "sell");
        JSONArray mode = new JSONArray();
        mode.put("direct");
        AppHelper.putJsonValue(filterObject, "mode", mode);
        return filterObject;
    }

    /**
     * Keys come from resolveTarget; any key not listed, including the empty string, shows the
     * monitor page.
     */
    public void navigateByKey(androidx.fragment.app.FragmentManager fm,
                              JSONObject config,
                              JSONObject transaction,
                              String key,
                              boolean isDirectBack) {
        switch (key) {
            case "cart":
                // A purchase config ending in orderForm opens the cart directly with no back stack
                // entry; other cart configs open the product list.
                if (isPurchaseOrderForm(config)) {
                    showProductDetail(fm, new Bundle(), false);
                } else {
                    showProductsPage(fm);
                }
                break;
            case "preview":
                showActivityDetail(fm, transaction, false);
                break;
            case "inventoryOrderFormFulfill":
            case "inventoryPOFulfill":
                // Without a transaction the order list is shown. With one, the detail page is
                // shown unless isDirectBack is set, in which case nothing is shown.
                if (transaction == null) {
                    showPoList(fm, false);
                } else {
                    if(!isDirectBack){
                        showActivityDetail(fm, transaction, false);
                    }
                }
                break;
            default:
                showMonitorPage(fm);
        }
    }

    public void showProductsPage(androidx.fragment.app.FragmentManager fm) {
        Bundle bundle = new Bundle();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        androidx.fragment.app.Fragment orderPoFragment = new ProductListFragment();
        orderPoFragment.setArguments(bundle);
        transaction.replace(R.id.holder, orderPoFragment, "inventoryProductsPage");
        transaction.commit();
    }

    /**
     * True only when inventoryType is "purchase" and the mode array is non-empty with "orderForm"
     * as its last entry. For example, purchase with ["direct","orderForm"] is true, while sell
     * with the same mode, or purchase with ["orderForm","direct"], is false.
     */
    public static boolean isPurchaseOrderForm(JSONObject config) {
        return config.optString("inventoryType").equals("purchase") && (null != config.optJSONArray("mode") && config.optJSONArray("mode").length() > 0 && config.optJSONArray("mode").optString(config.optJSONArray("mode").length() - 1).equals("orderForm"));
    }

    public void showMonitorPage(androidx.fragment.app.FragmentManager supportFragmentManager) {
        Bundle bundle = new Bundle();
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        androidx.fragment.app.Fragment orderPoFragment = new InventoryMonitorFragment();
        orderPoFragment.setArguments(bundle);
        transaction.replace(R.id.holder, orderPoFragment, "inventoryProductsMonitorPage");
        transaction.commit();
    }

    /**
     * Ends in "po", so resolveTarget maps it to PO fulfilment.
     */
    public static JSONObject purchasePoFilter() {
        JSONObject filterObject = new JSONObject();
        AppHelper.putJsonValue(filterObject, "inventoryType", "purchase");
        JSONArray mode = new JSONArray();
        mode.put("direct");
        mode.put("po");
        AppHelper.putJsonValue(filterObject, "mode", mode);
        return filterObject;
    }

    /**
     * The back stack entry is added only when backListener is true.
     */
    public void showProductDetail(androidx.fragment.app.FragmentManager fm, Bundle bundle, boolean backListener) {
        androidx.fragment.app.Fragment fragment = new CartItemsFragment();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        fragment.setArguments(bundle);
        transaction.replace(R.id.holder, fragment, "productDetail");
        if (backListener) {
            transaction.addToBackStack("productDetail");
        }
        transaction.commit();
    }

    /**
     * transaction must be non-null, since its text is put into the arguments. When noAnimation is
     * true, the page is added to the back stack.
     */
    public static void showActivityDetail(androidx.fragment.app.FragmentManager fm, final JSONObject transaction, boolean noAnimation) {
        Bundle bundle = new Bundle();
        bundle.putString("transaction", transaction.toString());
        androidx.fragment.app.FragmentTransaction transactionBox = fm.beginTransaction();
        androidx.fragment.app.Fragment fragment = new InventoryDetailFragment();
        fragment.setArguments(bundle);
        if (noAnimation) {
            transactionBox.addToBackStack("inventoryActivityDetailPage");
        }
        transactionBox.replace(R.id.holder, fragment, "inventoryActivityDetailPage");
        transactionBox.commit();
    }

    public void showPoList(androidx.fragment.app.FragmentManager fm, boolean noAnimation) {
        Bundle bundle = new Bundle();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        androidx.fragment.app.Fragment fragment = new PoListFragment();
        fragment.setArguments(bundle);
        // As in showActivityDetail, the flag decides whether a back stack entry is added.
        if (noAnimation) {
            transaction.addToBackStack("inventoryPOListPage");
        }
        transaction.replace(R.id.holder, fragment, "inventoryPOListPage");
        transaction.commit();
    }

    /**
     * Only the last mode entry counts. The checks run in order and the first match wins: preview
     * mode, then cart, then po, then orderForm, then a consume or add transaction, and otherwise
     * the empty key.
     */
    public String resolveTarget(JSONObject config, JSONObject transaction) {
        JSONArray model = config.optJSONArray("mode");
        String scope = "";
        if (null != model && model.length() > 0) {
            scope = model.optString(model.length() - 1);
        }
        if (null != scope && scope.equals("preview")) {
            return "preview";
        } else if (
                (transaction == null && scope.equals("direct")) ||
                        (transaction != null && (transaction.optString("type").equals("") || transaction.optString("type").equals("cart")) && scope.equals("direct")) ||
                        (transaction != null && (transaction.optString("type").equals("") || transaction.optString("type").equals("cart")) && scope.equals("orderForm"))
        ) {

            // Cart is chosen for direct mode with no transaction, or for direct or orderForm mode
            // when the transaction type is empty or "cart".
            return "cart";
        } else if (transaction != null && transaction.optString("type").equals("po") || scope.equals("po")) {
            // Because && binds tighter than ||, a last mode of "po" selects fulfilment even
            // without a transaction; for example, mode ["direct","po"] with a null transaction
            // gives "inventoryPOFulfill".
            return "inventoryPOFulfill";
        }
        else if (transaction != null && transaction.optString("type").equals("orderForm") || scope.equals("orderForm")) {
            // An orderForm mode lands here with no transaction, or with a transaction type other
            // than empty, "cart" or "po".
            return "inventoryOrderFormFulfill";
        }else if (transaction != null && (transaction.optString("type").equals("consume") || transaction.optString("type").equals("add"))) {
            // Consume and add transactions reach this only when the mode is not preview, po or
            // orderForm, and they share the PO fulfilment key.
            return"inventoryPOFulfill";
        } else {
            return"";
        }
    }

    /**
     * Ends in "orderForm" but has type sell, so isPurchaseOrderForm is false for it.
     */
    public static JSONObject sellOrderFormFilter() {
        JSONObject filterObject = new JSONObject();
        AppHelper.putJsonValue(filterObject, "inventoryType", "sell");
        JSONArray mode = new JSONArray();
        mode.put("direct");
        mode.put("orderForm");
        AppHelper.putJsonValue(filterObject, "mode", mode);
        return filterObject;
    }

    public static JSONObject previewFilter(JSONObject transaction) {
        JSONObject filterObject = new JSONObject();
        // An "add" transaction gives a purchase filter and every other type gives a sell filter;
        // ending the mode in "preview" makes resolveTarget return "preview".
        AppHelper.putJsonValue(filterObject, "inventoryType", transaction.optString("type").equals("add") ? "purchase" : "sell");
        JSONArray mode = new JSONArray();
        mode.put("direct");
        mode.put("preview");
        AppHelper.putJsonValue(filterObject, "mode", mode);
        return filterObject;
    }

}
