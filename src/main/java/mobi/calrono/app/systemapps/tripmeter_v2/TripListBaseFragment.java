/*
 * Shared base for trip list screens: keeps the selected date range, requests that range's trips
 * from the server and hands the reply to the subclass's processTrips through TripFeedCallback. The
 * host must be a TripMeterV2Main, since onAttach casts it, and refreshLayout must be bound by the
 * subclass before refreshTrips runs. InsertChunksTask writes a day's fetched trips into the local
 * database off the main thread.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.HttpRequestTask;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TripListBaseFragment extends androidx.fragment.app.Fragment {
    TripMeterV2Main activity;
    View emptyView;
    SwipeRefreshLayout refreshLayout;
    /**
     * startDate is required for a fetch; a null endDate sends no upper bound.
     */
    DateTime startDate, endDate;
    /**
     * Only the latest request is kept; starting a new one cancels it.
     */
    HttpRequestTask feedTask;

    protected void fetchTrips(String fromDate, String toDate) {
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "accountId", activity.getAccountId());
        AppHelper.putJsonValue(data, "userId", activity.getUserId());
        AppHelper.putJsonValue(data, "fromDate", fromDate);
        // An empty toDate leaves the key out of the request, so the range is open-ended at the
        // end.
        if (!toDate.equals(""))
            AppHelper.putJsonValue(data, "toDate", toDate);
        JSONObject jsonObject = new JSONObject();
        AppHelper.putJsonValue(jsonObject, "data", data);
        AppHelper.putJsonValue(jsonObject, "url", AppConstants.websiteUrl + "tracking/get-timeline-activity/");
        // Cancelling before the new request keeps an older, slower reply from arriving after the
        // newer one.
        if (feedTask != null) {
            feedTask.cancel(true);
        }
        // fromDate is given to the callback as its local-cache key.
        feedTask = new HttpRequestTask(activity, new TripFeedCallback(this, fromDate), 2);
        feedTask.execute(jsonObject);
    }

    protected void refreshTrips() {
        String fromDate = formatDate(startDate),
                toDate = endDate != null ? formatDate(endDate) : "";

        refreshLayout.setRefreshing(true);
        // formatDate yields "" when parsing fails; the fetch is then skipped and the spinner
        // turned back off at once.
        if (!fromDate.equals("")) {
            this.fetchTrips(fromDate, toDate);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * useRemote is true for server replies and false for local database rows; implementations use
     * it to decide whether to reverse the order and store the data locally.
     */
    protected abstract void processTrips(JSONArray jsonArray, boolean useRemote);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.activity = (TripMeterV2Main) context;
    }

    /**
     * Converts the DateTime to its ISO text (date, time with milliseconds, offset), reparses that
     * with a matching pattern and prints only day-month-year with dashes; on failure it logs and
     * returns "".
     */
    String formatDate(DateTime dt) {
        String formattedDate = "";
        SimpleDateFormat sdfSqlServer = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        SimpleDateFormat sdfReadable = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        Date init;
        try {
            init = sdfReadable.parse(dt.toString());
            if (init != null) {
                formattedDate = sdfSqlServer.format(init);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Replaces the stored trips for one day and account, and logs the value replaceTripMeterChunks
     * returns.
     */
    static class InsertChunksTask extends AsyncTask<Object, Void, Void> {
        String date = "";
        String accountId;
        DatabaseHelper database;

        InsertChunksTask(Context context, String accountId) {
            this.accountId = accountId;
            database = DatabaseHelper.getInstance(context);
        }

        @Override
        protected Void doInBackground(Object... args) {
            // execute must pass the trips array first and the day string second.
            JSONArray trips = (JSONArray) args[0];
            date = (String) args[1];
            Log.v("trip_app", "inserted chunks : " + database.replaceTripMeterChunks(trips, date, accountId));
            return null;
        }
    }
}
