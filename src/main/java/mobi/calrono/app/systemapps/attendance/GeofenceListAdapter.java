/*
 * Feeds a list view with geofence JSON objects, showing each item's "name" as the title and its
 * "address" as the subtitle. Rows are inflated once and then reused. A holder kept in the view's
 * tag holds the two text views, styled with the activity's fonts and theme colours when created,
 * and bind only swaps their text. setItems replaces the backing list and tells the view to redraw.
 */
package mobi.calrono.app.systemapps.attendance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class GeofenceListAdapter extends BaseAdapter {

    private ArrayList<JSONObject> items;
    private AttendanceMainActivity activity;

    GeofenceListAdapter(AttendanceMainActivity activity, ArrayList<JSONObject> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id is not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GeofenceItemHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with no parent, so the list does not supply layout parameters for the
            // item's root view.
            convertView = inflater.inflate(R.layout.attendance_geofence_list_item, null);

            holder = new GeofenceItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder set when it was inflated, so fonts and colours
            // are not applied again.
            holder = (GeofenceItemHolder) convertView.getTag();
        }

        JSONObject geofence = getItem(position);
        holder.bind(geofence);

        return convertView;
    }

    void setItems(ArrayList<JSONObject> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    class GeofenceItemHolder {
        TextView title;
        TextView subTitle;

        public GeofenceItemHolder(View view) {
            title = view.findViewById(R.id.title);
            subTitle = view.findViewById(R.id.subTitle);

            title.setTypeface(activity.fontProvider.getBoldTypeface());
            subTitle.setTypeface(activity.fontProvider.getRegularTypeface());

            title.setTextColor(activity.theme.titleColor);
            subTitle.setTextColor(activity.theme.subtitleColor);
        }

        void bind(JSONObject geofence) {
            title.setText(geofence.optString("name"));
            subTitle.setText(geofence.optString("address"));
        }
    }
}
