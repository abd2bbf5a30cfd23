/*
 * Shows one inventory transaction that arrives as JSON in the fragment arguments. Its products are
 * loaded into a stock-limited InventoryCart, listed through a CartAdapter, and the bottom buttons
 * are hidden or relabelled by the transaction's type and status and by the host's inventory
 * config. The host must be a BaseInventoryActivity; its inventoryConfig, action, selectMode and
 * apiClient are read throughout. buildCartTransaction separately derives cart totals from a
 * transaction's products.
 */
package mobi.calrono.app.inventory;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryDetailFragment extends Fragment {

    /**
     * Parsed from the "transaction" argument in loadTransaction; updateButtons, showListIfLoaded
     * and onCreateOptionsMenu test it for null.
     */
    JSONObject transaction;
    InventoryCart cart;
    BaseInventoryActivity activity;
    CartAdapter adapter;
    RecyclerView itemsList;
    View bottomOptions;
    View detailView;
    TextView fulfillmentView;
    TextView doneView;

    /**
     * Builds a new object holding only the products array, then computeTotals adds subTotal,
     * quantity, total, margin and orderName "cart" to it; the argument object itself gets none of
     * these keys.
     */
    final JSONObject buildCartTransaction(JSONObject transaction){
        JSONObject cartTransaction = new JSONObject();
        AppHelper.putJsonValue(cartTransaction,"products",transaction.opt("products"));
        computeTotals(cartTransaction);
        return cartTransaction;
    }

    /**
     * Walks the products, expands a bundle that has a non-empty items list into its items, and
     * adds each one's first-batch figures. addBatchTotals accumulates subTotal and quantity but
     * overwrites margin, so margin is removed before every call and read back afterwards; a
     * product without batches then adds 0 instead of the previous product's margin. Example: first
     * batches (cost 10, price 15, qty 4) and (cost 2, price 3, qty 5) give subTotal 40 + 10 = 50,
     * quantity 9 and margin 20 + 5 = 25.
     */
    private JSONObject computeTotals(JSONObject transaction){
        double margin = 0;
        JSONArray products = transaction.optJSONArray("products");
        if(products != null){
            for(int i=0;i<products.length();i++){
                //handle bundles
                JSONObject product = products.optJSONObject(i);
                if(product.optString("type").equals("bundle") && product.optJSONArray("items").length() > 0){
                    JSONArray items = product.optJSONArray("items");
                    for(int j=0;j<items.length();j++){
                        transaction.remove("margin");
                        addBatchTotals(items.optJSONObject(j),transaction);
                        margin += transaction.optDouble("margin",0);
                    }
                }else{
                    transaction.remove("margin");
                    addBatchTotals(product,transaction);
                    margin += transaction.optDouble("margin",0);
                }
            }
        }
        // total mirrors subTotal. If no batch was counted, subTotal is absent and optDouble
        // without a default yields NaN.
        AppHelper.putJsonValue(transaction,"total",transaction.optDouble("subTotal"));
        AppHelper.putJsonValue(transaction,"margin",margin);
        AppHelper.putJsonValue(transaction,"orderName","cart");
        return transaction;
    }

    /**
     * Adds purchaseCost times quantity to subTotal and adds quantity to quantity, both summed
     * across calls. margin is set to (sellingCost minus purchaseCost) times quantity for this
     * product alone. A null product or an empty or missing batches array leaves the transaction
     * untouched, and a missing number in the batch counts as 0.
     */
    private void addBatchTotals(JSONObject product,JSONObject transaction){
        if(product != null){
            JSONArray batches = product.optJSONArray("batches");
            double qty = 0;
            double total = 0.0;
            double margin = 0.0;

            // only the first batch of a product is counted
            if(batches != null && batches.length() > 0){
                total = total + (batches.optJSONObject(0).optDouble("purchaseCost",0.0)*batches.optJSONObject(0).optDouble("quantity",0.0));
                qty = qty + batches.optJSONObject(0).optDouble("quantity",0.0);
                margin = margin + (batches.optJSONObject(0).optDouble("sellingCost",0.0)-batches.optJSONObject(0).optDouble("purchaseCost",0.0))*batches.optJSONObject(0).optDouble("quantity",0.0);
                AppHelper.putJsonValue(transaction,"subTotal",transaction.optDouble("subTotal",0.0) + total);
                AppHelper.putJsonValue(transaction,"quantity",transaction.optDouble("quantity",0.0) + qty);
                AppHelper.putJsonValue(transaction,"margin",margin);
            }
        }
    }

    /**
     * Needs arguments that carry the transaction as JSON text under "transaction"; if there are no
     * arguments, getArguments returns null and this line throws.
     */
    private void loadTransaction(){
        Bundle bundle = getArguments();
        transaction = AppHelper.parseJsonObject(bundle.getString("transaction"));
    }

    /**
     * Must run before initCart and updateButtons, which read activity and the bound views.
     */
    private void bindViews() {
        // The host must be an BaseInventoryActivity, or the cast throws ClassCastException.
        activity = (BaseInventoryActivity) getActivity();
        itemsList = detailView.findViewById(R.id.recyclerView);
        fulfillmentView = detailView.findViewById(R.id.fulfillment);
        doneView = detailView.findViewById(R.id.done);
        bottomOptions = detailView.findViewById(R.id.bottomOptions);
    }

    /**
     * True only when inventoryType is "purchase" and the last entry of the mode array is
     * "orderForm". Earlier entries are ignored, so ["orderForm","preview"] gives false.
     */
    final boolean isPurchaseOrderForm(){
        boolean isOrderForm = false;
        if(activity.inventoryConfig != null && activity.inventoryConfig.optString("inventoryType").equals("purchase")){
            JSONArray mode = activity.inventoryConfig.optJSONArray("mode");
            if(mode != null && mode.length() > 0){
                if(mode.optString(mode.length() - 1).equals("orderForm")){
                    isOrderForm = true;
                }
            }
        }
        return isOrderForm;
    }

    /**
     * The same last-entry test for "preview", without the inventoryType condition.
     */
    private boolean isPreviewMode(){
        boolean isPreview = false;
        if(activity.inventoryConfig != null){
            JSONArray mode = activity.inventoryConfig.optJSONArray("mode");
            if(mode != null && mode.length() > 0){
                if(mode.optString(mode.length() - 1).equals("preview")){
                    isPreview = true;
                }
            }
        }
        return isPreview;
    }

    /**
     * setupList builds its rows from this cart, so this must run first.
     */
    private void initCart(){
        cart = new InventoryCart(activity.action,activity.inventoryConfig);
        cart.setLimitToStock(true);
        cart.addItems(transaction.optJSONArray("products"));
        cart.setCartHeader(transaction);
    }

    private void setupList(){
        itemsList.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayList<JSONObject> list = cart.buildCartList();
        adapter = new CartAdapter(null,activity,list,AppConstants.viewMode,true);
        itemsList.setAdapter(adapter);
    }

    /**
     * updateButtons may later hide either button or relabel fulfillment.
     */
    private void setupClicks() {
        fulfillmentView.setOnClickListener(new OrderProductsClickListener(this));
        doneView.setOnClickListener(new SelectResultClickListener(this));
    }

    /**
     * Branches are tested in order and only the first match applies. Select or preview mode always
     * hides the whole bar. Under a purchase order-form config, a closed po hides the bar at the
     * third branch, while an open po reaches the sixth branch and hides only done. With a null
     * transaction, no branch after the first changes anything.
     */
    private void updateButtons() {
        if(activity.selectMode || isPreviewMode()){
            bottomOptions.setVisibility(View.GONE);
        }else if(!isPurchaseOrderForm() && transaction != null && transaction.optString("status").equals("closed")){
            bottomOptions.setVisibility(View.GONE);
        }else if(isPurchaseOrderForm() && transaction != null && transaction.optString("status").equals("closed") && transaction.optString("type").equals("po")){
            bottomOptions.setVisibility(View.GONE);
        }else if(transaction != null && transaction.optString("type").equals("consume")){
            bottomOptions.setVisibility(View.GONE);
        }else if(transaction != null && transaction.optString("type").equals("add")){
            bottomOptions.setVisibility(View.GONE);
        }else if(isPurchaseOrderForm() && transaction != null && transaction.optString("type").equals("po")){
            doneView.setVisibility(View.GONE);
        }else if(isPurchaseOrderForm() && transaction != null && transaction.optString("type").equals("orderForm")){
            doneView.setVisibility(View.GONE);
            fulfillmentView.setText(getString(R.string.add_to_cart));
        }else if(!isPurchaseOrderForm() && transaction != null && (transaction.optString("type").equals("po") || transaction.optString("type").equals("orderForm"))){
            doneView.setVisibility(View.GONE);
        }
    }

    private void showListIfLoaded(){
        if(transaction != null){
            setupList();
        }
    }

    /**
     * Colours the status bar and toolbar from apiClient.toolbarColor and sets a white title:
     * inventory_po_detail for po and add, and inventory_of_detail for orderForm and consume. Other
     * types or a null transaction leave the title unchanged. The back icon is tinted white and its
     * clicks go to BackClickListener.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        activity.setStatusAndNavBarColor(activity.apiClient.toolbarColor);
        activity.getToolbar().setBackgroundColor(activity.apiClient.toolbarColor);
        if(transaction != null && (transaction.optString("type").equals("po") || transaction.optString("type").equals("add"))){
            //set title
            activity.getActionBarHelper().setTitleWithColor(getContext().getString(R.string.inventory_po_detail), Color.parseColor("#ffffff"));
        }else if(transaction != null && (transaction.optString("type").equals("orderForm") || transaction.optString("type").equals("consume"))){
            activity.getActionBarHelper().setTitleWithColor(getContext().getString(R.string.inventory_of_detail), Color.parseColor("#ffffff"));
        }

        //set nav icon color to white
        Drawable home = ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.icon_back);
        activity.getActionBarHelper().setNavigationIconWithColor(home, Color.parseColor("#ffffff"));
        activity.getToolbar().setNavigationOnClickListener(new BackClickListener(this));
    }

    /**
     * Inflates with a null parent, so the root's layout_ attributes are not applied, and rebuilds
     * everything on each call. Order matters: bindViews sets activity, which initCart needs, and
     * loadTransaction must come before initCart, the list and updateButtons, which all read
     * transaction.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        detailView = inflater.inflate(R.layout.inventory_activity_detail,null,false);
        setHasOptionsMenu(true);
        bindViews();
        loadTransaction();
        initCart();
        showListIfLoaded();
        setupClicks();
        updateButtons();
        return detailView;
    }

}
