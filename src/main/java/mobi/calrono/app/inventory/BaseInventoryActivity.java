/*
 * Shared host for the inventory screens. It holds the current action, the inventory and tax
 * config, the cart and the selected product, and it swaps one page fragment at a time into the
 * holder container. Fragments and callbacks reach back into its public fields and helpers to read
 * the cost key, add cart items and refresh the badge, or show and dismiss the blocking sync dialog
 * around network calls. Paged lists are JSON arrays whose last entry may be a loadOnScroll marker.
 * The marker helpers add, end and strip that entry, and getLastSequence and mergeItems step past
 * it. The action string picks the API endpoint and how bundle rows are laid out.
 */
package mobi.calrono.app.inventory;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.KURVZInventory.InventoryItem;
import mobi.calrono.app.KURVZInventory.InventoryStore;
import mobi.calrono.app.KURVZInventory.cart.InventoryItemSelectorFragment;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ApiUrls;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.theme.InventoryTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseInventoryActivity extends BaseCalronoActivity {
    Toolbar toolbar;
    DatabaseHelper dataHelper;
    public InventoryStore productSelector;
    /**
     * Set by ItemTagClickListener when a row is tapped in select mode. getSelectedProductId reads
     * its _id.
     */
    public JSONObject selectedProduct;

    InventoryTheme apiClient;
    /**
     * Cart shared with the fragments. addItem, updateCartBadge and PoProductsCallback read and
     * change it.
     */
    public InventoryCart inventoryStore;
    /**
     * Its inventoryType value decides, through getCostKey, which batch cost field prices are read
     * from and written to.
     */
    public JSONObject inventoryConfig;
    public JSONObject transaction;
    public JSONObject pendingData;
    public JSONObject orderData;
    public JSONObject extraData;
    public JSONObject taxConfig;
    public InventoryNavigator pageNavigator;
    public boolean inProgress;
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> ids = new ArrayList<>();
    public ArrayList<String> tags = new ArrayList<>();


    JSONObject pageParams;

    ProductListAdapter dataSource;
    InventoryAdapter callbacks;
    TextView titleText, subtitleText, totalText, stockText;
    int selectedIndex;
    ImageView productImage;

    public ArrayList<InventoryItem> products = new ArrayList<>();
    public ArrayList<InventoryItem> selectedProducts = new ArrayList<>();
    /**
     * Filled by indexTaxComponents, keyed by each tax component's _id.
     */
    HashMap<String, JSONObject> taxById = new HashMap<>();
    /**
     * Only the most recent dialog from showSyncDialog is kept here. dismissSyncDialog and
     * PoProductsCallback close it through this reference.
     */
    AlertDialog progressDialog = null;
    /**
     * Compared against the AppConstants types in getActionUrl and BundleAdapter, so an unknown
     * value leads to an empty URL.
     */
    public String action = "";

    /**
     * Keeps at most one fractional digit and drops a trailing zero, so 12.34 becomes "12.3" and
     * 5.0 becomes "5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.#");

    /**
     * When selectMode is true, tapping an order row picks it as selectedProduct instead of opening
     * it.
     */
    public boolean selectMode = false, isEditable = true;

    //Ui
    RelativeLayout cartBadge;
    TextView cartCount;


    private boolean isBusy = false;

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Returns "purchaseCost" only when inventoryType is exactly "purchase". Any other value,
     * including a missing one, returns "sellingCost".
     */
    public static String getCostKey(JSONObject config) {
        if (config.optString("inventoryType").equals("purchase")) {
            return "purchaseCost";
        } else {
            return "sellingCost";
        }
    }

    /**
     * Hides the badge when the cart reports zero items, otherwise shows the size of the cart item
     * list. When the count view or the item list is absent, the badge is hidden if it exists.
     */
    public void updateCartBadge() {
        if (cartCount != null && inventoryStore.getCartItems() != null) {
            if (inventoryStore.getItemCount() == 0) {
                cartBadge.setVisibility(View.GONE);
            } else {
                cartCount.setText(String.valueOf(inventoryStore.getCartItems().size()));
                cartBadge.setVisibility(View.VISIBLE);
            }
        } else if (cartBadge != null) {
            cartBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Always opens a NewBatchFragment, whatever the type of targetFragment. targetFragment only
     * receives results, under request code 1. The page is pushed on the back stack.
     */
    public void showInventoryFragment(Fragment targetFragment, Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new NewBatchFragment();
        fragment.setArguments(bundle);
        fragment.setTargetFragment(targetFragment, 1);
        transaction.replace(R.id.holder, fragment, "inventoryPage");
        transaction.addToBackStack("inventoryPage");
        transaction.commit();
    }

    public void showAddQuantityPage(Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new BundleDetailFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.holder, fragment, "inventoryAddQuantityPage");
        transaction.addToBackStack("inventoryAddQuantityPage");
        transaction.commit();
    }

    /**
     * Builds a modal dialog that the user cannot cancel. It stays up until dismissSyncDialog or a
     * callback dismisses progressDialog. A second call replaces the stored reference.
     */
    public void showSyncDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = getLayoutInflater().inflate(R.layout.inventory_sync_dialog, null);
        ((TextView) inflate.findViewById(R.id.message)).setText(message);
        builder.setView(inflate);
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Joins the toAddress phone entries with ", " and adds no trailing separator. For example
     * ["98","76"] gives "98, 76". A missing or empty phone array gives "".
     */
    public String getPhoneNumbers(JSONObject order) {

        JSONArray phone = order.optJSONObject("toAddress").optJSONArray("phone");

        String numbers = "";

        if (phone != null && phone.length() > 0) {

            for (int i = 0; i < phone.length(); i++) {
                if (i == phone.length() - 1) {
                    numbers += phone.optString(i);
                } else {
                    numbers += phone.optString(i) + ", ";
                }
            }
        }

        return numbers;
    }

    /**
     * Stores the transaction under latestTransaction inside the one already held. Nothing happens
     * when no transaction is held.
     */
    public void saveLatestTransaction(JSONObject transaction) {
        if (this.transaction != null) {
            AppHelper.putJsonValue(this.transaction, "latestTransaction", transaction);
        }
    }

    /**
     * Scans every batch with no early exit. It returns true if at least one batch has both
     * quantity and the cost field from getCostKey above zero, with missing values taken as 0. For
     * example, with a selling config, [{quantity 5, sellingCost 0}, {quantity 2, sellingCost 10}]
     * is true because of the second batch.
     */
    public boolean hasPositiveBatch(JSONObject product) {
        boolean found = false;
        JSONArray batches = product.optJSONArray("batches");

        if (batches != null) {
            for (int i = 0; i < batches.length(); i++) {
                if ((batches.optJSONObject(i).optDouble("quantity", 0) > 0) && (batches.optJSONObject(i).optDouble(getCostKey(getInventoryConfig()), 0) > 0)) {
                    found = true;
                }
            }
        }

        return found;
    }

    /**
     * Get product from the data source
     */
    public JSONObject getItemAt(int index) {
        if (dataSource != null) {
            return dataSource.getProduct(index);
        } else {
            return null;
        }
    }

    /**
     * popBackStack only queues a pop, so the entry count does not drop during the loop. One pop is
     * queued for every entry present at the start.
     */
    public void popAllFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
    }

    public void dismissSyncDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public JSONObject getInventoryConfig() {
        return inventoryConfig;
    }

    public String getAction() {
        return action;
    }

    /**
     * Fulfilment actions share endpoints with their base type. A purchase or PO fulfilment posts
     * to the add URL, and a sell or order-form fulfilment posts to the consume URL. Unmatched
     * actions return "".
     */
    public String getActionUrl() {
        if (action.equals(AppConstants.purchaseType) || action.equals("inventoryPOFulfill")) {
            return ApiUrls.getInventoryAddUrl();
        } else if (action.equals(AppConstants.sellType) || action.equals("inventoryOrderFormFulfill")) {
            return ApiUrls.getInventoryConsumeUrl();
        } else if (action.equals(AppConstants.inventoryPoType)) {
            return ApiUrls.getInventoryPoUrl();
        } else if (action.equals(AppConstants.inventoryOfType)) {
            return ApiUrls.getInventoryOrderFormUrl();
        } else {
            return "";
        }
    }

    /**
     * This marker's action is "loadOnScroll", unlike the "" action from appendLoadMarker and the
     * "ended" action from appendEndMarker.
     */
    public JSONObject createLoadOnScrollMarker() {
        JSONObject jsonObject = new JSONObject();
        AppHelper.putJsonValue(jsonObject, "type", "loadOnScroll");
        AppHelper.putJsonValue(jsonObject, "action", "loadOnScroll");

        return jsonObject;
    }

    public JSONObject getPageParams() {
        return pageParams;
    }

    public String getSelectedProductId() {
        return selectedProduct != null ? selectedProduct.optString("_id") : "";
    }

    public boolean isEditableMode() {
        return isEditable;
    }

    /**
     * Returns early when no tax config is loaded. Existing map entries are kept. A later component
     * with the same _id overwrites an earlier one, and null entries are skipped.
     */
    public void indexTaxComponents() {

        if (taxConfig == null) {
            return;
        }

        JSONArray taxComponents = taxConfig.optJSONArray("taxComponents");

        if (taxComponents != null) {
            for (int i = 0; i < taxComponents.length(); i++) {
                JSONObject tax = taxComponents.optJSONObject(i);

                if (tax != null) {
                    taxById.put(tax.optString("_id"), tax);
                }
            }
        }
    }

    public void showInventoryMainPage() {
        Bundle bundle = new Bundle();
        bundle.putString("action", this.action);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new InventoryFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.holder, fragment, "inventoryPage");
        transaction.addToBackStack("inventoryPage");
        transaction.commit();
    }

    public void showProductsPage() {
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ProductListFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.holder, fragment, "inventoryProductsPage");
        transaction.addToBackStack("inventoryProductsPage");
        transaction.commit();
    }

    public void showProductDetail(Bundle data, ImageView imageView) {
        Fragment fragment = new ProductDetailFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(data);
        transaction.replace(R.id.holder, fragment, "productDetail");
        transaction.addToBackStack("productDetail");
        // commitAllowingStateLoss commits even after the activity state is saved, so this page can
        // be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    public void showProductDetailWithTarget(Bundle data, Fragment targetFragment) {
        Fragment fragment = new InventoryItemSelectorFragment();

        if (data != null) {
            fragment.setArguments(data);
        }
        // Results go back to targetFragment under request code 3. Arguments are attached only when
        // data is non-null.
        fragment.setTargetFragment(targetFragment, 3);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("productDetail");
        transaction.replace(R.id.holder, fragment, "productDetail");
        transaction.commit();
    }

    /**
     * Marks the list as finished. A trailing loadOnScroll marker has its action changed to "ended"
     * in place. Otherwise, including for an empty array, a new ended marker is appended.
     */
    public void appendEndMarker(JSONArray items) {

        JSONObject lastItem = items.optJSONObject(items.length() - 1);

        if (lastItem != null && lastItem.optString("type").equals("loadOnScroll")) {
            AppHelper.putJsonValue(lastItem, "action", "ended");
        } else {
            JSONObject jsonObject = new JSONObject();
            AppHelper.putJsonValue(jsonObject, "type", "loadOnScroll");
            AppHelper.putJsonValue(jsonObject, "action", "ended");
            items.put(jsonObject);
        }

    }

    public void loadProductImage(JSONObject product, ImageView imageView) {
        String dp = product.optString("dp").trim();
        if (dp.equals("")) {
            imageView.setImageResource(R.drawable.empty_product);
        } else {
            // The image path is set as the view's tag before the asynchronous load begins, and the
            // callback is handed the same view.
            imageView.setTag(dp);

            ImageLoader.loadSmallImageWithCallback(dp, imageView, new ProductThumbnailCallback(this, imageView));
        }
    }

    /**
     * If saveToStack is false, the detail page replaces the current one without a back stack
     * entry, so Back does not return to the replaced page.
     */
    public void showActivityDetail(JSONObject transaction, boolean saveToStack) {
        Bundle bundle = new Bundle();
        bundle.putString("transaction", transaction.toString());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new InventoryDetailFragment();
        fragment.setArguments(bundle);
        if (saveToStack) {
            fragmentTransaction.addToBackStack("inventoryActivityDetailPage");
        }
        fragmentTransaction.replace(R.id.holder, fragment, "inventoryActivityDetailPage");
        fragmentTransaction.commit();
    }

    /**
     * Builds a temporary item with an empty quantity, flagged with AppConstants.tempKey. Its _id
     * and productId are fresh random UUIDs. Without a product, purchaseCost is "" and sellingCost
     * is left out.
     */
    public JSONObject buildNewItem(JSONObject product) {
        JSONObject item = new JSONObject();

        if (product != null) {
            AppHelper.putJsonValue(item, "purchaseCost", product.opt("purchaseCost"));
            AppHelper.putJsonValue(item, "sellingCost", product.opt("sellingCost"));
        } else {
            AppHelper.putJsonValue(item, "purchaseCost", "");
        }

        AppHelper.putJsonValue(item, "quantity", "");
        AppHelper.putJsonValue(item, "_id", UUID.randomUUID().toString());
        AppHelper.putJsonValue(item, "productId", UUID.randomUUID().toString());
        AppHelper.putJsonValue(item, AppConstants.tempKey, true);
        return item;
    }

    /**
     * Appends a marker with an empty action to the end of the list.
     */
    public void appendLoadMarker(JSONArray items) {
        JSONObject jsonObject = new JSONObject();
        AppHelper.putJsonValue(jsonObject, "type", "loadOnScroll");
        AppHelper.putJsonValue(jsonObject, "action", "");
        items.put(jsonObject);
    }

    /**
     * A non-null searchQuery is passed to the list page under the "source" key. The current action
     * is always passed.
     */
    public void showPurchaseOrderList(boolean saveToStack, String searchQuery) {
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new PoListFragment();
        bundle.putString("action", this.action);

        if (searchQuery != null) {
            bundle.putString("source", searchQuery);
        }
        fragment.setArguments(bundle);

        if (saveToStack) {
            transaction.addToBackStack("inventoryPOListPage");
        }
        transaction.replace(R.id.holder, fragment, "inventoryPOListPage");
        transaction.commit();
    }

    /**
     * Prefixes the rupee symbol to the one-decimal value. If formatting throws, it falls back to
     * the raw double, so 12.5 gives "12.5".
     */
    public String formatPrice(double price) {
        try {
            return getString(R.string.rupee_symbol) + " " + AppUtils.formatOneDecimal(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(price);
    }

    public void showProductEditor(Bundle data, ImageView imageView) {
        Fragment fragment = new ProductConsumeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(data);
        transaction.replace(R.id.holder, fragment, "productDetail");
        transaction.addToBackStack("productDetail");
        transaction.commit();
    }

    public void showProductView(Bundle data, boolean saveToStack) {
        Fragment fragment = new CartItemsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(data);
        transaction.replace(R.id.holder, fragment, "productDetail");

        if (saveToStack) {
            transaction.addToBackStack("productDetail");
        }

        transaction.commit();
    }

    public void showProductDetailPage(Bundle data) {
        Fragment fragment = new CartFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(data);
        transaction.replace(R.id.holder, fragment, "productDetail");
        transaction.addToBackStack("productDetail");
        transaction.commit();
    }

    public void addItem(JSONObject product) {
        inventoryStore.addItem(product);
        updateCartBadge();
    }

    /**
     * Writes value into TextView's private mCursorDrawableRes field by reflection. Any failure,
     * such as the field not existing, is printed and ignored.
     */
    public void setCursorDrawable(EditText tv, Object value) {
        try {
            Field cursorDrawable = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawable.setAccessible(true);
            cursorDrawable.set(tv, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the sequence of the last real entry. A trailing loadOnScroll marker is skipped by
     * reading the entry before it. A null or empty array gives "". An exception, such as a marker
     * with no entry before it, is printed and also gives "".
     */
    public Object getLastSequence(JSONArray items) {

        if (items != null) {
            try {
                JSONObject lastItem = items.optJSONObject(items.length() - 1);

                if (lastItem != null && lastItem.optString("type").equals("loadOnScroll")) {
                    return items.optJSONObject(items.length() - 2).optString("sequence");
                } else if (lastItem != null) {
                    return lastItem.optString("sequence");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Strips a trailing loadOnScroll marker from the current list, then appends every entry of
     * itemsNext in order. Callers must use the returned array. If either array is null,
     * itemsCurrent is returned unchanged.
     */
    public JSONArray mergeItems(JSONArray itemsCurrent, JSONArray itemsNext) {

        if (itemsNext != null && itemsCurrent != null) {
            JSONObject lastItem = itemsCurrent.optJSONObject(itemsCurrent.length() - 1);

            if (lastItem != null && lastItem.optString("type").equals("loadOnScroll")) {
                List<Integer> indices = new ArrayList<>();
                indices.add(itemsCurrent.length() - 1);
                // removeJsonIndices returns the array to keep using, so itemsCurrent is
                // reassigned.
                itemsCurrent = AppHelper.removeJsonIndices(indices, itemsCurrent);
            }

            for (int i = 0; i < itemsNext.length(); i++) {
                itemsCurrent.put(itemsNext.optJSONObject(i));
            }

        }

        return itemsCurrent;
    }

    public void clearState() {
    }

    public String formatNumber(double value) {
        return decimalFormat.format(value);
    }

    /**
     * Shows the sync dialog first, and PoProductsCallback dismisses it when the response arrives.
     * The request wrapper carries the body under "data" and the endpoint under "url".
     */
    public void fetchPurchaseOrderProducts(boolean showItemDetail, JSONObject orderObject, boolean clearStack) {
        showSyncDialog(getString(R.string.fetching_po_products));

        JSONObject wrapper = new JSONObject();
        JSONObject orderData = new JSONObject();

        AppHelper.putJsonValue(orderData, "accountId", getAccountId());
        AppHelper.putJsonValue(orderData, "userId", getUserId());
        AppHelper.putJsonValue(orderData, "orderId", orderObject.optString("_id"));

        // itemsDd is sent only when item detail is requested. Otherwise the key is absent.
        if (showItemDetail) {
            AppHelper.putJsonValue(orderData, "itemsDd", true);
        }

        AppHelper.putJsonValue(wrapper, "data", orderData);
        AppHelper.putJsonValue(wrapper, "url", ApiUrls.getInventoryProductsUrl());

        // clearStack reaches PoProductsCallback as addToBackStack. That callback inverts it, so
        // true opens the cart page without a back stack entry.
        new HttpRequestTask(this.getApplicationContext(), new PoProductsCallback(this, clearStack), 2, getAccountId()).executeOnExecutor(io.fabric.sdk.android.services.concurrency.AsyncTask.THREAD_POOL_EXECUTOR, wrapper);
    }

    /**
     * Passes the product as a JSON string under "product" to showProductDetail.
     */
    public void showProductImage(JSONObject product, ImageView imageView) {
        Bundle args = new Bundle();
        args.putString("product", product.toString());
        showProductDetail(args, imageView);
    }
}
