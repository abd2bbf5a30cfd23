/*
 * Shows a paged list of transactions for the activity. On the first onCreateView it binds views,
 * reads the action, takes the activity's selected product as the order, and attaches an
 * InventoryAdapter stored on activity.callbacks. It then shows the refresh spinner and requests
 * the first page. The scroll and refresh listeners call back through static helpers, and responses
 * go to InvoicesResponseCallback. The root view is cached, so later onCreateView calls only
 * restore the activity's action.
 */
package mobi.calrono.app.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryFragment extends androidx.fragment.app.Fragment {

    BaseInventoryActivity activity;
    JSONObject order;
    LinearLayoutManager layoutManager;
    boolean loading;
    View rootView;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    String action;

    /**
     * Static helper that gives listener classes access to loadItems.
     */
    static void callLoadItems(InventoryFragment fragment, boolean loadMore) {
        fragment.loadItems(loadMore);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            action = arguments.getString("action");
            // The order is read only when the fragment has arguments.
            order = activity.selectedProduct;
        }
    }

    private void bindViews() {
        setHasOptionsMenu(true);
        // activity is assigned here, so bindViews must run before readArguments and setupList.
        activity = (BaseInventoryActivity) getActivity();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
    }

    private void setupList() {
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setAddDuration(300);
        defaultItemAnimator.setRemoveDuration(300);
        layoutManager = new LinearLayoutManager(activity.getApplicationContext());
        // The adapter is kept on the activity, where loadItems and addHeader reach it.
        activity.callbacks = new InventoryAdapter(activity);
        recyclerView.setAdapter(activity.callbacks);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(defaultItemAnimator);
        // Adds a header only when an order is present.
        addHeader(getString(R.string.invoice));
    }

    private void setupListeners() {
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        swipeRefresh.setOnRefreshListener(new InvoiceRefreshListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        activity.setStatusAndNavBarColor(activity.apiClient.statusBarColor);
        activity.getActionBarHelper().setToolbarColor(activity.apiClient.primaryColor);
        activity.getActionBarHelper().tintMenu(menu, activity.apiClient.textColor);
        activity.setStatusAndNavBarColor(activity.apiClient.statusBarColor);
        activity.getToolbar().setBackgroundColor(activity.apiClient.primaryColor);
        // The title reads order detail when the selected product's type is "po" or "orderForm",
        // and transactions otherwise.
        if (activity.selectedProduct == null || (!activity.selectedProduct.optString("type").equals("po") && !activity.selectedProduct.optString("type").equals("orderForm"))) {
            activity.getActionBarHelper().setTitle(getContext().getString(R.string.transactions));
        } else {
            activity.getActionBarHelper().setTitle(getContext().getString(R.string.order_detail));
        }
        activity.getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.icon_back));
        activity.getToolbar().setNavigationOnClickListener(new BackClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (rootView == null) {
            // The view is inflated only once; when the fragment returns from the back stack, the
            // same view is reused.
            rootView = layoutInflater.inflate(R.layout.inventory_activity_fragment, null, false);
            bindViews();
            readArguments();
            setupList();
            setupListeners();
            swipeRefresh.setRefreshing(true);
            loadItems(false);
        } else {
            // Puts back the action this fragment was created with.
            activity.action = action;
        }
        return rootView;
    }

    static void callAddHeader(InventoryFragment fragment, String label) {
        fragment.addHeader(label);
    }

    void addHeader(String label) {
        if (order != null) {
            // A parsed copy of the order's string form is built, so setting type and lbl leaves
            // the order itself unchanged.
            JSONObject header = AppHelper.parseJsonObject(order.toString());
            AppHelper.putJsonValue(header, "type", "orderHeader");
            AppHelper.putJsonValue(header, "lbl", label);
            JSONArray items = new JSONArray();
            items.put(header);
            // setItems replaces the adapter's items with this single header row.
            activity.callbacks.setItems(items);
        }
    }

    /**
     * When loadMore is set, the request carries the sequence of the last loaded item, for fetching
     * further rows. Otherwise it has no sequence.
     */
    void loadItems(boolean loadMore) {
        JSONObject payload = new JSONObject();
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(payload, "accountId", activity.getAccountId());
        AppHelper.putJsonValue(payload, "userId", activity.getUserId());
        if (loadMore) {
            // The sequence comes from the last item the adapter holds.
            AppHelper.putJsonValue(payload, "sequence", activity.getLastSequence(activity.callbacks.items));
        }
        if (activity.selectedProduct != null) {
            AppHelper.putJsonValue(payload, "orderId", activity.selectedProduct.optString("_id"));
            // When a selected product is present, the action must be non-null.
            // "inventoryPOFulfill" maps to type "po", "inventoryOrderFormFulfill" maps to
            // "orderForm", and any other action sends no type.
            if (activity.action.equals("inventoryPOFulfill")) {
                AppHelper.putJsonValue(payload, "type", "po");
            } else if (activity.action.equals("inventoryOrderFormFulfill")) {
                AppHelper.putJsonValue(payload, "type", "orderForm");
            }
        }
        AppHelper.putJsonValue(request, "data", payload);
        // The request is sent to the root URL.
        AppHelper.putJsonValue(request, "url", ApiUrls.getRootUrl());
        new HttpRequestTask(activity.getApplicationContext(), new InvoicesResponseCallback(this), 2, activity.getAccountId()).executeOnExecutor(io.fabric.sdk.android.services.concurrency.AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[]{request});
    }
}
