/*
 * Shows claim reports in a RecyclerView with pull to refresh and keeps them in step with the
 * server and local store. onCreateView wires the views, shows stored claims through LoadClaimsTask
 * and requests a fresh page. Each page request goes through loadPage, ClaimsPageCallback and
 * MergeClaimsTask, which replace or extend the adapter's list. The loading flag is shared with the
 * scroll listener and the page callback so that scrolling doesn't start a second page while one is
 * pending. replaceClaim swaps single claims in place after an approval, a returned report or an
 * offline-sync broadcast; a notification broadcast reloads the whole list.
 */
package mobi.calrono.app.systemapps.claims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.claims.ReportListAdapter;

import org.json.JSONObject;

public class MyClaimsFragment extends Fragment {
    LinearLayout emptyView;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    FloatingActionButton fab;
    LinearLayoutManager layoutManager;
    ReportListAdapter adapter;
    private View rootView;
    private TextView emptyLine1;
    private TextView emptyLine2;
    private ImageView emptyImage;
    Context context;
    AppActivity activity;

    private BroadcastReceiver offlineSyncReceiver;
    private BroadcastReceiver notifSyncReceiver;
    /**
     * Set by ClaimsScrollListener before a paged request and cleared by ClaimsPageCallback.
     */
    boolean loading;
    /**
     * Sent with every page request while non-empty; setFilters replaces it.
     */
    JSONObject filters = new JSONObject();
    private AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.5f);

    public MyClaimsFragment() {
        fadeAnimation.setDuration(50);
    }

    private void loadClaims() {
        new LoadClaimsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A placeholder row marked by claimsListType "loader". MergeClaimsTask removes it when the
     * next non-empty page arrives.
     */
    final JSONObject createLoaderItem() {
        JSONObject jsonObject = new JSONObject();
        AppHelper.putJsonValue(jsonObject, "claimsListType", "loader");
        return jsonObject;
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new ClaimsScrollListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        offlineSyncReceiver = new OfflineSyncReceiver();
        // Both receivers are registered as not exported, so broadcasts from other apps don't reach
        // them; onDestroy unregisters them.
        ContextCompat.registerReceiver(activity, offlineSyncReceiver, new IntentFilter("broadcast_claims_mgr_offline_sync"), ContextCompat.RECEIVER_NOT_EXPORTED);

        notifSyncReceiver = new NotifSyncReceiver();
        ContextCompat.registerReceiver(activity, notifSyncReceiver, new IntentFilter("broadcast_claims_mgr_notif_sync"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 4 and 5 mark the activity's current report Approved or Rejected. Code 103
        // replaces a claim only when the result carries is_new_data_loaded set to true.
        if (requestCode == 4) {
            updateStatus("Approved");
        } else if (requestCode == 5) {
            updateStatus("Rejected");
        } else if (requestCode == 103 && data != null && data.hasExtra("is_new_data_loaded") && data.getBooleanExtra("is_new_data_loaded", false)) {
            replaceClaim(AppHelper.parseJsonObject(data.getStringExtra("report")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_my_claims, container, false);
        // Both fields point at the hosting activity, and the cast requires it to be an
        // AppActivity.
        context = getActivity();
        activity = (AppActivity) getActivity();

        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty_list);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_my_claims_list);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab_new_expense);
        fab.hide();

        emptyImage = (ImageView) rootView.findViewById(R.id.empty_list_msg_pic);
        emptyLine1 = (TextView) rootView.findViewById(R.id.empty_list_msg_line1);
        emptyLine2 = (TextView) rootView.findViewById(R.id.empty_list_msg_line2);
        emptyImage.setImageResource(R.drawable.claims_empty_screen);
        emptyLine1.setText(R.string.nothing_on_team_reimbursement);
        emptyLine2.setVisibility(View.GONE);
        adapter = new ReportListAdapter(activity, this);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh);
        // The refresh listener is attached from a posted runnable, so it takes effect after this
        // method returns.
        swipeRefresh.post(new RefreshListenerSetter(this));
        addScrollListener();
        // Stored claims are shown first; LoadClaimsTask adds them only while the adapter is empty.
        // The mode 7 request then replaces them with the server's list and clears the stored copy.
        // The spinner runs until one of them finishes.
        loadClaims();
        loadPage(7, null);
        swipeRefresh.setRefreshing(true);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Kept in a try because unregisterReceiver throws for a receiver that was never
            // registered, for example if onActivityCreated did not run.
            activity.unregisterReceiver(offlineSyncReceiver);
            activity.unregisterReceiver(notifSyncReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the first item whose _id matches the claim's and redraws only that row; with no
     * match the list is unchanged. An item without _id never matches, because its lookup yields
     * null.
     */
    final void replaceClaim(JSONObject claim) {
        String id = claim.optString("_id");
        ArrayList<JSONObject> claims = adapter.getItems();
        if (claims != null && claims.size() > 0) {
            int size = claims.size();
            for (int i = 0; i < size; i++) {
                if (id.equals(claims.get(i).optString("_id", null))) {
                    adapter.getItems().set(i, claim);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    void onLoaded(JSONObject request, int mode) {
        new MergeClaimsTask(this, request, mode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * position is the merge mode handed to ClaimsPageCallback and then MergeClaimsTask: 6 appends,
     * other values replace, and 7 also clears stored claims. The body is {url, data}, where data
     * carries sequence and filters only when each is non-empty.
     */
    void loadPage(int position, String sequence) {
        JSONObject postObj = new JSONObject();
        JSONObject requestBody = new JSONObject();

        if (sequence != null && !sequence.equals("")) {
            AppHelper.putJsonValue(postObj, "sequence", sequence);
        }

        if (filters != null && filters.length() > 0) {
            AppHelper.putJsonValue(postObj, "filters", filters);
        }

        AppHelper.putJsonValue(requestBody, "url", ReimbursementUtils.managerReportsUrl);
        AppHelper.putJsonValue(requestBody, "data", postObj);

        new HttpRequestTask(context, new ClaimsPageCallback(this, position), 2, activity.getAccountId())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestBody);
    }

    /**
     * Marks the activity's current report with the new status and sync_status 0 and shows it at
     * once, then sends the approval payload. ReportLoadCallback puts the server's version in place
     * on success.
     */
    private void updateStatus(String status) {
        JSONObject report = AppHelper.parseJsonObject(activity.peekNode().toString());
        AppHelper.putJsonValue(report, "status", status);
        AppHelper.putJsonValue(report, "sync_status", 0);

        replaceClaim(report);

        JSONObject updatedReport = activity.buildApprovalPayload(status, context);
        HttpRequestTask task = new HttpRequestTask(getContext(), new ReportLoadCallback(this, report), 2, activity.getAccountId());
        AsyncTaskExecutor.execute(task, updatedReport, true);
    }

    public void setFilters(JSONObject filters) {
        // Filters are stored before loadPage reads them; mode 8 replaces the list without clearing
        // stored claims.
        swipeRefresh.setRefreshing(true);
        this.filters = filters;
        loadPage(8, null);
    }

    private class OfflineSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject report = AppHelper.parseJsonObject(intent.getStringExtra("report"));
            if (report != null) {
                // The status override for this id is dropped before the synced report is shown.
                ReportListAdapter.removeStatusOverride(report.optString("_id"));
                replaceClaim(report);
            }
        }
    }

    private class NotifSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any notification sync broadcast triggers a full mode 7 reload.
            loadPage(7, null);
        }
    }
}
