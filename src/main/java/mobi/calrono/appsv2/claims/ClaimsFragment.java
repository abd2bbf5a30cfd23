/*
 * Shows the user's reimbursement reports in a paged, pull-to-refresh list and keeps that list in
 * step with local drafts, server requests and sync broadcasts. Creating the view starts
 * LoadReportsTask with no response nodes and, in parallel, requests the first page from the
 * reports URL. Results from child screens arrive in onActivityResult by request code: save a
 * draft, submit a pending report, discard a draft, cancel a report, or replace a reloaded one.
 * Each change edits adapter items in place by _id or temp_id and is mirrored to the data store or
 * cache. ClaimsAdapter status overrides show an in-flight label until a sync broadcast clears
 * them.
 */
package mobi.calrono.appsv2.claims;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.UUID;

import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.adapters.JsonMerger;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.multipart.MultipartFormBuilder;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.ReportsFragment;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class ClaimsFragment extends ReportsFragment {

	FloatingActionButton addButton2;
	LinearLayout emptyLayout;
	RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;
	LinearLayoutManager layoutManager;
	ClaimsAdapter adapter;
	View rootView;
	Context context;
	boolean isLoaded;
	private BroadcastReceiver offlineSyncReceiver;
	private BroadcastReceiver notifSyncReceiver;
	JSONObject filters = new JSONObject();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Register broadcast receivers now
		offlineSyncReceiver = new OfflineSyncReceiver();
		IntentFilter offlineSyncFilter = new IntentFilter(
				"broadcast_claims_offline_sync");
		activity.registerReceiver(offlineSyncReceiver, offlineSyncFilter);

		notifSyncReceiver = new NotifSyncReceiver();
		IntentFilter claimsNotifSyncFilter = new IntentFilter(
				"broadcast_claims_notif_sync");
		activity.registerReceiver(notifSyncReceiver, claimsNotifSyncFilter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 saves a Drafted report whatever the resultCode is; only code 1 checks for
		// RESULT_OK.
		if (requestCode == 0) {
			// Save report
			// Save report data to cache and handle the
			// record in my reports as needed
			saveReport("Drafted");
		} else if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// Save report data to cache and handle the
				// record in my reports as needed
				submitPendingReport();
			}
		} else if (requestCode == 2) {
			// Discard report
			if (data != null)
				if (data.getBooleanExtra("discard", false))
					discardDraft();
		} else if (requestCode == 3) {
			// Cancel report
			if (data != null) {
				if (data.getStringExtra("report") != null) {
					JSONObject report = AppHelper.parseJsonObject(data
							.getStringExtra("report"));
					cancelReport(report);
				}
			}
		} else if (requestCode == 103) {
			// Replace the report in the list once its data was reloaded
			if (data != null) {
				if (data.hasExtra("is_new_data_loaded")) {
					// The reloaded report replaces the row whose _id matches; nothing is written
					// to the data store here.
					if (data.getBooleanExtra("is_new_data_loaded", false)) {
						JSONObject processedRecord = AppHelper
								.parseJsonObject(data.getStringExtra("report"));

						updateReportInList(processedRecord, "_id", false);
					}
				}

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_my_claims, container,
				false);
		activity = (AppActivity) getActivity();

		initViews();
		attachScrollListener();
		loadResults(null, 0, 7);
		loadPage(7, null);
		setRefreshListener();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws when the receiver is not registered, for example if
		// onActivityCreated never ran. Each call is guarded on its own, so a failure on one does
		// not stop the other from being unregistered.
		try {
			activity.unregisterReceiver(offlineSyncReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			activity.unregisterReceiver(notifSyncReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void cancelReport(JSONObject reportJson) {

		// The row changes to Canceled at once, with a Canceling override and sync_status 0, before
		// the server call. The same JSON object is handed to UpdateReportCallback for the
		// response.
		AppHelper.putJsonValue(reportJson, "status", "Canceled");
		ClaimsAdapter.putStatusOverride(reportJson.optString("_id"),
				"Canceling");
		AppHelper.putJsonValue(reportJson, "sync_status", 0);
		updateReportInList(reportJson, "_id", false);

		activity.dataStore.updateRecord(reportJson, 0);

		JSONObject payload = new JSONObject();
		JSONObject requestJson = new JSONObject();

		AppHelper.putJsonValue(payload, "appId", activity.getAppId());
		AppHelper.putJsonValue(payload, "reportId", reportJson.optString("_id"));
		AppHelper.putJsonValue(payload, "status", "Canceled");

		AppHelper.putJsonValue(requestJson, "url",
				ReimbursementUtils.userActionUrl);
		AppHelper.putJsonValue(requestJson, "data", payload);

		AsyncTaskExecutor.execute(new HttpRequestTask(getContext(),
				new UpdateReportCallback(this, reportJson),
				2, activity.getAccountId()),
				requestJson, true);
	}

	private void discardDraft() {
		// Parsing the top node's string form yields a separate object, so the top node itself is
		// not modified.
		JSONObject currentNode = AppHelper.parseJsonObject(activity.getTopNode().toString());
		String tempId = currentNode.optString("temp_id");

		// A node without a temp_id is ignored; otherwise its row is removed and its store record
		// is deleted by that temp_id.
		if (tempId != null && !tempId.equals("")) {
			updateReportInList(currentNode, "temp_id", true);
			activity.dataStore.removeRecord(tempId);
		}
	}

	final JSONObject buildLoaderPayload() {
		JSONObject data = new JSONObject();
		AppHelper.putJsonValue(data, "claimsListType", "loader");
		return data;
	}

	private void attachScrollListener() {
		recyclerView.addOnScrollListener(new InfiniteScrollListener(this));
	}

	private void initViews() {

		context = activity.getApplicationContext();

		emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty_list);
		ImageView emptyImage = (ImageView) rootView
				.findViewById(R.id.empty_list_msg_pic);
		CalronoTextView emptyMessage1 = (CalronoTextView) rootView
				.findViewById(R.id.empty_list_msg_line1);
		CalronoTextView emptyMessage2 = (CalronoTextView) rootView
				.findViewById(R.id.empty_list_msg_line2);
		emptyImage.setImageResource(R.drawable.claims_empty_screen);
		emptyMessage1.setText(R.string.nothing_on_reimbursement_report);
		emptyMessage2.setText(R.string.click_ADD_to_add_report);

		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.rv_my_claims_list);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh);

		addButton2 = (FloatingActionButton) rootView
				.findViewById(R.id.fab_new_expense);

		addButton2.setOnClickListener(new ActionClickListener(this));

		adapter = new ClaimsAdapter(activity, this);

		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Builds the reports request from account, app and user data. A non-empty sequence turns it
	 * into a loadOnScroll request for the next page, and non-empty filters are added. listType
	 * goes only to LoadReportsCallback, which decides how the response is applied. For example,
	 * loadPage(7, null) with empty filters sends only the base fields.
	 */
	void loadPage(int listType, String sequence) {
		JSONObject payLoad = new JSONObject();
		JSONObject reqJson = new JSONObject();

		AppHelper.putJsonValue(payLoad, "accountId", activity.getAccountId());
		AppHelper.putJsonValue(payLoad, "appId", activity.getAppData()
				.optString("_id"));
		AppHelper.putJsonValue(payLoad, "userId", activity.userId);
		AppHelper.putJsonValue(payLoad, "version",
				activity.getAppData().optInt("version"));
		AppHelper.putJsonValue(payLoad, "profiles",
				activity.getAppData().optJSONArray("profiles"));

		if (sequence != null) {
			if (!sequence.equals("")) {
				AppHelper.putJsonValue(payLoad, "sequence", sequence);
				AppHelper.putJsonValue(payLoad, "action", "loadOnScroll");
			}
		}

		if (filters != null) {
			if (filters.length() > 0) {
				AppHelper.putJsonValue(payLoad, "filters", filters);
			}
		}

		AppHelper.putJsonValue(reqJson, "url", ReimbursementUtils.reportsUrl);
		AppHelper.putJsonValue(reqJson, "data", payLoad);

		HttpRequestTask requestTask = new HttpRequestTask(context,
				new LoadReportsCallback(this, listType),
				2, activity.getAccountId());
		// Uses the thread-pool executor, so this request can run at the same time as the
		// LoadReportsTask started just before it in onCreateView.
		requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reqJson);

	}

	/**
	 * A null response gives LoadReportsTask an empty object, but a response with no result key
	 * gives it null, because optJSONObject returns null for a missing key.
	 */
	void loadResults(JSONObject response, int listType, int requestCode) {
		JSONObject respNodes = new JSONObject();

		if (response != null) {
			respNodes = response.optJSONObject("result");
		}

		new LoadReportsTask(this, respNodes, requestCode, listType)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Works on a copy of the top node: it stamps the modification and sets the status, and for
	 * pending it resets sync_status to 0 and sets a Sending override keyed by temp_id. A node that
	 * already has a temp_id replaces its matching row; a new one gets a random UUID temp_id and is
	 * inserted at position 0. The node is then cached in the background, and a further copy is
	 * returned, so the caller's later edits do not alter the list item.
	 */
	private JSONObject saveReport(String status) {

		JSONObject currentNode = AppHelper.parseJsonObject(activity.getTopNode().toString());
		activity.stampModification(currentNode, true);
		AppHelper.putJsonValue(currentNode, "status", status);

		// The comparison ignores case, so the lower-case "pending" passed by submitPendingReport
		// matches here.
		if (status.equalsIgnoreCase("pending")) {
			AppHelper.putJsonValue(currentNode, "sync_status", 0);
		}

		if (currentNode.has("temp_id")) {

			if (status.equalsIgnoreCase("pending")) {
				ClaimsAdapter.putStatusOverride(
						currentNode.optString("temp_id"), "Sending");
			}
			updateReportInList(currentNode, "temp_id", false);
		} else {
			AppHelper.putJsonValue(currentNode, "temp_id", UUID.randomUUID()
					.toString());
			if (status.equalsIgnoreCase("pending")) {
				ClaimsAdapter.putStatusOverride(
						currentNode.optString("temp_id"), "Sending");
			}

			adapter.getItems().add(0, currentNode);
			adapter.notifyDataSetChanged();

		}
		JSONArray arr = new JSONArray();
		arr.put(currentNode);

		new CacheReportsTask(this, arr).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		return AppHelper.parseJsonObject(currentNode.toString());
	}

	private void setRefreshListener() {
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
	}

	private void submitPendingReport() {
		MultipartEntityBuilder entity = MultipartEntityBuilder.create();

		// saveReport must run first, so the report has its temp_id and Sending override before the
		// multipart parts are built from it.
		JSONObject savedReport = saveReport("pending");

		JSONObject xtraData = AppHelper.groupFieldsByPage(
				activity.getAppData(), getContext());
		MultipartFormBuilder.buildFormParts(savedReport, xtraData, entity,
				getContext());

		// The merge happens after buildFormParts, so the form parts reflect savedReport as it was
		// before merging.
		JsonMerger.merge(savedReport, xtraData);

		JSONObject payload = new JSONObject();
		JSONObject reqJson = new JSONObject();

		AppHelper.putJsonValue(payload, "appId", activity.getAppId());
		AppHelper.putJsonValue(payload, "userId", activity.userId);
		AppHelper.putJsonValue(payload, "accountId", activity.getAccountId());
		AppHelper.putJsonValue(payload, "payLoad", savedReport);
		AppHelper.putJsonValue(payload, "version",
				activity.getAppData().optInt("version"));
		AppHelper.putJsonValue(payload, "profiles",
				activity.getAppData().optJSONArray("profiles"));

		AppHelper.putJsonValue(reqJson, "url",
				ReimbursementUtils.manageReportUrl);
		AppHelper.putJsonValue(reqJson, "data", payload);

		// This task gets the multipart entity as its last argument, where the other requests pass
		// the account id.
		HttpRequestTask requestTask = new HttpRequestTask(getContext(),
				new SaveReportCallback(this, savedReport),
				2, entity);
		requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reqJson);

	}

	/**
	 * Replaces or removes the first adapter item whose idField value equals the report's, then
	 * redraws the whole list. Only temp_id and _id are recognised as idField. Items that lack the
	 * field are skipped, and the loop stops at the first match, so any later duplicates stay
	 * unchanged.
	 */
	void updateReportInList(JSONObject reportJson, String idField,
			boolean isRemoving) {

		if (adapter.getItems() != null && adapter.getItems().size() > 0
				&& reportJson != null) {
			String idValue = null;

			if (idField.equalsIgnoreCase("temp_id"))
				idValue = reportJson.optString("temp_id");
			else if (idField.equalsIgnoreCase("_id"))
				idValue = reportJson.optString("_id");

			for (int i = 0; i < adapter.getItems().size(); i++) {
				JSONObject listItem = (JSONObject) adapter.getItems().get(i);

				if (listItem.has(idField)
						&& idValue.equals(listItem.optString(idField))) {

					try {
						if (isRemoving) {
							adapter.getItems().remove(i);
						} else {
							adapter.getItems().set(i, reportJson);
						}

						adapter.notifyDataSetChanged();

						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Stores filterObj as the fragment's filters, so every later loadPage call also uses them,
	 * including the one triggered by the notification receiver. It then shows the spinner and
	 * requests the first page as list type 8.
	 */
	public void deleteTemporaryReport(JSONObject filterObj) {
		refreshLayout.setRefreshing(true);

		filters = filterObj;
		loadPage(8, null);
	}

	/**
	 * Clears the overrides under both ids, then replaces the row. Canceled reports are matched by
	 * _id, the key cancelReport uses; all others are matched by temp_id, the key saveReport uses.
	 * The method is synchronized, so broadcasts are handled one at a time.
	 */
	private synchronized void handleSyncBroadcast(Intent intent) {

		JSONObject reportJson = AppHelper.parseJsonObject(intent
				.getStringExtra("report"));
		if (reportJson != null) {

			ClaimsAdapter.removeStatusOverride(reportJson.optString("_id"));
			ClaimsAdapter.removeStatusOverride(reportJson.optString("temp_id"));

			if (reportJson.optString("status").equalsIgnoreCase("Canceled")) {
				updateReportInList(reportJson, "_id", false);
			}

			else {

				updateReportInList(reportJson, "temp_id", false);
			}
		}
	}

	private class NotifSyncReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's contents are ignored; every notification reloads the first page with
			// the current filters.
			loadPage(7, null);
		}
	}

	private class OfflineSyncReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handleSyncBroadcast(intent);
		}
	}

}
