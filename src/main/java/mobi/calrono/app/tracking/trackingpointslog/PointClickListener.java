/*
 * Turns a tap on a row of the points list into a one-element JSON array describing that point. It
 * then opens Maps2Activity with that array, which shows single-point details and one marker.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PointClickListener implements AdapterView.OnItemClickListener {


    final TrackingPointsFragment owner;

    PointClickListener(TrackingPointsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        try {
            // The row position indexes the adapter's list directly, so this relies on that list
            // matching the rows on screen.
            TrackingPoint point = owner.adapter.points.get(position);
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude", point.getLatitude());
            jsonObject.put("longitude", point.getLongitude());
            // The raw timestamp text goes under "date", the key Maps2Activity reads for the time.
            jsonObject.put("date", point.getTimestamp());
            jsonObject.put("address", point.getAddress());
            jsonObject.put("activity", point.getActivity());
            jsonObject.put("accuracy", point.getAccuracy());
            jsonObject.put("distance", point.getDistance());
            jsonObject.put("serial", point.getSerial());
            jsonObject.put("event", point.getEvent());
            jsonArray.put(jsonObject);
            Intent i = new Intent(owner.getActivity(), Maps2Activity.class);
            i.putExtra("data", jsonArray.toString());
            owner.startActivity(i);
        } catch (JSONException e) {
            // JSONObject.put rejects NaN and infinite doubles. A point whose distance was missing
            // in the source, and so parsed as NaN, ends up here: the error is only logged and no
            // screen opens.
            e.printStackTrace();
        }
    }
}
