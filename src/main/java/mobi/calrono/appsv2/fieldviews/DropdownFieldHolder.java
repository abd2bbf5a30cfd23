/*
 * Shows a dropdown or multi-select field as a label with the chosen value and a clear button, and
 * opens a selector screen when the row is tapped. initViews must find the views before bindData
 * stores the field, shows its value and attaches DelayedOpenClickListener and ClearDropdownAction.
 * launchSelector picks the activity and request code from the field's "type" and "source" and
 * sends the field, account and current selection as extras; the result returns to the fragment.
 * onView and onDelete turn a field definition plus a data set into rows appended to an output
 * array for display.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.DropdownActivity;
import mobi.calrono.appsv2.FieldValueResolver;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;
import mobi.calrono.appsv2.MultiselectActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ViewHolder for Dropdown and MultiSelect field types.
 */
public class DropdownFieldHolder extends FieldViewHolder {


    public DropdownFieldHolder(View view) {
        super(view);
        this.rootView = view;
    }

    // Collects the products of the source value, expanding bundles into their items.
    private JSONArray buildProductList() {
        JSONArray products = new JSONArray();
        JSONObject sourceValue = this.data.optJSONObject("sourceValues").optJSONObject("value");
        if (sourceValue != null) {
            // The value is resolved against a new object parsed from the working copy's string
            // form, so the resolver works on a separate copy of the working copy.
            Object resolved = new FieldValueResolver("field_copy", this.activity.nodeStack).resolveValue(sourceValue, AppHelper.parseJsonObject(this.activity.getWorkingCopy().toString()));
            // Only a resolved JSONObject with a "products" array is read; any other result leaves
            // the list empty.
            if (resolved != null && (resolved instanceof JSONObject)) {
                JSONArray sourceProducts = ((JSONObject) resolved).optJSONArray("products");
                if (sourceProducts != null) {
                    int i = 0;
                    while (i < sourceProducts.length()) {
                        // Example: products [A, bundle{items:[B, C]}, D] give [A, B, C, D]. A
                        // bundle without "items" adds nothing, and a bundle object itself is never
                        // added.
                        if (sourceProducts.optJSONObject(i).optString("type").equals("bundle")) {
                            JSONArray bundleItems = sourceProducts.optJSONObject(i).optJSONArray("items");
                            if (bundleItems != null) {
                                for (int j = 0; j < bundleItems.length(); j++) {
                                    products.put(bundleItems.optJSONObject(j));
                                }
                            }
                        } else {
                            products.put(sourceProducts.optJSONObject(i));
                        }
                        i++;
                    }
                }
            }
        }
        return products;
    }

