/*
 * Renders a checkbox-type field in the form list and turns its definition into display rows for
 * the other modes. initViews looks up the row's widgets and must run before bindData. bindData
 * binds the node, reads its value and installs a ClearCbAction that shares this holder's views and
 * data. onDelete and onView append entries to the caller's formFields array. Those entries are a
 * copy of the node carrying the resolved value as text, a section break followed by nested rows
 * for app-sourced fields, or the raw node plus a dropdown load.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckboxFieldHolder extends FieldViewHolder {

    public CheckboxFieldHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(FormFragment formFragment) {
        fragment = formFragment;
        activity = (AppFieldDisplyActivity) formFragment.getActivity();
        labelView = rootView.findViewById(R.id.lbl);
        subLabelView = rootView.findViewById(R.id.value);
        errorView = rootView.findViewById(R.id.errorMsg);
        divider = rootView.findViewById(R.id.line);
        clearButton = rootView.findViewById(R.id.clearButton);
        // The clear button starts hidden, so an unbound or empty row shows no clear control.
        clearButton.setVisibility(View.INVISIBLE);
        applyTheme();
    }

    @Override
    public void onEdit(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

    }

    @Override
    public void onDelete(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

        // Rows nested under a data-fetch summary get a copied node holding the resolved text and
        // sub_type. Any other prefix appends the node itself and asks the processor to load its
        // dropdown for the host's account.
        if (prefix.equals("dataFetchSub")) {
            Object fieldText = fieldProcessor.getHost().getDataValue(node, fieldProcessor, fieldValue);

            if (fieldText != null && !fieldText.toString().trim().equals("")) {
                // Round-tripping through a string yields a separate object, so the text and
                // sub_type keys added below stay off the node itself.
                JSONObject fieldMeta = AppHelper.parseJsonObject(node.toString());

                AppHelper.putJsonValue(fieldMeta, "text", fieldText);
                // set sub type
                AppHelper.putJsonValue(fieldMeta, "sub_type", prefix);

                if (!fieldText.toString().trim().equals("")) {
                    formFields.put(fieldMeta);
                }
            }

        } else {
            formFields.put(node);
            fieldProcessor.loadSystemDropdown(fieldProcessor.getHost().getApplicationContext(),
                    node, fieldProcessor.getHost().getAccountId());
        }

    }

    @Override
    public void onView(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

        // App-sourced fields store a list of records under the field's _id. One section break
        // labelled with the field's lbl is added, then each record is expanded with the field's
        // display_fields. If either array is missing, nothing is added.
        if (node.optString("source").equals("app")) {
            JSONArray displayFields = node.optJSONArray("display_fields");
            JSONArray dataValue = fieldValue.optJSONArray(node.optString("_id"));
            if (displayFields != null && dataValue != null) {
                formFields.put(fieldProcessor.sectionBreak(node.optString("lbl")));
                for (int index = 0; index < dataValue.length(); index++) {
                    fieldProcessor.buildFieldsWithPrefix(displayFields, dataValue.optJSONObject(index), prefix, "");
                }
            }
        } else {
            Object fieldText = fieldProcessor.getHost().getDataValue(node, fieldProcessor, fieldValue);

            // Null, empty or whitespace-only values add no row, so empty fields drop out of the
            // view.
            if (fieldText != null && !fieldText.toString().trim().equals("")) {
                JSONObject fieldMeta = AppHelper.parseJsonObject(node.toString());

                AppHelper.putJsonValue(fieldMeta, "sub_type", prefix);
                AppHelper.putJsonValue(fieldMeta, "text", fieldText);
                formFields.put(fieldMeta);
            }
        }

    }

    @Override
    public void bindData(JSONObject node, int position) {
        bindField(node);
        bindFieldValue();
        bindClearButton();
    }

    private void bindFieldValue() {
        // The value returned here is not used, and the value label is always cleared, so the row
        // shows only its label.
        getValue(data);

        subLabelView.setText("");
    }

    private void bindClearButton() {
        // A new listener is created on each bind so the clear action targets the node now bound to
        // this recycled holder.
        clearButton.setOnClickListener(new ClearCbAction(this, fragment, data));
    }

    @Override
    public void refresh() {

    }

}
