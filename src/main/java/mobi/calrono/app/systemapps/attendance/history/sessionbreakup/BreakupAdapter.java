/*
 * Feeds a ListView with the rows that SessionBreakup builds for one day, where each JSON object in
 * the array is one row: either an action row or a divider row between two actions. getView
 * inflates one of two layouts by row type and pairs it with a holder stored in the view's tag, so
 * a recycled view keeps its holder and only bind runs again. Action rows show the action, its
 * time, a place label and a location icon; tapping the icon builds a tracking payload and opens
 * UserLastLocation. Divider rows show a line and, for gaps inside a session, the elapsed time.
 */
package mobi.calrono.app.systemapps.attendance.history.sessionbreakup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.history.AttendanceHistoryBaseActivity;
import mobi.calrono.app.systemapps.tripmeter_v2.UserLastLocation;

import org.json.JSONArray;
import org.json.JSONObject;

class BreakupAdapter extends BaseAdapter {

    /**
     * Indexed by getItemViewType, so the order must match that mapping: index 0 is the divider
     * layout and index 1 the action row layout.
     */
    private Integer[] layoutIds = {
            R.layout.session_breakup_list_item_2,
            R.layout.attnd_hist_session_breakup_item, // not divider
    };

    SessionBreakup activity;
    /**
     * Rows in display order, replaced by setData; null means an empty list.
     */
    JSONArray data;

    BreakupAdapter(SessionBreakup attnd) {
        activity = attnd;
    }

    @Override
    public int getCount() {
        // Null data gives zero rows, so the ListView asks for no views or types before setData.
        return data == null ? 0 : data.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Must equal the number of layouts in layoutIds so the ListView keeps separate recycle pools
     * for divider rows and action rows.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows built as dividers carry type "divider"; every other row, including one without a
        // type, counts as an action row.
        Boolean isDivider = "divider".equals(data.optJSONObject(position).optString("type")); // wenn nicht divider gebe 1 zurück
        return isDivider ? 0 : 1;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseItemHolder itemHolder;
        View item;

        // A recycled convertView always has the same type as this position, because the ListView
        // reuses views per type, so its tagged holder fits the row.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater == null) return null;

            item = layoutInflater.inflate(layoutIds[getItemViewType(position)], parent, false);

            if (getItemViewType(position) == 0) {
                itemHolder = new DividerHolder(item);
            } else {
                itemHolder = new ItemHolder(item);
            }
            // Stored so the reuse branch below can fetch the holder without another findViewById
            // pass.
            item.setTag(itemHolder);

        } else {
            item = convertView;
            itemHolder = (BaseItemHolder) convertView.getTag();
        }

        itemHolder.bind(position);

