/*
 * Displays a file attachment field as a count of attached files, with clear and open actions.
 * initViews resolves the widgets and must run before bindData. bindData binds the node, sets the
 * count label and clear button from the stored array, and attaches ShowMediaClickListener and
 * ClearFileAction, both of which work on this holder's data. onDelete and onView append a section
 * break and a copy of the node holding the resolved text when that text is not blank.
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

public class FileFieldHolder extends FieldViewHolder {

    public FileFieldHolder(View itemView) {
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
        clearButton.setVisibility(View.INVISIBLE);
        applyTheme();
    }

    @Override
    public void onEdit(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

    }

    @Override
    public void onDelete(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {
        // For data-fetch sub rows, the value is resolved from a copy of fieldValue through the
        // processor's dataFetcher. A null fieldValue becomes an empty string and adds nothing.
        // Other prefixes append the node unchanged.
        if (prefix.equals("dataFetchSub")) {
            // sub_type is set on the node before the copy below, so both the node and fieldMeta
            // carry it.
            AppHelper.putJsonValue(node, "sub_type", prefix);

            Object fieldText;
            if (fieldValue == null) {
                fieldText = "";
            } else {
                fieldText = fieldProcessor.dataFetcher.resolveValue(node, AppHelper.parseJsonObject(fieldValue.toString()));
            }
            if (fieldText != null && !fieldText.toString().trim().equals("")) {
                formFields.put(fieldProcessor.sectionBreak(node.optString("lbl")));
                JSONObject fieldMeta = AppHelper.parseJsonObject(node.toString());
                AppHelper.putJsonValue(fieldMeta, "text", fieldText);
                formFields.put(fieldMeta);
            }
        } else {
            formFields.put(node);
        }
    }


    @Override
    public void onView(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {


        // As in onDelete, the prefix is written onto the node itself before copying, so both the
        // node and fieldMeta carry sub_type.
        AppHelper.putJsonValue(node, "sub_type", prefix);

        Object fieldText = fieldProcessor.getHost().getDataValue(node, fieldProcessor, fieldValue);

        if (fieldText != null && !fieldText.toString().trim().equals("")) {
            JSONObject fieldMeta = AppHelper.parseJsonObject(node.toString());

            AppHelper.putJsonValue(fieldMeta, "text", fieldText);
            // The entry is placed after a section break labelled with the field's lbl, so the
            // files appear under their own heading.
            formFields.put(fieldProcessor.sectionBreak(node.optString("lbl")));
            formFields.put(fieldMeta);
        }
    }

    private void updateFileCount() {
        JSONArray files = null;
        Object value = getValue(data);

        // Only a JSONArray counts as attachments. Any other stored type leaves files null, which
        // means no files.
        if (value != null && value instanceof JSONArray) {
            files = (JSONArray) value;
        }

        String msg = "";



        // singular or plural message depending on the file count
        if (files != null && files.length() > 0) {
        // Example: one entry gives "1 file attached" and three give "3 files attached". A null or
        // empty array leaves the label blank.
        if (files.length()==1)
        {
            msg = files.length() + " file attached";
        }
        else{
            msg = files.length() + " files attached";
        }}

        // The clear button's visibility follows the array, which is null when no array is stored.
        setClearVisible(files);

        subLabelView.setText(msg);


    }

    private void bindClickListeners() {
        // The row opens the media screen, while the clear button handles its own taps.
        rootView.setOnClickListener(new ShowMediaClickListener(this));
        clearButton.setOnClickListener(new ClearFileAction(this, fragment, data));

    }

    @Override
    public void bindData(JSONObject node, int position) {
        bindField(node);
        updateFileCount();
        bindClickListeners();
    }

    @Override
    public void refresh() {

    }

}
