/*
 * Handles a location form field. In edit mode its row shows the stored address with a clear button
 * and opens FeedMapActivity when tapped. In view and fetch modes it turns stored location values
 * into text sub-rows that carry lat and lon. bindData runs bindField, showAddress and
 * bindListeners in that order, so the address and listeners reflect the data just bound. Taps go
 * to a DelayedLocationClickListener created once per holder, and the picker's result returns to
 * the fragment under FormFragment.TYPE_LINK.
 */
package mobi.calrono.appsv2.fieldviews;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedMapActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationFieldHolder extends FieldViewHolder {
    /**
     * Created once, in the field initializer, and reused across binds.
     */
    private View.OnClickListener locationClickListener = new DelayedLocationClickListener(this);
    private boolean locationRequested = false;

    View fieldSection;

    public LocationFieldHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    /**
     * Asks for fine and coarse location, which the picker's tap needs, with request code 0. The
     * fragment receives the result, not this holder.
     */
    final void requestLocationPermission(){
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
    }
    private void showAddress() {
        Object location = getValue(data);
        // The text is cleared first so a recycled row does not keep the previous address when the
        // value is missing or not a JSONObject.
        subLabelView.setText("");
        if (location != null && location instanceof JSONObject) {
            JSONObject loc = (JSONObject) location;
            subLabelView.setText(loc.optString("address"));
        }
        // Receives the raw value, which may be null or of another type.
        setClearVisible(location);
    }
    private void bindListeners() {
        rootView.setOnClickListener(locationClickListener);
        // RemoveFieldAction is rebuilt on each bind so it refers to the current data.
        clearButton.setOnClickListener(new RemoveFieldAction(this,fragment,data));
    }

    /**
     * Opens FeedMapActivity with the value stored under this field's _id. The result comes back to
     * the fragment with FormFragment.TYPE_LINK.
     */
    final void openLocationPicker() {
        JSONObject dataValues = activity.peekNode();
        // The stored value is looked up under this field's _id in the activity's top node. Null
        // means the picker opens with no preset location.
        JSONObject loc = dataValues.optJSONObject(data.optString("_id"));
        Intent intent = new Intent(activity, FeedMapActivity.class);
        intent.putExtra("action", "create");
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "action", "create");
        intent.putExtra("data", request.toString());
        // Only the value "currentLocation" sets myLocOnly to true. Any other value, including a
        // missing one, sets it to false.
        if(data.optString("locationType").equals("currentLocation")){
            intent.putExtra("myLocOnly",true);
        }else{
            intent.putExtra("myLocOnly",false);
        }
        intent.putExtra("fieldId", data.optString("_id"));
        intent.putExtra("field", data.toString());

        if (loc != null) {
            // As with the other pickers, lon and lat are sent as longitude and latitude, and
            // address is sent as location.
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
        fragment.startActivityForResult(intent, FormFragment.TYPE_LINK);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onView(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {
        // This writes the mode type into obj itself, so callers holding obj see the change.
        AppHelper.putJsonValue(obj, "sub_type", type);
        Boolean repeating = obj.optBoolean("repeating");
        // A repeating value is a JSON array of locations, and each entry with a non-blank address
        // becomes a sub-row made by createTextField(obj, idx). Blank entries are skipped but idx
        // still advances, so with three entries where the middle one is blank, rows come from
        // indexes 0 and 2.
        if(repeating) {
            String list = fieldProcessor.getHost().getDataValue(obj, fieldProcessor, data).toString();
            JSONArray subData = AppHelper.parseJsonArray(list);
            if (subData != null) {
                for (int idx = 0; idx < subData.length(); idx++) {
                    JSONObject sub = fieldProcessor.getHost().createTextField(obj, idx);
                    if(subData.optJSONObject(idx).optString("address").trim().equals("")){
                        continue;
                    }
                    AppHelper.putJsonValue(sub, "sub_type", "dataFetchSub");
                    AppHelper.putJsonValue(sub, "lbl", obj.optString("lbl"));
                    AppHelper.putJsonValue(sub, "location", true);
                    AppHelper.putJsonValue(sub, "lat", subData.optJSONObject(idx).optString("lat"));
                    AppHelper.putJsonValue(sub, "lon", subData.optJSONObject(idx).optString("lon"));
                    AppHelper.putJsonValue(sub, "text", subData.optJSONObject(idx).optString("address"));
                    fields.put(sub);
                }
            }
        }else {
            String subFieldData = fieldProcessor.getHost().getDataValue(obj, fieldProcessor, data).toString();
            JSONObject subData = AppHelper.parseJsonObject(subFieldData);
            // An empty object produces no row.
            if (subData != null && subData.length() > 0) {
                JSONObject sub = new JSONObject();
                AppHelper.putJsonValue(sub, "sub_type", "dataFetchSub");
                AppHelper.putJsonValue(sub, "lbl", obj.optString("lbl"));
                AppHelper.putJsonValue(sub, "location", true);
                AppHelper.putJsonValue(sub, "lat", subData.optString("lat"));
                AppHelper.putJsonValue(sub, "lon", subData.optString("lon"));
                AppHelper.putJsonValue(sub, "text", subData.optString("address"));
                fields.put(sub);
            }
        }
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.fragment = fragment;
        activity = (AppFieldDisplyActivity) this.fragment.getActivity();
        subLabelView = rootView.findViewById(R.id.value);
        labelView = rootView.findViewById(R.id.lbl);
        fieldSection = rootView.findViewById(R.id.fieldSection);
        divider = rootView.findViewById(R.id.line);
        clearButton=rootView.findViewById(R.id.clearButton);
        applyTheme();
    }

    @Override
    public void onDelete(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {
        // Only dataFetchSub expands into location rows. Any other type adds an unchanged copy of
        // obj.
        if(type.equals("dataFetchSub")){
            // Nodes are resolved first only when the processor is read-only and the data has a
            // non-empty stage_id equal to its stageId.
            if(fieldProcessor.isReadOnly()&&!data.optString("stage_id").equals("")&&data.optString("stage_id").equals(data.optString("stageId"))){
                data = fieldProcessor.fetchResolver.resolveNodes(obj, data.optJSONObject("nodes"));
            }
            // When data is null, no fetch is made and an empty string is used instead.
            Object fetchSubData = data != null ? fieldProcessor.dataFetcher.fetchValue(obj, AppHelper.parseJsonObject(data.toString())) : "";
            JSONObject subData = AppHelper.parseJsonObject(fetchSubData.toString());
            if(subData!=null&&subData.length()>0){
                // Manual-entry locations go through the processor's addDataFetchSub. Every other
                // location type becomes one text row, with lat and lon copied only when the
                // fetched value has lat.
                if(obj.optString("locationType").equals("manualEntry")){
                    fieldProcessor.addDataFetchSub(fields,obj,subData);
                }else {
                    JSONObject sub = new JSONObject();
                    AppHelper.putJsonValue(sub, "type", "text");
                    AppHelper.putJsonValue(sub, "lbl", obj.optString("lbl"));
                    AppHelper.putJsonValue(sub, "text", subData.optString("address"));
                    AppHelper.putJsonValue(sub, "sub_type", "dataFetchSub");
                    // FieldHolder.bindData reads this flag to pick the sub-field background.
                    AppHelper.putJsonValue(sub, "dataFetchSub", obj.optBoolean("dataFetchSub"));
                    if(subData.has("lat")){
                        AppHelper.putJsonValue(sub, "lat", subData.optString("lat"));
                        AppHelper.putJsonValue(sub, "lon", subData.optString("lon"));
                    }
                    fields.put(sub);
                }
            }
        }else {
            fields.put(AppHelper.parseJsonObject(obj.toString()));
        }

    }

    @Override
    public void bindData(JSONObject obj, int position) {
        bindField(obj);
        showAddress();
        bindListeners();
    }

    @Override
    public void onEdit(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {

        // Adds one location row for each element of the data array stored under this field's _id,
        // then the field itself last. For example, two stored entries give three rows.
        if(data.optJSONObject(obj.optString("_id"))!=null){
            JSONArray locations=data.optJSONObject(obj.optString("_id")).optJSONArray("data");
            if(locations!=null) {
                for (int idx = 0; idx < locations.length(); idx++) {
                    JSONObject locObj = fieldProcessor.getHost().createLocationField(obj, idx);
                    fields.put(locObj);
                }
            }
        }
        fields.put(AppHelper.parseJsonObject(obj.toString()));

    }
}
