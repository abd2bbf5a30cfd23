/*
 * Backs a RecyclerView of reimbursable trips with one flat JSON array, where each element's type
 * picks its row: date headers, rows of type trip, or manual trips laid out from the page's summary
 * fields. Selection lives in one insertion-ordered map keyed by trip _id. The holders and the
 * listener classes in this package read and change that map, and the listeners report its size to
 * the owning fragment. In read mode, selection and edit controls are hidden and rows of type trip
 * open a detail screen instead. Holders build their listeners once and find the current trip
 * through view tags that every bind rewrites.
 */
package mobi.calrono.app.systemapps.icons;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.FieldValueFormatter;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.claims.ReimbursingTripsFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReimburseTripsAdapter extends RecyclerView.Adapter<ReimburseTripsAdapter.ItemViewHolder> {
    /**
     * Headers and trips share this array, so positions count header rows too; getItemCount is
     * simply its length.
     */
    public JSONArray trips;
    /**
     * Maps trip _id to trip object, holding at most one entry per id. Insertion order is kept, so
     * iteration follows the order in which trips were selected.
     */
    public LinkedHashMap<String, JSONObject> selectedTrips = new LinkedHashMap<>();
    AppActivity activity;
    /**
     * Receives selection counts and the results of pages opened from manual rows.
     */
    ReimbursingTripsFragment callback;
    JSONObject page;
    JSONArray fieldList;
    /**
     * READ_EXPENSE hides every checkbox, select-all button and edit button.
     */
    ReimbursementUtils.ExpenseMode mode;
    private String referenceId;

    public ReimburseTripsAdapter(AppActivity context, Fragment callback,
                                 JSONArray trips, String referenceId, JSONObject page,
                                 ReimbursementUtils.ExpenseMode mode, JSONArray fieldList) {
        activity = context;
        this.trips = trips;
        this.referenceId = referenceId;
        this.page = page;
        // The caller must pass a ReimbursingTripsFragment; any other fragment type throws
        // ClassCastException here.
        this.callback = (ReimbursingTripsFragment) callback;
        this.mode = mode;
        this.fieldList = fieldList;
    }

    public JSONArray getTrips() {
        return trips;
    }

    @Override
    public int getItemCount() {
        return trips.length();
    }

    @Override
    public int getItemViewType(int position) {
        // A type of "date" maps to 0 and "trip" maps to 1. Anything else, including a missing
        // type, maps to 2 and is drawn as a manual trip.
        if (trips.optJSONObject(position).optString("type").equals("date")) {
            return 0;
        } else if (trips.optJSONObject(position).optString("type").equals("trip")) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public ReimburseTripsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both trip kinds inflate the same list-item layout and differ only in their holder class.
        if (viewType == 0) { // Date
            View itemView = LayoutInflater.from(activity).inflate(R.layout.reimburse_trips_item_date, parent, false);
            return new ReimburseTripsAdapter.DateViewHolder(itemView);
        } else { // Trip / Manual Trip
            View itemView = LayoutInflater.from(activity).inflate(R.layout.reimburse_trips_list_item, parent, false);
            if (viewType == 1) {
                return new ReimburseTripsAdapter.ExpenseTripViewHolder(itemView);
            } else {
                return new ReimburseTripsAdapter.ManualTripViewHolder(itemView);
            }
        }
    }

    @Override
    public void onBindViewHolder(ReimburseTripsAdapter.ItemViewHolder holder, int position) {
        holder.bindItem(trips.optJSONObject(position), position);
    }

    public void setTrips(JSONArray trips) {
        this.trips = trips;
    }

    /**
     * New trips go to the front of the list and are selected at once. No change notification is
     * sent here, so the caller must notify the adapter.
     */
    public void addTrip(JSONObject newTrip) {
        if (trips.length() > 0) {
            // trips is reassigned to the array that the helper returns.
            trips = AppHelper.insertJsonAt(trips, newTrip, 0);
        } else {
            trips = trips.put(newTrip);
        }
        if (!selectedTrips.containsKey(newTrip.optString("_id"))) {
            selectedTrips.put(newTrip.optString("_id"), newTrip);
        }
    }

    /**
     * Returns the first field definition whose _id matches, or null when the list is null or
     * nothing matches. The parameter shadows the adapter's fieldList; callers pass the page's
     * fields.
     */
    private JSONObject findTripById(String id, JSONArray fieldList) {
        if (fieldList != null) {
            for (int i = 0; i < fieldList.length(); i++) {
                JSONObject field = fieldList.optJSONObject(i);
                if (field.optString("_id").equals(id)) {
                    return field;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Inner, non-static holder base, so every holder reaches its adapter's trips, selection and
     * mode.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        // Outer adapter, used by the click and check listeners
        final ReimburseTripsAdapter adapter = ReimburseTripsAdapter.this;

        ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here; each subclass calls it first and then fills its own views.
         */
        void bindItem(JSONObject trip, int position) {
        }
    }

    /**
     * Row for elements of type trip, showing times, end points, distance and any validation error.
     */
    private class ExpenseTripViewHolder extends TripViewHolder {
        ExpenseTripViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindItem(JSONObject trip, int position) {
            super.bindItem(trip, position);
            // INVISIBLE rather than GONE, so the amount column keeps its space in the shared
            // layout.
            totalAmountText.setVisibility(View.INVISIBLE);
            itemView.setTag(trip);

            // The tag is set before setChecked below. If the listener from an earlier bind fires,
            // it then acts on this trip, and because the new state mirrors selectedTrips it
            // changes nothing beyond resending the count.
            tripCheckBox.setTag(trip);

            // In read mode, tapping the row opens the detail screen and the checkbox is removed.
            // Otherwise, tapping the row toggles the checkbox.
            if (mode.equals(ReimbursementUtils.ExpenseMode.READ_EXPENSE)) {
                itemView.setOnClickListener(detailClickListener);
                tripCheckBox.setVisibility(View.GONE);
            } else {
                itemView.setOnClickListener(rowClickListener);
                if (selectedTrips.containsKey(trip.optString("_id"))) {
                    tripCheckBox.setChecked(true);
                } else {
                    tripCheckBox.setChecked(false);
                }
                tripCheckBox.setOnCheckedChangeListener(checkChangeListener);
            }
            // Marked trips show their own errorMessage. Others clear the text, so a recycled row
            // shows no stale error.
            if (trip.optBoolean("isInvalid")) {
                errorText.setText(trip.optString("errorMessage"));
            } else {
                errorText.setText("");
            }

            // Converts the server's 24-hour timestamp to a 12-hour time; lowercased below, "02:30
            // PM" shows as "02:30 pm: ". A null result leaves the label empty.
            String startDate = ServerDateUtils.convertDateFormat(trip.optString("start_date"), "dd-MM-yyyy HH:mm:ss", "hh:mm a");
            String endDate = ServerDateUtils.convertDateFormat(trip.optString("end_date"), "dd-MM-yyyy HH:mm:ss", "hh:mm a");
            tripNoText.setText(activity.getString(R.string.trip_no_txt, trip.optInt("tripNo")));
            totalDistanceText.setText(AppHelper.formatDistance(trip.optLong("total_distance")));
            if(startDate!=null) {
                startTimeText.setText(startDate.toLowerCase() + ": ");
            } else {
                startTimeText.setText("");
            }
            // A point with an empty or missing title falls back to its address.
            if(!trip.optJSONObject("start_point").optString("title").equals("")) {
                startPointText.setText(trip.optJSONObject("start_point").optString("title"));
            } else {
                startPointText.setText(trip.optJSONObject("start_point").optString("address"));
            }
            if(endDate!=null) {
                endTimeText.setText(endDate.toLowerCase() + ": ");
            } else {
                endTimeText.setText("");
            }
            if(!trip.optJSONObject("end_point").optString("title").equals("")) {
                endPointText.setText(trip.optJSONObject("end_point").optString("title"));
            } else {
                endPointText.setText(trip.optJSONObject("end_point").optString("address"));
            }
        }
    }

    /**
     * Header row for one date, showing the formatted date, the trip count and a select-all button.
     */
    class DateViewHolder extends ReimburseTripsAdapter.ItemViewHolder {
        /**
         * Created once per holder; it reads its date and position from the tags set on each bind.
         */
        private View.OnClickListener dateClickListener = new DateSelectListener(this);
        TextView dateText;
        TextView totalTripsText;
        TextView selectAllButton;

        DateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.dateTxt);
            totalTripsText = itemView.findViewById(R.id.totalTripsTxt);
            selectAllButton = itemView.findViewById(R.id.selectAll);
        }

        @Override
        void bindItem(JSONObject trip, int position) {
            super.bindItem(trip, position);
            if (mode.equals(ReimbursementUtils.ExpenseMode.READ_EXPENSE)) {
                selectAllButton.setVisibility(View.GONE);
            } else {
                selectAllButton.setVisibility(View.VISIBLE);
                // Both tags are keyed by view ids. R.id.dateTxt serves only as the key for the row
                // position that DateSelectListener scans from.
                selectAllButton.setTag(R.id.selectAll, trip);
                selectAllButton.setTag(R.id.dateTxt, position);
                selectAllButton.setOnClickListener(dateClickListener);
            }
            // Shows the weekday and month as abbreviations and the year as two digits after a
            // literal apostrophe. A null result clears the text.
            String formattedDate = AppHelper.reformatDate(trip.optString("date"), "dd-MM-yyyy", "EEE, dd MMM ''yy");
            // The plural form is chosen by num_of_trips, which is 0 when the field is missing.
            String tripsCount = activity.getResources().getQuantityString(R.plurals.total_trips, trip.optInt("num_of_trips"), trip.optInt("num_of_trips"));
            SpannableStringBuilder builder = new SpannableStringBuilder(tripsCount);
            // Bolds as many leading characters as the count has digits, so a count of 12 bolds the
            // first 2. The bold lands on the number only when the plural text begins with it.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(trip.optInt("num_of_trips")).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(formattedDate!=null) {
                dateText.setText(formattedDate);
            } else {
                dateText.setText("");
            }
            totalTripsText.setText(builder);
        }
    }

    /**
     * Row for manual trips, whose visible values come from fields named in the page's
     * summary_fields rather than from fixed trip keys.
     */
    class ManualTripViewHolder extends TripViewHolder {
        /**
         * Attached once in the constructor; the trip and position tags are refreshed on each bind,
         * so the click reads the current row.
         */
        View.OnClickListener editClickListener = new AddTripsClickListener(this);
        LinearLayout manualTripsHeader;
        TextView editManualTripButton;

        ManualTripViewHolder(View itemView) {
            super(itemView);
            manualTripsHeader = itemView.findViewById(R.id.manualTripsHeader);
            editManualTripButton = itemView.findViewById(R.id.editManualTrip);
            editManualTripButton.setOnClickListener(editClickListener);
        }


        @Override
        void bindItem(JSONObject trip, int position) {
            super.bindItem(trip, position);
            // Only the row at position 0 shows the manual-trips header. Because addTrip inserts at
            // index 0, that is the newest trip.
            if (position == 0) {
                manualTripsHeader.setVisibility(View.VISIBLE);
            } else {
                manualTripsHeader.setVisibility(View.GONE);
            }
            if (mode.equals(ReimbursementUtils.ExpenseMode.READ_EXPENSE)) {
                editManualTripButton.setVisibility(View.GONE);
            } else {
                editManualTripButton.setVisibility(View.VISIBLE);
            }
            editManualTripButton.setTag(R.id.selectAll, trip);
            editManualTripButton.setTag(R.id.dateTxt, position);

            JSONObject summaryFields = null;
            JSONArray fields = null;
            String startPointVal = null;
            String endPointVal = null;
            String tripNoVal = null;
            String totalDistVal = null;
            String totalAmountVal = null;

            // When page or its summary_fields is missing, the block below is skipped. The recycled
            // row then keeps its earlier texts, checkbox state and listeners.
            if (page != null) {
                summaryFields = page.optJSONObject("summary_fields");
                fields = page.optJSONArray("fields");
            }
            // A label without a configured field keeps the previous label's value
            if (summaryFields != null) {
                // The two-argument null default makes a missing key yield null. The first label
                // has no earlier value to fall back on, so it shows empty text.
                String id = summaryFields.optString("first_label_left", null);
                if (id != null) {
                    // Looks up the field definition by id among the page's fields and formats the
                    // trip's value for it.
                    FieldValueFormatter formatter = new FieldValueFormatter(findTripById(id, fields), trip, true);
                    startPointVal = formatter.formatValue();
                }
                startPointText.setText(startPointVal);

                id = summaryFields.optString("first_label_right", null);
                if (id != null) {
                    FieldValueFormatter formatter = new FieldValueFormatter(findTripById(id, fields), trip, true);
                    endPointVal = formatter.formatValue();
                } else {
                    endPointVal = startPointVal;
                }
                endPointText.setText(endPointVal);

                id = summaryFields.optString("second_label_left", null);
                if (id != null) {
                    FieldValueFormatter formatter = new FieldValueFormatter(findTripById(id, fields), trip, true);
                    tripNoVal = formatter.formatValue();
                } else {
                    tripNoVal = endPointVal;
                }
                tripNoText.setText(tripNoVal);

                id = summaryFields.optString("right_label_bottom", null);
                if (id != null) {
                    FieldValueFormatter formatter = new FieldValueFormatter(findTripById(id, fields), trip, true);
                    totalDistVal = formatter.formatValue();
                } else {
                    totalDistVal = tripNoVal;
                }
                // Bolds all but the last two characters; e.g. a 7-character value bolds its first
                // 5. Values of two characters or fewer are left unbolded.
                SpannableStringBuilder builder = new SpannableStringBuilder(totalDistVal != null ? totalDistVal : "");
                if (builder.length() > 2) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                totalDistanceText.setText(builder);

                id = summaryFields.optString("right_label_center", null);
                if (id != null) {
                    FieldValueFormatter formatter = new FieldValueFormatter(findTripById(id, fields), trip, true);
                    totalAmountVal = formatter.formatValue();
                } else {
                    totalAmountVal = totalDistVal;
                }
                totalAmountText.setText(totalAmountVal);
                totalAmountText.setVisibility(View.VISIBLE);

                // Both tags must be set before setChecked and before any click, since the row and
                // check listeners read the trip from them.
                itemView.setTag(trip);

                tripCheckBox.setTag(trip);
                if (selectedTrips.containsKey(trip.optString("_id"))) {
                    tripCheckBox.setChecked(true);
                } else {
                    tripCheckBox.setChecked(false);
                }

                // In read mode only the checkbox is hidden; no row click listener is attached
                // here.
                if (mode.equals(ReimbursementUtils.ExpenseMode.READ_EXPENSE)) {
                    tripCheckBox.setVisibility(View.GONE);
                } else {
                    itemView.setOnClickListener(rowClickListener);
                    tripCheckBox.setOnCheckedChangeListener(checkChangeListener);
                }

                // Every bind of a manual row resends the count, which also reports trips that
                // addTrip selected without a listener.
                callback.updateSelectedCount(selectedTrips.size());
            }
        }
    }

    /**
     * Views shared by both trip row kinds in the list-item layout. Each listener is built once per
     * holder and keeps this holder to reach the adapter and its checkbox.
     */
    class TripViewHolder extends ReimburseTripsAdapter.ItemViewHolder {
        CheckBox tripCheckBox;
        TextView tripNoText;
        TextView totalDistanceText;
        TextView startTimeText;
        TextView startPointText;
        TextView endTimeText;
        TextView endPointText;
        TextView totalAmountText;
        TextView errorText;
        CompoundButton.OnCheckedChangeListener checkChangeListener = new TripCheckListener(this);
        View.OnClickListener rowClickListener = new TripRowClickListener(this);
        View.OnClickListener detailClickListener = new TripDetailClickListener(this);

        TripViewHolder(View itemView) {
            super(itemView);
            tripCheckBox = itemView.findViewById(R.id.tripCheck);
            tripNoText = itemView.findViewById(R.id.tripNo);
            totalDistanceText = itemView.findViewById(R.id.total_distance);
            startTimeText = itemView.findViewById(R.id.startTime);
            startPointText = itemView.findViewById(R.id.startPoint);
            endTimeText = itemView.findViewById(R.id.endTime);
            endPointText = itemView.findViewById(R.id.endPoint);
            totalAmountText = itemView.findViewById(R.id.total_amount);
            errorText = itemView.findViewById(R.id.tv_error_msg);
        }
    }
}
