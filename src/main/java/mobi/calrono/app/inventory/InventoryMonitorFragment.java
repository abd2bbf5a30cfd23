/*
 * Shows the inventory dashboard: product, category and open-order counts, the latest transaction
 * with its date, and a horizontal strip of low-stock products. fetchSummary posts the account and
 * user ids to the dashboard URL on a background executor. SummaryResponseHandler stores the result
 * in the host's transaction field, then calls showSummary and showLowProducts. The inflated view
 * is kept in rootView, so a recreated view redraws the cached summary and fetches again only when
 * the host's inProgress flag is set.
 */
package mobi.calrono.app.inventory;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ApiUrls;
import mobi.calrono.app.util.ServerDateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryMonitorFragment extends Fragment {

    TextView sellButton;
    TextView purchaseButton;
    View activityView;
    View rootView;
    View poView;
    View ofView;
    TextView totalProductsView;
    TextView latestTransactionView;
    TextView transactionDateView;
    TextView categoryCountView;
    TextView poCountView;
    TextView ofCountView;
    RecyclerView lowProductsList;
    LinearLayout lowStockSection;
    LowProductAdapter lowProductsAdapter;
    BaseInventoryActivity activity;
    SwipeRefreshLayout swipeLayout;
    /**
     * Both formats use Locale.US so month names and am/pm ignore the device locale. The input
     * pattern matches the one passed to ServerDateUtils.
     */
    SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);

    /**
     * Runs on every onCreateView, so coming back to this screen empties the host's inventoryStore
     * and clears selectedProduct.
     */
    private void resetActivityState() {
        activity.inventoryStore.clearItems();
        activity.selectedProduct = null;
    }

    /**
     * Must run before anything reads activity.
     */
    private void bindViews() {
        activity = (BaseInventoryActivity) getActivity();
        sellButton = (TextView) rootView.findViewById(R.id.sell);
        purchaseButton = (TextView) rootView.findViewById(R.id.purchase);
        activityView = rootView.findViewById(R.id.activity);
        totalProductsView = (TextView) rootView.findViewById(R.id.totalProduct);
        latestTransactionView = (TextView) rootView.findViewById(R.id.transactionDetail);
        transactionDateView = (TextView) rootView.findViewById(R.id.transactionDate);
        lowProductsList = (RecyclerView) rootView.findViewById(R.id.lowProducts);
        lowStockSection = (LinearLayout) rootView.findViewById(R.id.lowStockSection);
        categoryCountView = (TextView) rootView.findViewById(R.id.categoryCount);
        poCountView = (TextView) rootView.findViewById(R.id.poCount);
        poView = rootView.findViewById(R.id.poView);
        ofView = rootView.findViewById(R.id.ofView);
        ofCountView = (TextView) rootView.findViewById(R.id.ofCount);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
    }

    /**
     * The adapter starts empty; showLowProducts fills it once a summary arrives.
     */
    private void setupLowProducts() {
        lowProductsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        lowProductsAdapter = new LowProductAdapter();
        lowProductsList.setAdapter(lowProductsAdapter);
    }

    /**
     * Shows the refresh spinner, then sends {data: {accountId, userId}, url} through
     * HttpRequestTask on the shared thread-pool executor, so the request runs off the main thread.
     * SummaryResponseHandler stops the spinner whatever the response.
     */
    final void fetchSummary() {
        swipeLayout.setRefreshing(true);
        JSONObject wrapper = new JSONObject();
        JSONObject payload = new JSONObject();
        AppHelper.putJsonValue(wrapper, "accountId", activity.getAccountId());
        AppHelper.putJsonValue(wrapper, "userId", activity.getUserId());
        AppHelper.putJsonValue(payload, "data", wrapper);
        AppHelper.putJsonValue(payload, "url", ApiUrls.getInventoryDashboardUrl());
        new HttpRequestTask(activity.getApplicationContext(), new SummaryResponseHandler(this), 2, activity.getAccountId()).executeOnExecutor(io.fabric.sdk.android.services.concurrency.AsyncTask.THREAD_POOL_EXECUTOR,payload);
    }

    private void setupClicks() {
        sellButton.setOnClickListener(new SellDirectClickListener(this));
        purchaseButton.setOnClickListener(new PurchaseDirectClickListener(this));
        activityView.setOnClickListener(new MainPageClickListener(this));
        poView.setOnClickListener(new PurchaseOrderClickListener(this));
        ofView.setOnClickListener(new SellOrderFormClickListener(this));
        swipeLayout.setOnRefreshListener(new SwipeRefreshListener(this));
    }

    /**
     * Reads lowAlertProducts from the summary cached on the host, so it must run after
     * activity.transaction is set. An absent or empty array hides the whole section rather than
     * showing an empty strip.
     */
    final void showLowProducts() {
        JSONArray lowProducts = activity.transaction.optJSONArray("lowAlertProducts");
        if(lowProducts != null && lowProducts.length() > 0){
            lowStockSection.setVisibility(View.VISIBLE);
            lowProductsAdapter.setItems(activity.transaction.optJSONArray("lowAlertProducts"));
            lowProductsAdapter.notifyDataSetChanged();
        }else{
            lowStockSection.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the dashboard styling each time the menu is built: status bar colour, empty
     * subtitle, tinted menu icons, the app title, and a back icon whose clicks go to
     * FinishClickListener.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        activity.setStatusAndNavBarColor(activity.apiClient.statusBarColor);
        activity.getActionBarHelper().setSubtitleStyled("");
        activity.getActionBarHelper().tintMenuIconsWithColor(menu, activity.apiClient.iconColor);
        activity.getActionBarHelper().setTitleStyled(getContext().getString(R.string.inventory_app_title));
        activity.getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(getContext(), R.drawable.icon_back));
        activity.getActionBarHelper().setNavigationClickListener(new FinishClickListener(this));
    }

    /**
     * The first call inflates and wires the view and starts a fetch. Later calls reuse rootView
     * and redraw from activity.transaction. They refetch only when inProgress is set, and the flag
     * is cleared first so that one flag triggers one fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if(rootView == null){
            rootView = inflater.inflate(R.layout.inventory_monitor,container,false);
            setHasOptionsMenu(true);
            bindViews();
            setupClicks();
            setupLowProducts();
            fetchSummary();
        }else{
            showSummary(activity.transaction);
            if(activity.inProgress){
                activity.inProgress = false;
                fetchSummary();
            }
        }
        resetActivityState();
        return rootView;
    }

    final void showSummary(JSONObject summary) {
        // A null summary changes nothing. A missing count key shows as empty text, because
        // optString returns "" for it.
        if(summary != null){
            totalProductsView.setText(summary.optString("productsCount"));
            categoryCountView.setText(summary.optString("categoriesCount"));
            poCountView.setText(summary.optString("openPoCount"));
            ofCountView.setText(summary.optString("openOrderFormCount"));
            if(summary.optJSONObject("latestTransaction") != null){
                latestTransactionView.setText(formatTransaction(summary.optJSONObject("latestTransaction")));
                // A conversion or parse failure is only logged, and the date view keeps its
                // previous text. On success the time 14:30:00 shows as 02:30 PM, and the numeric
                // month becomes its short English name.
                try {
                    String date = ServerDateUtils.convertDateFormat(summary.optJSONObject("latestTransaction").optString("date"), "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
                    transactionDateView.setText(displayDateFormat.format(inputDateFormat.parse(date)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only type "add" uses the added-text builder; every other type, including an empty one, is
     * formatted as consumed.
     */
    private SpannableStringBuilder formatTransaction(JSONObject transaction){
        if(transaction != null){
            if(transaction.optString("type").equals("add")){
                return InventoryAdapter.buildAddedText(transaction);
            }else{
                return InventoryAdapter.buildConsumedText(transaction);
            }
        }else{
            return new SpannableStringBuilder();
        }
    }
}
