/*
 * Adapter for the trip list, with one summary header row at position 0 and one row per day after
 * it. processTrips builds a summary object and passes it through setSummary, which replaces the
 * day array. Each day row holds its own horizontal list, which gets that day's trips in reverse
 * order when the row is bound. Row views are inflated and their typefaces set once per holder,
 * using the activity's theme fonts.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripListAdapter extends RecyclerView.Adapter<TripListAdapter.TripViewHolder> {
    /**
     * Type 0 is the summary header and type 1 is a day row; onCreateViewHolder and TripViewHolder
     * both branch on these values.
     */
    private static int VIEW_TYPE_HEADER = 0;
    private static int VIEW_TYPE_ITEM = 1;
    /**
     * One JSON object per day, each carrying a "trips" array and a "trip_date"; row n shows entry
     * n - 1.
     */
    private JSONArray trips = new JSONArray();
    /**
     * Supplies "trips_count", "total_distance" and "duration" for the header; starts empty, so the
     * header shows zeros until setSummary runs.
     */
    private JSONObject summary = new JSONObject();
    private TripMeterV2Main activity;

    public TripListAdapter(TripMeterV2Main activity, JSONArray trips) {
        this.trips = trips;
        this.activity = activity;
    }

    /**
     * With no days the header is dropped too, so an empty range shows no rows at all.
     */
    @Override
    public int getItemCount() {
        if(trips == null)
            return 0;
        // one extra row for the summary header
        return trips.length() > 0 ? trips.length() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return VIEW_TYPE_HEADER;
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(TripViewHolder holder, int position) {
        if(position != 0) {
            // Position 0 is the header, so day rows index the array with position - 1; e.g.
            // position 3 shows the fourth... no, the third day, entry 2.
            holder.dateText.setText(AppHelper.reformatDate(trips.optJSONObject(position - 1).optString("trip_date"), "dd-MM-yyyy", "dd MMM, yyyy"));
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(activity.getString(R.string.trips_, trips.optJSONObject(position - 1).optJSONArray("trips").length()));
            // Bolds from offset 8 to the end of the formatted string; the offset is fixed, so
            // every translation of the string must be at least 8 characters long, or setSpan
            // throws.
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 8, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.totalTripsText.setText(stringBuilder);
            // The daily list gets the day's trips in reverse of their stored order;
            // notifyDataSetChanged redraws the reused inner list.
            holder.dailyAdapter.items = (JSONArray) AppHelper.reverseJsonArray(trips.optJSONObject(position - 1).optJSONArray("trips"));
            holder.dailyAdapter.notifyDataSetChanged();
        }else{
            // The header background is set on every bind, because header holders can be reused.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.pure_white));
            holder.tripsCountText.setText(summary.optString("trips_count"));
            // optLong returns 0 for a missing key, so an empty summary shows zero distance and
            // zero duration.
            holder.totalDistanceText.setText(AppHelper.formatDistance(summary.optLong("total_distance")));
            holder.durationText.setText(AppHelper.formatDuration(summary.optLong("duration")));
        }
    }

    @Override
    public TripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The viewType passed here comes from getItemViewType, so position 0 always gets the
        // header layout.
        if(viewType == VIEW_TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_trip_monitor_layout, parent, false);
        }else
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.trips_list_item, parent, false);
        return new TripViewHolder(view, viewType);
    }

    /**
     * Takes the day array from the summary's "data"; a summary without it leaves trips null, and
     * getItemCount then returns 0.
     */
    void setSummary(JSONObject summary){
        this.summary = summary;
        trips = summary.optJSONArray("data");
    }

    /**
     * Each holder fills only the views of its own type; views of the other type stay null and must
     * not be touched in onBindViewHolder.
     */
    class TripViewHolder extends RecyclerView.ViewHolder {
        TextView tripsCountText;
        TextView totalDistanceText;
        TextView durationText;
        TextView dateText;
        TextView totalTripsText;
        TextView numOfTripsLabel;
        TextView totalDistanceLabel;
        TextView totalDurationLabel;
        RecyclerView dailyTripList;
        DailyTripAdapter dailyAdapter;

        private TripViewHolder(View itemView, int viewType) {
            super(itemView);
            if(viewType == VIEW_TYPE_HEADER) {
                tripsCountText = itemView.findViewById(R.id.noOfTrips);
                totalDistanceText = itemView.findViewById(R.id.total_distance);
                durationText = itemView.findViewById(R.id.duration);
                numOfTripsLabel = itemView.findViewById(R.id.num_of_trips_txt);
                totalDistanceLabel = itemView.findViewById(R.id.total_distance_txt);
                totalDurationLabel = itemView.findViewById(R.id.total_duration_txt);
                applyHeaderTypefaces();
            }
            else {
                dateText = itemView.findViewById(R.id.dateTxt);
                totalTripsText = itemView.findViewById(R.id.totalTrips);
                dailyTripList = itemView.findViewById(R.id.dailyTripList);
                // The day's trips scroll sideways inside the vertical day list.
                dailyTripList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                // Starts empty; onBindViewHolder replaces the items each time the row is bound.
                dailyAdapter = new DailyTripAdapter(new JSONArray(), activity);
                dailyTripList.setAdapter(dailyAdapter);
                applyItemTypefaces();
            }
        }

        private void applyItemTypefaces(){
            dateText.setTypeface(activity.theme.fontProvider.getBoldTypeface());
            totalTripsText.setTypeface(activity.theme.fontProvider.getRegularTypeface());
        }

        private void applyHeaderTypefaces(){
            tripsCountText.setTypeface(activity.theme.fontProvider.getBoldTypeface());
            totalDistanceText.setTypeface(activity.theme.fontProvider.getBoldTypeface());
            durationText.setTypeface(activity.theme.fontProvider.getBoldTypeface());
            numOfTripsLabel.setTypeface(activity.theme.fontProvider.getRegularTypeface());
            totalDistanceLabel.setTypeface(activity.theme.fontProvider.getRegularTypeface());
            totalDurationLabel.setTypeface(activity.theme.fontProvider.getRegularTypeface());
        }
    }
}
