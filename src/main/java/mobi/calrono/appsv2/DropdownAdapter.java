/*
 * Adapts a JSON array of records to checkbox rows for a dropdown picker. Each row shows up to
 * three label lines whose content comes from the field definition's summary_fields object,
 * resolved against the record by FieldValueResolver, or by FieldValueFormatter for a top label
 * without a stage_id. A row is checked when its _id is a key in the shared selectedItems map. With
 * useCachedLabels on, labels are built once per record key and reused on later binds. Row and
 * checkbox clicks go to ItemClickListener, and the view button goes to ViewButtonClickListener,
 * each built with this adapter.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DropdownAdapter extends BaseAdapter {

    /**
     * Rows in display order, one JSONObject each, read by position in getCount and getView; the
     * constructor starts it as an empty array.
     */
    public JSONArray items;
    /** The rows a name filter keeps, and the options a server page brings. */
    public JSONArray fields;
    public JSONArray options = new JSONArray();
    public boolean isWorkflow;
    /**
     * Checkbox of the row last bound as selected in single-select mode; multi-select binds leave
     * it as it was.
     */
    CheckBox lastCheckedBox;
    /**
     * Label sets keyed by _id, or by temporary_report_id when _id is empty. getView only adds
     * missing keys and never replaces an entry, so an edited record keeps its first labels until
     * this map is cleared.
     */
    HashMap<String, JSONObject> labelCache = new HashMap<String, JSONObject>();
    HashMap<String, JSONArray> listCache = new HashMap<String, JSONArray>();
    /**
     * Chooses between reading labels from labelCache and resolving them from summaryFields on
     * every bind.
     */
    public boolean useCachedLabels = true;

    JSONObject summaryFields;
    JSONObject fieldDef;
    final DropdownActivity activity;
    JSONArray initialValues;
    String fieldKey;
    Map<String, JSONObject> selectedItems;
    boolean multiSelect;
    FieldValueResolver labelFormatter;
    FieldValueFormatter jsonResolver;

    public DropdownAdapter(DropdownActivity activity, JSONObject fieldDef, JSONArray initialValues,
                           String fieldKey, Map<String, JSONObject> selectedItems,
                           boolean forceNodeLookup) {
        this.activity = activity;
        this.initialValues = initialValues;
        this.fieldDef = fieldDef;
        items = new JSONArray();
        this.fieldKey = fieldKey;
        this.selectedItems = selectedItems;
        summaryFields = fieldDef.optJSONObject("summary_fields");
        // optString gives "" for a missing type, so a definition without one is single-select.
        multiSelect = fieldDef.optString("type").equals("multiSelect");
        // Both helpers are given the same "summary_fields" name, and only the resolver receives
        // the forceNodeLookup flag.
        labelFormatter = new FieldValueResolver("summary_fields");
        jsonResolver = new FieldValueFormatter("summary_fields");
        labelFormatter.setForceNodeLookup(forceNodeLookup);
    }

    @Override
    public int getCount() {
        // A null items array reports no rows instead of throwing.
        return items != null ? items.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from items by position, so neither getItem nor getItemId carries
        // data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Views are recycled. A row is inflated and its holder built only when no old view is
        // passed in, and fonts are applied once at that point rather than on every bind.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.app_view_list_item, viewGroup, false);

            holder = new ViewHolder();
            holder.topLabel = (TextView) view.findViewById(R.id.leftTopLbl);
            holder.middleLabel = (TextView) view.findViewById(R.id.leftBottom1LblVal);
            holder.middleValue = (TextView) view.findViewById(R.id.leftBottom1Val);
            holder.bottomLabel = (TextView) view.findViewById(R.id.leftBottom2LblVal);
            holder.bottomValue = (TextView) view.findViewById(R.id.leftBottom2Val);
            holder.viewButton = (TextView) view.findViewById(R.id.view_btn);
            holder.checkBox = (CheckBox) view.findViewById(R.id.chk);

            holder.topLabel.setTypeface(activity.helper.fontProvider.getTitleTypeface());
            holder.middleLabel.setTypeface(activity.helper.fontProvider.getRegularTypeface());
            holder.middleValue.setTypeface(activity.helper.fontProvider.getRegularTypeface());
            holder.bottomLabel.setTypeface(activity.helper.fontProvider.getRegularTypeface());
            holder.bottomValue.setTypeface(activity.helper.fontProvider.getRegularTypeface());

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The position is stored on the button so the listener can find the row, because a
        // recycled view is rebound to a different position.
        holder.viewButton.setTag(position);
        holder.position = position;

        JSONObject obj = items.optJSONObject(position);

        // The checkbox is set on every bind, in both branches, so a recycled view cannot keep the
        // checked state of the row it showed before.
        if(selectedItems.containsKey(obj.optString("_id"))) {
            holder.checkBox.setChecked(true);
            if(!multiSelect) {
                lastCheckedBox = holder.checkBox;
            }
        } else {
            holder.checkBox.setChecked(false);
        }

        try {
            String key;

            // optString returns "" for a missing _id, so unsaved records fall back to their
            // temporary id. For example, {"temporary_report_id":"t9"} gives the key "t9".
            if (obj.optString("_id").equals("")) {
                key = obj.optString("temporary_report_id");
            } else {
                key = obj.optString("_id");
            }

            // In the cached branch, values come from the stored label set, while the middle and
            // bottom captions are read from summaryFields on each bind.
            if (useCachedLabels) {
                JSONObject labels = null;

                if (labelCache.containsKey(key)) {
                    labels = labelCache.get(key);
                } else {
                    labels = buildLabels(obj);
                    labelCache.put(key, labels);
                }

                // buildLabels always returns an object, so this check passes; labels it lacks
                // become "" through optString.
                if (labels != null) {
                    holder.topLabel.setText(labels.optString("leftTopLbl"));
                    holder.middleValue.setText(labels.optString("leftBottom1Lbl"));
                    holder.bottomValue.setText(labels.optString("leftBottom2Lbl"));
                }

                if (summaryFields != null) {
                    if (summaryFields.optJSONObject("leftMiddleLbl") != null) {
                        holder.middleLabel.setText(summaryFields.optJSONObject("leftMiddleLbl").optString("lbl"));
                    }

                    if (summaryFields.optJSONObject("leftBottomLbl") != null) {
                        holder.bottomLabel.setText(summaryFields.optJSONObject("leftBottomLbl").optString("lbl"));
                    }
                }
            } else {
                // In the uncached branch every line is resolved anew. A line with no config is
                // blanked explicitly so a recycled view shows no stale text.
                if (summaryFields != null) {
                    if (summaryFields.optJSONObject("leftTopLbl") != null) {
                        holder.topLabel.setText(labelFormatter.resolveValue(summaryFields.optJSONObject("leftTopLbl"), obj).toString());
                    } else {
                        holder.topLabel.setText("");
                    }

                    if (summaryFields.optJSONObject("leftMiddleLbl") != null) {
                        holder.middleLabel.setText(summaryFields.optJSONObject("leftMiddleLbl").optString("lbl"));
                        holder.middleValue.setText(labelFormatter.resolveValue(summaryFields.optJSONObject("leftMiddleLbl"), obj).toString());
                    } else {
                        holder.middleLabel.setText("");
                        holder.middleValue.setText("");
                    }

                    if (summaryFields.optJSONObject("leftBottomLbl") != null) {
                        holder.bottomLabel.setText(summaryFields.optJSONObject("leftBottomLbl").optString("lbl"));
                        holder.bottomValue.setText(labelFormatter.resolveValue(summaryFields.optJSONObject("leftBottomLbl"), obj).toString());
                    } else {
                        holder.bottomLabel.setText("");
                        holder.bottomValue.setText("");
                    }
                }
            }
        } catch (Exception e) {
            // An exception from a resolver only leaves the labels partly set; the row view is
            // still returned and bound to its listeners.
            e.printStackTrace();
        }

        holder.checkBox.setTag(Integer.valueOf(position));
        // Fresh listeners are attached on every bind, replacing any set on this view for an
        // earlier position.
        holder.viewButton.setOnClickListener(new ViewButtonClickListener(this));

        view.setOnClickListener(createClickListener());
        holder.checkBox.setOnClickListener(createClickListener());

        return view;
    }

    private View.OnClickListener createClickListener() {
        return new ItemClickListener(this);
    }

    /**
     * Maps summary_fields entries to label keys: leftTopLbl stays leftTopLbl, leftMiddleLbl
     * becomes leftBottom1Lbl and leftBottomLbl becomes leftBottom2Lbl. With no summaryFields the
     * result is an empty object, so every line shows "".
     */
    private JSONObject buildLabels(JSONObject item) {
        String key;

        if(item.optString("_id").equals("")) {
            key = item.optString("temporary_report_id");
        } else {
            key = item.optString("_id");
        }

        JSONObject labels = new JSONObject();

        if(summaryFields != null) {
            if (summaryFields.optJSONObject("leftTopLbl") != null) {
                // A top label with no stage_id is combined by the JSON formatter. One that has a
                // stage_id is resolved like the other lines.
                if(summaryFields.optJSONObject("leftTopLbl").optString("stage_id").equals("")) {
                    AppHelper.putJsonValue(labels, "leftTopLbl", jsonResolver.convertCombined(summaryFields.optJSONObject("leftTopLbl"), item));
                } else {
                    putLabel(labels, "leftTopLbl", labelFormatter.resolveValue(summaryFields.optJSONObject("leftTopLbl"), item).toString());
                }
            }

            if (summaryFields.optJSONObject("leftMiddleLbl") != null) {
                putLabel(labels, "leftBottom1Lbl", labelFormatter.resolveValue(summaryFields.optJSONObject("leftMiddleLbl"), item).toString());
            }

            if (summaryFields.optJSONObject("leftBottomLbl") != null) {
                putLabel(labels, "leftBottom2Lbl", labelFormatter.resolveValue(summaryFields.optJSONObject("leftBottomLbl"), item).toString());
            }
        }

        return labels;
    }

    private void putLabel(JSONObject obj, String key, String val) {
        AppHelper.putJsonValue(obj, key, val);
    }

    /**
     * Holds a row's child views so a rebind skips findViewById. The position field is updated on
     * every bind.
     */
    static class ViewHolder {
        private TextView topLabel;
        private TextView middleLabel;
        private TextView middleValue;
        private TextView bottomLabel;
        private TextView bottomValue;
        private TextView viewButton;
        private CheckBox checkBox;
        private int position;
    }
}
