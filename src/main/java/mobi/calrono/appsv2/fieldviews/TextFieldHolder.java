/*
 * Binds a single-line text field row: it shows the stored value, themes the label and input, and
 * sets up typing, focus, editor action and clear listeners. The busy flag, read through isIdle, is
 * true while bindData writes text into the input. The label and input switch between a centered
 * layout and one with the input below the label, depending on content. The onView, onDelete and
 * onEdit callbacks build copies of the field JSON carrying fetched text for processor lists.
 */
package mobi.calrono.appsv2.fieldviews;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Set;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextFieldHolder extends FieldViewHolder {

    String defaultText = "";
    private ImageView importButton;
    private LinearLayout section;
    private RelativeLayout layout;
    EditText input;
    Handler handler;
    /**
     * Twelve dp in pixels, computed in initViews; used as the label's slide distance.
     */
    private int offsetPx;
    /**
     * Stays true from initViews until the end of the first bindData, and again while each bind
     * writes into the input.
     */
    boolean busy;
    int position;

    public TextFieldHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    /**
     * Formula fields show the stored value, with an empty value shown as "0". Other fields use
     * getValue, trimmed, or "" when null; this path also updates the clear button.
     */
    private String getFieldText() {
        String text = "";
        if (data.optString("type").equals("formula")) {
            text = activity.peekNode().optString(data.optString("_id")).equals("") ? "0" : activity.peekNode().optString(data.optString("_id"));
        } else {
            Object v = getValue(data);
            setClearVisible(v);
            text = v != null ? v.toString().trim() : "";
        }
        return text;
    }

    /**
     * Re-evaluates every condition registered under this field's "_id" against the adapter's
     * items. A field with no entry triggers nothing.
     */
    final void notifyDependents() {
        Set<JSONObject> dependents = fragment.dataHolder.conditionsByField.get(data.optString("_id"));
        if (dependents != null) {
            for (JSONObject c : dependents) {
                activity.evaluateField(c, fragment.adapter.items);
            }
        }
    }

    final boolean isIdle() {
        return !busy;
    }

    /**
     * Slides the label from offsetPx above its place back to 0 over 200 ms. Required fields are
     * not animated.
     */
    final void animateIn() {
            if (!fragment.requiredFields.contains(data.optString("_id"))) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(labelView, "translationY", -offsetPx, 0f);
                animation.setDuration(200);
                animation.start();
            } else {
                Log.v("animationdisabled", "animationdisabled");
            }
    }

    /**
     * An argument of 0 removes the BELOW rule, so the input can center instead of sitting under
     * the label.
     */
    final void centerVertically() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) input.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        input.setLayoutParams(params);

        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        labelView.setLayoutParams(labelParams);
    }

    /**
     * The row-wide click listener is added only when the layout has a field section.
     */
    private void setupRowClick() {
        if (section != null) {
            rootView.setOnClickListener(new FocusClickListener(this));
        }
    }

    /**
     * The same watcher instance is removed before it is added, so repeated binds never attach it
     * twice. Read-only rows get no watcher, and their clear button loses its listener.
     */
    private void setupListeners() {
        clearButton.setOnClickListener(new ClearEntryTask(this, fragment, data));

        input.removeTextChangedListener(textWatcher);
        if (activity.editable) {
            input.addTextChangedListener(textWatcher);
        } else
            clearButton.setOnClickListener(null);

        input.setOnFocusChangeListener(new ValueFocusListener(this));

        input.setOnEditorActionListener(new NextFieldEditorListener(this));
    }

    /**
     * One watcher per holder, created when the holder is built, which lets
     * removeTextChangedListener find it again.
     */
    private TextWatcher textWatcher = new FieldTextWatcher(this);

    /**
     * The mirror of animateIn: the label starts offsetPx below its place and returns to 0.
     */
    final void animateOut() {
            if (!fragment.requiredFields.contains(data.optString("_id"))) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(labelView, "translationY", offsetPx, 0f);
                animation.setDuration(200);
                animation.start();
            } else {
                Log.v("animationdisabled", "animationdisabled");
            }
    }


    /**
     * Puts the input under the label and removes centering from both, undoing centerVertically.
     */
    final void alignBelowLabel() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) input.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.lbl);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 0);

        input.setLayoutParams(params);

        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

        labelView.setLayoutParams(labelParams);
    }

    /**
     * Only focuses the input; unlike the base class, it does not rebind.
     */
    @Override
    public void refresh() {
        input.requestFocus();
    }


    private void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * In read-only mode, when the child's stage differs from the data's stageId, the stage nodes
     * are resolved first. Repeating fields use the summary value; others use the data value. Only
     * a non-blank result adds a copy of the field, with "text" and "sub_type" set.
     */
    @Override
    public void onView(FormFieldProcessor processor, JSONArray items, JSONObject childData, String refreshCaller, JSONObject d) {
        if(processor.isReadOnly()&&!childData.optString("stage_id").equals(d.optString("stageId")))
            processor. fetchResolver.resolveStageNodes(childData, d.optJSONObject("nodes"));
        Object result = childData.optBoolean("repeating") ? processor.getHost().getSummaryValue(childData, processor, d) : processor.getHost().getDataValue(childData, processor, d);
        if (result != null && !result.toString().trim().equals("")) {
            JSONObject newItem = AppHelper.parseJsonObject(childData.toString());
            AppHelper.putJsonValue(newItem, "text", result);
            AppHelper.putJsonValue(newItem, "sub_type", "dataFetchSub");
            items.put(newItem);
        }

    }

    /**
     * Rows from a data fetch are recomputed the same way as in onView, skipping blank results. Any
     * other caller just gets a copy of the field.
     */
    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray deletedValueMap, JSONObject childData, String refreshCaller, JSONObject autoUpdatedObject) {
        if (refreshCaller.equals("dataFetchSub")) {
            if(processor.isReadOnly()&&!childData.optString("stage_id").equals(autoUpdatedObject.optString("stageId")))
                processor.fetchResolver.resolveStageNodes(childData, autoUpdatedObject.optJSONObject("nodes"));
            Object result = processor.getHost().getDataValue(childData, processor, autoUpdatedObject);
            if (result != null && !result.toString().trim().equals("")) {
                JSONObject newItem = AppHelper.parseJsonObject(childData.toString());
                AppHelper.putJsonValue(newItem, "text", result);
                AppHelper.putJsonValue(newItem, "sub_type", "dataFetchSub");
                deletedValueMap.put(newItem);
            }
        } else {
            deletedValueMap.put(AppHelper.parseJsonObject(childData.toString()));
        }
    }

    @Override
    public void initViews(FormFragment f) {

        handler = new Handler();
        fragment = f;
        activity = (AppFieldDisplyActivity) f.getActivity();
        labelView = (TextView) rootView.findViewById(R.id.lbl);
        input = (EditText) rootView.findViewById(R.id.editText);
        section = (LinearLayout) rootView.findViewById(R.id.fieldSection);
        importButton = (ImageView) rootView.findViewById(R.id.importContact);
        layout = (RelativeLayout) rootView.findViewById(R.id.layout);
        errorView = (TextView) rootView.findViewById(R.id.errorMsg);
        clearButton = (ImageView) rootView.findViewById(R.id.clearButton);
        divider = rootView.findViewById(R.id.line);
        // Marks the holder busy until bindData finishes its first fill.
        setBusy(true);
        applyTheme();
        input.setTextColor(activity.theme.textColor);
        input.setTypeface(typefaces.getRegular());
        setupRowClick();
        offsetPx = AppHelper.dpToPx(12, fragment.getContext());
    }

    @Override
    public SpannableStringBuilder requiredErrorLabel(String s) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(s + " *");
        ssb.setSpan(new SuperscriptSpan(), s.length() + 1, s.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.RED), s.length(), s.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * bindField runs first because getFieldText reads data. busy stays true while the text is set
     * and the listeners are replaced, so isIdle reports false meanwhile.
     */
    @Override
    public void bindData(JSONObject item, int position) {
        bindField(item);
        this.position = position;
        busy = true;
        input.setText(getFieldText());
        fragment.configureEditText(item, input);
        input.setEnabled(isEditable());
        setupListeners();
        busy = false;

        // An empty input or a required field uses the centered layout; a field with text puts the
        // input below its label.
        if ((input.getText().toString().equals("") || fragment.requiredFields.contains(data.optString("_id")))) {
            centerVertically();
        } else {
            alignBelowLabel();
        }
        if(input.isFocused())
        {
            onFocusOffset(0);
        }else
        {
            onAnimationOffset(0);
        }

        // The import button appears only for phone fields. INVISIBLE keeps its space, so the
        // layout does not shift.
        if (item.optBoolean("phone")) {
            importButton.setVisibility(View.VISIBLE);
        } else {
            importButton.setVisibility(View.INVISIBLE);
        }

        importButton.setOnClickListener(view -> {
            // Records the row's adapter position in data and hands data to the fragment before
            // asking for permission, so the result can be placed in the right row.
            AppHelper.putJsonValue(data, "positionInList", getAdapterPosition());
            fragment.rootJson = data;
            fragment.requestContactPermission(FormFragment.TYPE_LOCATION);
        });
    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray modifiedValueMap, JSONObject childData, String refreshCaller, JSONObject d) {
        // A null result, or a result that does not parse as an array, adds nothing.
        if (refreshCaller.equals("dataFetchSub")) {
            // This writes into the passed childData itself, not a copy.
            AppHelper.putJsonValue(childData,"sub_type",refreshCaller);
            Object result = processor.getHost().getDataValue(childData, processor,d);
            JSONArray arr = result != null ? AppHelper.parseJsonArray(result.toString()) : null;
            if (arr != null) {
                boolean subFieldHeaderAdded = false;
                // The section break is added once, before the first non-empty entry, and empty
                // entries are skipped. For example, ["a","","b"] gives a break, then text fields
                // for index 0 "a" and index 2 "b", each with an empty label.
                for (int i = 0; i < arr.length(); i++) {
                    if (!arr.optString(i).equals("")) {
                        if (!subFieldHeaderAdded) {
                            modifiedValueMap.put(processor.sectionBreak(childData.optString("lbl")));
                            subFieldHeaderAdded = true;
                        }
                        JSONObject subChildData = processor.getHost().createTextField(childData, i);
                        AppHelper.putJsonValue(subChildData, "sub_type", "dataFetchSub");
                        AppHelper.putJsonValue(subChildData, "lbl", "");
                        AppHelper.putJsonValue(subChildData, "text", arr.optString(i));
                        modifiedValueMap.put(subChildData);
                    }
                }
            }

        } else {
            // Adds one text field per entry in the old value's "data" array, then a copy of the
            // field itself.
            if (d.optJSONObject(childData.optString("_id")) != null) {
                JSONArray oldValueArray = d.optJSONObject(childData.optString("_id")).optJSONArray("data");
                if (oldValueArray != null) {
                    for (int j = 0; j < oldValueArray.length(); j++) {
                        modifiedValueMap.put(processor.getHost().createTextField(childData, j));
                    }
                }
            }
            modifiedValueMap.put(AppHelper.parseJsonObject(childData.toString()));
        }
    }


    private void onAnimationOffset(int offset){


    }
    final void onFocusOffset(int offset){


    }

    final void onFocusLostOffset(int offset){

    }

}
