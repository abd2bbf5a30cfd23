/*
 * Binds a JSONArray of trip objects into RecyclerView rows. onCreateViewHolder inflates
 * daily_trip_list_item, and the inner view holder finds its views and sets the theme's primary
 * typeface once. onBindViewHolder then fills each row from the JSON object at that index and
 * attaches a new TripClickListener carrying the adapter and the row's position. The adapter keeps
 * the array it was given and reads its length on every getItemCount call.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;

class DailyTripAdapter extends RecyclerView.Adapter<DailyTripAdapter.DailyTripViewHolder> {

    /**
     * Holds the same JSONArray object passed to the constructor. Each element is read with
     * optJSONObject by row index, and the row count is its length.
     */
    JSONArray items;

    /**
     * Supplies string resources for the trip label and, through theme.fonts, the typeface each
     * view holder applies.
     */
    TripMeterV2Main activity;


    DailyTripAdapter(JSONArray items, TripMeterV2Main activity) {
        this.items = items;
        this.activity = activity;
    }

    /*Called by RecyclerView to display the data at the specified position. This method should
      update the contents of the ViewHolder.itemView to reflect the item at the given position.*/
    @Override
    public void onBindViewHolder(DailyTripViewHolder holder, int position) {

        // A new listener is set on every bind, so a click carries this bind's position rather than
        // the one the recycled view was first bound to.
        setItemClick(holder.itemView, position);

        // Shows the start point's title, or its address when the title is the empty string;
        // optString also returns an empty string for a missing title. Rows without start_point
        // leave the text unchanged.
        if (items.optJSONObject(position).has("start_point")) {
            if (!items.optJSONObject(position).optJSONObject("start_point").optString("title").equals(""))
                holder.startPoint.setText(items.optJSONObject(position).optJSONObject("start_point").optString("title"));
            else
                holder.startPoint.setText(items.optJSONObject(position).optJSONObject("start_point").optString("address"));
        }

        // Makes the same title-then-address choice for the end point.
        if (items.optJSONObject(position).has("end_point")) {
            if (!items.optJSONObject(position).optJSONObject("end_point").optString("title").equals(""))
                holder.stopPoint.setText(items.optJSONObject(position).optJSONObject("end_point").optString("title"));
            else
                holder.stopPoint.setText(items.optJSONObject(position).optJSONObject("end_point").optString("address"));
        }

        // Converts from the dd-MM-yyyy HH:mm:ss server pattern to hh:mm a, so hour 17 and minute
        // 05 become 05:05 followed by the AM/PM marker.
        String startTime = ServerDateUtils.convertDateFormat(items.optJSONObject(position).optString("start_date"), "dd-MM-yyyy HH:mm:ss", "hh:mm a");
        String endTime = ServerDateUtils.convertDateFormat(items.optJSONObject(position).optString("end_date"), "dd-MM-yyyy HH:mm:ss", "hh:mm a");

        // Lowercases the AM/PM marker and appends a colon; when the conversion returns null the
        // view is not updated.
        if (startTime != null)
            holder.startTime.setText(startTime.toLowerCase() + ":");
        if (endTime != null)
            holder.endTime.setText(endTime.toLowerCase() + ":");

        // Numbers rows from 1, so position 0 is formatted into trip_no_text as 1.
        SpannableStringBuilder no = new SpannableStringBuilder(activity.getString(R.string.trip_no_text, position + 1));
        // Bolds from character offset 8 to the end. The formatted string must be at least 8
        // characters long, or setSpan throws.
        no.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 8, no.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tripNumber.setText(no);
        // A missing total_distance or duration shows as 0, because optLong returns 0 for an absent
        // key.
        holder.distance.setText(AppHelper.formatDistance(items.optJSONObject(position).optLong("total_distance")));
        holder.duration.setText(AppHelper.formatDuration(items.optJSONObject(position).optLong("duration")));


        // isNull is true both for a missing key and for an explicit JSON null, and either case
        // gives a null URL here.
        String staticImage = items.optJSONObject(position).isNull("static_image") ? null : items.optJSONObject(position).optString("static_image", null);
        if (staticImage != null) {
            ImageLoader.loadSmallThumbnail(staticImage, holder.mapImage);
        } else {
            // Clearing the drawable keeps a recycled row from showing the map of the trip it
            // displayed before.
            holder.mapImage.setImageDrawable(null);
        }
        // Only the last row shows the divider; every other row hides it with GONE, so no space is
        // reserved for it.
        if (position == getItemCount() - 1)
            holder.divider.setVisibility(View.VISIBLE);
        else holder.divider.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    /*Called when RecyclerView needs a new ViewHolder of the given type to represent an item
    * create a new layout, "add" it to the ViewHolder, and finally return the ViewHolder
    * constructed "with the new views */
    @Override
    public DailyTripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still lets the layout's params resolve.
        View rowView = inflater.inflate(R.layout.daily_trip_list_item, parent, false);
        return new DailyTripViewHolder(rowView);
    }


    /**
     * This is an inner, non-static class so its typeface setup can reach the adapter's activity
     * field.
     */
    class DailyTripViewHolder extends RecyclerView.ViewHolder {
        ImageView mapImage;
        TextView tripNumber;
        TextView distance;
        TextView duration;
        TextView startPoint;
        TextView stopPoint;
        TextView startTime;
        TextView endTime;
        View divider;

        private DailyTripViewHolder(View itemView) {
            super(itemView);
            mapImage = itemView.findViewById(R.id.tripOverView);
            tripNumber = itemView.findViewById(R.id.tripsNo);
            distance = itemView.findViewById(R.id.tripDistance);
            duration = itemView.findViewById(R.id.tripDuration);
            startPoint = itemView.findViewById(R.id.startPoint);
            stopPoint = itemView.findViewById(R.id.stopPoint);
            startTime = itemView.findViewById(R.id.startTime);
            endTime = itemView.findViewById(R.id.endTime);
            divider = itemView.findViewById(R.id.temp);

            // Typefaces are set once per created holder, not per bind, because they do not depend
            // on the row's data.
            applyTypefaces();
        }

        private void applyTypefaces() {
            tripNumber.setTypeface(activity.theme.fonts.getPrimaryTypeface());
            distance.setTypeface(activity.theme.fonts.getPrimaryTypeface());
            duration.setTypeface(activity.theme.fonts.getPrimaryTypeface());
            startPoint.setTypeface(activity.theme.fonts.getPrimaryTypeface());
            stopPoint.setTypeface(activity.theme.fonts.getPrimaryTypeface());
            startTime.setTypeface(activity.theme.fonts.getPrimaryTypeface());
            endTime.setTypeface(activity.theme.fonts.getPrimaryTypeface());
        }
    }

    private void setItemClick(View itemView, int position) {
        itemView.setOnClickListener(new TripClickListener(this, position));
    }

}