    /**
     * Every branch needs the activity's pendingRefresh flag, so when it is false, or the type is
     * neither "dd" nor "multiSelect", no screen opens. The "source" "app" checks come first. An
     * app-sourced "dd" therefore uses TYPE_EMAIL rather than TYPE_TEXT. An app-sourced
     * "multiSelect" goes to DropdownActivity with TYPE_IMAGE instead of MultiselectActivity.
     */
    final void launchSelector() {
        Intent intent;
        if (this.data.optString("type").equals("dd") && this.data.optString("source").equals("app") && this.activity.pendingRefresh) {
            intent = new Intent(this.activity, DropdownActivity.class);
            intent.putExtra("appData", this.data.toString());
            intent.putExtra("appId", this.activity.getAppId());
            intent.putExtra("app_name", this.activity.getAppName());
            intent.putExtra("accountId", this.activity.getAccountId());
            intent.putExtra("userId", this.activity.userId);
            // The selection is sent as the string form of this field's value in the current node,
            // or as an empty string when the field has no value.
            intent.putExtra("selectedList", this.activity.peekNode().optString(this.data.optString("_id")));
            this.fragment.startActivityForResult(intent, FormFragment.TYPE_EMAIL);
        } else if (this.data.optString("type").equals("multiSelect") && this.data.optString("source").equals("app") && this.activity.pendingRefresh) {
            intent = new Intent(this.activity, DropdownActivity.class);
            intent.putExtra("appData", this.data.toString());
            intent.putExtra("appId", this.activity.getAppId());
            intent.putExtra("app_name", this.activity.getAppName());
            intent.putExtra("accountId", this.activity.getAccountId());
            intent.putExtra("userId", this.activity.userId);
            intent.putExtra("selectedList", this.activity.peekNode().optString(this.data.optString("_id")));
            this.fragment.startActivityForResult(intent, FormFragment.TYPE_IMAGE);
        } else if (this.data.optString("type").equals("dd") && this.activity.pendingRefresh) {
            intent = new Intent(this.activity, DropdownActivity.class);
            intent.putExtra("appId", this.activity.getAppId());
            intent.putExtra("app_name", this.activity.getAppName());
            intent.putExtra("appData", this.data.toString());
            intent.putExtra("accountId", this.activity.getAccountId());
            intent.putExtra("userId", this.activity.userId);
            intent.putExtra("selectedList", this.activity.peekNode().optString(this.data.optString("_id")));
            // This is true only when the field has a "conditions" array with at least one element.
            intent.putExtra("isDependantField", (this.data.optJSONArray("conditions") == null || this.data.optJSONArray("conditions").length() <= 0) ? false : true);
            JSONArray collectNodesForUpload = this.activity.collectNodesForUpload();
            // Nodes and a report id are attached only when at least one node is collected; without
            // a working copy the report id is an empty string.
            if (collectNodesForUpload != null && collectNodesForUpload.length() > 0) {
                intent.putExtra("nodes", collectNodesForUpload.toString());
                intent.putExtra("reportId", this.activity.getWorkingCopy() != null ? this.activity.getWorkingCopy().optString("_id") : "");
            }
            this.fragment.startActivityForResult(intent, FormFragment.TYPE_TEXT);
        } else if (this.data.optString("type").equals("multiSelect") && this.activity.pendingRefresh) {
            intent = new Intent(this.activity, MultiselectActivity.class);
            intent.putExtra("appData", this.data.toString());
            intent.putExtra("accountId", this.activity.getAccountId());
            intent.putExtra("userId", this.activity.userId);
            // Only inventory-sourced multi-selects carry the flattened product list from
            // buildProductList.
            if (this.data.optString("source").equals("inventory")) {
                intent.putExtra("products", buildProductList().toString());
            }
            // Unlike the other branches, the selection is sent only when the stored value is a
            // JSON array, and then in its array string form.
            if (this.activity.peekNode().optJSONArray(this.data.optString("_id")) != null) {
                intent.putExtra("selectedList", this.activity.peekNode().optJSONArray(this.data.optString("_id")).toString());
            }
            this.fragment.startActivityForResult(intent, FormFragment.TYPE_NUMBER);
        }
    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    @Override
    public void onView(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
        // App-sourced fields are passed through unchanged. Any other field becomes a copy with
        // "sub_type" set to level and "text" set to the host's value, and is skipped when that
        // value is null or blank.
        if (field.optString("source").equals("app")) {
            out.put(field);
            return;
        }
        Object dataValue = processor.getHost().getDataValue(field, processor, dataSet);
        if (dataValue != null && !dataValue.toString().trim().equals("")) {
            // The copy is made by parsing the field's string form, so the added keys do not touch
            // the shared field definition.
            JSONObject entry = AppHelper.parseJsonObject(field.toString());
            AppHelper.putJsonValue(entry, "sub_type", level);
            AppHelper.putJsonValue(entry, "text", dataValue);
            out.put(entry);
        }
    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
        // There are three cases. A read-only processor renders an app-sourced field as a section
        // break plus its display fields, and any other field as one text row. Otherwise the
        // "dataFetchSub" level renders straight from the given data set. Any other level passes
        // the field through and starts loading the system dropdown.
        if (processor.isReadOnly()) {
            if (field.optString("source").equals("app")) {
                // With a null data set an app-sourced field adds nothing, not even its section
                // break.
                if (dataSet != null) {
                    out.put(processor.sectionBreak(field.optString("lbl")));
                    // For contacts and customers the record comes from getObjectAt and all display
                    // fields are built in one call. For other apps each display field is looked up
                    // in the record's "nodes" by its stage and built on its own, and display
                    // fields without a stage node are skipped.
                    if (field.optString("app_code").equals("contacts") || field.optString("app_code").equals("customers")) {
                        processor.buildFieldsWithPrefix(field.optJSONArray("display_fields"), processor.fetchResolver.getObjectAt(field.optString("_id"), dataSet), level, "");
                    } else {
                        JSONArray displayFields = field.optJSONArray("display_fields");
                        JSONObject record = dataSet.optJSONObject(field.optString("_id"));
                        // Only the section break is added when the field has no display fields or
                        // the data set holds no record under the field's id.
                        if (!(displayFields == null || record == null)) {
                            for (int i = 0; i < displayFields.length(); i++) {
                                JSONObject stageNode = processor.fetchResolver.findStageNode(displayFields.optJSONObject(i), record.optJSONObject("nodes"));
                                if (stageNode != null) {
                                    JSONArray singleField = new JSONArray();
                                    singleField.put(displayFields.optJSONObject(i));
                                    processor.buildFieldsWithPrefix(singleField, AppHelper.parseJsonObject(stageNode.toString()), level, "");
                                }
                            }
                        }
                    }
                }
            } else {
                // Values of another stage are looked up in that stage's node.
                JSONObject stageData = !field.optString("stage_id").equals(dataSet.optString("stageId"))
                        && !level.equals("dataFetchSub") ? processor.fetchResolver.findStageNode(field, dataSet.optJSONObject("nodes")) : dataSet;
                // Example: a field with stage_id "s2" and a data set with stageId "s1" reads from
                // the "s2" node at level "", but from the data set as is at level "dataFetchSub".
                Object value = processor.dataFetcher.resolveValue(field, stageData);
                if (value != null && !value.toString().trim().equals("")) {
                    JSONObject entry = AppHelper.parseJsonObject(field.toString());
                    AppHelper.putJsonValue(entry, "text", value);
                    AppHelper.putJsonValue(entry, "sub_type", level);
                    if (!value.toString().trim().equals("")) {
                        out.put(entry);
                    }
                }
            }
        } else if (level.equals("dataFetchSub")) {
            if (field.optString("source").equals("app")) {
                out.put(processor.sectionBreak(field.optString("lbl")));
                // Here the display fields are built from a copy of the data set with the field's
                // id as prefix, while the read-only branch uses an empty prefix.
                processor.buildFieldsWithPrefix(field.optJSONArray("display_fields"), AppHelper.parseJsonObject(dataSet.toString()), level, field.optString("_id"));
                return;
            }
            Object value = processor.dataFetcher.resolveValue(field, dataSet);
            if (value != null && !value.toString().trim().equals("")) {
                JSONObject entry = AppHelper.parseJsonObject(field.toString());
                AppHelper.putJsonValue(entry, "sub_type", level);
                AppHelper.putJsonValue(entry, "text", value);
                out.put(entry);
            }
        } else {
            // The field is added to the output before loadSystemDropdown runs with the host's
            // application context and account id.
            out.put(field);
            processor.loadSystemDropdown(processor.getHost().getApplicationContext(), field, processor.getHost().getAccountId());
        }
    }

    @Override
    public void refresh() {
        // refresh opens the selector at once, without the 300 ms delay used on tap.
        launchSelector();
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.fragment = fragment;
        this.activity = (AppFieldDisplyActivity) fragment.getActivity();
        this.labelView = (TextView) this.rootView.findViewById(R.id.lbl);
        this.subLabelView = (TextView) this.rootView.findViewById(R.id.value);
        this.errorView = (TextView) this.rootView.findViewById(R.id.errorMsg);
        this.divider = this.rootView.findViewById(R.id.line);
        this.clearButton = (ImageView) this.rootView.findViewById(R.id.clearButton);
        // The clear button starts invisible; bindSelectedValue later passes the value to
        // setClearVisible.
        this.clearButton.setVisibility(View.INVISIBLE);
        applyTheme();
    }

    /**
     * A "dd" value shows its "data" text, or its "name" when "data" is blank, and a "multiSelect"
     * value shows the names joined by the activity. A value of the wrong shape shows an empty
     * string. Example: {"data":" ","name":"Blue"} shows "Blue".
     */
    private void bindSelectedValue() {
        Object value = getValue(this.data);
        String str = "";
        if (value != null) {
            if (this.data.optString("type").equals("dd") && value instanceof JSONObject) {
                JSONObject selected = (JSONObject) value;
                str = !selected.optString("data").trim().equals("") ? selected.optString("data") : selected.optString("name");
            } else if (this.data.optString("type").equals("multiSelect") && value instanceof JSONArray) {
                JSONArray selectedList = (JSONArray) value;
                if (selectedList != null) {
                    str = this.activity.joinNodeNames(selectedList);
                }
            }
        }
        setClearVisible(value);
        this.subLabelView.setText(str);
    }

    /**
     * New listeners are made on each bind, so they act on the field that is bound now.
     */
    private void bindListeners() {
        this.rootView.setOnClickListener(new DelayedOpenClickListener(this));
        this.clearButton.setOnClickListener(new ClearDropdownAction(this, this.fragment, this.data));
    }

    @Override
    public void bindData(JSONObject field, int position) {
        this.data = field;
        // bindField runs before bindSelectedValue, which then sets the value text and the clear
        // button's visibility.
        bindField(field);
        bindSelectedValue();
        bindListeners();
    }
}
