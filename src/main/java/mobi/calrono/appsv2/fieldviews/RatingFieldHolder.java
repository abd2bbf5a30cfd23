/*
 * Shows a rating field as a star bar with an info line and an optional comment. initViews resolves
 * the widgets and applies theme colours and typefaces. bindData then reads the star settings from
 * the node and parses the node's data string as a JSON object holding the rating number, a label
 * and a comment. The edit, delete and view hooks add nothing to formFields.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.RatingBar;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class RatingFieldHolder extends FieldViewHolder {
    RatingBar ratingBar;
    AutoHideTextView infoView;
    AutoHideTextView commentView;
    /**
     * The node last bound. applyStarSettings and updateCommentVisibility read it, so bindData sets
     * it before calling them.
     */
    JSONObject fieldJson;
    /**
     * The parsed value object from the node's data string. bindData checks it for null before
     * reading it.
     */
    JSONObject valueJson;
    View lineView;

    public RatingFieldHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    @Override
    public void initViews(FormFragment formFragment) {
        fragment = formFragment;
        activity = (AppFieldDisplyActivity) formFragment.getActivity();
        ratingBar = rootView.findViewById(R.id.rating);
        labelView = rootView.findViewById(R.id.lbl);
        // These three views are looked up through itemView while the others use rootView; the
        // constructor makes rootView the same view.
        infoView = (AutoHideTextView) itemView.findViewById(R.id.info);
        lineView = itemView.findViewById(R.id.line);
        commentView = itemView.findViewById(R.id.comment);
        applyTheme();
        // applyStyles reads activity.theme, so activity must already be assigned above.
        applyStyles();
    }

    @Override
    public void onEdit(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

    }

    @Override
    public void onDelete(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

    }

    private void applyStarSettings() {
        // maxValue defaults to 5 stars. halfStarEnabled sets a step of 0.5, and otherwise the step
        // is 1.0.
        ratingBar.setNumStars(fieldJson.optInt("maxValue", 5));
        if (fieldJson.optBoolean("halfStarEnabled")) {
            ratingBar.setStepSize(0.5f);
        }
        else {
            ratingBar.setStepSize(1.0f);
        }
    }



    @Override
    public void onView(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

    }

    private void applyStyles() {
        infoView.setTypeface(typefaces.infoTypeface());
        infoView.setTextColor(activity.theme.infoTextColor);
        commentView.setTextColor(activity.theme.commentTextColor);
        commentView.setTypeface(typefaces.commentTypeface());
    }

    private void updateCommentVisibility() {
        if (fieldJson.optBoolean("commentEnabled")) {
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(JSONObject node, int position) {
        fieldJson = node;
        labelView.setText(node.optString("lbl"));
        labelView.setTextColor(activity.theme.labelTextColor);
        // findViewById returns null when the layout has no line view, so the colour is only
        // applied when it exists.
        if (lineView != null) {
            lineView.setBackgroundColor(activity.theme.lineColor);
        }
        infoView.setText("");
        applyStarSettings();
        updateCommentVisibility();
        ratingBar.setNumStars(fieldJson.optInt("maxValue", 5));

        // data holds a JSON object encoded as a string. For example,
        // {"data":"3.5","lbl":"x","comment":"y"} gives a rating of 3.5, info x and comment y.
        valueJson = AppHelper.parseJsonObject(node.optString("data"));
        if (valueJson != null) {
            infoView.setText(valueJson.optString("lbl"));
            commentView.setText(valueJson.optString("comment"));
            String value = valueJson.optString("data");
            // A blank rating string means zero stars. A non-numeric string makes parseFloat throw
            // a NumberFormatException.
            if (!value.trim().equals("")) {
                float rating = Float.parseFloat(value);
                ratingBar.setRating(rating);
            } else {
                ratingBar.setRating(0);
            }
        } else {
            // Without a parsed value every part is reset, so a recycled holder does not keep the
            // previous row's rating or text.
            ratingBar.setRating(0);
            commentView.setText("");
            infoView.setText("");
        }

        // change background color
        if (node.optBoolean("dataFetchSub")) {
            rootView.setBackgroundColor(activity.theme.subFieldBackgroundColor);
        } else {
            rootView.setBackgroundColor(activity.theme.backgroundColor);
        }

    }

    @Override
    public void refresh() {

    }

}
