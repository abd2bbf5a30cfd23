/*
 * Shows a paged list of purchase orders or order forms fetched from the server, with pull to
 * refresh, scroll paging and a button for products. onCreateView builds the view once and requests
 * the first page. Later calls clear the store and restore the host's action to the mode saved at
 * creation. loadPage sends each request, and the loading flag set by InventoryScrollListener stops
 * scrolling from asking for another page while one is pending.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoListFragment extends androidx.fragment.app.Fragment {

    BaseInventoryActivity host;
    View rootView;
    RecyclerView poList;
    LinearLayoutManager layoutManager;
    OrderListAdapter adapter;
    String source;
    FloatingActionButton fabButton;
    /**
     * Set by the scroll listener before it requests the next page; while it is true, scrolling
     * requests nothing more.
     */
    boolean loading;
    SwipeRefreshLayout swipeLayout;
    /**
     * Holds host.action as it was when the view was first built; it is used to restore the action
     * and to choose the title.
     */
    String mode;

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            source = arguments.getString("source");
        }
        mode = host.action;
    }

    /**
     * Gives the list type sent to the server. For the PO action it is "orderForm" when the
     * config's last mode is orderForm and "po" otherwise; PO fulfilment gives "po", and any other
     * action gives "orderForm".
     */
    private String resolveMode() {
        if (host.action.equals(AppConstants.inventoryPoType)) {
            JSONObject inventoryConfig = host.inventoryConfig;
            if (null != inventoryConfig && null != inventoryConfig.optJSONArray("mode") && inventoryConfig.optJSONArray("mode").length() > 0 && host.inventoryConfig.optJSONArray("mode").optString(host.inventoryConfig.optJSONArray("mode").length() - 1).equals("orderForm")) {
                return "orderForm";
            } else {
                return "po";
            }
        } else  if (host.action.equals("inventoryPOFulfill")) {
            return "po";
        } else {
            return"orderForm";
        }
    }

    private void findViews() {
        this.host = (BaseInventoryActivity) getActivity();
        this.fabButton = rootView.findViewById(R.id.fab_btn);
        this.poList = rootView.findViewById(R.id.poList);
        this.swipeLayout = rootView.findViewById(R.id.swipeLayout);
        // Lists opened from a workflow action never show the button.
        if (null != getArguments() && "workflowActionOrderList".equals(getArguments().getString("source"))) {
            fabButton.setVisibility(View.GONE);
        }
    }

    private void setupList() {

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(300);
        itemAnimator.setRemoveDuration(300);


        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        poList.setLayoutManager(layoutManager);
        poList.setItemAnimator(itemAnimator);
        adapter = new OrderListAdapter(this.host, this.source);
        poList.setAdapter(adapter);
    }

    private void setupListeners() {
        fabButton.setOnClickListener(new ProductsClickListener(this));
        swipeLayout.setOnRefreshListener(new RefreshListener(this));
        poList.addOnScrollListener(new InventoryScrollListener(this));
    }

    private void hideFabIfNeeded() {
        // Outside select mode, a config whose last mode is po or orderForm hides the button as
        // well.
        if (!this.host.selectMode) {
            JSONObject inventoryConfig = this.host.inventoryConfig;
            JSONArray model = inventoryConfig.optJSONArray("mode");
            if (model != null && model.length() > 0 && (model.optString(model.length() - 1).equals("po") || model.optString(model.length() - 1).equals("orderForm"))) {
                fabButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.host.setStatusAndNavBarColor(this.host.apiClient.statusBarColor);
        // The PO action and PO fulfilment get the PO list title; any other mode, or a null one,
        // gets the order form title.
        if (this.mode != null && (this.mode.equals(AppConstants.inventoryPoType) || this.mode.equals("inventoryPOFulfill"))) {
            this.host.getActionBarHelper().setTitle(this.getContext().getString(R.string.po_list_title));
        }else {
            this.host.getActionBarHelper().setTitle(this.getContext().getString(R.string.of_list_title));
        }

        this.host.getActionBarHelper().setBackgroundColor(this.host.apiClient.toolbarColor);
        this.host.getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_back));

        this.host.getActionBarHelper().setNavigationClickListener(new PoListBackClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup args, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.inventory_po_list_fragment, args, false);
            setHasOptionsMenu(true);
            findViews();
            readArguments();
            setupListeners();
            hideFabIfNeeded();
            setupList();

            loadPage(false);

        } else {
            // Returning to a kept view empties the store and puts back the action saved at
            // creation, so the store and host state match this list again.
            host.inventoryStore.clearItems();
            host.action = mode;
            host.inventoryStore.setMode(host.action);
        }
        return rootView;
    }

    final void loadPage(boolean skipInitialAnimation) {

        JSONObject holder = new JSONObject();

        JSONObject dataNode = new JSONObject();

        AppHelper.putJsonValue(dataNode, "type", this.resolveMode());
        // Paging requests send the sequence taken from the items already loaded; the first request
        // sends none and shows the refresh spinner instead.
        if (skipInitialAnimation) {
            AppHelper.putJsonValue(dataNode, "sequence", host.getLastSequence(this.adapter.items));
        } else {
            this.swipeLayout.setRefreshing(true);
        }

        AppHelper.putJsonValue(holder, "data", dataNode);

        // The request body is {"data": {"type": ..., "sequence": ...}, "url": root url}, and
        // ListLoadCallback receives the result.
        AppHelper.putJsonValue(holder, "url", ApiUrls.getRootUrl());

        final HttpRequestTask requestTask = new HttpRequestTask(
                this.host.getApplicationContext(), new ListLoadCallback(this),
                2, this.host.getAccountId()
        );

        // Runs on the thread pool executor, so the request can run alongside other tasks.
        requestTask.executeOnExecutor(io.fabric.sdk.android.services.concurrency.AsyncTask.THREAD_POOL_EXECUTOR,
                new JSONObject[]{holder});
    }


}
