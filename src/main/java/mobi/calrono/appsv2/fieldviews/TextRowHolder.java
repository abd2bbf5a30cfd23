/*
 * Shows one repeating entry as three lines of prebuilt text read from the node itself, under
 * leftTopLbl, repLeftVal and repRightVal. Its clear and row handlers are built by
 * createClickListener and createToggleListener. A spacer view appears only under the last entry of
 * the parent's array, and rows in a fetched sub-region get the list background. onEdit, onDelete
 * and onView leave the processed list unchanged.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextRowHolder extends FieldViewHolder {

    TextView topLabel, midLabel, bottomLabel;
    View tempView;

    public TextRowHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.fragment = fragment;
        activity = (AppFieldDisplyActivity) fragment.getActivity();
        topLabel = rootView.findViewById(R.id.text1);
        midLabel = rootView.findViewById(R.id.text2);
        bottomLabel = rootView.findViewById(R.id.text3);
        clearButton = rootView.findViewById(R.id.clearBtn);
        tempView = rootView.findViewById(R.id.temp);
    }

    @Override
    public void onEdit(FormFieldProcessor obj, JSONArray processedDeepList, JSONObject node, String regionType, JSONObject dataFetchMap) {

    }

    @Override
    public void onDelete(FormFieldProcessor obj, JSONArray processedDeepList, JSONObject node, String regionType, JSONObject dataFetchMap) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void bindData(JSONObject data, int counter) {
        this.data = data;
        // Values are read straight from the node, so a missing key shows as empty text.
        topLabel.setText(data.optString("leftTopLbl"));
        midLabel.setText(data.optString("repLeftVal"));
        bottomLabel.setText(data.optString("repRightVal"));
        clearButton.setOnClickListener(createClickListener());
        // The toggle handler receives the sub-region flag and the entry's own record.
        rootView.setOnClickListener(createToggleListener(data.optBoolean("dataFetchSub"), data.optJSONObject("dataFetchData")));
        // position is compared with the last index of the parent array: with 4 entries only
        // position 3 shows the spacer, and a missing array hides it.
        JSONArray dt = activity.peekNode().optJSONArray(data.optString("parentId"));
        if ((dt != null) && (dt.length() - 1) == this.data.optInt("position")) {
            tempView.setVisibility(View.VISIBLE);
        } else {
            tempView.setVisibility(View.GONE);
        }
        if (data.optBoolean("dataFetchSub")) {
            rootView.setBackgroundColor(activity.theme.listColor);
        } else {
            rootView.setBackgroundColor(activity.theme.backgroundColor);
        }
    }

    @Override
    public void onView(FormFieldProcessor obj, JSONArray processedDeepList, JSONObject node, String regionType, JSONObject dataFetchMap) {

    }
}
