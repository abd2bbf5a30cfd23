/*
 * Shows one dropdown or workflow field as up to three label and value summary slots, each filled
 * from the first child node of a configured stage; tapping the row opens a read-only detail
 * screen. bindData picks the source node: the field's dataFetchData, or the active node from
 * peekNode keyed by _id, read as an object when dd is true and as an array entry at index
 * otherwise. bindSummaryFields then fills the slots through getLabel and formatValue. initViews
 * must run before bindData, because binding uses the views and activity it sets, and
 * openDetailActivity reads the topDetail that the last bind left.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FieldValueResolver;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowDropdownHolder extends FieldViewHolder {
    /**
     * The three slots share one pattern: a section container, its value view and its label, fed by
     * the leftTopLbl, leftMiddleLbl and leftBottomLbl summary entries.
     */
    LinearLayout sectionTop, sectionMiddle, sectionBottom;
    AutoHideTextView valueTop, valueMiddle, valueBottom;
    TextView labelTop, labelMiddle, labelBottom;
    View bottomLine;
    View line;
    /**
     * Built for the summary_fields key and used only by formatValue.
     */
    FieldValueResolver summaryFormatter;
    /**
     * Both persist across binds. topDetail is reset at the start of every summary bind;
     * currentData is the node OpenDetailClickListener passes on.
     */
    JSONObject topDetail, currentData;

    public WorkflowDropdownHolder(View itemView) {
        super(itemView);
        // Kept here so initViews can find the child views later.
        this.rootView = itemView;
        summaryFormatter = new FieldValueResolver("summary_fields");
    }

    /**
     * All three values and topDetail are cleared first, so a recycled holder never shows the
     * previous row's values. Labels are not cleared, so when summary_fields is missing, empty or
     * lacks a slot entry, that slot's label keeps its old text.
     */
    private void bindSummaryFields(final JSONObject node) {
        final JSONObject summaryFields = data.optJSONObject("summary_fields");
        valueTop.setText("");
        valueMiddle.setText("");
        valueBottom.setText("");
        topDetail = null;
        if (summaryFields == null || summaryFields.length() <= 0) {
            return;
        }
        // Each slot block is the same except that only the top one records topDetail. For example,
        // if leftTopLbl has stage_id s1 and the node has two s1 children, only child 0 is
        // formatted and stored.
        if (summaryFields.optJSONObject("leftTopLbl") != null) {
            final JSONObject field = summaryFields.optJSONObject("leftTopLbl");
            final JSONArray childNodes = activity.getChildNodes(node, field.optString("stage_id"));
            labelTop.setText(getLabel(field));
            // The color is reset before the value is set, so a repeating highlight from an earlier
            // bind does not carry over; it also replaces the theme value color set in initViews.
            valueTop.setTextColor(Color.parseColor("#323232"));
            if (childNodes != null && childNodes.length() > 0) {
                // topDetail is set only here. If the top slot has no children, it stays null.
                topDetail = childNodes.optJSONObject(0);
                valueTop.setText(formatValue(field, childNodes.optJSONObject(0)));
                if (field.optString("type").equals("repeating")) {
                    valueTop.setTextColor(Color.parseColor("#1e88e5"));
                }
            } else {
                // With no children the section's click listener is removed, while its value stays
                // empty.
                sectionTop.setOnClickListener(null);
            }
        }
        if (summaryFields.optJSONObject("leftMiddleLbl") != null) {
            final JSONObject field = summaryFields.optJSONObject("leftMiddleLbl");
            final JSONArray childNodes = activity.getChildNodes(node, field.optString("stage_id"));
            labelMiddle.setText(getLabel(field));
            valueMiddle.setTextColor(Color.parseColor("#323232"));
            if (childNodes != null && childNodes.length() > 0) {
                valueMiddle.setText(formatValue(field, childNodes.optJSONObject(0)));
                if (field.optString("type").equals("repeating")) {
                    valueMiddle.setTextColor(Color.parseColor("#1e88e5"));
                }
            } else {
                sectionMiddle.setOnClickListener(null);
            }
        }
        if (summaryFields.optJSONObject("leftBottomLbl") != null) {
            final JSONObject field = summaryFields.optJSONObject("leftBottomLbl");
            final JSONArray childNodes = activity.getChildNodes(node, field.optString("stage_id"));
            labelBottom.setText(getLabel(field));
            valueBottom.setTextColor(Color.parseColor("#323232"));
            if (childNodes != null && childNodes.length() > 0) {
                valueBottom.setText(formatValue(field, childNodes.optJSONObject(0)));
                if (field.optString("type").equals("repeating")) {
                    valueBottom.setTextColor(Color.parseColor("#1e88e5"));
                }
            } else {
                sectionBottom.setOnClickListener(null);
            }
        }
    }

    /**
     * Builds the workingCopy extra. When the active node holds parentId and dd is true, it returns
     * that entry as a string. Otherwise it returns the array element at index, which optString
     * makes "" if out of range; for example, parentId p, node {"p":["a","b"]} and index 1 give
     * "b". An absent key returns dataFetchData as text, and a missing or empty array returns "".
     */
    private String resolveParentValue() {
        if (activity.peekNode().opt(data.optString("parentId")) != null) {
            if (data.optBoolean("dd")) {
                return activity.peekNode().optString(data.optString("parentId"));
            } else {
                final JSONArray parentEntry = activity.peekNode().optJSONArray(data.optString("parentId"));
                if (parentEntry != null && parentEntry.length() > 0) {
                    return parentEntry.optString(data.optInt("index"));
                }
            }
        } else {
            return data.optString("dataFetchData");
        }
        return "";
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.fragment = fragment;
        this.activity = (AppFieldDisplyActivity) fragment.getActivity();
        sectionTop = (LinearLayout) rootView.findViewById(R.id.section1);
        sectionMiddle = (LinearLayout) rootView.findViewById(R.id.section2);
        sectionBottom = (LinearLayout) rootView.findViewById(R.id.section3);
        valueTop = (AutoHideTextView) rootView.findViewById(R.id.value1);
        valueMiddle = (AutoHideTextView) rootView.findViewById(R.id.value2);
        valueBottom = (AutoHideTextView) rootView.findViewById(R.id.value3);
        labelView = (TextView) rootView.findViewById(R.id.lbl);
        labelTop = (TextView) rootView.findViewById(R.id.lbl1);
        labelMiddle = (TextView) rootView.findViewById(R.id.lbl2);
        labelBottom = (TextView) rootView.findViewById(R.id.lbl3);
        bottomLine = rootView.findViewById(R.id.bottomLine);
        clearButton = (ImageView) rootView.findViewById(R.id.clearButton);
        line = rootView.findViewById(R.id.line);
        valueTop.setAutoHideView(sectionTop);
        valueMiddle.setAutoHideView(sectionMiddle);
        valueBottom.setAutoHideView(sectionBottom);
        applyTheme();
        valueTop.setTypeface(typefaces.regular());
        valueMiddle.setTypeface(typefaces.regular());
        valueBottom.setTypeface(typefaces.regular());
        labelTop.setTypeface(typefaces.regular());
        labelMiddle.setTypeface(typefaces.regular());
        labelBottom.setTypeface(typefaces.regular());
        labelTop.setTextColor(activity.theme.labelColor);
        labelMiddle.setTextColor(activity.theme.labelColor);
        labelBottom.setTextColor(activity.theme.labelColor);
        valueTop.setTextColor(activity.theme.valueColor);
        valueMiddle.setTextColor(activity.theme.valueColor);
        valueBottom.setTextColor(activity.theme.valueColor);
    }

    /**
     * For dd fields with a non-empty display_fields array, the first display field's lbl is used;
     * otherwise the field's own lbl, or "" if it has none.
     */
    public String getLabel(final JSONObject field) {
        if (field.optString("type").equals("dd")) {
            final JSONArray displayFields = field.optJSONArray("display_fields");
            if (displayFields != null && displayFields.length() > 0) {
                return displayFields.optJSONObject(0).optString("lbl");
            }
        }
        return field.optString("lbl");
    }

    /**
     * The intent opens the same activity in read mode with ddDetails set. It carries the app id,
     * the linked page for the field's stageId and the resolved parent value. node is added only
     * when the top slot found a child, and display_fields only when present, serialized as a JSON
     * string.
     */
    public void openDetailActivity(final JSONObject node) {
        final Intent subDetailIntent = new Intent(activity, AppFieldDisplyActivity.class);
        subDetailIntent.putExtra("appId", data.optString(AppConstants.appIdKey));
        subDetailIntent.putExtra("linked_page", activity.getLinkedPageForStage(data.optString("stageId")));
        subDetailIntent.putExtra("workingCopy", resolveParentValue());
        if (topDetail != null)
            subDetailIntent.putExtra("node", topDetail.toString());
        subDetailIntent.putExtra("pageReadMode", true);
        subDetailIntent.putExtra("ddDetails", true);
        subDetailIntent.putExtra("toolBarTitle", data.optString("lbl"));
        final JSONArray displayFields = data.optJSONArray("display_fields");
        if (displayFields != null)
            subDetailIntent.putExtra("display_fields", displayFields.toString());
        activity.startActivity(subDetailIntent);
    }

    @Override
    public void bindData(JSONObject data, int position) {
        this.data = data;
        if (data.optBoolean("dd")) {
            if (this.data.opt("dataFetchData") != null) {
                bindSummaryFields(this.data.optJSONObject("dataFetchData"));
            } else {
                currentData = this.activity.peekNode().optJSONObject(this.data.optString("_id"));
                bindSummaryFields(currentData);
            }
            line.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            // The dd branch that binds dataFetchData leaves currentData as it was, while this
            // branch replaces it.
            if (this.data.opt("dataFetchData") != null) {
                currentData = this.data.optJSONObject("dataFetchData");
                bindSummaryFields(currentData);
                if (!this.data.optBoolean("isLastItem")) {
                    line.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                // A missing or empty array clears the values, so only divider visibility keeps
                // its previous state.
                final JSONArray parentEntry = activity.peekNode().optJSONArray(this.data.optString("_id"));
                if (parentEntry != null && parentEntry.length() > 0) {
                    currentData = parentEntry.optJSONObject(data.optInt("index", 0));
                    bindSummaryFields(currentData);
                    if (!this.data.optBoolean("isLastItem")) {
                        line.setVisibility(View.GONE);
                        bottomLine.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                        bottomLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    currentData = null;
                    topDetail = null;
                    valueTop.setText("");
                    valueMiddle.setText("");
                    valueBottom.setText("");
                }
            }
        }
        // dataFetchSub rows use the theme's sub-item background; all others use the normal item
        // background.
        if (data.optBoolean("dataFetchSub")) {
            rootView.setBackgroundColor(activity.theme.subItemBackground);
        } else {
            rootView.setBackgroundColor(activity.theme.itemBackground);
        }
        // A new listener is attached on every bind; it reads currentData when the tap happens.
        rootView.setOnClickListener(new OpenDetailClickListener(this));

    }

    /**
     * Converts the resolver's result for the field against the child node to text through
     * toString.
     */
    private String formatValue(JSONObject field, JSONObject object) {
        return summaryFormatter.resolveValue(field, object).toString();
    }

    /**
     * Does nothing; all display work happens in bindData.
     */
    @Override
    public void refresh() {
    }


    /**
     * onView, onEdit and onDelete take no action for this holder.
     */
    @Override
    public void onView(FormFieldProcessor formFieldProcessor, JSONArray formArray, JSONObject node, String stageId, JSONObject fetchData) {

    }

    @Override
    public void onEdit(FormFieldProcessor formFieldProcessor, JSONArray formArray, JSONObject node, String stageId, JSONObject fetchData) {

    }

    @Override
    public void onDelete(FormFieldProcessor formFieldProcessor, JSONArray formArray, JSONObject node, String stageId, JSONObject fetchData) {

    }
}
