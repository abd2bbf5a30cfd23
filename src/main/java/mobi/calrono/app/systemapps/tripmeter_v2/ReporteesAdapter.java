/*
 * Binds a JSON array of reportee entries into a RecyclerView list and opens the map screen for an
 * entry when its row is tapped. Each element is read as an object whose "user" object supplies the
 * photo, name and designation, and whose optional "tracking" object decides what a tap does. Rows
 * carry their position as the view tag, and one shared TagClickListener turns a tap back into
 * onItemClicked with that position. Row text colors and typefaces come from the owning activity's
 * theme.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class ReporteesAdapter extends RecyclerView.Adapter<ReporteesAdapter.ReporteeViewHolder> {

    private JSONArray items;
    private TripMeterManagerActivity activity;
    private View.OnClickListener itemClickListener = new TagClickListener(this);

    ReporteesAdapter(JSONArray items, TripMeterManagerActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    private JSONObject getUserAt(int position) {
        return items.optJSONObject(position).optJSONObject("user");
    }

     /**
      * Three outcomes: a "tracking" object holding "coordinates" opens the location screen,
      * "tracking" without coordinates shows a long warning toast, and no "tracking" at all shows a
      * short toast.
      */
     final void onItemClicked(int position) {
        JSONObject item = items.optJSONObject(position);
        if (item.has("tracking"))
            if (item.optJSONObject("tracking").has("coordinates")) {
                openLocation(item);
            } else {
                Toast.makeText(activity, R.string.reportee_location_disabled_warning, Toast.LENGTH_LONG).show();
            }
        else {
            Toast.makeText(activity, R.string.no_location_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list.
        return items != null ? items.length() : 0;
    }

    @Override
    public ReporteesAdapter.ReporteeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accounts_list_item, parent, false);
        ReporteeViewHolder vh = new ReporteeViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ReporteesAdapter.ReporteeViewHolder holder, int position) {
        FeedUtils.bindProfilePic(holder.profileSection, getUserAt(position));
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.nameView.setText(getUserAt(position).optString("name"));
        holder.designationView.setText(getUserAt(position).optString("designations"));
        // TagClickListener reads this position back, so it is set again on every bind because
        // holders are recycled across positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
    }



    /**
     * Only swaps the array; the caller must call notifyDataSetChanged, as refreshList in the
     * manager activity does.
     */
    public void setItems(JSONArray results) {
        items = results;
    }


    class ReporteeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView designationView;
         View profileSection;

        /**
         * Colors and typefaces are read from the activity's theme here, so that theme must be set
         * before the first row is created.
         */
        ReporteeViewHolder(View item) {
            super(item);
            findViews();
            applyTypefaces();
            applyTextColors();
        }

        private void findViews() {
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            designationView = (TextView) itemView.findViewById(R.id.tvSecondName);
            profileSection = itemView.findViewById(R.id.profileSection);
        }

        private void applyTextColors() {
            nameView.setTextColor(activity.theme.primaryColor);
            designationView.setTextColor(activity.theme.subtitleColor);
        }

        private void applyTypefaces() {
            nameView.setTypeface(activity.theme.settings.getMedium());
            designationView.setTypeface(activity.theme.settings.getRegular());
        }

    }

    private void openLocation(JSONObject item) {

        final Intent intent = new Intent(activity, UserLastLocation.class);
        // The whole entry travels as a string under "data", which UserLastLocation parses back
        // into its "user" and "tracking" objects.
        intent.putExtra("data", item.toString());
        activity.startActivity(intent);
    }



}
