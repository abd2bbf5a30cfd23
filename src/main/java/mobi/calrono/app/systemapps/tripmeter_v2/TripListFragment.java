/*
 * Shows the trips in a chosen date range as a summary header above a list of days. On creation it
 * sets a default range of the last seven days, then starts both a local database load and a server
 * fetch; each result goes through processTrips. processTrips filters and reverses each day's
 * entries, stores remote days locally, keeps only entries of type "trip", totals distance,
 * duration and count, and passes the summary to the adapter. The date popup menu and the custom
 * range dialog reset the range and fetch again.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.datepicker.DateRangePicker;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.PopupMenuHelper;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A day with no remaining trips is dropped from the list, and the empty view shows when no day
 * survives.
 */
public class TripListFragment extends TripListBaseFragment {
    private TextView dateRangeText;
    private ImageView dateIcon;
    private View dateRangeButton;
    private TripListAdapter adapter;
    private RecyclerView tripList;

    /**
     * Runs after onAttach, so activity is set when the adapter is built; refreshLayout must be
     * bound here before refreshTrips is called.
     */
    private void bindViews(View rootView){
        refreshLayout = rootView.findViewById(R.id.swipeRefresh);
        setTripList(rootView.findViewById(R.id.tripList));
        getTripList().setLayoutManager(new LinearLayoutManager(getActivity()));
        setAdapter(new TripListAdapter(activity, new JSONArray()));
        getTripList().setAdapter(getAdapter());
        setDateRangeButton(rootView.findViewById(R.id.selectDateRange));
        setDateIcon(rootView.findViewById(R.id.dateIcon));
        setDateRangeText(rootView.findViewById(R.id.dateRangeTxt));
        emptyView = rootView.findViewById(R.id.emptyLayout);
    }

    private void applyStyles(){
        getDateIcon().setColorFilter(ContextCompat.getColor(activity, R.color.black));
        getDateRangeButton().setBackgroundColor(ContextCompat.getColor(activity, R.color.pure_white));
        getDateRangeText().setTextColor(ContextCompat.getColor(activity, R.color.black));
        getDateRangeText().setTypeface(activity.theme.fontProvider.getBoldTypeface());
    }

    private void setListeners(){
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        getDateRangeButton().setOnClickListener(new ShowMenuClickListener(this));
    }

    /**
     * Reads local data for the current range so the list fills before the server replies.
     */
    private void loadTrips(){
        new LoadTripsTask(this).execute();
    }

