/*
 * View holder for one inline text entry of a repeated field. Its EditText edits the string at
 * position pos of the parent's data array on the current node. initViews must run before bindData,
 * which relies on the input, clear button, error view and fragment set there. Edits flow back
 * through InputTextWatcher. The clear button's ItemClickListener gets the field object through the
 * button's tag.
 */
package mobi.calrono.appsv2.fieldviews;

import android.graphics.Typeface;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class InlineRepeatTextHolder extends FieldViewHolder {
    EditText input;
    String parentId;
    RelativeLayout holderLayout;
    /**
     * Attached once in initViews. It reads data and input when an event fires, so it writes to
     * whichever entry is bound at that moment.
     */
    private TextWatcher textWatcher = new InputTextWatcher(this);

    public InlineRepeatTextHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initViews(FormFragment frag) {
        fragment = frag;
        activity = (AppFieldDisplyActivity) frag.getActivity();
        input = rootView.findViewById(R.id.editText);
        input.addTextChangedListener(textWatcher);

        clearButton = rootView.findViewById(R.id.clearButton);
        holderLayout = rootView.findViewById(R.id.holder);
        errorView = rootView.findViewById(R.id.errorMsg);
        clearButton.setOnClickListener(new ItemClickListener(this));
        applyStyle();
    }


    /**
     * Colours and typeface come from the activity theme. The null checks let either view be styled
     * without the other.
     */
    private void applyStyle() {
        if (clearButton != null) {
            clearButton.setColorFilter(activity.theme.iconColor);
            clearButton.setImageResource(activity.theme.clearIconRes);
        }
        if (input != null) {
            input.setTextColor(activity.theme.textColor);
            input.setTypeface(activity.getTypeface(), Typeface.NORMAL);
        }
    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray fields, JSONObject record, String pageId, JSONObject recordN) {
    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray fields, JSONObject record, String pageId, JSONObject recordN) {

    }

    @Override
    public void onView(FormFieldProcessor processor, JSONArray fields, JSONObject record, String pageId, JSONObject recordN) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void bindData(JSONObject jsonObject, int position) {
        this.data = jsonObject; //position is not used
        parentId = data.optString("parentId");
        input.setHint(data.optString("lbl"));
        // The tag hands the field object to the clear button's listener.
        clearButton.setTag(data);
        //the entry's value is read from the parent's repeated data at this field's position, before
        // the input type is set (that fires the watcher, which writes the input's old text at pos)
        JSONArray cEntries = activity.peekNode().optJSONObject(data.optString("parentId")).optJSONArray("data");
        String entry = cEntries.optString(data.optInt("pos"));
        fragment.configureEditText(jsonObject, input);
        // setText also fires the watcher, which writes entry back into the slot it was read from.
        input.setText(entry);
        errorView.setText(data.optString("errorMessage"));
        fragment.configureEditText(jsonObject, input);
        // The focus flag is used once. Removing it stops later rebinds of the same object from
        // taking focus again, and the keyboard is shown 10 ms later, after the focus request.
        if (data.optBoolean("focus")) {
            data.remove("focus");
            input.requestFocus();
            input.postDelayed(new ShowKeyboardTask(this), 10);
        }
    }

}
