/*
 * Shows a repeating-section field as a summary: optional grid column headers, left and right
 * monitor values computed over the section's rows, and an add button. The rows, kept in
 * dataFetchData, come from the node or from the activity's current node under _id.
 * bindMonitorSummary, updateGridLabels, updateMonitorValues and evaluateFormula all read them, so
 * bindData loads them first. bindMonitorSummary also loads monitorConfig, which
 * updateMonitorValues needs, and the computed values are written into the fragment's answers
 * before its formulas are recalculated. onDelete and onView flatten the node and one entry per row
 * into the processed list.
 */
package mobi.calrono.appsv2.fieldviews;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FieldValueResolver;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitorRowHolder extends FieldViewHolder {
    Handler handler;
    ImageView addButton;
    /**
     * Monitor settings for the linked page. Its optional left and right sides each hold lbl,
     * formula, unit and _id; it may be null, which hides the monitor strip.
     */
    JSONObject monitorConfig;
    /**
     * Rows of the repeating section for the bound node; may be null or empty.
     */
    JSONArray dataFetchData;
    LinearLayout repeatingMonitor, gridColumnHeader, infoHolder;
    Runnable refreshTask = new MonitorRefreshTask(this);

    TextView lblLeft, valLeft, lblRight, valRight, summaryLbl1, summaryLbl2, summaryLbl3;

    public MonitorRowHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;

    }


    /**
     * Each call builds a fresh DebouncedClickListener, so the add button and the row do not share
     * one instance.
     */
    private View.OnClickListener createClickListener2() {
        return new DebouncedClickListener(this);
    }

    /**
     * Installed only for editable, top-level rows; the clear button gets a removal action bound to
     * the current data.
     */
    private void bindListeners() {
        addButton.setOnClickListener(createClickListener2());
        rootView.setOnClickListener(createClickListener2());
        clearButton.setOnClickListener(new RemoveRepeatingEntryAction(this, fragment, data));

    }

    /**
     * With no rows the row turns white and the header is left as it was. Both the displayType and
     * displyType keys are checked for grid. Header texts come from the linked page's summary field
     * layouts, and a missing layout keeps that header's previous text.
     */
    private void updateGridLabels() {
        if (dataFetchData == null || dataFetchData.length() <= 0) {
            rootView.setBackgroundColor(Color.WHITE);
            return;
        }

        if (data.optString("displayType").equals("grid") || data.optString("displyType").equals("grid")) {
            gridColumnHeader.setVisibility(View.VISIBLE);
            JSONObject summaryFields = activity.getSummaryFieldsForPage(data.optString("linked_page"));
            if (summaryFields.optJSONObject("leftTopLbl") != null) {
                summaryLbl1.setText(FieldViewHolder.getDisplayLabel(summaryFields.optJSONObject("leftTopLbl")));
            }
            if (summaryFields.optJSONObject("leftBottom1Lbl") != null) {
                summaryLbl2.setText(FieldViewHolder.getDisplayLabel(summaryFields.optJSONObject("leftBottom1Lbl")));
            }
            if (summaryFields.optJSONObject("rightLbl") != null) {
                summaryLbl3.setText(FieldViewHolder.getDisplayLabel(summaryFields.optJSONObject("rightLbl")));
            }
        } else {
            gridColumnHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.fragment = fragment;
        activity = (AppFieldDisplyActivity) fragment.getActivity();

        labelView = (TextView) rootView.findViewById(R.id.lbl);
        errorView = (TextView) rootView.findViewById(R.id.errorMsg);
        divider = rootView.findViewById(R.id.line);
        clearButton = rootView.findViewById(R.id.clearButton);
        // Starts invisible.
        clearButton.setVisibility(View.INVISIBLE);

        lblLeft = (TextView) rootView.findViewById(R.id.lblLeft);
        valLeft = (TextView) rootView.findViewById(R.id.valLeft);
        lblRight = (TextView) rootView.findViewById(R.id.lblRight);
        valRight = (TextView) rootView.findViewById(R.id.valRight);

        summaryLbl1 = (TextView) rootView.findViewById(R.id.summaryLbl1);
        summaryLbl2 = (TextView) rootView.findViewById(R.id.summaryLbl2);
        summaryLbl3 = (TextView) rootView.findViewById(R.id.summaryLbl3);
        gridColumnHeader = (LinearLayout) rootView.findViewById(R.id.gridColumnHeader);
        repeatingMonitor = (LinearLayout) rootView.findViewById(R.id.repeatingMonitor);
        infoHolder = (LinearLayout) rootView.findViewById(R.id.infoHolder);
        addButton = rootView.findViewById(R.id.addBtn);

        applyTheme();

        // The add icon is tinted with the theme accent color.
        addButton.setColorFilter(activity.theme.accentColor);

        lblLeft.setTypeface(typefaces.getRegular());
        valLeft.setTypeface(typefaces.getRegular());
        lblRight.setTypeface(typefaces.getRegular());
        valRight.setTypeface(typefaces.getRegular());

    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray processedDeepList, JSONObject nodeDefinition, String regionType, JSONObject dataFetchMap) {
        if (regionType.equals("dataFetchSub")) {
            AppHelper.putJsonValue(nodeDefinition, "dataFetchSub", true);
        }
        FieldValueResolver summaryFormatter = new FieldValueResolver("summary_fields", processor.getHost().nodeStack);
        JSONObject summaryFields = null;
        if (processor.getHost().getAppId().equals(nodeDefinition.optString(AppConstants.APP_ID_KEY))) {
            summaryFields = processor.getHost().getSummaryFieldsForPage(nodeDefinition.optString("linked_page"));
        } else {
            summaryFields = processor.getHost().getPageSummary(nodeDefinition.optString(AppConstants.APP_ID_KEY), nodeDefinition.optString("linked_page"));
        }

        AppHelper.putJsonValue(nodeDefinition, "summary_fields", summaryFields);

        // Rows for this node are looked up in dataFetchMap by _id.
        JSONArray dataFetchData = dataFetchMap.optJSONArray(nodeDefinition.optString("_id"));
        if (regionType.equals("dataFetchSub")) {
            AppHelper.putJsonValue(nodeDefinition, "dataFetchSub", true);
            AppHelper.putJsonValue(nodeDefinition, "dataFetchData", dataFetchData);
            if (dataFetchData != null) {
                processedDeepList.put(nodeDefinition);
            }
        } else {
            // Outside a sub-region the node itself is kept unless the processor is repeating and
            // has no rows for it.
            if (!processor.repeating || (processor.repeating && dataFetchData != null)) {
                processedDeepList.put(nodeDefinition);
            }
        }

        // Each row adds one entry after the node, labelled from the summary fields and marked with
        // its position. Two rows in a non-repeating processor append the node plus two entries,
        // three in all. In a sub-region each entry also carries its own row as dataFetchData.
        if (dataFetchData != null) {
            for (int k = 0; k < dataFetchData.length(); k++) {
                JSONObject nodeHandler = dataFetchData.optJSONObject(k);
                JSONObject dupSub = processor.buildRepeatingLabels(nodeHandler, summaryFields, summaryFormatter);
                processor.markRepeatingItem(nodeDefinition, dupSub, k);
                AppHelper.putJsonValue(dupSub, "dataFetchSub", regionType.equals("dataFetchSub") ? true : false);
                if (regionType.equals("dataFetchSub")) {
                    AppHelper.putJsonValue(dupSub, "dataFetchData", nodeHandler);
                }
                processedDeepList.put(dupSub);
            }
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray aArray, JSONObject node, String childKey, JSONObject dataSet) {

    }

    @Override
    public void onView(FormFieldProcessor processor, JSONArray processedDeepList, JSONObject nodeDefinition, String regionType, JSONObject dataFetchMap) {
        // Viewing flattens the node the same way as onDelete.
        onDelete(processor, processedDeepList, nodeDefinition, regionType, dataFetchMap);
    }

    /**
     * Loads monitorConfig before checking rows, so updateMonitorValues can use it even when the
     * section is empty. With no rows the whole info area is hidden and the side labels are not
     * touched.
     */
    public void bindMonitorSummary() {

        monitorConfig = activity.getMonitorsByPageId(data.optString(AppConstants.APP_ID_KEY), data.optString("linked_page"));
        if (dataFetchData == null || dataFetchData.length() <= 0) {
            infoHolder.setVisibility(View.GONE);
            return;
        }

        // Without a monitor config the strip is hidden; otherwise a missing side gets an empty
        // label.
        if (monitorConfig == null) {
            repeatingMonitor.setVisibility(View.GONE);
        } else {
            String lLbl = "";
            String rLbl = "";
            if (monitorConfig.optJSONObject("left") != null) {
                lLbl = monitorConfig.optJSONObject("left").optString("lbl");
            }
            if (monitorConfig.optJSONObject("right") != null) {
                rLbl = monitorConfig.optJSONObject("right").optString("lbl");
            }
            lblLeft.setText(lLbl);
            lblRight.setText(rLbl);
            repeatingMonitor.setVisibility(View.VISIBLE);
        }

        infoHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the two value slots. A side with a non-empty formula shows the formula total with one
     * decimal, and that text is stored in the fragment's answers under the side's _id. A left side
     * without a formula shows the default label and the row count instead.
     */
    public void updateMonitorValues() {
        if (monitorConfig == null) return;

        // set when the left side falls back to the default row count
        boolean custom = false;
        String lval = "";
        String rval = "";

        if (monitorConfig.optJSONObject("left") != null) {
            JSONArray fArray = monitorConfig.optJSONObject("left").optJSONArray("formula");
            if (fArray != null && fArray.length() > 0) {
                if (monitorConfig.optJSONObject("left").optJSONObject("unit") != null) {
                    // The unit goes before the number only when pos is prepend. Unit $ with a
                    // total of 12.34 gives $12.3, and any other pos with unit kg gives 12.3kg.
                    // String.format uses the default locale, so the decimal separator follows it.
                    if (monitorConfig.optJSONObject("left").optJSONObject("unit").optString("pos").equals("prepend")) {
                        lval = monitorConfig.optJSONObject("left").optJSONObject("unit").optString("value")
                                + String.format("%.1f", evaluateFormula(monitorConfig.optJSONObject("left").optJSONArray("formula")));
                    } else {
                        lval = String.format("%.1f", evaluateFormula(monitorConfig.optJSONObject("left").optJSONArray("formula")))
                                + monitorConfig.optJSONObject("left").optJSONObject("unit").optString("value");
                    }
                } else {
                    lval = String.format("%.1f", evaluateFormula(monitorConfig.optJSONObject("left").optJSONArray("formula")));
                }
                // The old answer is removed before the new text is put, replacing any earlier
                // value for this _id.
                fragment.answers.remove(monitorConfig.optJSONObject("left").optString("_id"));
                fragment.answers.put(monitorConfig.optJSONObject("left").optString("_id"), lval);

            } else {
                lblLeft.setText(R.string.monitor_def_lbl);
                lval = dataFetchData != null ? ("" + dataFetchData.length()) : "0";
                custom = true;
            }
        } else {
            lblLeft.setText(R.string.monitor_def_lbl);
            lval = dataFetchData != null ? ("" + dataFetchData.length()) : "0";
            custom = true;
        }

        if (monitorConfig.optJSONObject("right") != null) {
            JSONArray fArray = monitorConfig.optJSONObject("right").optJSONArray("formula");
            if (fArray != null && fArray.length() > 0) {
                if (monitorConfig.optJSONObject("right").optJSONObject("unit") != null) {
                    if (monitorConfig.optJSONObject("right").optJSONObject("unit").optString("pos").equals("prepend")) {
                        rval = monitorConfig.optJSONObject("right").optJSONObject("unit").optString("value")
                                + String.format("%.1f", evaluateFormula(monitorConfig.optJSONObject("right").optJSONArray("formula")));

                    } else {
                        rval = String.format("%.1f", evaluateFormula(monitorConfig.optJSONObject("right").optJSONArray("formula")))
                                + monitorConfig.optJSONObject("right").optJSONObject("unit").optString("value");
                    }
                } else {
                    rval = String.format("%.1f", evaluateFormula(monitorConfig.optJSONObject("right").optJSONArray("formula")));
                }
                fragment.answers.remove(monitorConfig.optJSONObject("right").optString("_id"));
                fragment.answers.put(monitorConfig.optJSONObject("right").optString("_id"), rval);
            } else if (custom) {
                lblRight.setText("");
            } else {
                lblRight.setText(R.string.monitor_def_lbl);
                rval = dataFetchData != null ? ("" + dataFetchData.length()) : "0";
            }
        } else if (custom) {
            lblRight.setText("");
        } else {
            lblRight.setText(R.string.monitor_def_lbl);
            rval = dataFetchData != null ? ("" + dataFetchData.length()) : "0";
        }

        valLeft.setText(lval);
        valRight.setText(rval);


    }

    @Override
    public void bindData(JSONObject nodeDefinition, int idx) {
        // Order matters: rows first, then bindMonitorSummary to load monitorConfig, then
        // updateMonitorValues, whose answers feed recalculateFormulas.
        if (nodeDefinition.optJSONArray("dataFetchData") != null) {
            dataFetchData = nodeDefinition.optJSONArray("dataFetchData");
        } else {
            dataFetchData = activity.peekNode().optJSONArray(nodeDefinition.optString("_id"));
        }


        bindField(nodeDefinition);
        bindMonitorSummary();

        // Listeners are attached only for rows outside a sub-region on a form not yet submitted.
        if (!nodeDefinition.optBoolean("dataFetchSub") && !fragment.isSubmitted()) {
            bindListeners();
        }
        updateGridLabels();
        // Sets primaryUpdate on the node the first time it is bound here; later binds find it
        // already true.
        if (!nodeDefinition.optBoolean("primaryUpdate")) {
            AppHelper.putJsonValue(nodeDefinition, "primaryUpdate", true);
        }
        updateMonitorValues();
        // A failure while recalculating is printed and does not stop the rest of the bind.
        try {
            if (fragment.dataHolder.hasFormulas()) {
                fragment.recalculateFormulas();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows can be added only to a top-level node that does not carry its own rows and whose
        // form is not submitted.
        if (!nodeDefinition.optBoolean("dataFetchSub") && nodeDefinition.optJSONArray("dataFetchData") == null && !fragment.isSubmitted()) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.INVISIBLE);
        }

        if (nodeDefinition.optBoolean("dataFetchSub")) {
            rootView.setBackgroundColor(activity.theme.listColor);
        } else {
            rootView.setBackgroundColor(activity.theme.backgroundColor);
        }
        // The divider shows only when the section has no rows.
        if (dataFetchData != null && dataFetchData.length() > 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one expression string per row by joining the formula's tokens in order, then adds up
     * the parsed results. Number and operator tokens add their value text, field tokens add that
     * field resolved against the row, and tokens of any other type add nothing. Tokens qty, an
     * operator whose value is *, and price, over a row where the fields resolve to 2 and 5, build
     * 2*5 for AppUtils.parseNumber. Null or empty rows give 0.
     */
    public double evaluateFormula(JSONArray formulaArray) {
        if (dataFetchData == null) return 0;
        FieldValueResolver valueResovler = new FieldValueResolver("summary_fields");
        double result = 0;
        for (int k = 0; k < dataFetchData.length(); k++) {
            String value = "";
            for (int m = 0; m < formulaArray.length(); m++) {
                String op = formulaArray.optJSONObject(m).optString("type");
                JSONObject obj = formulaArray.optJSONObject(m).optJSONObject("field");

                switch (op) {
                    case "number":
                        value += formulaArray.optJSONObject(m).optString("value");
                        break;

                    case "operator plus":
                    case "operator minus":
                    case "operator multiply":
                    case "operator divided":
                    case "operator openbraket":
                    case "operator closebrakets":
                        value += formulaArray.optJSONObject(m).optString("value");
                        break;

                    case "field":
                        ArrayList<JSONObject> linkStack = new ArrayList<>();
                        linkStack.add(dataFetchData.optJSONObject(k));
                        valueResovler.setSkipNodeLookup(true);
                        String operand = valueResovler.resolveValue(formulaArray.optJSONObject(m).optJSONObject("field"),
                                dataFetchData.optJSONObject(k)).toString();


                        // an empty divisor becomes 1, any other empty operand 0
                        if (operand.trim().equals("")) {
                            // A value of 10/ followed by an empty field becomes 10/1, while 10*
                            // followed by one becomes 10*0.
                            if (value.length() > 0 && value.substring(value.length() - 1).equals("/")) {
                                operand = "1";
                            } else {
                                operand = "0";
                            }
                        }
                        value += operand;
                        break;
                }
            }
            // A row whose expression fails to parse is left out of the total; the other rows
            // still add to it.
            try {
                result += AppUtils.parseNumber(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
