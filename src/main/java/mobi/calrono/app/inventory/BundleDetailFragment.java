/*
 * Shows one bundle's items, parsed from the fragment arguments, in a RecyclerView fed by
 * BundleAdapter. onCreateView runs initViews before setupRecyclerView, so the hosting
 * BaseInventoryActivity is already set when prepareItems reads its action. When the action is
 * inventoryPoType or inventoryOfType and the source is not "cart", each item's batches are
 * replaced before display. The toolbar's done button goes to ConfirmClickListener and the back
 * arrow to BundleDetailBackClickListener, and hasPositiveBatch reads the same bundle JSON.
 */
package mobi.calrono.app.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BundleDetailFragment extends Fragment {
    View rootView;
    JSONObject bundle;
    RecyclerView recyclerView;
    BundleAdapter adapter;
    String source;
    BaseInventoryActivity activity;

    /**
     * Returns the bundle's items array, and only the middle branch changes it. Source "cart" is
     * tested first, so items reopened from the cart keep their stored batches even for
     * inventoryPoType or inventoryOfType. The loop edits the item objects held inside this.bundle,
     * so hasPositiveBatch later sees the replaced batches.
     */
    private JSONArray prepareItems() {
        JSONArray items = null;
        if (source != null && source.equals("cart")) {
            items = bundle.optJSONArray("items");
        } else if (activity.action.equals(AppConstants.inventoryPoType) || activity.action.equals(AppConstants.inventoryOfType)) {
            // each item gets a single fresh batch built from its first batch
            items = bundle.optJSONArray("items");
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    if (items.optJSONObject(i) != null) {
                        // Example: an item with batches [b1, b2] ends with batches
                        // [buildNewItem(b1)], and an item with no batches passes null to
                        // buildNewItem.
                        JSONObject newBatch = activity.buildNewItem(firstBatch(items.optJSONObject(i)));
                        JSONArray batchCollection = new JSONArray();
                        batchCollection.put(newBatch);
                        AppHelper.putJsonValue(items.optJSONObject(i), "batches", batchCollection);
                    }
                }
            }

        } else {
            items = bundle.optJSONArray("items");
        }

        return items;
    }

    private void initViews() {
        // Must run before setupRecyclerView, because prepareItems and the adapter both use
        // activity.
        activity = (BaseInventoryActivity) getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView() {
        // Without arguments the list gets no layout manager or adapter and bundle stays null, so
        // the toolbar title is set empty.
        if (getArguments() != null) {
            final Bundle args = getArguments();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new BundleAdapter(activity);
            this.bundle = AppHelper.parseJsonObject(args.getString("bundle"));
            this.source = args.getString("source");
            adapter.setItems(prepareItems());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Returns true once any batch of any item has both quantity and cost above zero, and later
     * batches cannot set it back to false. Missing values count as 0, and the cost key comes from
     * the activity's inventory config. Example: batches {quantity 2, cost 0} and {quantity 1, cost
     * 4} give true, while a null bundle or an empty items array gives false.
     */
    final boolean hasPositiveBatch() {
        boolean positive = false;
        if (bundle != null) {
            final JSONArray items = bundle.optJSONArray("items");
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    final JSONArray batches = items.optJSONObject(i).optJSONArray("batches");
                    if (batches != null) {
                        for (int j = 0; j < batches.length(); j++) {
                            final double q = batches.optJSONObject(j).optDouble("quantity", 0);
                            final double c = batches.optJSONObject(j).optDouble(BaseInventoryActivity.getCostKey(activity.getInventoryConfig()), 0);
                            if (q > 0 && c > 0) {
                                positive = true;
                            } else if (activity.action.equals(AppConstants.inventoryPoType) || activity.action.equals(AppConstants.inventoryOfType)) {
                                // an incomplete batch does not clear an earlier complete one
                            }
                        }
                    }
                }
            }
        }

        return positive;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.inventory_consume, menu);
        MenuItem item = menu.findItem(R.id.done);
        // The click listener is attached only when the done item exists and has an action view.
        if (item != null) {
            View view = item.getActionView();
            if (view != null) {
                final TextView doneBtn = (TextView) view.findViewById(R.id.lbl);
                doneBtn.setTextColor(activity.apiClient.textColor);
                // Source "cart" gets the update-cart label, and any other or missing source gets
                // add-to-cart.
                if (source != null && source.equals("cart")) {
                    doneBtn.setText(getString(R.string.update_cart).toUpperCase());
                } else {
                    doneBtn.setText(getString(R.string.add_to_cart).toUpperCase());
                }
                view.setOnClickListener(new ConfirmClickListener(this));
            }
        }

        activity.getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.icon_back));
        if (bundle != null) {
            activity.getActionBarHelper().setTitle(bundle.optString("name"));
        } else {
            activity.getActionBarHelper().setTitle("");
        }
        activity.getActionBarHelper().setNavigationOnClickListener(new BundleDetailBackClickListener(this));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // setHasOptionsMenu is what makes onCreateOptionsMenu run and set up the done button and
        // toolbar.
        rootView = inflater.inflate(R.layout.inventory_bundle_detail_fragment, null, false);
        setHasOptionsMenu(true);
        initViews();
        setupRecyclerView();
        return rootView;
    }

    /**
     * Returns null when the batches array is missing or empty.
     */
    private JSONObject firstBatch(JSONObject parent) {
        JSONObject batch = null;
        if (parent.optJSONArray("batches") != null && parent.optJSONArray("batches").length() > 0) {
            batch = parent.optJSONArray("batches").optJSONObject(0);
        }

        return batch;
    }
}
