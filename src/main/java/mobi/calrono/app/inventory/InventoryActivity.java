/*
 * Hosts the inventory screen. onCreate binds views, reads the intent extras into config and
 * pending data, creates the store, database, theme, toolbar, cart and navigator helpers, starts a
 * background load, and applies the theme's status bar colour. restoreProducts copies the pending
 * data's products into the cart. restoreSelection copies its selected filters into the product
 * map, then places the cart total fragment into the holder with a view-mode flag. Back presses are
 * decided by the topmost fragment, and the user is asked before selections or a non-empty cart are
 * discarded.
 */
package mobi.calrono.app.inventory;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.calrono.app.KURVZInventory.InventoryStore;
import mobi.calrono.app.KURVZInventory.cart.CartTotalFragment;
import mobi.calrono.app.KURVZInventory.cart.InventoryItemSelectorFragment;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.InventoryTheme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryActivity extends BaseInventoryActivity {

    LinearLayout holder;

    /**
     * View mode is on when the config's dataFetchSub flag is true, or when pending data has a type
     * other than empty or "cart". Type "po" gives true, type "cart" gives false, and no pending
     * data gives false unless the flag is set.
     */
    private boolean isViewMode() {
        boolean viewMode = false;
        if (inventoryConfig != null && inventoryConfig.optBoolean("dataFetchSub", false)) {
            return true;
        }
        if (!(pendingData == null || pendingData.optString("type").equals("") || pendingData.optString("type").equals("cart"))) {
            viewMode = true;
        }
        return viewMode;
    }

    private void readIntentExtras() {
        inventoryConfig = AppHelper.parseJsonObject(getIntent().getStringExtra("field"));
        extraData = AppHelper.parseJsonObject(getIntent().getStringExtra("action"));
        selectMode = getIntent().getBooleanExtra("standardApp", false);
        if (getIntent().getStringExtra("sccValue") != null) {
            pendingData = AppHelper.parseJsonObject(getIntent().getStringExtra("sccValue"));
        }
        // The selected customer is read only when the config declares a customerField and the
        // extra is present.
        if (inventoryConfig.optJSONObject("customerField") != null && getIntent().getStringExtra("selectedCustomer") != null) {
            pageParams = AppHelper.parseJsonObject(getIntent().getStringExtra("selectedCustomer"));
        }
    }

    private void initDependencies() {
        productSelector = new InventoryStore();
        dataHelper = DatabaseHelper.getInstance(getApplicationContext());
        apiClient = new InventoryTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolbar, apiClient);
        inventoryStore = new InventoryCart(inventoryConfig);
        pageNavigator = new InventoryNavigator();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        holder = findViewById(R.id.holder);
        titleText = findViewById(R.id.name);
        subtitleText = findViewById(R.id.sku);
        totalText = findViewById(R.id.price);
        stockText = findViewById(R.id.stock);
        productImage = findViewById(R.id.icon);
        findViewById(R.id.toolbarDivider).setVisibility(View.GONE);
        toolbar.setTitle("");
    }

    final void restoreSelection() {
        if (pendingData != null) {
            restoreProductMap(pendingData.optJSONObject("selectedFilters"));
        }
        showCartFragment();
    }

    final void restoreProducts() {
        if (pendingData != null) {
            // The cart is cleared before the products are added, so calling this twice does not
            // duplicate items.
            selectedProduct = pendingData;
            JSONArray optJSONArray = selectedProduct.optJSONArray("products");
            inventoryStore.clearItems();
            inventoryStore.addItems(optJSONArray);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }

    private void loadInventory() {
        new InventoryLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void showCartFragment() {
        boolean isViewMode = isViewMode();
        androidx.fragment.app.Fragment cartTotalFragment = new CartTotalFragment();
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("viewMode", isViewMode);
        bundle.putString("mode", "editCart");
        cartTotalFragment.setArguments(bundle);
        // replace removes whatever fragment the holder currently shows.
        transaction.replace(R.id.holder, cartTotalFragment);
        transaction.commit();
    }

    private void restoreProductMap(JSONObject selectedFilters) {
        if (selectedFilters != null) {
            Iterator keys = selectedFilters.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                try {
                    // Each filter key is copied into the product map and overwrites an entry with
                    // the same key; a key whose read throws JSONException is skipped.
                    productSelector.getProducts().put(key, (JSONObject) selectedFilters.get(key));
                } catch (JSONException unused) {
                }
            }
        }
    }

    /**
     * Returns the non-null fragments in the manager's order, or null only when the manager returns
     * null.
     */
    public List getFragments() {
        ArrayList fragments = new ArrayList();
        if (getSupportFragmentManager().getFragments() == null) {
            return null;
        }
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                try {
                    fragments.add(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fragments;
    }

    @Override
    public void clearState() {
        super.clearState();
        setStatusAndNavBarColor(this.apiClient.statusBarColor);
    }

    @Override
    public void onBackPressed() {
        List fragments = getFragments();
        if (fragments != null && fragments.size() > 0) {
            // The last fragment in the list is treated as the one on top.
            androidx.fragment.app.Fragment topFragment = (androidx.fragment.app.Fragment) fragments.get(fragments.size() - 1);
            if (topFragment instanceof ProductListFragment) {
                ((ProductListFragment) topFragment).confirmDiscard();
                return;
            }
            // In select mode neither check below applies, and the press falls through to the
            // default handling.
            if (!selectMode && (topFragment instanceof InventoryItemSelectorFragment)) {
                if (((InventoryItemSelectorFragment) topFragment).getSelectedItems().size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.discard_confirmation_text));
                    builder.setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
                        // After the discard is confirmed, control returns to the cart if it holds
                        // items; otherwise the activity closes.
                        if (inventoryStore.getCartItems().size() > 0) {
                            getSupportFragmentManager().popBackStack();
                        } else {
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.no), null);
                    builder.show();
                    return;
                }
                // With nothing selected, the activity closes without asking.
                finish();
                return;
            } else if (!selectMode && (topFragment instanceof CartTotalFragment)) {
                if (((CartTotalFragment) topFragment).getCartMap().size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getApplicationContext().getString(R.string.discard_confirmation_text));
                    builder.setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> finish()).setNegativeButton(getString(R.string.no), null);
                    builder.show();
                    return;
                }
                finish();
                return;
            }
        }
        // Reached with no fragments, in select mode, or with some other fragment on top.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_inventory);
        // bindViews runs first because the toolbar it finds is passed to ToolbarStyler.
        // readIntentExtras precedes initDependencies because the cart is built from
        // inventoryConfig.
        bindViews();
        readIntentExtras();
        initDependencies();
        loadInventory();
        setupToolbar();
        // Runs last because this override reads apiClient, which initDependencies creates.
        clearState();
    }
}
