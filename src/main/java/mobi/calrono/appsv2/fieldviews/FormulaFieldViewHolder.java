/*
 * Displays a computed formula value for a form field. On initViews it takes a parsed copy of the
 * activity's working copy and gathers nodes into nodesArray: the last instance of each repeating
 * node list, plus every stored node that has monitorValues. bindData passes that copy, the field's
 * formulas, the node stack, the answers and the data holder to buildSummaryText, formats the
 * result to two decimals, shows it, and writes it into the current node under the field id. It
 * then re-applies visibility to fields conditioned on this one and posts a refresh for them. If
 * the result cannot be parsed or formatted, the shown text is cleared, the view is hidden and an
 * empty string is stored.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormulaFieldViewHolder extends FieldViewHolder {
    String rawValue;

    JSONArray emptyArray = new JSONArray();
    /**
     * Built from the text of the working copy in loadNodes, so adding the nodes map to it is
     * separate from the activity's own object.
     */
    JSONObject formJson;
    JSONArray nodesArray;

    public FormulaFieldViewHolder(View view) {
        super(view);
    }

    private void fillNodes() {
        // Ensures a nodes object exists before repeating instances are added to it.
        if (this.formJson.optJSONObject("nodes") == null) {
            AppHelper.putJsonValue(this.formJson, "nodes", new JSONObject());
        }
        if (!(this.formJson == null || this.formJson.optJSONObject("nodes") == null)) {
            LinkedHashMap<String, List> nodeListsMap = this.activity.nodeLists;
            if (nodeListsMap != null && nodeListsMap.size() > 0) {
                // The latest instance of each repeating node list is added under its id
                for (Map.Entry<String, List> entry : this.activity.getNodeLists().entrySet()) {
                    List repeatInstances = (List) entry.getValue();
                    // Only the last element of each list is used; for example, a list of three
                    // instances contributes the third. Each list must be non-empty, since an empty
                    // one throws here.
                    JSONObject currentInstance = (JSONObject) repeatInstances.get(repeatInstances.size() - 1);
                    String uid = "_id";
                    // Instances not yet saved have an empty _id, so they are keyed by
                    // temporary_node_id instead.
                    if (currentInstance.optString("_id").equals("")) {
                        uid = "temporary_node_id";
                    }
                    String nodeId = currentInstance.optString(uid);
                    AppHelper.putJsonValue(this.formJson.optJSONObject("nodes"), nodeId, currentInstance);
                    this.nodesArray.put(currentInstance);
                }
            }
            // Walks every stored node, including any just added above, and keeps those with
            // monitorValues.
            Iterator<String> nodesIter = this.formJson.optJSONObject("nodes").keys();
            while (nodesIter.hasNext()) {
                JSONObject node = this.formJson.optJSONObject("nodes").optJSONObject((String) nodesIter.next());
                node.optString("stageId");
                if (node.optJSONObject("monitorValues") != null) {
                    this.nodesArray.put(node);
                }
            }
        }
    }

    private void loadNodes() {
        // Called from initViews, so the snapshot reflects the working copy when the views were set
        // up, not at each bind.
        this.formJson = AppHelper.parseJson(this.activity.getWorkingCopy().toString());
        this.nodesArray = new JSONArray();
        fillNodes();
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.fragment = fragment;
        this.activity = (AppFieldDisplyActivity) fragment.getActivity();
        this.labelView = (TextView) this.rootView.findViewById(R.id.lbl);
        this.subLabelView = (TextView) this.rootView.findViewById(R.id.value);
        this.divider = this.rootView.findViewById(R.id.line);
        this.rawValue = fragment.viewModel.getRawValue();
        loadNodes();
        applyTheme();
    }

    @Override
    public void onView(FormFieldProcessor fieldProcessor, JSONArray viewedFieldData, JSONObject fieldMeta, String viewType, JSONObject fieldAnswer) {

        // The view type is written into fieldMeta itself, not into the copy, so the caller's
        // metadata keeps it.
        AppHelper.putJsonValue(fieldMeta, "sub_type", viewType);
        Object dataValue = fieldProcessor.getHost().getDataValue(fieldMeta, fieldProcessor, fieldAnswer);
        // Only non-blank values are listed, and the copy carries the value under "text".
        if (!(dataValue == null || dataValue.toString().trim().equals(""))) {

            JSONObject appCopy = AppHelper.parseJson(fieldMeta.toString());
            AppHelper.putJsonValue(appCopy, "text", dataValue);
            viewedFieldData.put(appCopy);
        }
    }

    @Override
    public void onDelete(FormFieldProcessor fieldProcessor, JSONArray viewedFieldData, JSONObject fieldMeta, String viewType, JSONObject fieldAnswer) {
        // In dataFetchSub mode, only fields with a non-blank value are added, with that value
        // under "text". Any other view type adds a plain copy of the metadata whatever its value.
        if (viewType.equals("dataFetchSub")) {
            AppHelper.putJsonValue(fieldMeta, "sub_type", viewType);
            Object dataValue = fieldProcessor.getHost().getDataValue(fieldMeta, fieldProcessor, fieldAnswer);
            if (!(dataValue == null || dataValue.toString().trim().equals(""))) {
                JSONObject appCopy = AppHelper.parseJson(fieldMeta.toString());
                AppHelper.putJsonValue(appCopy, "text", dataValue);
                viewedFieldData.put(appCopy);
            }
            return;
        }
        viewedFieldData.put(AppHelper.parseJson(fieldMeta.toString()));
    }

    @Override
    public void onEdit(FormFieldProcessor fieldProcessor, JSONArray viewedFieldData, JSONObject fieldMeta, String viewType, JSONObject fieldAnswer) {

    }

    @Override
    public void refresh() {


    }

    /**
     * Looks up the conditions registered against this field's id and re-applies visibility for
     * each conditioned field. It then posts a refresh of those field ids after 500 ms.
     */
    public void notifyLinkedItems(JSONObject linkedPage) {

        List<String> conditionFields = new  ArrayList();
        HashMap<String, Set<JSONObject>> conditionsByField = this.fragment.dataHolder.conditionsByField;
        if (conditionsByField != null) {
            Set conditionsSet =conditionsByField.get(linkedPage.optString("_id"));
            if (conditionsSet != null) {
                Iterator it=conditionsSet.iterator();
                while (it.hasNext()) {
                    JSONObject conditionalField = (JSONObject) it.next();
                    this.activity.applyVisibility(conditionalField, this.fragment.actionsArray);
                    conditionFields.add(conditionalField.optString("_id"));

                }
            }
        }


        // Posted even when no conditions were found, in which case the id list is empty.
        itemView.postDelayed( new RefreshChangedRunnable(this,conditionFields), 500);

    }

    @Override
    public void bindData(JSONObject linkedPage, int position) {

        bindField(linkedPage);


        JSONArray formulas = linkedPage.optJSONArray("formula");
        // The formula result comes back as text, built from the form copy, the node stack, the
        // answers and the data holder.
        String number = AppHelper.buildSummaryText(this.activity, this.formJson,formulas,this.activity.nodeStack,this.fragment.answers,this.fragment.dataHolder);

        try {

            // Any exception while parsing, formatting, showing or storing falls through to the
            // catch block below.
            String formattedNumber=AppUtils.formatTwoDecimals(AppUtils.parseNumber(number));


            this.subLabelView.setText("" + formattedNumber);
            subLabelView.setVisibility(View.VISIBLE);
            // The formatted value, not the raw result, is stored in the current node, so later
            // reads of this field see it with two decimals.
            AppHelper.putJsonValue(this.activity.peekNode(), linkedPage.optString("_id"), "" + formattedNumber);

            // Only a successful result notifies conditioned fields; the failure path stores an
            // empty string without notifying them.
            notifyLinkedItems(linkedPage);

        } catch (Exception e) {
            subLabelView.setText("");
            AppHelper.putJsonValue(this.activity.peekNode(), linkedPage.optString("_id"), "");
            subLabelView.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }
}
