/*
 * Base class for the RecyclerView rows that show one form field each. Subclasses look up their own
 * views in initViews and fill them in bindData. They usually call bindField first, which stores
 * the field JSON in data and redraws the label and error text. applyTheme, isEditable and getValue
 * read the hosting activity, so activity must be set before any of them run. getValue reads the
 * field's value from the activity's current node under the field's "_id".
 */
package mobi.calrono.appsv2.fieldviews;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFragment;
import mobi.calrono.appsv2.Refreshable;
import mobi.calrono.appsv2.ReportActionCallback;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FieldViewHolder extends  RecyclerView.ViewHolder implements Refreshable, ReportActionCallback {

    View rootView;
    public JSONObject data;
    /**
     * Per-holder map from string keys to JSON arrays, public for other classes to read and write.
     */
    public  HashMap<String, JSONArray> updatedValues=new HashMap<>();
    public  static String DEFAULT_MODE="default";
    public static String UPDATED_MODE="defaultUpdated";
    public static String CLEARED_MODE="defaultCleared";
    TextView errorView;
    TextView labelView;
    TextView subLabelView;
    AppFieldDisplyActivity activity;
    ImageView clearButton;
    View divider;
    RobotoTypefaces typefaces;
    FormFragment fragment;

    /** Shows the row's field again, as the form holds it now. */
    @Override
    public void refresh() {
        // Nothing is drawn before the first bind, because data stays null until then.
        if (data != null) {
            bindData(data, getAdapterPosition());
        }
    }

    public FieldViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        typefaces = RobotoTypefaces.getInstance(rootView.getContext());
    }

  public abstract void initViews(FormFragment f);
   public abstract void bindData(JSONObject data,int position);

    /**
     * Dropdowns and multi-selects backed by an app take their label from the first of their
     * display_fields, recursing through it. For example, a "dd" field with source "app" whose
     * first display field has "lbl" "City" yields "City". An empty or absent display_fields list
     * yields "". Every other field returns its own "lbl".
     */
    public static String getDisplayLabel(JSONObject j) {
        if ((j.optString("type").equals("dd") || j.optString("type").equals("multiSelect")) && j.optString("source").equals("app")) {
            JSONArray fields = j.optJSONArray("display_fields");
            if (fields != null && fields.length() > 0) {
                return getDisplayLabel(fields.optJSONObject(0));
            } else {
                return "";
            }

        } else {
            return j.optString("lbl");
        }
    }

    /**
     * For "Name" the text is "Name *". The superscript covers index 5 (the star) and the color
     * covers 4 to 6, the space and the star.
     */
    public SpannableStringBuilder requiredLabel(String s) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(s + " *");
        ssb.setSpan(new SuperscriptSpan(), s.length() + 1, s.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#d9d9d9")), s.length(), s.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Builds the same spans as requiredLabel, but colors the space and star red to mark a field
     * with an error.
     */
    public SpannableStringBuilder requiredErrorLabel(String s) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(s + " *");
        ssb.setSpan(new SuperscriptSpan(), s.length() + 1, s.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.RED), s.length(), s.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * data is assigned before updateLabel because updateLabel reads it. An absent errorMessage
     * comes back from optString as "", which clears any earlier error text.
     */
    public void bindField(JSONObject ref) {

        data = ref;
        updateLabel();
        if (errorView != null) {
            errorView.setText(ref.optString("errorMessage"));
        }
    }


    public View.OnClickListener createClickListener() {

        return new ParentOpenListener(this);
    }

    public boolean isEditable() {
        return activity.editable;
    }




    /**
     * Requires labelView from initViews and data from bindField. A required field shows a grey
     * star while errorMessage is empty and a red star once it holds text. A field that is not
     * required shows its plain "lbl".
     */
    public void updateLabel() {
        if (data.optBoolean("required")) {
            if (data.optString("errorMessage").isEmpty()) {
                labelView.setText(requiredLabel(data.optString("lbl")));
            } else {
                labelView.setText(requiredErrorLabel(data.optString("lbl")));
            }
        } else {
            labelView.setText(data.optString("lbl"));
        }
    }

    /**
     * Each view is null-checked because a subclass may not find it in its layout. Colors and the
     * clear icon come from the activity's theme.
     */
    public void applyTheme() {

        if (labelView != null) {

            labelView.setTextColor(activity.theme.labelColor);
            labelView.setTypeface(typefaces.getRegular());

        }
        if (divider != null) {
            divider.setBackgroundColor(activity.theme.dividerColor);
        }
        if (clearButton != null) {
            clearButton.setColorFilter(activity.theme.iconColor);
            clearButton.setImageResource(activity.theme.clearIcon);
        }
        if (subLabelView != null) {
            subLabelView.setTextColor(activity.theme.textColor);
            subLabelView.setTypeface(typefaces.getRegular());
        }
    }

    /**
     * Any non-null value shows the clear button, even an empty string. Null hides it with GONE, so
     * it frees its space.
     */
    public void setClearVisible(Object value) {

        if (clearButton != null) {
            if (value != null) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Looks the field up by its "_id" in the activity's current node. A missing key gives null.
     */
    public Object getValue(JSONObject packet) {
        Object value = activity.peekNode().opt(packet.optString("_id"));
        if (value != null) {
            return value;
        } else {
            return null;
        }
    }


    /**
     * The listener gets this holder, the keyboard flag and the field JSON.
     */
    public View.OnClickListener createToggleListener(boolean allowForwardKeyboard, JSONObject packet) {
        return new EditRepeatingFieldListener(this, allowForwardKeyboard, packet);
    }



}
