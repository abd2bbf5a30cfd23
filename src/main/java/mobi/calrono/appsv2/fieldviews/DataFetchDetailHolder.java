/*
 * Shows one data-fetch entry as a tappable title. A tap hands the node to
 * FieldSummaryClickListener, which uses this holder's summaryFields, buildUserSummary, host and
 * appActivity to assemble a detail list and open it. initViews sets titleView, host and
 * appActivity, so it must run before bindData. The edit, delete and view hooks add nothing to
 * formFields.
 */
package mobi.calrono.appsv2.fieldviews;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.FieldValueResolver;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataFetchDetailHolder extends FieldViewHolder {
    TextView titleView;
    View itemView;
    FormFragment host;
    public FieldValueResolver summaryFields;
    AppActivity appActivity;

    public DataFetchDetailHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // This resolver is configured with summary_fields, and the click listener reads each
        // display field's value through it.
        summaryFields = new FieldValueResolver("summary_fields");
    }


    @Override
    public void initViews(FormFragment formFragment) {

        titleView = itemView.findViewById(R.id.text);
        host = formFragment;
        appActivity = (AppActivity) formFragment.getActivity();
    }

    @Override
    public void onEdit(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

    }

    @Override
    public void onDelete(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {
        Log.v("", "");
    }

    /**
     * Wraps the node's user object in a one-element users array under type user. That entry
     * becomes the header placed before the node's field rows. The node must carry a user object,
     * or the toString call fails.
     */
    final JSONObject buildUserSummary(JSONObject userNode) {

        JSONObject userSummary = new JSONObject();

        JSONArray users = new JSONArray();
        users.put(AppHelper.parseJsonObject(userNode.optJSONObject("user").toString()));

        AppHelper.putJsonValue(userSummary, "type", "user");
        AppHelper.putJsonValue(userSummary, "users", users);

        return userSummary;
    }

    @Override
    public void onView(FormFieldProcessor fieldProcessor, JSONArray formFields, JSONObject node, String prefix, JSONObject fieldValue) {

    }

    @Override
    public void bindData(JSONObject node, int position) {
        // The node's text becomes the title, and the same node is kept by the listener for
        // building details on tap.
        titleView.setText(node.optString("text"));
        itemView.setOnClickListener(new FieldSummaryClickListener(this, node));
    }

    @Override
    public void refresh() {

    }

}
