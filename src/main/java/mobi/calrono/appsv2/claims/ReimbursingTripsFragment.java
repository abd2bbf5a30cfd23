/*
 * Lets the user choose trips for a trip reimbursement expense, in three modes set by the
 * expense_status argument. In add mode it pages trips from the server and merges them into
 * `trips`; in update and read modes it shows the trips of an existing expense item. Either way the
 * trips are regrouped into date headers plus numbered trip rows for the adapter. On save, the
 * selected trips are sorted and split into one automatic entry plus manual entries. These are
 * written into the last node of the host's node stack under the reimbursement's _id, and the
 * result goes to the target fragment with request code 102 before the back stack is popped.
 * Results with request code 101 that carry a claims_trip_item insert a new trip or replace an
 * edited one.
 */
package mobi.calrono.appsv2.claims;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.systemapps.icons.ReimburseTripsAdapter;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for selecting trips to reimburse
 */
public class ReimbursingTripsFragment extends androidx.fragment.app.Fragment {

    /**
     *  Texts and Views
     */
    private TextView selectedCountText;
    private TextView createNewButton;
    private View manualAmountLayout;
    TextView removeButton;
    RelativeLayout removeLayout;
    EditText amountField;

    LinearLayoutManager layoutManager;
    private RecyclerView tripsList;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout listHeader;

    private ReimburseTripsAdapter tripsAdapter;

    /**
     * Fragment data
     */
    JSONObject reimbursement;
    /**
     * Kept after readArguments so loadExpenseItem can read expense_item_data later.
     */
    Bundle args;
    /**
     * Falls back to "trip" in readArguments when the argument is absent.
     */
    String travelType;
    String sourceFieldId;
    String pageId;
    /**
     * The temp_id of the expense item being edited. submitTrips uses it to find the entry to
     * replace, and buildExpensePayload writes it into the automatic entry outside add mode.
     */
    String tempId;

    /**
     * Selections
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * Paging
     */
    String nextSequence = null;

    /**
     * Attached to the create-new button only in add mode, by applyViewState.
     */
    View.OnClickListener addClickListener = new AddTripClickListener(this);

    /**
     * Cast from the arguments and compared with equals() across the class without a null check, so
     * the expense_status argument must be supplied.
     */
    ReimbursementUtils.ExpenseMode expenseStatus;

    /**
     * Per km
     */
    JSONObject tripConfig;
    /**
     * Set back to true by the amount field's focus listener whenever the field gains focus.
     */
    boolean amountFocused = true;

    /**
     * Permissions
     */
    private boolean manualTripEnabled = true;
    /**
     * When true, the amount field is shown and its value becomes total_amount instead of the
     * per-km computation.
     */
    private boolean perKmEditable = false;

    /**
     * Shows the remove row and switches the toolbar title to the failed-trips title.
     */
    private boolean failedTripsView = false;
    /**
     * Trips accumulated in add mode: appendPage adds each server page, and new manual trips from
     * onActivityResult go to the front.
     */
    private JSONArray trips = new JSONArray();
    /**
     * Set once a page comes back empty.
     */
    boolean endReached = false;

    /**
     * True from requestTrips until onTripsLoaded runs.
     */
    boolean loading = false;

    /**
     * Trips flagged as invalid, with their error messages
     */
    JSONArray invalidTrips = new JSONArray();

    /**
     * Registered only in add mode, so only that mode pages on scroll.
     */
    RecyclerView.OnScrollListener scrollListener = new ScrollPagingListener(this);

    private View rootView;
    /**
     * Taken from getActivity in onCreateView before anything else uses it.
     */
    AppActivity host;

