/*
 * Invoice step of the inventory cart screen. On creation it inflates a hidden layout, attaches an
 * InvoiceFragment that reports back to it, and fades the view in. submit() first checks the cart.
 * It then turns each store item into a product entry, expanding bundles into their members, and
 * adds totals, discount, tax and addresses read from the invoice fragment. Finally it either posts
 * the payload to the activity's action URL (select mode) or returns it to the caller as an
 * activity result. submit, canSubmit and fillAddresses read invoiceFragment directly, so the
 * fragment must be attached before any of them runs.
 */
package mobi.calrono.app.inventory;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.invoice.InvoiceFragment;
import mobi.calrono.app.invoice.InvoiceMarker;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartFragment extends Fragment implements InvoiceMarker {
    BaseInventoryActivity activity;
    View view;

    LinearLayout cartItemsLayout;
    LinearLayout submitLayout;
    LinearLayout invoiceSectionLayout;
    BottomNavigationView bottomNavigation;

    HashMap<String, View> viewCache;

    /**
     * Set from the "source" argument in readArguments. It stays null when the fragment has no
     * arguments.
     */
    String source;
    /**
     * Created anew by addInvoiceFragment on each onCreateView. Submission reads its inputs,
     * totals, interState flag and selected customer.
     */
    InvoiceFragment invoiceFragment;

    /**
     * Adds the "quantity" of every batch, counting a missing or non-numeric quantity as 0, and a
     * null array gives 0. For example, [{quantity:2},{quantity:3.5}] gives 5.5.
     */
    public static double sumQuantity(JSONArray batches) {
        double quantity = 0;
        if (batches != null) {
            for (int i = 0; i < batches.length(); i++) {
                JSONObject batch = batches.optJSONObject(i);
                quantity += batch.optDouble("quantity", 0);
            }
        }

        return quantity;
    }

    /**
     * True only when the first batch has a quantity above 0. Later batches are not checked, so
     * [{quantity:0},{quantity:4}] gives false.
     */
    private boolean hasBatchQuantity(JSONObject item) {
        JSONArray batches = item.optJSONArray("batches");
        if (batches != null && batches.length() > 0 && batches.optJSONObject(0).optDouble("quantity", 0) > 0) {
            return true;
        }

        return false;
    }

    /**
     * Keeps each batch whose "quantity" is non-empty as a string, so a quantity of 0 is kept and
     * only missing or empty quantities are dropped. The item is changed in place. A null or empty
     * batches array leaves it untouched.
     */
    private void removeEmptyBatches(JSONObject item) {
        JSONArray batches = item.optJSONArray("batches");
        JSONArray newBatches = new JSONArray();
        if (batches != null && batches.length() > 0) {
            for (int i = 0; i < batches.length(); i++) {
                if (!batches.optJSONObject(i).optString("quantity").equals("")) {
                    newBatches.put(batches.optJSONObject(i));
                }
            }
            AppHelper.putJsonValue(item, "batches", newBatches);
        }
    }

    /**
     * Needs the inflated view, so it runs after inflation. The host activity must be a
     * BaseInventoryActivity or the cast throws.
     */
    private void bindViews() {
        activity = (BaseInventoryActivity) getActivity();
        cartItemsLayout = view.findViewById(R.id.cartItems);
        submitLayout = view.findViewById(R.id.submitBtn);
        invoiceSectionLayout = view.findViewById(R.id.invoiceSection);
        bottomNavigation = view.findViewById(R.id.bottom_navigation);
    }

    private void initViewCache() {
        viewCache = new HashMap<>();
    }

    public double totalDiscount = 0;

    /**
     * Attaches the invoice fragment, then fades the root view from transparent to opaque over 250
     * ms. The view was inflated as GONE and only becomes visible here.
     */
    private void showWithAnimation() {
        addInvoiceFragment();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(250);
        view.startAnimation(alphaAnimation);
        view.setVisibility(View.VISIBLE);
    }

   final void submit() {
        // Stops with a toast when the cart is empty or a required customer is missing.
        if (!canSubmit())
            return;

        JSONArray products = new JSONArray();
        double quantity = 0;
        double margin = 0;

        // The store returns a LinkedHashMap, so products follow its iteration order.
        LinkedHashMap<String, JSONObject> cartItems = activity.inventoryStore.getItems();
        if (cartItems != null) {
            if (activity.inventoryStore.getItemCount() > 0) {
                for (Map.Entry<String, JSONObject> cartEntry : activity.inventoryStore.getItems().entrySet()) {
                    JSONObject item = cartEntry.getValue();

                    // collectBundles adds member quantities to the running total. When the bundle
                    // has items, it also writes their summed margin onto the bundle, which is read
                    // back on the next line.
                    if (item != null && item.optString("type").equals("bundle")) {
                        quantity = collectBundles(products, item, quantity);
                        margin += item.optDouble("margin", 0.f);
                    } else {
                        // The rest of this branch works on an object parsed from the item's JSON
                        // text, not on the map entry itself.
                        item = AppHelper.parseJsonObject(item.toString());
                        // productDiscount keeps its key, while productTax and productTotal are
                        // renamed to tax and total for the payload.
                        AppHelper.putJsonValue(item, "productDiscount",  item.opt("productDiscount"));
                        AppHelper.putJsonValue(item, "tax",  item.opt("productTax"));
                        item.remove("productTax");
                        AppHelper.putJsonValue(item, "total",  item.opt("productTotal"));
                        // Quantity sums every batch, but margin uses only the first. For example,
                        // [{quantity:2, sellingCost:10, purchaseCost:7},{quantity:3}] gives
                        // quantity 5 and margin (10-7)*2 = 6.
                        double productQuantity = sumQuantity(item.optJSONArray("batches"));
                        double productMargin = computeMargin(item.optJSONArray("batches"));

                        quantity += productQuantity;
                        AppHelper.putJsonValue(item, "quantity", productQuantity);
                        AppHelper.putJsonValue(item, "margin", productMargin);
                        margin += productMargin;


                        // Drops the entry under AppConstants.tempKey so it is not part of the
                        // payload.
                        item.remove(AppConstants.tempKey);

                        // Must follow the rename above, because applyTaxComponents reads the "tax"
                        // key.
                        applyTaxComponents(item);
                        products.put(item);
                    }
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        // fillAddresses writes overallDiscount as the raw input text. The numeric overallDiscount
        // put further down overwrites it.
        fillAddresses(jsonObject);

        AppHelper.putJsonValue(jsonObject, "products", products);
        AppHelper.putJsonValue(jsonObject, "quantity", quantity);
        // In percentage mode an empty field counts as 0. Other non-numeric text makes
        // Double.parseDouble throw.
        String discount = invoiceFragment.discountInput.getText().toString();

        if (invoiceFragment.discountRadio.isChecked()) {
            AppHelper.putJsonValue(jsonObject, "overallDiscountPercentage", Double.parseDouble(discount.equals("") ? "0" : discount));
            AppHelper.putJsonValue(jsonObject, "overallDiscountType", "percentage");
        } else {
            // Absolute mode sends no percentage; the amount appears only in overallDiscount.
            AppHelper.putJsonValue(jsonObject, "overallDiscountType", "absolute");
        }

        // Fulfilment actions link the invoice to the order selected in the activity.
        if (activity.action.equals("inventoryPOFulfill") || activity.action.equals("inventoryOrderFormFulfill")) {
            AppHelper.putJsonValue(jsonObject, "orderId", activity.getSelectedProductId());
        }

        AppHelper.putJsonValue(jsonObject, "overallDiscount", invoiceFragment.invoiceTotals.itemDiscountTotal);
        // Sum of item margins minus the invoice's item discount total. For example, margins 6 and
        // 4 with a discount total of 3 give 7.
        AppHelper.putJsonValue(jsonObject, "margin", margin - invoiceFragment.invoiceTotals.itemDiscountTotal);
        AppHelper.putJsonValue(jsonObject, "total", invoiceFragment.discountAmount);
        AppHelper.putJsonValue(jsonObject, "subTotal", invoiceFragment.invoiceTotals.getSubTotal());
        AppHelper.putJsonValue(jsonObject, "tax", invoiceFragment.buildTaxJson());
        
        // Selected filters are added only when offline filters are configured and a product
        // selector exists. Any exception here is logged and the submission continues.
        try {
          if (activity.inventoryConfig.optBoolean("useOfflineFilters") && activity.productSelector != null) {
            AppHelper.putJsonValue(jsonObject, "selectedFilters", new JSONObject(activity.productSelector.getProducts()));
      }
        } catch(Exception ex) {
          ex.printStackTrace();
        }
        finishWithResult(jsonObject);

    }

    private void setupNavigation() {
        bottomNavigation.setOnNavigationItemSelectedListener(new NavItemSelectListener(this));
    }

    /**
     * Checks run in order. An empty store fails with a toast. A purchase-order form whose selected
     * order has type "cart" or no type passes without a customer. Otherwise fulfilment actions
     * pass, and every other action needs a customer chosen in the invoice fragment.
     */
    private boolean canSubmit() {
        if (activity.inventoryStore.getItems() == null || activity.inventoryStore.getItemCount() == 0) {
            Toast.makeText(activity.getApplicationContext(), R.string.empty_cart, Toast.LENGTH_LONG).show();
            return false;
        }

        if (InventoryNavigator.isPurchaseOrderForm(activity.inventoryConfig)) {
            JSONObject selectedOrder = activity.selectedProduct;
            if (selectedOrder != null && (selectedOrder.optString("type").equals("cart") || selectedOrder.optString("type").equals(""))) {
                return true;
            }
        }

        if (!activity.action.equals("inventoryPOFulfill") && !activity.action.equals("inventoryOrderFormFulfill") && invoiceFragment.getSelectedCustomer() == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.select_customer, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Replaces the content of the invoiceSection container with a new InvoiceFragment that uses
     * this fragment as its listener. commit() only schedules the transaction, so the new
     * fragment's views do not exist yet when this returns.
     */
    public void addInvoiceFragment() {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();

        invoiceFragment = new InvoiceFragment();
        invoiceFragment.setListener(this);

        Bundle args = new Bundle();
        invoiceFragment.setArguments(args);

        fragmentTransaction.replace(R.id.invoiceSection, invoiceFragment, "inventoryAddQuantityPage");
        fragmentTransaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        activity.getActionBarHelper().setTitle(getString(R.string.invoice));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inventory_cart_fragment, container, false);
        // Kept hidden until showWithAnimation fades it in.
        view.setVisibility(View.GONE);

        setHasOptionsMenu(true);

        // Views are bound before showWithAnimation and setupNavigation, which use activity and
        // bottomNavigation.
        bindViews();
        readArguments();
        setHasOptionsMenu(true);
        initViewCache();
        showWithAnimation();
        setupNavigation();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * For non-fulfilment actions with a chosen customer, the customer is that customer's _id.
     * Otherwise a purchase-order form with a cart-type or untyped order takes the order's
     * customer. The "cart" action takes it from activity.selectedProduct. Any other case writes no
     * customer key.
     */
    private void fillAddresses(JSONObject jsonObject) {
        AppHelper.putJsonValue(jsonObject, "fromAddress", invoiceFragment.fromAddress);
        AppHelper.putJsonValue(jsonObject, "toAddress", invoiceFragment.toAddress);

        if (!activity.action.equals("inventoryPOFulfill") && !activity.action.equals("inventoryOrderFormFulfill") && invoiceFragment.getSelectedCustomer() != null) {
            AppHelper.putJsonValue(jsonObject, "customer", invoiceFragment.getSelectedCustomer().optString("_id"));
        } else {
            JSONObject selectedOrder = activity.selectedProduct;

            if (InventoryNavigator.isPurchaseOrderForm(activity.inventoryConfig) && selectedOrder != null
                    && (selectedOrder.optString("type").equals("cart") || selectedOrder.optString("type").equals(""))) {
                AppHelper.putJsonValue(jsonObject, "customer", selectedOrder.opt("customer"));
            } else if (activity.action.equals("cart")) {
                AppHelper.putJsonValue(jsonObject, "customer", activity.selectedProduct.opt("customer"));

            }
        }

        AppHelper.putJsonValue(jsonObject, "overallDiscount", invoiceFragment.discountInput.getText().toString());
    }

    /**
     * Rewrites the item's tax.components in place. For interstate invoices each gst component
     * becomes one igst component. Within a state each becomes CGST plus SGST, and other components
     * are copied unchanged. For example, a gst component with tax 18 and value 90 within a state
     * yields two parts of tax 9 and value 45. Empty batches are removed afterwards, even when the
     * item has no tax.
     */
    private void applyTaxComponents(JSONObject item) {
        if (item != null) {
            JSONObject tax = item.optJSONObject("tax");

            if (tax != null) {
                JSONArray newComponents = new JSONArray();
                JSONArray components = tax.optJSONArray("components");

                if (components != null && components.length() > 0) {
                    for (int c = 0; c < components.length(); c++) {
                        if (components.optJSONObject(c).optString("type").equals("gst")) {
                            // interState is read from the invoice fragment at submit time.
                            if (invoiceFragment.interState) {
                                JSONObject newComponent =  AppHelper.parseJsonObject(components.optJSONObject(c).toString());
                                AppHelper.putJsonValue(newComponent, "name", "igst");
                                newComponents.put(newComponent);
                            } else {
                                // Within a state the GST is split evenly into CGST and SGST.
                                JSONObject cgst =  AppHelper.parseJsonObject(components.optJSONObject(c).toString());
                                JSONObject sgst = AppHelper.parseJsonObject(components.optJSONObject(c).toString());

                                AppHelper.putJsonValue(cgst, "name", "CGST");
                                AppHelper.putJsonValue(sgst, "name", "SGST");
                                // cgst is set from sgst before sgst's own fields are overwritten.
                                // Reversing these lines would halve cgst twice.
                                AppHelper.putJsonValue(cgst, "tax", sgst.optDouble("tax", 0) / 2);
                                AppHelper.putJsonValue(sgst, "tax", sgst.optDouble("tax", 0) / 2);
                                AppHelper.putJsonValue(cgst, "value", sgst.optDouble("value", 0) / 2);
                                AppHelper.putJsonValue(sgst, "value", sgst.optDouble("value", 0) / 2);

                                newComponents.put(cgst);
                                newComponents.put(sgst);
                            }
                        } else {
                            newComponents.put(components.optJSONObject(c));
                        }
                    }

                    AppHelper.putJsonValue(tax, "components", newComponents);
                }
            }

            removeEmptyBatches(item);
        }
    }

    /**
     * In select mode the payload is posted and the activity stays open. Otherwise the payload is
     * returned as a RESULT_OK result, with the selected order, extra data and inventory config
     * added when present, plus the action as "mode", and the activity finishes.
     */
    private void finishWithResult(JSONObject jsonObject) {
        if (activity.selectMode) {
            submitToServer(jsonObject);
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("data", jsonObject.toString());

            JSONObject order = activity.selectedProduct;
            if (order != null) {
                resultIntent.putExtra("order", order.toString());
            }

            JSONObject action = activity.extraData;
            if (action != null) {
                resultIntent.putExtra("action", action.toString());
            }

            JSONObject field = activity.inventoryConfig;
            if (field != null) {
                resultIntent.putExtra("field", field.toString());
            }

            resultIntent.putExtra("mode", activity.action);
            activity.setResult(-1, resultIntent);
            activity.finish();
        }
    }

    /**
     * Wraps the payload with the activity's action URL and shows a wait dialog. It then runs the
     * request on the thread-pool executor, and InventoryResponseHandler receives the reply.
     */
    private void submitToServer(JSONObject jsonObject) {
        JSONObject post = new JSONObject();
        AppHelper.putJsonValue(post, "url", activity.getActionUrl());
        AppHelper.putJsonValue(post, "data", jsonObject);

        activity.showSyncDialog(getString(R.string.inventory_please_wait));
        HttpRequestTask httpRequestTask = new HttpRequestTask(activity.getApplicationContext(), new InventoryResponseHandler(this), 2, activity.getAccountId());
        httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, post);
    }

    public void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            source = args.getString("source");
        }
    }

    /**
     * Turns each bundle member whose first batch has a positive quantity into a product entry
     * tagged with the bundle's id as bundleId. In select mode entries go straight into products.
     * Otherwise they replace the bundle's items and the bundle is added. Member quantities are
     * added to the passed-in quantity and returned. A bundle without items adds nothing and keeps
     * its existing margin.
     */
    private double collectBundles(JSONArray products, JSONObject item, double quantity) {
        JSONArray newItems = new JSONArray();
        JSONArray bundleItems = item.optJSONArray("items");
        if (bundleItems != null && bundleItems.length() > 0) {
            double bundleMargin = 0;
            for (int bi = 0; bi < bundleItems.length(); bi++) {
                JSONObject bundleItem = bundleItems.optJSONObject(bi);
                if (hasBatchQuantity(bundleItem)) {
                    JSONArray batches = bundleItem.optJSONArray("batches");
                    if (batches != null && batches.length() > 0) {
                        JSONObject bundleProduct = new JSONObject();
                        AppHelper.putJsonValue(bundleProduct, "_id", bundleItem.opt("_id"));
                        AppHelper.putJsonValue(bundleProduct, "batches", bundleItem.opt("batches"));
                        AppHelper.putJsonValue(bundleProduct, "bundleId", item.optString("_id"));
                        AppHelper.putJsonValue(bundleProduct, "productDiscount", bundleItem.opt("productDiscount"));
                        AppHelper.putJsonValue(bundleProduct, "tax", bundleItem.opt("productTax"));
                        AppHelper.putJsonValue(bundleProduct, "name", bundleItem.opt("name"));
                        // This also replaces the entry's batches with a filtered copy. Quantity
                        // and margin below still use the member's original batch array.
                        applyTaxComponents(bundleProduct);
                        bundleProduct.remove("productTax");
                        AppHelper.putJsonValue(bundleProduct, "total", bundleItem.opt("productTotal"));
                        double bq = sumQuantity(batches);
                        double bm = computeMargin(batches);

                        quantity += bq;
                        bundleMargin += bm;
                        AppHelper.putJsonValue(bundleProduct, "quantity", bq);
                        AppHelper.putJsonValue(bundleProduct, "margin", bm);
                        AppHelper.putJsonValue(bundleProduct, "media", bundleItem.opt("media"));
                        AppHelper.putJsonValue(bundleProduct, "dp", bundleItem.opt("dp"));
                        if (activity.selectMode) {
                            products.put(bundleProduct);
                        } else {
                            newItems.put(bundleProduct);
                        }
                    }
                }
            }

            AppHelper.putJsonValue(item, "margin", bundleMargin);
            if (!activity.selectMode) {
                AppHelper.putJsonValue(item, "items", newItems);
                products.put(item);
            }
        }

        return quantity;
    }

    // Margin is taken from the first batch only.
    public double computeMargin(JSONArray batches) {
        // Returns 0 for a null or empty array.
        if (batches != null) {
            JSONObject batch = batches.optJSONObject(0);
            if (batch != null && batches.length() > 0) {
                double pc = batch.optDouble("sellingCost", 0);
                double cost = batch.optDouble("purchaseCost", 0);
                double quantity = batch.optDouble("quantity", 0);

                // Missing fields read as 0. For example, selling cost 12, purchase cost 9 and
                // quantity 4 give 12.
                return (pc - cost) * quantity;
            }
        }

        return 0;
    }
}