    private void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.trip_list_fragment, container, false);
        // startDate and endDate must be set before bindViews and the two loads, because both loads
        // read them.
        endDate = new DateTime();
        startDate = endDate.minusDays(7);
        bindViews(rootView);
        applyStyles();
        setListeners();
        // Local and remote results arrive on their own schedules, and each calls processTrips; the
        // one that finishes last decides what is shown.
        loadTrips();
        refreshTrips();
        return rootView;
    }

    public void onSummaryReceived(JSONObject summary){
        JSONArray trips = summary.optJSONArray("data");
        // A missing or empty day array shows the empty view; any days hide it again.
        if(trips == null || trips.length() <= 0){
            showEmptyView();
        }else{
            emptyView.setVisibility(View.GONE);
        }
        getAdapter().setSummary(summary);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Input is an array of day objects, each with a "trips" array; an empty input skips all work
     * and hands an empty summary on, which shows the empty view.
     */
    @Override
    protected void processTrips(JSONArray jsonArray, boolean useRemote) {
        JSONArray days = new JSONArray();
        JSONObject summary = new JSONObject();

        if (jsonArray.length() > 0) {
            if (useRemote) {
                // Remote days are reversed so both sources are walked in the same order.
                jsonArray = (JSONArray) AppHelper.reverseJsonArray(jsonArray);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                JSONArray trips = obj.optJSONArray("trips");
                if (trips.length() > 0) {
                    // The day key comes from the first entry's date before filtering, reformatted
                    // to day-month-year with a midnight-style time field; a null result skips
                    // storing.
                    String day = AppHelper.reformatDate(trips.optJSONObject(0).optString("trip_date"), "dd-MM-yyyy", "dd-MM-yyyy HH:mm:ss");
                    trips = filterTrips(trips, obj, useRemote);
                    // store the fetched day locally
                    if (trips.length() > 0 && day != null && useRemote) {
                        new InsertChunksTask(activity, activity.getAccountId()).execute(trips, day);
                    }
                    // After storing, every entry whose type is not "trip" is removed, so
                    // stationary entries are saved locally but not shown.
                    List<Integer> indices = new ArrayList<>();

                    for (int j = 0; j < trips.length(); j++) {
                        JSONObject jobj = trips.optJSONObject(j);
                        String type = jobj.optString("type");
                        if (!type.equals("trip"))
                            indices.add(j);
                    }
                    // Removal uses the indices collected above, then the order is reversed for
                    // display.
                    trips = (JSONArray) AppHelper.reverseJsonArray(AppHelper.removeJsonIndices(indices, trips));
                    if (trips.length() > 0) {
                        AppHelper.putJsonValue(obj, "trips", trips);
                        days.put(obj);
                    }
                }
            }

            // Totals are ints read with optInt, so missing fields count as 0; e.g. days with
            // total_distance 1200 and 800 and with 3 and 2 trips give total_distance 2000 and
            // trips_count 5.
            int trips_count = 0, duration = 0, total_distance = 0;

            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.optJSONObject(i);
                total_distance += day.optInt("total_distance");
                duration += day.optInt("duration");
                trips_count += day.optJSONArray("trips").length();
            }
            AppHelper.putJsonValue(summary, "data", days);
            AppHelper.putJsonValue(summary, "trips_count", trips_count);
            AppHelper.putJsonValue(summary, "duration", duration);
            AppHelper.putJsonValue(summary, "total_distance", total_distance);
        }
        onSummaryReceived(summary);
    }

    /**
     * Removes "untracked" entries and any "logout" or "stop" entry right after a trip or
     * stationary entry, flagging that entry with isLoggedOut. For types trip, stop, untracked,
     * stationary, logout, indices 1, 2 and 4 are removed, both kept entries are flagged, and trip,
     * stationary is returned.
     */
    private JSONArray filterTrips(JSONArray trips, JSONObject obj, boolean useRemote){
        List<Integer> indices = new ArrayList<>();
        boolean tripDateSet = false;

        for (int j = 0; j < trips.length(); j++) {
            JSONObject jobj = trips.optJSONObject(j);
            String type = trips.optJSONObject(j).optString("type");

            // For local data only, the first "trip" entry's date is copied onto the day object.
            if (!tripDateSet && !useRemote && type.equals("trip")) {
                AppHelper.putJsonValue(obj, "trip_date", jobj.optString("trip_date"));
                tripDateSet = true;
            }
            if (type.equals("untracked"))
                indices.add(j);

            // a trip or stop followed by logout/stop is flagged and the marker entry dropped
            if(type.equals("trip") || type.equals("stationary")) {
                // At the last index j + 1 is past the end, optJSONObject returns null and nothing
                // is flagged.
                JSONObject nextObj = trips.optJSONObject(j + 1);
                if (nextObj != null && (nextObj.optString("type").equals("logout") || nextObj.optString("type").equals("stop"))) {
                    AppHelper.putJsonValue(jobj, "isLoggedOut", true);
                    indices.add(j + 1);
                }
            }
        }
        return AppHelper.removeJsonIndices(indices, trips);
    }

    void onMenuItemSelected(MenuItem item){
        switch(item.getItemId()) {
            case R.id.sevenDays:
                setRangeDays(7);
                break;
            case R.id.fifteenDays:
                setRangeDays(15);
                break;
            case R.id.thirtyDays:
                setRangeDays(30);
                break;
            case R.id.custom:
                // The dialog listener writes the picked dates straight into startDate and endDate
                // and refreshes.
                final DateRangePicker dateRangeDialog = new DateRangePicker(activity);
                dateRangeDialog.setPositiveListener(new DateRangeDialogListener(this, dateRangeDialog));
                dateRangeDialog.showDialog();
                break;
        }
    }

    /**
     * Counts back from now; endDate is reset to the current time, so after a custom range, 7 gives
     * the 7 days up to now.
     */
    void setRangeDays(int days) {
        // The label shows the number of days; the custom range path leaves it unchanged.
        getDateRangeText().setText(getString(R.string.last_no_days, days));
        endDate = new DateTime();
        startDate = endDate.minusDays(days);
        refreshTrips();
    }

    public View getDateRangeButton() {
        return dateRangeButton;
    }

    /**
     * The popup is anchored to the date icon, and its choices go back through onMenuItemSelected.
     */
    public void showDateMenu(){
        PopupMenuHelper popupMenuHelper = new PopupMenuHelper(activity, getDateIcon());
        PopupMenu popup = popupMenuHelper.showPopupMenu();
        popup.getMenuInflater().inflate(R.menu.date_range_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new DateMenuItemListener(this));
        popup.show();
    }

    public TripListAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getTripList() {
        return tripList;
    }

    public ImageView getDateIcon() {
        return dateIcon;
    }

    public TextView getDateRangeText() {
        return dateRangeText;
    }

    public void setAdapter(TripListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setTripList(RecyclerView tripList) {
        this.tripList = tripList;
    }

    public void setDateRangeButton(View dateRangeButton) {
        this.dateRangeButton = dateRangeButton;
    }

    public void setDateIcon(ImageView dateIcon) {
        this.dateIcon = dateIcon;
    }

    public void setDateRangeText(TextView dateRangeText) {
        this.dateRangeText = dateRangeText;
    }
}