    /**
     * Builds the display list, where each run of consecutive trips with the same trip_date gets a
     * header {type "date", date, num_of_trips} followed by the trips numbered by tripNo from 1.
     * Equal dates must be adjacent, or a date gets several headers. For example, A(d1), B(d1),
     * C(d2) gives [header d1 with count 2, A tripNo 1, B tripNo 2, header d2 with count 1, C
     * tripNo 1]. The input items are modified in place.
     */
    private JSONArray groupTripsByDate(JSONArray trips) {
        if (trips == null || trips.length() == 0) {
            return new JSONArray();
        } else {
            JSONArray items = new JSONArray();
            String prevDate = "";
            JSONObject dateItem = null;
            int num_of_trips = 0;
            for (int i = 0; i < trips.length(); i++) {
                JSONObject item = trips.optJSONObject(i);
                // In add mode, trips whose _id is already in selectedIds are left out. When such a
                // skipped trip is the last item, or the next trip's date differs, the current
                // header gets its count and show_select_all.
                if (this.selectedIds != null && this.selectedIds.contains(item.optString("_id")) && this.expenseStatus.equals(ReimbursementUtils.ExpenseMode.ADD_EXPENSE)) {
                    if (i <= trips.length() - 1) {
                        if (i == trips.length() - 1) {
                            if (dateItem != null) {
                                AppHelper.putJsonValue(dateItem, "num_of_trips", num_of_trips);
                                AppHelper.putJsonValue(dateItem, "show_select_all", true);
                            }
                        } else {
                            JSONObject nextTrip = trips.optJSONObject(i + 1);

                            if (!nextTrip.optString("trip_date").equals(prevDate)) {
                                if (dateItem != null) {
                                    AppHelper.putJsonValue(dateItem, "num_of_trips", num_of_trips);
                                    AppHelper.putJsonValue(dateItem, "show_select_all", true);
                                }
                            }
                        }
                    }

                } else {
                    // Update mode preselects every shown trip in the adapter, keyed by _id.
                    if (expenseStatus.equals(ReimbursementUtils.ExpenseMode.UPDATE_EXPENSE))
                        tripsAdapter.selectedTrips.put(item.optString("_id"), item);
                    else if (expenseStatus.equals(ReimbursementUtils.ExpenseMode.READ_EXPENSE)) {
                        // Read mode flags a trip as invalid, with its error text, when its _id
                        // matches an entry in invalidTrips, ignoring case.
                        if (invalidTrips != null && invalidTrips.length() > 0) {
                            for (int ind = 0; ind < invalidTrips.length(); ind++) {
                                JSONObject t = invalidTrips.optJSONObject(ind);
                                if (t.optString("_id").equalsIgnoreCase(item.optString("_id"))) {
                                    AppHelper.putJsonValue(item, "isInvalid", true);
                                    AppHelper.putJsonValue(item, "errorMessage", t.optString("error"));
                                    break;
                                }
                            }
                        }
                    }
                    // Only items of type "trip" reach the output; other items are dropped here.
                    if (item.optString("type").equals("trip")) {
                        // A date that differs from the previous kept trip's date opens a new
                        // header and restarts the count.
                        if (!item.optString("trip_date").equals(prevDate)) {
                            prevDate = item.optString("trip_date");
                            dateItem = new JSONObject();
                            AppHelper.putJsonValue(dateItem, "type", "date");
                            AppHelper.putJsonValue(dateItem, "date", prevDate);
                            items.put(dateItem);
                            num_of_trips = 0;
                        }
                        num_of_trips++;
                        AppHelper.putJsonValue(item, "tripNo", num_of_trips);

                        items.put(item);

                        // Closes the current header's count when the following trip falls on
                        // another date.
                        if (i < trips.length() - 1) {
                            JSONObject nextItem = trips.optJSONObject(i + 1);
                            if (!nextItem.optString("trip_date").equals(prevDate)) {
                                if (dateItem != null) {
                                    AppHelper.putJsonValue(dateItem, "num_of_trips", num_of_trips);
                                }
                            }
                        }
                    }
                    // The last input item closes whatever header is still open.
                    if (i == trips.length() - 1) {
                        if (num_of_trips > 0) {
                            if (dateItem != null)
                                AppHelper.putJsonValue(dateItem, "num_of_trips", num_of_trips);
                        }

                    }
                }
            }
            return items;
        }
    }

