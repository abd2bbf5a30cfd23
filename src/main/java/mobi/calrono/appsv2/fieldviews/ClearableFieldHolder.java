/*
 * Displays a field that is filled by scanning a QR code and can be cleared. initViews resolves the
 * widgets and must precede bindData. bindData binds the node, shows the stored value's data string
 * and attaches the clear and scan listeners, which act on this holder's data. onDelete and onView
 * feed rows into the caller's formFields array for the other display modes.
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

public class ClearableFieldHolder extends FieldViewHolder {


    public ClearableFieldHolder(View itemView) {
        super(itemView);
        // Keeps the row view that initViews searches and that the scan listener is attached to.
        rootView = itemView;
    }

    @Override
    public void initViews(FormFragment formFragment) {
        fragment = formFragment;
        activity = (AppFieldDisplyActivity) formFragment.getActivity();
        labelView = rootView.findViewById(R.id.lbl);
        subLabelView = rootView.findViewById(R.id.value);
        errorView = rootView.findViewById(R.id.errorMsg);
        clearButton = rootView.findViewById(R.id.clearButton);
        clearButton.setVisibility(View.INVISIBLE);
        divider = rootView.findViewById(R.id.line);
        applyTheme();
    }

    @Override
    public void onEdit(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

    }

    @Override
    public void onDelete(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

        // A copy is appended, so later changes to the list entry do not reach the node.
        formFields.put(AppHelper.parseJsonObject(node.toString()));
    }


    @Override
    public void onView(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

        // sub_type is written onto the node itself, not a copy, so the prefix stays on the shared
        // definition and is copied into fieldMeta below.
        AppHelper.putJsonValue(node, "sub_type", prefix);

        Object fieldText = fieldProcessor.getHost().getDataValue(node, fieldProcessor, fieldValue);

        if (fieldText != null && !fieldText.toString().trim().equals("")) {
            JSONObject fieldMeta = AppHelper.parseJsonObject(node.toString());

            AppHelper.putJsonValue(fieldMeta, "text", fieldText);
            formFields.put(fieldMeta);
        }
    }

    private void updateValueText() {
        Object inputData = getValue(data);
        String valueText = "";

        JSONObject inputJson = null;

        if (inputData != null) {
            // The stored value is expected to be a JSONObject with its display text under data.
            // Any other non-null type throws a ClassCastException here.
            inputJson = (JSONObject) inputData;
            valueText = inputJson.optString("data");
        }

        // The clear button's visibility follows the value object, which is null when nothing is
        // stored.
        setClearVisible(inputJson);

        // show the stored value
        subLabelView.setText(valueText);

    }

    public void bindClickListeners() {
        clearButton.setOnClickListener(new ClearFieldAction(this, fragment, data));
        // Tapping the row starts the QR scan flow. The clear button is its own clickable child, so
        // its taps do not start a scan.
        rootView.setOnClickListener(new QrScanClickListener(this));
    }

    @Override
    public void bindData(JSONObject node, int position) {
        bindField(node);
        updateValueText();
        bindClickListeners();
    }

    @Override
    public void refresh() {
        // NA
    }

}
