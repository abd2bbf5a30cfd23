/*
 * A form row for an address, with eight text inputs, an optional map icon and a clear button.
 * initViews must run before bindData, because bindData uses the views and the host activity that
 * initViews looks up. bindData fills the inputs from a stored JSON object and then attaches one
 * text watcher per input, each tied to one JSON property. The shared state is the holder's data
 * object and the activity's top node (peekNode), which holds the stored entry. onView, onEdit and
 * onDelete add entries to the processor's finalValues array for the view, edit and delete passes.
 */
package mobi.calrono.appsv2.fieldviews;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressFieldHolder extends FieldViewHolder {

	EditText address1;
	EditText street;
	EditText city;
	EditText state;
	EditText pinCode;
	EditText country;
	EditText gstn;
	EditText landmark;
	ImageView mapIcon;
	/**
	 * Raised only while bindData writes the stored values into the inputs.
	 */
	boolean suppressWatchers;
	/**
	 * One slot per input. Indices 0 to 7 follow the order name, street, state, city, postal_code,
	 * country, gstn, landmark, as assigned in bindData.
	 */
	TextWatcher[] watchers = new TextWatcher[8];

	public AddressFieldHolder(View itemView) {
		super(itemView);
	
	}

	/**
	 * Puts an empty JSON object under the field's _id in the top node only when none is there, so
	 * an existing entry is kept.
	 */
	final void ensureEntry() {
		if(activity.peekNode().optJSONObject(data.optString("_id")) == null)
			AppHelper.putJsonValue(activity.peekNode(),data.optString("_id"), new JSONObject());
	}

	private void removeWatchers() {
		// This order must match the watcher indices set in bindData, so each watcher is removed
		// from the input it was added to. Null slots, as on the first bind, are skipped.
		EditText[] inputs = {address1, street, state, city, pinCode, country, gstn, landmark};
		for (int i = 0; i < inputs.length; i++)
			if (watchers[i] != null)
				inputs[i].removeTextChangedListener(watchers[i]);
	}

	private void clearFields() {
		address1.setText("");
		street.setText("");
		state.setText("");
		city.setText("");
		pinCode.setText("");
		country.setText("");
		gstn.setText("");
		landmark.setText("");
	}

	/**
	 * Sub-type rows read their entry by position. With pos 2, it is the third object in the "data"
	 * array of the parent object stored under parentId in the top node. For other rows, only a
	 * JSONObject value is returned; null or any other type gives null.
	 */
	final JSONObject getFieldObject(){
		if(data.optBoolean("sub_type")){
			return activity.peekNode().optJSONObject(data.optString("parentId")).optJSONArray("data").optJSONObject(data.optInt("pos"));	
		}else{
			Object value = getValue(data);
			if(value != null){
				if(value instanceof JSONObject){
					return (JSONObject)value;
				}
			}
		}
		return null;
	}

	private void applyTextStyle() {
		address1.setTypeface(typefaces.getRegular());
		street.setTypeface(typefaces.getRegular());
		state.setTypeface(typefaces.getRegular());
		city.setTypeface(typefaces.getRegular());
		country.setTypeface(typefaces.getRegular());
		pinCode.setTypeface(typefaces.getRegular());
		gstn.setTypeface(typefaces.getRegular());
		landmark.setTypeface(typefaces.getRegular());
		
		address1.setTextColor(activity.theme.textColor);
		street.setTextColor(activity.theme.textColor);
		state.setTextColor(activity.theme.textColor);
		city.setTextColor(activity.theme.textColor);
		country.setTextColor(activity.theme.textColor);
		pinCode.setTextColor(activity.theme.textColor);
		gstn.setTextColor(activity.theme.textColor);
		landmark.setTextColor(activity.theme.textColor);
	
	}

	@Override
	public void onView(FormFieldProcessor processor, JSONArray finalValues, JSONObject field,
			String parentId, JSONObject source) {

		Object value = processor.getHost().getDataValue(field, processor, source);
		// A repeating field with an array value passes each element to addDataFetchSub. Otherwise
		// only a JSONObject value is added, and anything else adds nothing.
		if (field.optBoolean("repeating") && value instanceof JSONArray) {
			JSONArray repeatingData = (JSONArray)value;
			if (repeatingData != null) {
				for (int i = 0; i < repeatingData.length(); i++) {
				    processor.addDataFetchSub(finalValues, field, repeatingData.optJSONObject(i));
				}
			}

		} else {
			if (value == null || !(value instanceof JSONObject))
				return;
			
			processor.addDataFetchSub(finalValues, field, (JSONObject) value);
		}
	

	}

	public View.OnClickListener createMapClickListener() {
		return new LocationButtonListener(this);
	}

	@Override
	public void initViews(FormFragment f) {
		fragment = f;
		// The cast requires the fragment's host activity to be an AppFieldDisplyActivity.
		activity = (AppFieldDisplyActivity) fragment
				.getActivity();
		address1 = (EditText) rootView.findViewById(R.id.address1);
		street = (EditText) rootView.findViewById(R.id.street);
		errorView = (TextView) rootView.findViewById(R.id.errorMsg);
		state = (EditText) rootView.findViewById(R.id.state);
		city= (EditText) rootView.findViewById(R.id.city);
		pinCode = (EditText) rootView.findViewById(R.id.pinCode);
		gstn = (EditText) rootView.findViewById(R.id.gstn);
		landmark = (EditText) rootView.findViewById(R.id.landMark);
		country = (EditText) rootView.findViewById(R.id.country);
		mapIcon = (ImageView) rootView.findViewById(R.id.mapIcon);
		labelView = (TextView) rootView.findViewById(R.id.lbl);
		divider = rootView.findViewById(R.id.line);
		clearButton = (ImageView) rootView
				.findViewById(R.id.clearButton);
		applyTheme();
		applyTextStyle();

	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void onDelete(FormFieldProcessor processor, JSONArray finalValues, JSONObject field,
			String parentId, JSONObject source) {
		
		// For "dataFetchSub", the stored value is parsed from its string form and added back only
		// when it is a non-empty object and locationType is "manualEntry". Any other parentId
		// appends a copy of the field definition, parsed from its string form.
		if (parentId.equals("dataFetchSub")) {
			if(processor.isReadOnly() && source.optString("stage_id").equals(source.optString("stageId"))){
				processor.fetchResolver.findStageNode(field,
						source.optJSONObject("nodes"));
			}
		 
			Object value = processor.getHost().getDataValue(field, processor, source);
			JSONObject lineage = AppHelper.parseJsonObject(value.toString());
			if (lineage != null && lineage.length() > 0) {
				if (field.optString("locationType").equals("manualEntry"))
					processor.addDataFetchSub(finalValues, field, lineage);

			}

		} else {
			
			finalValues.put(AppHelper.parseJsonObject(field
					.toString()));
		}

	}
	
	
	@Override
	public void bindData(JSONObject field, int pos) {
		bindField(field);
		// keeps the watchers from writing back while stored values are filled in
		suppressWatchers = true;
		// The GST input is shown only when the field's gstnEnabled flag is set.
		if (field.optBoolean("gstnEnabled")) {
			gstn.setVisibility(View.VISIBLE);
		} else
			gstn.setVisibility(View.GONE);
		// Clearing first stops a recycled view from keeping the previous row's text when there is
		// no stored entry.
		clearFields();
		JSONObject entry = getFieldObject();
		if(entry != null){
			// Some JSON keys differ from the input names: address1 reads "name" and pinCode reads
			// "postal_code".
			address1.setText(entry.optString("name"));
			street.setText(entry.optString("street"));
			state.setText(entry.optString("state"));
			city.setText(entry.optString("city"));
			pinCode.setText(entry.optString("postal_code"));
			country.setText(entry.optString("country"));
			gstn.setText(entry.optString("gstn"));
			landmark.setText(entry.optString("landmark"));
		}
		
		suppressWatchers = false;

		
		// Old watchers are removed before new ones are added. Without this, a reused holder would
		// keep listeners that write under earlier rows' data.
		removeWatchers();
		address1.addTextChangedListener(watchers[0] = createWatcher(address1, "name"));
		street.addTextChangedListener(watchers[1] = createWatcher(street, "street"));
		state.addTextChangedListener(watchers[2] = createWatcher(state, "state"));
		city.addTextChangedListener(watchers[3] = createWatcher(city, "city"));
		pinCode.addTextChangedListener(watchers[4] = createWatcher(pinCode, "postal_code"));
		country.addTextChangedListener(watchers[5] = createWatcher(country, "country"));
		gstn.addTextChangedListener(watchers[6] = createWatcher(gstn, "gstn"));
		landmark.addTextChangedListener(watchers[7] = createWatcher(landmark, "landmark"));
		
		// The map icon is shown only when checkIn is set. Otherwise its listener is cleared, so a
		// reused view does not keep an old one.
		if (data.optBoolean("checkIn")) {
		    mapIcon.setOnClickListener(createMapClickListener());
		    mapIcon.setVisibility(View.VISIBLE);
			} else {
			    mapIcon.setOnClickListener(null);
			    mapIcon.setVisibility(View.GONE);
			 }
			
		// For non-sub-type rows, the clear button is visible only when the top node has an entry
		// for this field's _id and the activity's pendingRefresh is set.
		if (!data.optBoolean("sub_type")) {
			if (activity.peekNode().has(field.optString("_id"))
					&& activity.pendingRefresh) {
				clearButton.setVisibility(View.VISIBLE);
			} else
				clearButton.setVisibility(View.GONE);

			clearButton.setOnClickListener(new RemoveRowAction(this,
					fragment, field));
			
		} else {
			// Sub-type rows store their position in the button's tag for RowActionClickListener.
			clearButton.setTag(field.optInt("pos"));
			clearButton
					.setOnClickListener(new RowActionClickListener(
							this));
			
		}
		
		
	}

	/**
	 * propName is the key the input's text is stored under; sub-type rows get AddressPartTextWatcher,
	 * all others ClearingTextWatcher.
	 */
	public TextWatcher createWatcher(EditText editText, String propName) {
		if(data.optBoolean("sub_type")){
			return new AddressPartTextWatcher(this, propName, editText);
		}else{
			return new ClearingTextWatcher(this, propName, editText);
		}
	}

	@Override
	public void onEdit(FormFieldProcessor processor, JSONArray finalValues, JSONObject field,
			String parentId, JSONObject source) {

		// Example: with two objects in the stored "data" array, finalValues gains location fields
		// for indexes 0 and 1, then a copy of the field definition. Inside this method, the local
		// array named data hides the holder's data field.
		if (source.optJSONObject(field.optString("_id")) != null) {
			JSONArray data = source.optJSONObject(field.optString("_id")).optJSONArray(
					"data");
			if (data != null)
				for (int i = 0; i < data.length(); i++) {
					finalValues.put(processor.getHost().createLocationField(field, i));
				}
		}
		finalValues.put(AppHelper.parseJsonObject(field.toString()));
	}

}