    /**
     * Copies the fragment arguments into fields. It must run before initViews, which needs pageId,
     * travelType and expenseStatus.
     */
    private void readArguments() {
        args = getArguments();
        if (args != null) {
            travelType = args.getString("travel_type");
            sourceFieldId = args.getString("source_field_id");
            pageId = args.getString("page_id", "");
            expenseStatus = (ReimbursementUtils.ExpenseMode) args.get("expense_status");
            // The reimbursement's own selectedIds seed the selection; these are the trips already
            // claimed elsewhere, which add mode hides.
            if (args.containsKey("travelReimbursement")) {
                reimbursement = AppHelper.parseJsonObject(args.getString("travelReimbursement"));
                JSONArray selectedIds = reimbursement.optJSONArray("selectedIds");
                if (selectedIds != null) {
                    for (int index = 0; index < selectedIds.length(); index++) {
                        this.selectedIds.add(selectedIds.optString(index));
                    }
                }
            }

            if (args.containsKey("invalid_trips")) {
                String tripString = args.getString("invalid_trips");
                // A null or empty string keeps the empty array, so later loops simply find no
                // invalid trips.
                if (tripString != null && !tripString.equals("")) {
                    invalidTrips = AppHelper.parseJsonArray(tripString);
                }
            }

            failedTripsView = args.getBoolean("failed_trips_view", false);
        }
        if (this.travelType == null)
            travelType = "trip";
    }

