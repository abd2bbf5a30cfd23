/*
 * Form field that records a star rating and an optional comment as one JSON entry in the
 * activity's form values, keyed by the field's _id and holding data, lbl and comment. The field's
 * settings array maps whole-star values to a label and to whether a comment is required. bindData
 * configures the bar and shows any stored entry while the updating flag is set, so
 * RatingChangeListener and CommentTextWatcher ignore those changes. After that, user edits flow
 * through those listeners into applyRating. onView, onEdit and onDelete build display entries from
 * fetched data.
 */
package mobi.calrono.appsv2.fieldviews;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class RatingField extends FieldViewHolder {
    RatingBar ratingBar;
    AutoHideTextView infoView;
    EditText commentField;

    /**
     * True only inside bindData; both listeners return early while it is set.
     */
    boolean updating;
    /**
     * The stored entry for this field, or null when the stored value is missing or not a JSON
     * object.
     */
    JSONObject fieldData;
    /**
     * Progress drawable of the bar; its layers are tinted at the end of each bind.
     */
    LayerDrawable starDrawable;

    int selectedColor;
    int unselectedColor;

    /**
     * Created once per holder and attached in initViews, so rebinding does not stack up watchers.
     */
    private TextWatcher commentWatcher = new CommentTextWatcher(this);

    public RatingField(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * Example: a rating of 2.5 picks the setting whose value is 3. Its lbl is shown, stored in the
     * entry, and decides the comment hint. With no matching setting the label and hint are reset,
     * and any lbl stored earlier stays in the entry.
     */
    void applyRating(float value) {
        JSONObject setting = findSettingForRating(value);
        JSONObject entry = activity.getFormValues().optJSONObject(data.optString("_id"));
        if (setting != null) {
            String label = setting.optString("lbl");
            infoView.setText(label);
            if (entry != null) {
                AppHelper.putJsonValue(entry, "lbl", label);
                AppHelper.putJsonValue(activity.getFormValues(), data.optString("_id"), entry);
            } else {
                entry = new JSONObject();
                AppHelper.putJsonValue(entry, "lbl", label);
                AppHelper.putJsonValue(activity.getFormValues(), data.optString("_id"), entry);
            }
            updateCommentHint(setting);
        } else {
            infoView.setText("");
            commentField.setHint(R.string.rating_comment_hint);
        }
    }

    /**
     * Linear scan that returns the first setting whose value equals the number. A setting without
     * a value counts as 0, and a field without settings yields null.
     */
    private JSONObject findSettingByValue(int value) {
        JSONArray settings = data.optJSONArray("settings");
        if (settings == null) return null;
        for (int i = 0; i < settings.length(); i++) {
            if (value == settings.optJSONObject(i).optInt("value")) {
                return settings.optJSONObject(i);
            }
        }
        return null;
    }
    private void updateCommentHint(JSONObject setting) {
        if (setting == null) {
            return;
        }
        // When this rating level needs a comment, the hint is wrapped by requiredLabel.
        if (setting.optBoolean("commentMandatory")) {
            commentField.setHint(requiredLabel(activity.getString(R.string.rating_comment_hint)));
        } else {
            commentField.setHint(R.string.rating_comment_hint);
        }
    }
    private void configureStars() {
        // Five stars unless maxValue says otherwise; halfStarEnabled allows 0.5 steps, such as
        // 3.5.
        ratingBar.setNumStars(data.optInt("maxValue", 5));
        if (data.optBoolean("halfStarEnabled")) {
            ratingBar.setStepSize(0.5f);
        } else {
            ratingBar.setStepSize(1);
        }
    }
    /** Listener that stores each rating change and updates the label and comment hint. */
    private RatingBar.OnRatingBarChangeListener createRatingListener() {
        return new RatingChangeListener(this);
    }
    private void loadFieldData() {
        Object value = getValue(data);
        // Anything other than a JSON object, such as a plain number, is treated as no value.
        if (value == null || !(value instanceof JSONObject)) {
            fieldData = null;
            return;
        }
        fieldData = (JSONObject) value;
    }
    private void applyTheme2() {
        infoView.setTypeface(typefaces.getLabelTypeface());
        infoView.setTextColor(activity.themeColors.secondaryText);
        commentField.setTextColor(activity.themeColors.primaryText);
        commentField.setTypeface(typefaces.getInputTypeface());
    }
    /** Show/hide comment area based on config. */
    private void updateCommentVisibility() {
        if (data.optBoolean("commentEnabled")) {
            commentField.setVisibility(View.VISIBLE);
        } else {
            commentField.setVisibility(View.GONE);
        }
    }
    @Override
    public void onView(FormFieldProcessor processor, JSONArray display, JSONObject block, String name, JSONObject source) {
        // The fetched value is re-parsed as JSON. A null or empty result appends nothing;
        // otherwise the block carries the result under data and is tagged dataFetchSub.
        JSONObject rawData = AppHelper.parseJsonObject((processor.getHost().getDataValue(block, processor, source)).toString());
        if (rawData == null || rawData.length() <= 0) {
            return;
        }
        AppHelper.putJsonValue(block, "data", rawData);
        AppHelper.putJsonValue(block, "sub_type", "dataFetchSub");
        display.put(AppHelper.parseJsonObject(block.toString()));
    }

    @Override
    public void initViews(FormFragment parent) {
        this.fragment = parent;
        activity = (AppFieldDisplyActivity) parent.getActivity();
        ratingBar = (RatingBar) rootView.findViewById(R.id.rating);
        labelView = (TextView) rootView.findViewById(R.id.lbl);
        divider = rootView.findViewById(R.id.line);
        errorView = (TextView) rootView.findViewById(R.id.errorMsg);
        infoView = (AutoHideTextView) itemView.findViewById(R.id.info);
        divider = itemView.findViewById(R.id.line);
        commentField = (EditText) itemView.findViewById(R.id.editText);
        // Added once here; bindData changes the text only under the updating guard.
        commentField.addTextChangedListener(commentWatcher);
        starDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        clearButton = (ImageView) itemView.findViewById(R.id.clearButton);
        selectedColor = Color.parseColor("#ffcb00");
        unselectedColor = Color.parseColor("#d6d6d6");
        applyTheme();
        applyTheme2();
    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray display, JSONObject block, String name, JSONObject source) {
        // For dataFetchSub this builds the same entry as onView; any other name appends the
        // block's JSON as it is.
        if (name.equals("dataFetchSub")) {
            JSONObject rawData = AppHelper.parseJsonObject((processor.getHost().getDataValue(block, processor, source)).toString());
            if (rawData == null || rawData.length() <= 0) {
                return;
            }
            AppHelper.putJsonValue(block, "data", rawData);
            AppHelper.putJsonValue(block, "sub_type", "dataFetchSub");
            display.put(AppHelper.parseJsonObject(block.toString()));
        } else {
            display.put(AppHelper.parseJsonObject(block.toString()));
        }
    }

    @Override
    public void bindData(JSONObject item, int position) {
        bindField(item);
        // Must be set before setRating and setText below and cleared only after them. Otherwise
        // loading a stored entry would write it back through the listeners and show the clear
        // button.
        updating = true;
        ratingBar.setIsIndicator(false);
        loadFieldData();
        ratingBar.setOnRatingBarChangeListener(createRatingListener());
        configureStars();
        updateCommentVisibility();

        if (fieldData != null) {
            infoView.setText(fieldData.optString("lbl"));
            String ratingStr = fieldData.optString("data");
            if (!ratingStr.trim().equals("")) {
                // Stored text such as "3.5" sets the bar to 3.5 stars; a blank value leaves it at
                // 0.
                float value = Float.parseFloat(ratingStr);
                ratingBar.setRating(value);
                updateCommentHint(findSettingForRating(value));
            } else {
                ratingBar.setRating(0);
            }
            commentField.setText(fieldData.optString("comment"));
            clearButton.setVisibility(View.VISIBLE);
        } else {
            ratingBar.setRating(0);
            commentField.setText("");
            infoView.setText("");
            clearButton.setVisibility(View.INVISIBLE);
        }
        updating = false;
        // Layer 2 gets the selected colour, and layers 1 and 0 get the unselected one.
        tintStar(starDrawable.getDrawable(2), selectedColor);
        tintStar(starDrawable.getDrawable(1), unselectedColor);
        tintStar(starDrawable.getDrawable(0), unselectedColor);

        clearButton.setOnClickListener(new ClearValueClickListener(this));
    }

    /** Picks the setting for the whole-star bracket the rating falls into. */
    private JSONObject findSettingForRating(float value) {
        // Each bracket equals the rating rounded up: 0.5 and 1 map to 1, 3.5 maps to 4, and above
        // 5 Math.ceil gives 7 for 6.5. A rating of 0 or less finds no setting.
        if (value > 0 && value <= 1) {
            return findSettingByValue(1);
        }
        if (value > 1 && value <= 2) {
            return findSettingByValue(2);
        }
        if (value > 2 && value <= 3) {
            return findSettingByValue(3);
        }
        if (value > 3 && value <= 4) {
            return findSettingByValue(4);
        }
        if (value > 4 && value <= 5) {
            return findSettingByValue(5);
        }
        if (value > 5) {
            return findSettingByValue((int) Math.ceil(value));
        }
        return null;
    }

    /** Tint one star layer; older platforms fall back to a color filter. */
    private void tintStar(Drawable drawable, int color) {
        if (drawable == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray display, JSONObject block, String name, JSONObject source) {
        // Reads the value through processor.dataFetcher rather than the host used by onView, then
        // builds the same dataFetchSub entry.
        JSONObject rawData = AppHelper.parseJsonObject((processor.dataFetcher.fetchValue(block, source)).toString());
        if (rawData == null || rawData.length() <= 0) {
            return;
        }
        AppHelper.putJsonValue(block, "data", rawData);
        AppHelper.putJsonValue(block, "sub_type", "dataFetchSub");
        display.put(AppHelper.parseJsonObject(block.toString()));
    }

    @Override
    public void refresh() {

    }

}
