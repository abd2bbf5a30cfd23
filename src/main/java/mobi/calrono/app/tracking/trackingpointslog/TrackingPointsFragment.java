/*
 * Fragment that shows tracking points in a multi-select list. setPoints gives the adapter the list
 * to display, while points holds the rows checked during the contextual action mode, which
 * PointsMultiChoiceListener maintains. toJsonArray turns that selection into a JSON array of flat
 * objects for the map screen. onCreateView must run before setPoints, because it creates the
 * adapter.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;

public class TrackingPointsFragment extends Fragment {
    public ListView listView;
    PointsAdapter adapter;
    /**
     * Holds the selected points, not the displayed ones; the displayed list lives in
     * adapter.points.
     */
    public ArrayList<TrackingPoint> points;
    /**
     * The current contextual mode, or null when none is active.
     */
    ActionMode actionMode;

    /**
     * Number of checked rows, kept in step with points by the multi-choice listener.
     */
    public int selectedCount = 0;

    final JSONArray toJsonArray() {
        try {
            JSONArray jsonArray = new JSONArray();
            // Builds one object per selected point, in selection order, each with the same nine
            // keys.
            for (int i = 0; i < this.points.size(); i++) {
                TrackingPoint trackingPoint = this.points.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("latitude", trackingPoint.getLatitude());
                jsonObject.put("longitude", trackingPoint.getLongitude());
                // The date key carries getTimestamp, not getTime.
                jsonObject.put("date", trackingPoint.getTimestamp());
                jsonObject.put("address", trackingPoint.getAddress());
                jsonObject.put("activity", trackingPoint.getActivity());
                jsonObject.put("accuracy", trackingPoint.getAccuracy());
                jsonObject.put("distance", trackingPoint.getDistance());
                jsonObject.put("serial", trackingPoint.getSerial());
                jsonObject.put("event", trackingPoint.getEvent());
                jsonArray.put(jsonObject);
            }
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException abandons the whole array, and the caller gets null.
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_points, viewGroup, false);
        this.listView = (ListView) view.findViewById(R.id.pointList);
        this.adapter = new PointsAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        // The selection list starts empty for each new view.
        this.points = new ArrayList<>();
        this.listView.setOnItemClickListener(new PointClickListener(this));
        // multiple selection with a contextual action mode
        this.listView.setChoiceMode(3);
        this.listView.setMultiChoiceModeListener(new PointsMultiChoiceListener(this));
        return view;
    }

    public void setPoints(ArrayList<TrackingPoint> arrayList) {
        // The list is assigned, not copied, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.adapter.points = arrayList;
        this.adapter.notifyDataSetChanged();
    }
}