    /**
     * Runs from the Done menu action. With no selected trips it only shows a toast.
     */
    final void submitTrips() {
        ArrayList<JSONObject> trips = new ArrayList(tripsAdapter.selectedTrips.values());
        if (trips.size() > 0) {
            // When the amount is editable, a blank or zero amount stops the save before anything
            // is written.
            if (perKmEditable && (amountField.getText().toString().trim().equals("") || Float.parseFloat(amountField.getText().toString()) == 0)) {
                Toast.makeText(getContext(), "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                return;
            }
            sortTrips(trips);
            JSONObject expenseItem = buildExpensePayload(trips);
            // The entries live in the last node of the host's node stack, under the
            // reimbursement's _id. An empty array is created there on first use.
            JSONObject parent = (JSONObject) host.nodeStack.get(host.nodeStack.size() - 1);
            String tripReimbursementId = reimbursement.optString("_id");
            JSONArray fieldValues = parent.optJSONArray(tripReimbursementId);
            if (fieldValues == null) {
                fieldValues = new JSONArray();
                AppHelper.putJsonValue(parent, tripReimbursementId, fieldValues);
            }

            // Update mode replaces the single entry whose temp_id matches tempId. If the payload
            // has an automatic entry with trips, that entry replaces it; otherwise the whole
            // payload object does.
            if (this.expenseStatus.equals(ReimbursementUtils.ExpenseMode.UPDATE_EXPENSE)) {
                if (fieldValues.length() > 0) {
                    for (int index = 0; index < fieldValues.length(); index++) {
                        JSONObject item = fieldValues.optJSONObject(index);
                        if (item.optString("temp_id").equals(this.tempId)) {
                            if (expenseItem.has("automatic")) {
                                JSONObject automatic = expenseItem.optJSONObject("automatic");
                                if (automatic != null && automatic.length() > 0 && automatic.optJSONArray("trips").length() > 0) {
                                    try {
                                        JSONArray oldTrips = item.optJSONArray("trips");
                                        JSONArray newTrips = automatic.optJSONArray("trips");
                                        boolean isReferenceChanged = differsFrom(oldTrips, newTrips);
                                        fieldValues.put(index, automatic);

                                        // If the old trips hold an _id missing from the new ones,
                                        // the entry gets a fresh temp_id. For example, old [a,c]
                                        // and new [a,b] gives a new id, while old [a] and new
                                        // [a,b] keeps it.
                                        if (isReferenceChanged) {
                                            AppHelper.putJsonValue(fieldValues.optJSONObject(index), "temp_id", UUID.randomUUID().toString());
                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    fieldValues.put(index, expenseItem);
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                }
            } else {
                // Outside update mode, the automatic entry is prepended first and then each manual
                // entry, so the list ends up as the last manual entry, the earlier manual entries,
                // the automatic entry, then the older entries.
                if (expenseItem.has("automatic") || expenseItem.has("manual")) {
                    JSONObject automatic = expenseItem.optJSONObject("automatic");

                    if (automatic != null && automatic.length() > 0 && automatic.optJSONArray("trips").length() > 0) {
                        fieldValues = AppHelper.prependJsonObject(fieldValues, automatic);
                    }
                    JSONArray manualItems = expenseItem.optJSONArray("manual");

                    if (manualItems != null) {
                        for (int index = 0; index < manualItems.length(); index++) {
                            fieldValues = AppHelper.prependJsonObject(fieldValues, manualItems.optJSONObject(index));
                        }
                    }

                } else {
                    fieldValues = AppHelper.prependJsonObject(fieldValues, expenseItem);
                }
                // Stores the array returned by the prepends back under the id, so the parent node
                // holds the updated list.
                AppHelper.putJsonValue(parent, tripReimbursementId, fieldValues);
            }

            Intent data = new Intent();
            // selectedIds now also holds the _ids of the automatic trips that buildExpensePayload
            // added.
            data.putExtra("selectedIds", new JSONArray(this.selectedIds).toString());
            data.putExtra("field", reimbursement.toString());
            // Delivers the result straight to the target fragment with request code 102, then pops
            // this fragment off the back stack.
            getTargetFragment().onActivityResult(102, Activity.RESULT_OK, data);
            host.getSupportFragmentManager().popBackStack();
        } else
            Toast.makeText(getContext(), "Please select at least 1 trip", Toast.LENGTH_SHORT).show();
    }

    /**
     * Find and initialise views
     */
    private void initViews() {
        listHeader = rootView.findViewById(R.id.listHeader);
        selectedCountText = rootView.findViewById(R.id.infoText);
        createNewButton = rootView.findViewById(R.id.createNew);

        manualAmountLayout = rootView.findViewById(R.id.manualTripAmountInputLayout);
        amountField = rootView.findViewById(R.id.manualAmountField);
        amountField.setFocusable(true);
        amountField.setOnFocusChangeListener((view, hasFocus) -> {
            // Remember that the amount field received focus
            if (hasFocus)
                amountFocused = true;
        });

        refreshLayout = rootView.findViewById(R.id.swipeRefresh);
        tripsList = rootView.findViewById(R.id.listOfTrips);
        layoutManager = new LinearLayoutManager(getContext());
        tripsList.setLayoutManager(layoutManager);
        // This listener is attached in every mode; the paging listener is added later, and only in
        // add mode.
        tripsList.addOnScrollListener(new FragmentScrollStateListener(this));

        tripConfig = ReimbursementUtils.findPage(host.getAppData(), pageId, travelType);
        // Without a matching page config, the adapter, the remove row and the mode-dependent view
        // state are never set up.
        if (tripConfig == null) return;

        // These permissions default to manual trips allowed and the per-km amount not editable.
        this.manualTripEnabled = tripConfig.optBoolean("manual_trip_enabled", true);
        this.perKmEditable = tripConfig.optBoolean("per_km_editable", false);

        // The adapter starts empty and gets its rows once trips load or the expense item is read.
        tripsAdapter = new ReimburseTripsAdapter(host, this, new JSONArray(), travelType, tripConfig, expenseStatus, invalidTrips);
        tripsList.setAdapter(tripsAdapter);

        removeButton = rootView.findViewById(R.id.remove);
        removeLayout = rootView.findViewById(R.id.rl_remove);
        removeButton.setOnClickListener( new ExpenseItemClickListener(this));

        applyViewState();
    }

    /**
     * Requests the first page with no sequence and replace set to false, or shows a toast when
     * offline.
     */
    private void fetchTripsIfOnline() {
        if (NetworkUtils.isConnected(host.getApplicationContext())) {
            requestTrips(null, false);
        } else {
            Toast.makeText(host.getApplicationContext(), getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used in update and read modes, where the expense_item_data argument must be present. It
     * shows the item's total amount and its trips.
     */
    private void loadExpenseItem() {
        JSONObject expenseItem = AppHelper.parseJsonObject(args.getString("expense_item_data"));
        JSONArray tripItems = expenseItem.optJSONArray("trips");
        tempId = expenseItem.optString("temp_id");
        if (tripItems != null) {
            Double totalAmount = expenseItem.optDouble("total_amount");
            this.amountField.setText(totalAmount.toString());
            this.amountField.setSelection(this.amountField.getText().length());
            // Read mode turns the amount field into plain, non-editable black text.
            if (expenseStatus == ReimbursementUtils.ExpenseMode.READ_EXPENSE) {
                this.amountField.setEnabled(false);
                amountField.setCursorVisible(false);
                amountField.setInputType(InputType.TYPE_NULL);
                amountField.setTextColor(getResources().getColor(R.color.black));
            }
            // Drops this item's trips from selectedIds, so the result sent back lists them only if
            // buildExpensePayload adds them again on save.
            unselectTrips(tripItems);
            if (tripItems.length() > 0) {
                JSONArray trips = groupTripsByDate(tripItems);
                // Runs after grouping, because grouping in update mode fills the adapter's
                // selectedTrips that this count reads.
                updateSelectedCount(tripsAdapter.selectedTrips.size());
                tripsAdapter.setTrips(trips);
                tripsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Configures the views by mode: add mode gets the create-new button, paging and
     * pull-to-refresh; read mode hides the list header; the amount input and the remove row follow
     * the permission flags.
     */
    private void applyViewState() {
        if (expenseStatus.equals(ReimbursementUtils.ExpenseMode.ADD_EXPENSE)) {
            // The button is shown only if manual trips are enabled, but its click listener is
            // attached in add mode either way.
            if (manualTripEnabled) {
                createNewButton.setVisibility(View.VISIBLE);
            }
            createNewButton.setOnClickListener(addClickListener);
        } else {
            createNewButton.setVisibility(View.GONE);
        }

        if (expenseStatus.equals(ReimbursementUtils.ExpenseMode.ADD_EXPENSE)) {
            tripsList.addOnScrollListener(scrollListener);

            refreshLayout.setOnRefreshListener(new ReimbursingTripsRefreshListener(this));
        } else {
            refreshLayout.setEnabled(false);
        }

        if (expenseStatus.equals(ReimbursementUtils.ExpenseMode.READ_EXPENSE)) {
            listHeader.setVisibility(View.GONE);
        }

        if (perKmEditable) {
            manualAmountLayout.setVisibility(View.VISIBLE);
        }

        if (failedTripsView) {
            removeLayout.setVisibility(View.VISIBLE);
        } else {
            removeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 101 in add mode that carry a claims_trip_item are
        // handled.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (this.expenseStatus == ReimbursementUtils.ExpenseMode.ADD_EXPENSE && data.getStringExtra("claims_trip_item") != null) {
                JSONObject claimsTripItem = AppHelper.parseJsonObject(data.getStringExtra("claims_trip_item"));
                // An item that has a temp_id is an edited trip. It replaces the adapter row with
                // the same temp_id, becomes the new `trips`, and is reselected by _id.
                if (claimsTripItem.has("temp_id")) {
                    String tmpId = claimsTripItem.optString("temp_id");
                    JSONArray tripList = tripsAdapter.getTrips();
                    if (tripList != null && tripList.length() > 0) {
                        for (int index = 0; index < tripList.length(); index++) {
                            JSONObject item = tripList.optJSONObject(index);
                            if (item.optString("temp_id").equals(tmpId)) {
                                try {
                                    tripList.put(index, claimsTripItem);
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                    this.trips = tripList;
                    tripsAdapter.setTrips(tripList);
                    tripsAdapter.notifyDataSetChanged();
                    tripsAdapter.selectedTrips.put(claimsTripItem.optString("_id"), claimsTripItem);
                } else {
                    // A new item gets UUID values as temp_id and _id, goes to the front of
                    // `trips`, and is added to the adapter.
                    AppHelper.putJsonValue(claimsTripItem, "temp_id", UUID.randomUUID());
                    AppHelper.putJsonValue(claimsTripItem, "_id", UUID.randomUUID());
                    trips = AppHelper.insertJsonAt(this.trips, claimsTripItem, 0);
                    tripsAdapter.addTrip(claimsTripItem);
                    tripsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The Done action, which calls submitTrips, is offered in every mode except read.
        if (!expenseStatus.equals(ReimbursementUtils.ExpenseMode.READ_EXPENSE)) {
            inflater.inflate(R.menu.filter_page_menu, menu);
            MenuItem bmi = menu.findItem(R.id.action_done);
            TextView view = bmi.getActionView().findViewById(R.id.menuItemText);
            view.setText(getString(R.string.done));
            view.setOnClickListener(new SaveClickListener(this));
        }

        host.getActionBarHelper().tintMenuIcons(menu);
        host.getActionBarHelper().setNavigationIconTinted(androidx.core.content.ContextCompat.getDrawable(host, R.drawable.icon_back));
        host.getToolbar().setNavigationOnClickListener(new ReimbursingTripsBackClickListener(this));

        // The title is the failed-trips title if that view is set, otherwise the page config's
        // name when a config was found.
        if (failedTripsView) {
            host.getActionBarHelper().setTitleStyled(getString(R.string.title_failed_trips));
        } else if (tripConfig != null) {
            host.getActionBarHelper().setTitleStyled(tripConfig.optString("name"));
        }
    }

    /**
     * Load the view
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so coming back to this fragment reuses it and does not read
        // arguments or load trips again.
        if (rootView == null) {
            host = (AppActivity) getActivity();
            rootView = inflater.inflate(R.layout.activity_reimbursing_trips, container, false);
            setHasOptionsMenu(true);

            readArguments();
            initViews();
            if (this.expenseStatus.equals(ReimbursementUtils.ExpenseMode.ADD_EXPENSE)) {
                fetchTripsIfOnline();
            } else {
                loadExpenseItem();
            }
        }

        return rootView;
    }

    /**
     * The page must be non-empty. Its last _id becomes the cursor for the next request, the page
     * is appended to `trips`, and the whole list is regrouped. Leading entries of `trips` with no
     * "type" key, up to the first one that has it, are then inserted at index 0 one by one. For
     * example, [m1, m2, t1, ...] puts m2 before m1 at the top.
     */
    private JSONArray appendPage(JSONArray page) {
        JSONObject lastTrip = page.optJSONObject(page.length() - 1);
        nextSequence = lastTrip.optString("_id");
        cacheTrips(page);
        JSONArray groupedTrips = groupTripsByDate(this.trips);
        for (int index = 0; index < this.trips.length(); index++) {
            JSONObject item = this.trips.optJSONObject(index);
            if (item.has("type")) {
                break;
            }
            groupedTrips = AppHelper.insertJsonAt(groupedTrips, item, 0);
        }
        return groupedTrips;
    }

    /**
     * Groups only the new page and leaves `trips` and nextSequence as they were. It carries over
     * the untyped leading entries the same way appendPage does.
     */
    private JSONArray replacePage(JSONArray page) {
        JSONArray groupedTrips = groupTripsByDate(page);
        for (int index = 0; index < this.trips.length(); index++) {
            JSONObject item = this.trips.optJSONObject(index);
            if (item.has("type")) {
                break;
            }
            groupedTrips = AppHelper.insertJsonAt(groupedTrips, item, 0);
        }
        return groupedTrips;
    }

    /**
     * Bolds as many leading characters as the count has digits, so the plural text must begin with
     * the number. For example, 12 bolds the first two characters.
     */
    public void updateSelectedCount(int noOfSelectedItems) {
        String res = getContext().getResources().getQuantityString(R.plurals.trips_selected, noOfSelectedItems, noOfSelectedItems);
        SpannableStringBuilder ssb = new SpannableStringBuilder(res);
        StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
        ssb.setSpan(bss, 0, String.valueOf(noOfSelectedItems).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // make the count bold
        selectedCountText.setText(ssb);
    }

    /**
     * Entries that have page_id are pulled out, the rest are sorted by TripDateComparator, and the
     * pulled entries are appended before the whole list is reversed. For example, [t1, h, t2]
     * sorts to [ta, tb, h] and ends as [h, tb, ta].
     */
    private void sortTrips(ArrayList<JSONObject> tripList) {
        ArrayList<JSONObject> headerItems = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        for (int index = 0; index < tripList.size(); index++) {
            if (tripList.get(index).has("page_id")) {
                headerItems.add(tripList.get(index));
                indices.add(index);
            }
        }
        AppHelper.removeListIndices(indices, tripList);
        Collections.sort(tripList, new TripDateComparator(this));
        if (headerItems.size() > 0) {
            tripList.addAll(headerItems);
        }
        Collections.reverse(tripList);
    }

    /**
     * Sets the loading flag and the spinner, then posts the account, the user and the
     * already-selected ids, plus the paging cursor when one is given. replace picks
     * SelectCallback, otherwise DeselectCallback.
     */
    void requestTrips(String sequence, boolean replace) {
        this.loading = true;
        this.refreshLayout.setRefreshing(true);

        JSONObject request = new JSONObject();
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "accountId", host.getAccountId());
        AppHelper.putJsonValue(data, "userId", host.userId);

        AppHelper.putJsonValue(data, "selectedIds", new JSONArray(selectedIds));

        if (sequence != null)
            AppHelper.putJsonValue(data, "sequence", sequence);

        AppHelper.putJsonValue(request, "data", data);
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "tracking/get-trips-to-reimburse/");

        if (replace)
            new HttpRequestTask(host.getApplicationContext(), new SelectCallback(this), 2, host.getAccountId()).execute(request);
        else
            new HttpRequestTask(host.getApplicationContext(), new DeselectCallback(this), 2, host.getAccountId()).execute(request);
    }

    private void unselectTrips(JSONArray tripItems) {
        for (int index = 0; index < tripItems.length(); index++) {
            JSONObject item = tripItems.optJSONObject(index);
            selectedIds.remove(item.optString("_id"));
        }
    }

    /**
     * Clears the loading state whatever the outcome. Only a 200 response with success set changes
     * the list; an empty or missing result marks the end instead.
     */
    final void onTripsLoaded(String response, int statusCode, boolean replace) {
        this.loading = false;
        this.refreshLayout.setRefreshing(false);

        if (statusCode == 200) {
            JSONObject object = AppHelper.parseJsonObject(response);
            if (object != null && object.optBoolean("success")) {
                JSONArray page = object.optJSONArray("result");
                if (page != null && page.length() > 0) {
                    JSONArray groupedTrips;
                    if (replace) {
                        groupedTrips = replacePage(page);
                    } else {
                        groupedTrips = appendPage(page);
                    }
                    if (groupedTrips != null) {
                        tripsAdapter.setTrips(groupedTrips);
                        tripsAdapter.notifyDataSetChanged();
                    }
                } else {
                    this.endReached = true;
                }
            }
        }

    }

    /**
     * Appends every object of the page to `trips`, in order.
     */
    private void cacheTrips(JSONArray page) {
        for (int index = 0; index < page.length(); index++) {
            this.trips.put(page.optJSONObject(index));
        }
    }

    /**
     * Returns true when list1 is longer than list2, or when any _id in list1 is missing from
     * list2. A list2 that contains all of list1 counts as unchanged.
     */
    private boolean differsFrom(JSONArray list1, JSONArray list2) {
        boolean isReferenceChanged = true;
        if (list1.length() > list2.length()) {
            return isReferenceChanged;
        } else {
            for (int index = 0; index < list1.length(); index++) {
                boolean isItemExist = false;
                for (int index_1 = 0; index_1 < list2.length(); index_1++) {
                    if (list1.optJSONObject(index).optString("_id").equals(list2.optJSONObject(index_1).optString("_id"))) {
                        isItemExist = true;
                        break;
                    }
                }
                if (!isItemExist) {
                    isReferenceChanged = true;
                    return isReferenceChanged;
                }
            }
        }
        isReferenceChanged = false;
        return isReferenceChanged;
    }

    /**
     * Fires when the visible child count plus the first visible position reaches the item count.
     * For example, 8 children, first position 32 and 40 items gives 40 >= 40, so the next page is
     * requested from nextSequence.
     */
    void loadMoreIfNeeded() {
        int first = layoutManager.getChildCount();
        int lastVisible = layoutManager.getItemCount();
        if (first + layoutManager.findFirstVisibleItemPosition() >= lastVisible) {
            if (this.nextSequence != null)
                requestTrips(this.nextSequence, false);
        }
    }

    /**
     * Trips of type "trip" go into the automatic entry: their total_distance is copied to distance
     * and summed, and their _id is added to selectedIds. Every other entry goes into the manual
     * array.
     */
    private JSONObject buildExpensePayload(ArrayList<JSONObject> trips) {
        JSONObject payload = new JSONObject();
        JSONObject automatic = new JSONObject();
        JSONArray tripsArray = new JSONArray();
        JSONArray manual = new JSONArray();

        float totalDistance = 0;

        for (int i = 0; i < trips.size(); i++) {
            JSONObject item = trips.get(i);
            if (item.optString("type").equals("trip")) {
                AppHelper.putJsonValue(item, "distance", item.optDouble("total_distance"));
                tripsArray.put(item);
                double dis = item.optDouble("total_distance");
                totalDistance += dis;
                selectedIds.add(item.optString("_id"));
            } else {
                manual.put(trips.get(i));
            }
        }

        // The automatic entry is added only when the summed distance is above zero, so
        // zero-distance trips leave the payload with only "manual".
        if (totalDistance > 0) {
            AppHelper.putJsonValue(automatic, "trips", tripsArray);
            AppHelper.putJsonValue(automatic, "travel_type", "trip");
            AppHelper.putJsonValue(automatic, "sub_type", "automatic");
            AppHelper.putJsonValue(automatic, "name", AppHelper.formatTripDateRange(tripsArray));
            AppHelper.putJsonValue(automatic, "trip_count", tripsArray.length());
            AppHelper.putJsonValue(automatic, "total_distance", totalDistance);
            AppHelper.putJsonValue(automatic, "type_id", this.sourceFieldId);
            AppHelper.putJsonValue(automatic, "page_id", this.pageId);
            if (this.expenseStatus.equals(ReimbursementUtils.ExpenseMode.ADD_EXPENSE)) {
                // Add mode creates a new temp_id, while update and read modes reuse the one loaded
                // with the expense item.
                AppHelper.putJsonValue(automatic, "temp_id", UUID.randomUUID().toString());
            } else {
                AppHelper.putJsonValue(automatic, "temp_id", this.tempId);
            }
            if (perKmEditable) {
                AppHelper.putJsonValue(automatic, "total_amount", Float.parseFloat(amountField.getText().toString()));
            } else {
                AppHelper.putJsonValue(automatic, "total_amount", computeAmount(totalDistance));
            }
            AppHelper.putJsonValue(payload, "automatic", automatic);
        }

        AppHelper.putJsonValue(payload, "manual", manual);
        return payload;
    }

    /**
     * Divides the distance by 1000 to match the per_km rate. For example, 12500 with per_km 8
     * gives 12.5 × 8 = 100.
     */
    private float computeAmount(float distance) {
        return (float) ((distance / 1000.0) * this.tripConfig.optDouble("per_km"));
    }
}
