/*
 * Lists customer or contact records in a host AppActivity through a ContactListAdapter, which is
 * handed any records passed in the "selectedList" intent extra. The first onCreateView inflates
 * and wires everything once and keeps rootView. Later calls only rerun a search. When the
 * activity's field has geo_fence set, no search starts here: a LocationHelper fetch runs and its
 * result goes to a LocationResultListener holding this fragment. Otherwise an empty search starts
 * at once. buildLocationJson hands the adapter's selected records back to the calling activity as
 * a JSON array.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.LocationHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerContactListFragment extends ReportsFragment {

    private void applyFabTint() {
        addButton.setBackgroundTintList(ColorStateList.valueOf(activity.theme.primaryColor));
    }

    /**
     * Needs an arguments bundle to have been set; missing "activity" or "appId" keys fall back to
     * an empty string.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        listType = bundle.getString("activity", "");
        appId = bundle.getString("appId", "");
    }

    /**
     * Runs after rootView is inflated, and every id must exist in customer_contact_list_fragment,
     * because the later setup steps use these views directly.
     */
    private void bindViews() {
        listView = rootView.findViewById(R.id.list);
        addButton = rootView.findViewById(R.id.fab_btn);
        swipeRefresh = rootView.findViewById(R.id.swipe_container);
        emptyView = rootView.findViewById(R.id.empty_list);
        locationSection = rootView.findViewById(R.id.locationSection);
    }

    private void startLocationCheck() {
        if (activity.field != null && activity.field.optBoolean("geo_fence")) {
            locationSection.setVisibility(View.VISIBLE);
            LocationHelper lh = new LocationHelper(getContext(), new LocationResultListener(this),
                    "customer_contact_dd", true);

            lh.fetchLocation();
        } else {
            // Without geo-fencing, the first load is an empty query; reload passes false as the
            // second flag instead.
            search("", true, true);
        }
    }

    private void setupListAdapter() {
        // Keyed by "_id", so a record repeated in the extra is stored once. With two entries whose
        // _id is "a", the map keeps the second.
        Map<String, JSONObject> selList = new HashMap<>();
        if (activity.getIntent().getStringExtra("selectedList") != null) {
            JSONArray selected = AppHelper.parseJsonArray(activity.getIntent().getStringExtra("selectedList"));
            if (selected != null) {
                for (int i = 0; i < selected.length(); i++) {
                    JSONObject temp = selected.optJSONObject(i);
                    selList.put(temp.optString("_id"), temp);
                }
            }
        }
        // The last argument is true only when formMode is exactly "customers" or "contacts"; a
        // null formMode gives false.
        listAdapter = new ContactListAdapter(activity, this, listType, selList,
                (activity.formMode != null && (activity.formMode.equals("customers") || activity.formMode.equals("contacts"))));
        listView.setAdapter(listAdapter);

        activity.dialogView.setVisibility(View.GONE);
    }

    private void setupListeners() {
        addButton.setOnClickListener(new ItemSelectClickListener(this));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // For multiSelect and dd fields, no row click or long-click listener is attached.
        if (activity.field != null && (activity.field.optString("type").equals("multiSelect") || activity.field.optString("type").equals("dd"))) {

        } else {
            listView.setOnItemClickListener(getAppId());
            listView.setOnItemLongClickListener(getItemLongClickListener());
        }
    }

    /**
     * The add button is hidden only when the app access's "access" value is exactly "read"; a null
     * access object or any other value shows it.
     */
    private void updateFabVisibility() {
        if (activity.getAppAccess() != null && activity.getAppAccess().optString("access").equals("read")) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    View rootView;
    View locationSection;
    ListView listView;


    public void reload(String search, boolean important) {
        search(search, false, important);
    }

    public AdapterView.OnItemClickListener getAppId() {
        return new DelayedItemClickListener(this);
    }

    /**
     * Collects the selected records in the map's key order. With at least one, it sets result code
     * 1 with the appId, field id, field JSON and data, then finishes the activity. With none, it
     * shows a toast and the activity stays open. activity.field must be non-null once anything is
     * selected.
     */
    public void buildLocationJson() {

        JSONArray collectorArray = new JSONArray();
        for (String id : listAdapter.selectedItems.keySet()) {
            collectorArray.put(listAdapter.selectedItems.get(id));
        }
        if (collectorArray.length() > 0) {
            Intent replyIntent = new Intent();
            replyIntent.putExtra("_id", appId);
            replyIntent.putExtra("fieldId", activity.field.optString("_id"));
            replyIntent.putExtra("field", activity.field.toString());
            replyIntent.putExtra("data", collectorArray.toString());
            activity.setResult(1, replyIntent);
        }

        if (collectorArray.length() > 0) {
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.select_item, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // rootView outlives view recreation, so setup runs once. readArguments precedes
        // setupListAdapter because listType is passed to the adapter, and dataStore is set before
        // startLocationCheck may start a search.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.customer_contact_list_fragment,
                    container, false);
            // Assumes the host is an AppActivity; any other host throws ClassCastException here.
            activity = (AppActivity) getActivity();
            bindViews();
            readArguments();
            dataStore = DatabaseHelper.getInstance(activity.getApplicationContext());
            setupListAdapter();
            setupListeners();
            showEmptyListView();
            updateFabVisibility();
            applyFabTint();
            startLocationCheck();

        } else {

            search("", false, false);
        }

        return rootView;
    }

    // Deliberately saves no state.
    @Override
    public void onSaveInstanceState(Bundle outState) {}

}
