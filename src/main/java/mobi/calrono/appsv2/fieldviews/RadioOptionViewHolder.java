/*
 * Shows a single-choice field as up to four radio buttons and stores the chosen option object in
 * the current node under the field's _id. bindData sets the field, checks the button whose option
 * _id matches the stored answer and attaches listeners, all under suppressListener so that
 * programmatic checks write nothing. A user check stores the option, and an uncheck removes the
 * answer only when it still belongs to that button. After each change the fragment resets the
 * field, visibility is reapplied over all adapter items and the list is redrawn.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.InlineRadioButton;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioOptionViewHolder extends FieldViewHolder {

    InlineRadioButton firstOption;
    InlineRadioButton secondOption;
    InlineRadioButton thirdOption;
    InlineRadioButton fourthOption;

    ArrayList<InlineRadioButton> radioButtons;

    /**
     * Set during bindData so that setChecked calls, which can reach listeners left from an earlier
     * bind of this reused holder, do not change the answer.
     */
    boolean suppressListener;


    public RadioOptionViewHolder(View view) {
        super(view);
        radioButtons= new ArrayList<>();
        suppressListener=false;
        rootView=view;
    }

    private CompoundButton.OnCheckedChangeListener createCheckedListener() {
        return (buttonView, isChecked) -> {
            if (suppressListener)
                return;
            // Checking replaces any previous answer with this button's option object.
            if (isChecked)
                AppHelper.putJsonValue(activity.peekNode(), data.optString("_id"), ((InlineRadioButton) buttonView).getData());
            else {
                JSONObject ans = activity.peekNode().optJSONObject(data.optString("_id"));
                // The id check stops an uncheck of the old button, arriving after another button
                // stored its option, from wiping the new answer.
                if (ans != null && ans.optString("_id").equals(((InlineRadioButton) buttonView).getData().optString("_id")))
                    activity.peekNode().remove(data.optString("_id"));
            }
            fragment.resetFieldValue(data);
            activity.applyVisibility(data,fragment.adapter.items);
            fragment.adapter.notifyDataSetChanged();
        };
    }

    private void bindListeners() {
        firstOption.setOnCheckedChangeListener(createCheckedListener());
        secondOption.setOnCheckedChangeListener(createCheckedListener());
        thirdOption.setOnCheckedChangeListener(createCheckedListener());
        fourthOption.setOnCheckedChangeListener(createCheckedListener());
    }

    private void bindOptions() {
        JSONArray options = data.optJSONArray("options");
        {
            // The stored answer decides which slot is checked; with no answer, every slot is
            // unchecked.
            JSONObject selectedOption =activity.peekNode().optJSONObject(data.optString("_id"));
            int count = options == null ? 0 : options.length();
            // There are always four slots, and options past the fourth are never shown. Slots
            // beyond count have their text, data and checked state cleared. A null options array
            // leaves all four slots unused.
            for (int i = 0; i < 4; i++) {
                InlineRadioButton radioButton = radioButtons.get(i);
                if (i < count) {
                    radioButton.setData(options.optJSONObject(i));
                    radioButton.setText(options.optJSONObject(i).optString("name"));
                    if (selectedOption != null && selectedOption.optString("_id").equals(options.optJSONObject(i).optString("_id")))
                        radioButton.setChecked(true);
                    else
                        radioButton.setChecked(false);
                }else{
                    // Unused slots get an empty object rather than null, so the listener's
                    // getData().optString call on them does not fail.
                    radioButton.setData(new JSONObject());
                    radioButton.setChecked(false);
                    radioButton.setText("");
                }
            }
        }
    }

    /**
     * Slots are collected in layout order, so option i maps to radioButtons index i.
     */
    @Override
    public void initViews(FormFragment frag) {
        fragment=frag;
        activity =((AppFieldDisplyActivity)fragment.getActivity());
        labelView=rootView.findViewById(R.id.lbl);
        firstOption = rootView.findViewById(R.id.option1);
        secondOption = rootView.findViewById(R.id.option2);
        thirdOption = rootView.findViewById(R.id.option3);
        fourthOption = rootView.findViewById(R.id.option4);
        divider = rootView.findViewById(R.id.line);
        radioButtons.add(firstOption);
        radioButtons.add(secondOption);
        radioButtons.add(thirdOption);
        radioButtons.add(fourthOption);
        applyTheme();
    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray answer, JSONObject field, String type, JSONObject data) {
        if (type.equals("dataFetchSub")) {
            // The value comes from processor.dataFetcher; a null or blank value adds nothing,
            // otherwise a copy of the field with sub_type and text is appended.
            Object value = processor.dataFetcher.fetchValue(field, data);
            if (value == null || value.toString().trim().equals(""))
                return;
            JSONObject obj=AppHelper.parseJsonObject(field.toString());
            AppHelper.putJsonValue(obj,"sub_type",type);
            AppHelper.putJsonValue(obj,"text",value);
            answer.put(obj);
        } else {
            // Any other type fills the field's own options from the cached list under source_id
            // and appends that field object.
            AppHelper.putJsonValue(field, "options", AppHelper.parseJsonArray(DatabaseHelper.getInstance(processor.getHost().getApplicationContext()).getCacheListOptions(field.optString("source_id"))));
            answer.put(field);
        }
    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray answers, JSONObject field, String type, JSONObject source) {

    }

    @Override
    public void onView(FormFieldProcessor processor, JSONArray answers, JSONObject field, String type, JSONObject source) {
        // Fields whose source is app are appended unchanged; other fields need a non-blank fetched
        // value and are added as a copy carrying it in text.
        if(field.optString("source").equals("app")) {
               answers.put(field);
        }else {
            Object value = processor.getHost().getDataValue(field,processor,source);
            if (value == null || value.toString().trim().equals(""))
                return;
            JSONObject obj = AppHelper.parseJsonObject(field.toString());
            AppHelper.putJsonValue(obj, "sub_type", type);
            AppHelper.putJsonValue(obj, "text", value);
            answers.put(obj);
        }
    }

    /**
     * Sets data, refreshes the label and shows errorMessage only when the layout has an error
     * view.
     */
    @Override
    public void bindField(JSONObject data) {
        this.data=data;
        updateLabel();
        if(errorView!=null)
            errorView.setText(data.optString("errorMessage"));

    }

    /**
     * bindField must run before bindOptions, which reads data, and the flag is reset only after
     * the listeners are attached.
     */
    @Override
    public void bindData(JSONObject data, int position) {
        suppressListener=true;
        this.data=data;
        bindField(data);
        bindOptions();
        bindListeners();
        suppressListener=false;
    }

    @Override
    public void clearState() {

    }
}
