/*
 * Shows a multi-select field as up to four checkboxes and keeps the field's answer in step with
 * them. The answer is a JSON array of the chosen option objects, stored in the current node under
 * the field's _id. bindData reads that array into selectedIds, sets each slot's text and checked
 * state from the field's options, and only then attaches listeners, all while suppressListener is
 * set. A user tap toggles the tapped option in the stored array; the fragment then resets the
 * field, visibility rules are reapplied and the whole list is redrawn. onDelete and onView build
 * answer entries for the processor without touching the views.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.InlineCheckbox;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckboxOptionViewHolder extends FieldViewHolder {


    InlineCheckbox firstCheckbox;
    InlineCheckbox secondCheckbox;
    InlineCheckbox thirdCheckbox;
    InlineCheckbox fourthCheckbox;

    /**
     * Filled in initViews in layout order, so index i in bindOptions is the slot for option i.
     */
    ArrayList<InlineCheckbox> checkboxes;

    /**
     * The _id values of the options currently in the stored answer, rebuilt on every bind and used
     * only to decide checked state.
     */
    ArrayList<String> selectedIds;
    /**
     * True while bindData sets checked states, so programmatic setChecked calls write nothing into
     * the answer, including calls that reach listeners left from an earlier bind of this reused
     * holder.
     */
    boolean suppressListener;


    public CheckboxOptionViewHolder(View itemView) {
        super(itemView);
        checkboxes= new ArrayList<>();
        selectedIds = new ArrayList<>();
        suppressListener=false;
        rootView=itemView;
    }

    private CompoundButton.OnCheckedChangeListener createCheckedListener() {
        // Membership is toggled by option _id rather than set from isChecked: with a stored answer
        // of [a], tapping a removes it to give [], and tapping b appends it to give [a, b].
        return (buttonView, isChecked) -> {
            if (suppressListener)
                return;
            JSONObject data = ((InlineCheckbox) buttonView).getData();
            // Unused slots carry null data, so a change on an empty slot is ignored.
            if (data == null)
                return;
            JSONArray ansArray = activity.peekNode().optJSONArray(this.data.optString("_id"));
            if (ansArray == null) {
                ansArray = new JSONArray();
                ansArray.put(data);
                // The first selection creates the array and stores it in the node under the
                // field's _id.
                AppHelper.putJsonValue(activity.peekNode(), this.data.optString("_id"), ansArray);
            } else {
                int i = indexOfOption(ansArray, data);
                if (i != -1) {
                    ArrayList<Integer> indices = new ArrayList<>();
                    indices.add(i);
                    // The array returned by removeJsonIndices is written back under the field id
                    // so the node holds the removal.
                    ansArray = AppHelper.removeJsonIndices(indices, ansArray);
                    AppHelper.putJsonValue(activity.peekNode(), this.data.optString("_id"), ansArray);
                } else
                    ansArray.put(data);
            }
            // applyVisibility receives the adapter's full item list, so the whole adapter is
            // notified rather than this row alone.
            fragment.resetFieldValue(this.data);
            activity.applyVisibility(this.data, fragment.adapter.items);
            fragment.adapter.notifyDataSetChanged();

        };
    }

    private void bindListeners() {
        // Each slot gets its own listener, which reads its option from the checkbox it fires on.
        firstCheckbox.setOnCheckedChangeListener(createCheckedListener());
        secondCheckbox.setOnCheckedChangeListener(createCheckedListener());
        thirdCheckbox.setOnCheckedChangeListener(createCheckedListener());
        fourthCheckbox.setOnCheckedChangeListener(createCheckedListener());
    }

    private void bindOptions() {
        JSONArray options = data.optJSONArray("options");
        {
            int count = options == null ? 0 : options.length();
            // There are always four slots, and options past the fourth are not shown. Unused slots
            // lose their text, option data and checked state, and a null options array leaves all
            // four slots unused.
            for (int i = 0; i < 4; i++) {
                InlineCheckbox checkbox = checkboxes.get(i);
                if (i < count) {
                    checkbox.setData(options.optJSONObject(i));
                    checkbox.setText(options.optJSONObject(i).optString("name"));
                    if (selectedIds.contains(options.optJSONObject(i).optString("_id")))
                        checkbox.setChecked(true);
                    else
                        checkbox.setChecked(false);
                }
                else {
                    checkbox.setText("");
                    checkbox.setData(null);
                    checkbox.setChecked(false);
                }

            }
        }
    }
    @Override
    public void initViews(FormFragment frag) {
        fragment=frag;
        activity=((AppFieldDisplyActivity)fragment.getActivity());
        labelView=rootView.findViewById(R.id.lbl);
        firstCheckbox =  rootView.findViewById(R.id.option1);
        secondCheckbox = rootView.findViewById(R.id.option2);
        thirdCheckbox = rootView.findViewById(R.id.option3);
        fourthCheckbox = rootView.findViewById(R.id.option4);
        divider = rootView.findViewById(R.id.line);
        checkboxes.add(firstCheckbox);
        checkboxes.add(secondCheckbox);
        checkboxes.add(thirdCheckbox);
        checkboxes.add(fourthCheckbox);
        applyTheme();
    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray answer, JSONObject field, String type, JSONObject data) {
        // For dataFetchSub, a non-blank fetched value yields a copy of the field with text and
        // sub_type set; a null or blank value adds nothing.
        if (type.equals("dataFetchSub")) {
            Object value =processor.getHost().getDataValue(field, processor, data);
            if (value != null && !value.toString().trim().equals("")) {
                JSONObject obj=AppHelper.parseJsonObject(field.toString());
                AppHelper.putJsonValue(obj, "text", value);
                AppHelper.putJsonValue(obj, "sub_type", type);
                if(!value.toString().trim().equals(""))
                    answer.put(obj);
            }
        } else {
            // Any other type fills the field's own options from the cached list under source_id
            // and then appends that same field object.
            AppHelper.putJsonValue(field, "options", AppHelper.parseJsonArray(DatabaseHelper.getInstance(processor.getHost().getApplicationContext()).getCacheListOptions(field.optString("source_id"))));
            answer.put(field);
        }
    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray answers, JSONObject field, String type, JSONObject source) {

    }

    @Override
    public void onView(FormFieldProcessor processor, JSONArray answers, JSONObject field, String type, JSONObject source) {
            // Only a non-blank value is recorded, as a copy of the field carrying the value in
            // text and the type in sub_type.
            Object value =processor.getHost().getDataValue(field,processor, source);
            if (value == null || value.toString().trim().equals(""))
                return;
            JSONObject obj = AppHelper.parseJsonObject(field.toString());
            AppHelper.putJsonValue(obj, "sub_type", type);
            AppHelper.putJsonValue(obj, "text", value);
            answers.put(obj);

    }

    @Override
    public void bindData(JSONObject data, int position) {
        // Order matters: bindField and setSelectedIds must run before bindOptions reads data and
        // selectedIds, and the flag is cleared only after the listeners are attached.
        suppressListener=true;
        this.data=data;
        bindField(data);
        setSelectedIds(activity.peekNode().optJSONArray(data.optString("_id")));
        bindOptions();
        bindListeners();
        suppressListener=false;
    }

    //Helpers

    private int indexOfOption(JSONArray array, JSONObject data) {
        // This is a linear scan that compares _id only and returns the first match, or -1 when
        // none matches.
        for (int i = 0; i< array.length(); i++) {
            JSONObject option = array.optJSONObject(i);
            if (option.optString("_id").equals(data.optString("_id"))) {
                return i;
            }
        }
        return  -1;
    }

    public void setSelectedIds(JSONArray items) {
        // The list is cleared first, so a field with no stored answer (null) binds with nothing
        // checked.
        selectedIds.clear();
        if (items == null)
            return;
        for (int i = 0; i< items.length(); i++) {
            JSONObject option = items.optJSONObject(i);
            selectedIds.add(option.optString("_id"));
        }
    }


    @Override
    public void clearState() {

    }
}
