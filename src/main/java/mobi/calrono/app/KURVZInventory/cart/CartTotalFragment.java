/*
 * Builds the cart screen once, in onCreateView, and then refreshes it on demand. refreshItems
 * rebuilds a single list: for each group from the activity's productSelector it adds a header row,
 * then the inventoryStore entries whose filterKey matches that group's key. Each header's
 * secondary JSON holds that group's totals. If the store is empty, the fragment sends the user
 * straight to product selection. A result with request code 3 and RESULT_OK triggers another
 * refresh.
 */
package mobi.calrono.app.KURVZInventory.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import mobi.calrono.app.KURVZInventory.SelectionState;
import mobi.calrono.app.KURVZInventory.adapter.CartAdapter;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.inventory.BaseInventoryActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the cart as a flat list of group header rows, each followed by its cart entries, with
 * per-group totals and an overall quantity. The host activity must be an BaseInventoryActivity.
 */
public class CartTotalFragment extends Fragment {

    TextView quantityText;
    Button doneButton;
    ImageView addMoreButton;
    RecyclerView recyclerView;
    CartAdapter mAdapter;
    /**
     * Read from the "mode" argument; stays null when no arguments are given.
     */
    public String mode;
    public JSONArray offlineFilters;
    /**
     * When true, the done and add-more buttons are hidden.
     */
    public boolean viewMode = false;
    /**
     * The adapter is given this same list object, so refreshItems clears and refills it rather
     * than replacing it, and the adapter keeps seeing the current rows.
     */
    ArrayList<SelectionState> items = new ArrayList<>();

    View rootView;
    BaseInventoryActivity activity;

    private void getContent() {
        if (getArguments() != null) {
            mode = getArguments().getString("mode");
            viewMode = getArguments().getBoolean("viewMode", false);
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        mAdapter = new CartAdapter(getActivity(), items, this);
        recyclerView.setAdapter(mAdapter);

    }

    private void loadCart () {
        LinkedHashMap<String, JSONObject> map = activity.inventoryStore.getItems();

        // Empty cart: go straight to product selection
        if (map == null || map.size() == 0) {
            activity.showProductDetailWithTarget(new Bundle(), this);
        }
    }

    private void viewFooter() {
        if (viewMode) {
            doneButton.setVisibility(View.GONE);
            addMoreButton.setVisibility(View.GONE);
        }
    }

    public LinkedHashMap<String, JSONObject> getCartMap() {
        return activity.inventoryStore.getItems();
    }

    public void refreshItems() {
        items.clear();

        // Totals are recalculated before anything is read, so the quantity shown at the end
        // matches the current store.
        activity.inventoryStore.recalculateTotals();
        LinkedHashMap<String, JSONObject> map = activity.productSelector.getProducts();
        // Store entries whose filterKey matches no group key never appear in the list. For
        // example, groups A (entries a1, a2) and B (no entries) give the rows [A, a1, a2, B].
        for (Map.Entry<String, JSONObject> mapElement : map.entrySet()) {

            String key = mapElement.getKey();

            // Group header followed by the cart entries belonging to it
            SelectionState primaryItem = new SelectionState();
            primaryItem.setPrimaryJson(mapElement.getValue());
            // Header rows get count 1 and cart entries get count 2, which tells the two kinds of
            // row apart in the one list.
            primaryItem.setCount(1);

            ArrayList<SelectionState> secondItems = getItemsForFilter(key);
            primaryItem.setSecondaryJson(computeTotals(secondItems));

            items.add(primaryItem);
            items.addAll(secondItems);
        }

        mAdapter.notifyDataSetChanged();
        quantityText.setText(AppUtils.formatOneDecimal(activity.inventoryStore.getTotalQuantity()));
    }

    /**
     * Scans every store entry for each group, keeping the store's insertion order; an entry
     * without filterKey compares as an empty string.
     */
    public ArrayList<SelectionState> getItemsForFilter(String key) {
        ArrayList<SelectionState> secondItems = new ArrayList<>();
        for (Map.Entry<String, JSONObject> child : activity.inventoryStore.getItems().entrySet()) {
            SelectionState secondItem = new SelectionState();
            secondItem.setPrimaryJson(child.getValue());
            secondItem.setCount(2);

            if (secondItem.getPrimaryJson().optString("filterKey").equals(key)) {
                secondItems.add(secondItem);
            }
        }

        return secondItems;
    }

    /**
     * Reads only the first batch of each entry; a missing quantity or sellingCost counts as 0. For
     * example, entries with quantity 2 at cost 5.0 and quantity 3 at cost 1.5 give quantity "5.0",
     * items "2.0" and cost formatOneDecimal(14.5), because the sums are doubles turned into
     * strings.
     */
    private JSONObject computeTotals(ArrayList<SelectionState> items) {

        int i;

        double total_items = items.size();
        double total_quantity = 0;
        double total_cost = 0;

        for (i = 0; i < items.size(); i++) {
            int quantity = items.get(i).getPrimaryJson().optJSONArray("batches")
                    .optJSONObject(0).optInt("quantity");

            total_quantity = total_quantity + quantity;
            total_cost = total_cost + ((double) quantity * items.get(i).getPrimaryJson().optJSONArray("batches")
                    .optJSONObject(0).optDouble("sellingCost", 0));
        }

        JSONObject totals = new JSONObject();
        AppHelper.putJsonValue(totals, "quantity", total_quantity + "");
        AppHelper.putJsonValue(totals, "items", total_items + "");
        AppHelper.putJsonValue(totals, "cost", AppUtils.formatOneDecimal(total_cost));

        return totals;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 3 with an OK result refreshes; any other result is ignored.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            refreshItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The host must be a BaseInventoryActivity or this cast throws. offlineFilters is read
        // here, so it is set before the view is created.
        activity = (BaseInventoryActivity) getActivity();
        offlineFilters = activity.taxConfig.optJSONArray("offline_filters");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        activity.getActionBarHelper().setTitle(getString(R.string.cart));
        activity.getActionBarHelper().setNavigationOnClickListener(v -> activity.onBackPressed());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cart_total, container, false);
            setHasOptionsMenu(true);

            getContent();

            // items is emptied before the adapter is created over it, and refreshItems then fills
            // it.
            items.clear();
            bindViews(rootView);

            setupRecyclerView();
            refreshItems();

            // Runs after refreshItems, so the list is already built when an empty store sends the
            // user on to product selection.
            loadCart();
            viewFooter();

            quantityText.setText(AppUtils.formatOneDecimal(activity.inventoryStore.getTotalQuantity()));

            doneButton.setOnClickListener(v -> activity.showProductDetailPage(new Bundle()));

            addMoreButton.setOnClickListener(v -> activity.showProductDetailWithTarget((Bundle)null, this));
        }
        return rootView;
    }


    private void bindViews(View rootView) {
        doneButton = rootView.findViewById(R.id.done);
        recyclerView = rootView.findViewById(R.id.recycler);
        addMoreButton = rootView.findViewById(R.id.add_more);
        quantityText = rootView.findViewById(R.id.quantity);
    }
}
