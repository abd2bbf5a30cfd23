/*
 * Binds one entry of a repeating field as a title line, two label and value pairs and a clear
 * button. initViews looks up the views once. bindData fills them from the row's field object and
 * sets click listeners from FieldViewHolder's createClickListener and createToggleListener. It
 * also picks a theme background by the "dataFetchSub" flag. Only the last entry in its parent's
 * array shows tempLayout, and it shows it in place of the divider.
 */
package mobi.calrono.appsv2.fieldviews;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ViewHolder for one entry row of a repeating field.
 */
public class RepeatingFieldHolder extends FieldViewHolder {
    private TextView leftTopLabel;
    private TextView leftBottom1Label;
    private TextView leftBottom1Value;
    private TextView leftBottom2Label;
    private TextView leftBottom2Value;
    LinearLayout tempLayout;
    private View itemDivider;

    public RepeatingFieldHolder(View view) {
        super(view);
        this.rootView = view;
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.fragment = fragment;
        this.activity = (AppFieldDisplyActivity) fragment.getActivity();
        this.leftTopLabel = (TextView) this.rootView.findViewById(R.id.leftTopLbl);
        this.leftBottom1Label = (TextView) this.rootView.findViewById(R.id.leftBottom1LblVal);
        this.leftBottom1Value = (TextView) this.rootView.findViewById(R.id.leftBottom1Val);
        this.leftBottom2Label = (TextView) this.rootView.findViewById(R.id.leftBottom2LblVal);
        this.leftBottom2Value = (TextView) this.rootView.findViewById(R.id.leftBottom2Val);
        this.clearButton = (ImageView) this.rootView.findViewById(R.id.clearBtn);
        this.tempLayout = (LinearLayout) this.rootView.findViewById(R.id.temp);
        this.itemDivider = this.rootView.findViewById(R.id.itemDivider);
        // bindData later replaces this with the default typeface.
        this.leftTopLabel.setTypeface(this.activity.getTypeface(), Typeface.NORMAL);
    }

    /**
     * onEdit, onDelete and onView add nothing to the output array for this row type.
     */
    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    @Override
    public void onView(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    @Override
    public void bindData(JSONObject field, int position) {
        this.data = field;
        this.leftTopLabel.setText(field.optString("leftTopLbl"));
        this.leftBottom1Label.setText(field.optString("repLeftLbl"));
        this.leftBottom1Value.setText(field.optString("repLeftVal"));
        this.leftBottom2Label.setText(field.optString("repRightLbl"));
        this.leftBottom2Value.setText(field.optString("repRightVal"));
        this.clearButton.setOnClickListener(createClickListener());
        // The toggle listener receives the row's "dataFetchSub" flag and its "dataFetchData"
        // object, which is null when that key is absent.
        this.rootView.setOnClickListener(createToggleListener(field.optBoolean("dataFetchSub"), field.optJSONObject("dataFetchData")));
        JSONArray optJSONArray = this.activity.peekNode().optJSONArray(field.optString("parentId"));
        // A row is last when its "position" equals the parent array's length minus one. Example:
        // with 3 entries, the row at position 2 shows tempLayout and hides the divider, while rows
        // 0 and 1, or any row whose parent array is missing, show the divider.
        if (optJSONArray == null || optJSONArray.length() - 1 != this.data.optInt("position")) {
            this.tempLayout.setVisibility(View.GONE);
            this.itemDivider.setVisibility(View.VISIBLE);
        } else {
            this.tempLayout.setVisibility(View.VISIBLE);
            this.itemDivider.setVisibility(View.GONE);
        }
        if (field.optBoolean("dataFetchSub")) {
            // Sub rows from a data fetch take the theme's subItemBackgroundColor, and all other
            // rows take itemBackgroundColor.
            this.rootView.setBackgroundColor(this.activity.theme.subItemBackgroundColor);
        } else {
            this.rootView.setBackgroundColor(this.activity.theme.itemBackgroundColor);
        }
        this.leftTopLabel.setTypeface(this.typefaces.getDefault());
        this.leftBottom1Label.setTypeface(this.typefaces.getDefault());
        this.leftBottom1Value.setTypeface(this.typefaces.getDefault());
        this.leftBottom2Label.setTypeface(this.typefaces.getDefault());
        this.leftBottom2Value.setTypeface(this.typefaces.getDefault());
    }

    /**
     * No refresh work is needed for this row type.
     */
    @Override
    public void refresh() {
    }
}
