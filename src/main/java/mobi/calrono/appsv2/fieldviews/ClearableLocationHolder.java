/*
 * Shows one entry of a repeating location list as a row with a label, the entry's address and a
 * clear button. bindData finds the entry in the activity's top node through the parentId and pos
 * values. A tap on the row goes through RowClickListener to openMapPicker, which checks location
 * permissions and launches FeedMapActivity preset with the entry's coordinates and address. The
 * clear button hands its pos tag to RemoveLocationEntryClickListener. initViews must run before
 * bindData or openMapPicker, because both use locationActivity and formFragment, which it sets.
 */
package mobi.calrono.appsv2.fieldviews;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedMapActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClearableLocationHolder extends FieldViewHolder {
    TextView entryLabelView;
    TextView valueView;
    ImageView removeEntryButton;
    AppActivity locationActivity;
    FormFragment formFragment;

    /**
     * Request code for the picker. It is started from the fragment, so the fragment's
     * onActivityResult receives the result, not this holder.
     */
    private static int REQUEST_CODE_MAP = 7;

    public ClearableLocationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(FormFragment fragment) {

        formFragment = fragment;
        // The cast requires the hosting activity to be an AppActivity, which supplies peekNode
        // later.
        locationActivity = (AppActivity) formFragment.getActivity();

        entryLabelView = rootView.findViewById(R.id.lbl);
        valueView = rootView.findViewById(R.id.value);
        removeEntryButton = rootView.findViewById(R.id.clearButton);
        // The button is made visible on every init, whatever the layout sets, so each bound entry
        // can be removed.
        removeEntryButton.setVisibility(View.VISIBLE);
    }

    public void openMapPicker(JSONObject field) {

        // Both fine and coarse permission are needed. If either is missing, only fine location is
        // requested, with code 177, and the picker does not open, so the user has to tap again
        // after granting.
        if (ContextCompat.checkSelfPermission(locationActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(locationActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Both location permissions granted: go on to the map picker.
        }else{
            formFragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 177  );
            return;
        }
        // The lookup path is top node, then the object under the field's parentId, then its data
        // array, then the element at pos. loc is null when pos is past the end of the array, and
        // the picker then opens with no preset location.
        JSONObject parentData = locationActivity.peekNode();
        JSONArray items = parentData.optJSONObject(field.optString("parentId")).optJSONArray("data");
        JSONObject loc = items.optJSONObject(field.optInt("pos"));
        Intent intent = new Intent(locationActivity, FeedMapActivity.class);
        intent.putExtra("action", "create");
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "action", "create");
        intent.putExtra("data", request.toString());

        // The picker gets the parent list's id as fieldId, plus the whole field JSON, which still
        // carries pos.
        intent.putExtra("fieldId", field.optString("parentId"));
        intent.putExtra("field", field.toString());

        if (loc != null) {
            // Key names change for the picker: lon and lat become longitude and latitude, and
            // address becomes location. Coordinates are passed as strings.
            JSONObject pickerLocation = new JSONObject();
            if (loc.has("lon")) {
                AppHelper.putJsonValue(pickerLocation, "longitude", loc.optString("lon"));
                AppHelper.putJsonValue(pickerLocation, "latitude", loc.optString("lat"));
            }

            if (loc.has("address")) {
                AppHelper.putJsonValue(pickerLocation, "location", loc.optString("address"));
            }
            intent.putExtra("location", pickerLocation.toString());


        }

        formFragment.startActivityForResult(intent, REQUEST_CODE_MAP);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onView(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {

    }

    @Override
    public void onEdit(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {

    }

    @Override
    public void onDelete(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {

    }

    @Override
    public void bindData(JSONObject data, int position) {
        // Kept on the holder so RowClickListener can pass the current entry to openMapPicker on a
        // later tap.
        this.data = data;

        entryLabelView.setText(data.optString("lbl"));

        // RemoveLocationEntryClickListener reads this tag to know which entry to remove.
        removeEntryButton.setTag(data.optInt("pos"));


        JSONObject parentData = locationActivity.peekNode();

        // This is the same lookup as in openMapPicker. If no item exists at pos, the value text is
        // left unchanged.
        JSONArray items = parentData.optJSONObject(this.data.optString("parentId")).optJSONArray("data");

        JSONObject item = items.optJSONObject(this.data.optInt("pos"));
        if (item != null) {
            valueView.setText(item.optString("address"));
        }



        // New listeners are made on each bind so they capture this bind's data and tag.
        rootView.setOnClickListener(new RowClickListener(this));

        removeEntryButton.setOnClickListener(new RemoveLocationEntryClickListener(this, data));
    }


}