        return item;
    }

    /**
     * Holds the views of one action row; views are looked up once in initViews and refilled on
     * every bind.
     */
    class ItemHolder extends BaseItemHolder {

        TextView firstLabel;
        TextView secondLabel;
        TextView thirdLabel;
        ImageView locIcon;
        View topLine;
        View bottomLine;

        ItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        void initViews(View itemView) {
            firstLabel = itemView.findViewById(R.id.first_label);
            secondLabel = itemView.findViewById(R.id.second_label);
            thirdLabel = itemView.findViewById(R.id.third_label);
            topLine = itemView.findViewById(R.id.topLine);
            bottomLine = itemView.findViewById(R.id.bottomLine);
            locIcon = itemView.findViewById(R.id.locIcon);

            firstLabel.setTypeface(activity.timeManager.getRegularTypeface());
            secondLabel.setTypeface(activity.timeManager.getBoldTypeface());
            thirdLabel.setTypeface(activity.timeManager.getRegularTypeface());

            firstLabel.setTextColor(activity.config.subtitleColor);
            thirdLabel.setTextColor(activity.config.subtitleColor);
        }

        /**
         * Both connector lines are hidden first because a recycled row may carry a previous row's
         * state; then only the first row shows the top line and only the last row shows the bottom
         * line.
         */
        private void updateLines(int position) {
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);

            if (position == 0) {
                topLine.setVisibility(View.VISIBLE);
            }

            if (position == data.length() - 1) {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Maps the raw action to a label; a logout flagged is_auto_logout gets its own
         * auto-stopped label, and an unknown action gives an empty string.
         */
        private String actionLabel(JSONObject item, String action) {
            switch (action) {
                case "login":
                    return activity.getString(R.string.start);

                case "pause":
                    return activity.getString(R.string.pause);

                case "resume":
                    return activity.getString(R.string.resume);

                case "logout":
                    return item.optBoolean("is_auto_logout") ? activity.getString(R.string.auto_stopped_lbl) : activity.getString(R.string.stop);
            }
            return "";
        }

        /**
         * Builds the JSON handed to UserLastLocation. The user block comes from the screen's
         * author. The tracking block holds the office name when one is set, the row's coordinates,
         * the row's raw timestamp as local_time, the author's at value with its space turned into
         * a T, and a fixed stationary activity.
         */
        private JSONObject buildTrackingPayload(JSONObject taskJson) {
            JSONObject htbTracking = new JSONObject();

            JSONObject user = new JSONObject();
            JSONObject tracking = new JSONObject();

            AppHelper.putJsonValue(user, "user_id", activity.author.optString("_id"));
            AppHelper.putJsonValue(user, "name", activity.author.optString("name"));

            if (taskJson.has("office") && !taskJson.optJSONObject("office").optString("name").equals("")) {
                AppHelper.putJsonValue(tracking, "name", taskJson.optJSONObject("office").optString("name"));
            }

            AppHelper.putJsonValue(tracking, "coordinates", taskJson.optJSONArray("coordinates"));

            AppHelper.putJsonValue(tracking, "local_time", taskJson.optString("at"));
            AppHelper.putJsonValue(tracking, "at", activity.author.optString("at").replace(" ", "T"));

            AppHelper.putJsonValue(tracking, "activity", "stationary");

            AppHelper.putJsonValue(htbTracking, "user", user);
            AppHelper.putJsonValue(htbTracking, "tracking", tracking);

            return htbTracking;
        }

        private void openLocation(JSONObject tracking) {
            Intent location = new Intent(activity, UserLastLocation.class);
            location.putExtra("data", tracking.toString());

            activity.startActivity(location);
        }

        private void setClickListener() {
            locIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the icon's tag at click time, and bind updates
                    // that tag on every reuse, so a recycled row opens its current entry.
                    int position = (int) v.getTag();
                    JSONObject task = data.optJSONObject(position);

                    JSONObject tracking = buildTrackingPayload(task); // builds a payload for the action of the user

                    // Coordinates are checked on the row itself, not on the payload, using the
                    // same test that decides whether the icon is visible.
                    if (hasValidCoordinates(data.optJSONObject(position)) && tracking != null && tracking.has("tracking")) {
                        openLocation(tracking);
                    } else {
                        Toast.makeText(activity, R.string.no_location_data, Toast.LENGTH_SHORT).show();// keine gueltige coordinaten --> wird Toast kurz angezeigt
                    }
                }
            });
        }

        @Override
        public void bind(int position) {


            JSONObject item = data.optJSONObject(position);

            // The tag must be set before any click can happen; setClickListener then replaces any
            // listener left from an earlier bind.
            locIcon.setTag(position);
            setClickListener();

            updateLines(position);

            // Rows from a day other than the screen's date show the time plus month and day,
            // because the short action_time alone would hide the change of day.
            if (!AttendanceHistoryBaseActivity.isSameDayTimestamp(AppHelper.formatDate(activity.date.getTime(), "dd-MM-yyyy HH:mm:ss.SSS"), item.optString("at"))) {
                secondLabel.setText(AppHelper.reformatDate(item.optString("at"), "dd-MM-yyyy HH:mm:ss.SSS", "hh:mm a, MMM dd"));
            } else {
                secondLabel.setText(item.optString("action_time"));
            }

            // The place label falls through in this order: office name, display_location, the
            // no-address text for auto logouts, raw coordinates, and finally the no-address text.
            if (item.has("office") && !item.optJSONObject("office").optString("name").equals("")) {

                thirdLabel.setText(item.optJSONObject("office").optString("name"));

            } else if (!item.optString("display_location").trim().equals("")) {

                thirdLabel.setText(item.optString("display_location"));

            } else if (item.optBoolean("is_auto_logout")) {

                thirdLabel.setText(R.string.no_address_available);

            } else if (item.has("coordinates")) {

                JSONArray coordinates = item.optJSONArray("coordinates");
                if (coordinates != null)
                    thirdLabel.setText(activity.getString(R.string.coordinates_, coordinates.optDouble(0), coordinates.optDouble(1)));
            } else {
                thirdLabel.setText(R.string.no_address_available);
            }

            firstLabel.setText(actionLabel(item, item.optString("action"))); // Aktionsbezeichnung


            secondLabel.setTextColor(activity.config.primaryColor);

            if (hasValidCoordinates(item)) { // wenn die koordinaten ungültig sind, icon ausblenden

                locIcon.setVisibility(View.VISIBLE);
            } else {

                // INVISIBLE rather than GONE keeps the icon's space, so the row text stays in the
                // same place whether or not the icon shows.
                locIcon.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * True only when the array has values and both the first and second are non-zero; for
         * example [0.0, 77.5] is rejected. Exceptions are logged and treated as invalid.
         */
        private boolean hasValidCoordinates(JSONObject action) {
            try {
                JSONArray coordinates = action.optJSONArray("coordinates");
                if (coordinates != null && coordinates.length() > 0) {
                    if (coordinates.optDouble(0) != 0 && coordinates.optDouble(1) != 0) {
                        return true;
                    }
                }
            } catch (Exception ex) {

                ex.printStackTrace();
            }
            return false;
        }
    }



     /**
      * Base for both holders. The constructor calls initViews before a subclass's own field
      * initializers run, so subclass fields must stay without initializers or they would overwrite
      * what initViews set.
      */
     abstract class BaseItemHolder {
        View itemView;
         BaseItemHolder(View itemView) {
            this.itemView = itemView;
            initViews(itemView);
        }

        abstract void initViews(View itemView);

         abstract void bind(int position);
    }
    /**
     * Holds a divider row; its line layout params are created once and re-tuned in each bind.
     */
    class DividerHolder extends BaseItemHolder {
        TextView totalText;
        View lineView;
        RelativeLayout.LayoutParams lineParams;

         DividerHolder(View itemView) {
            super(itemView);
        }

        @Override
        void initViews(View itemView) {
            totalText = itemView.findViewById(R.id.timeClocked);
            lineView = itemView.findViewById(R.id.theLine);

            totalText.setTypeface(activity.timeManager.getBoldTypeface());

            // One dp high and vertically centred; the margins are set in each bind because this
            // object is reused every time the view is recycled.
            lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(1, activity));
            lineParams.addRule(RelativeLayout.CENTER_VERTICAL);

        }

        @Override
        void bind(int position) {
            if ("custom".equals(data.optJSONObject(position).optString("item"))) { // bei custom wird außer der linie auch die vergangene zeit angezeigt

                // Custom dividers inset the line by 30dp on each side and use the lighter grey.
                // Default dividers span the full width in greyish, with the text hidden but still
                // taking space.
                lineParams.setMargins(AppHelper.dpToPx(30, activity), 0, AppHelper.dpToPx(30, activity), 0);
                lineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.lighter_grey));

                totalText.setVisibility(View.VISIBLE);
                totalText.setText(data.optJSONObject(position).optString("total_time"));

            } else {
                lineParams.setMargins(0, 0, 0, 0);

                totalText.setVisibility(View.INVISIBLE);
                lineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.greyish));
            }

            // Reassigning the params makes the view pick up the changed margins.
            lineView.setLayoutParams(lineParams);
        }
    }

    /**
     * Does not redraw by itself; refreshBreakups calls notifyDataSetChanged right after it.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }
}
