/*
 * Computes a formula field's value when its row is bound and stores it in the activity's current
 * node, where other rows read it. bindData evaluates the field's "formula" array against a copy of
 * the root node and the fragment's answers and data holder. The callback methods and refresh do
 * nothing, so formula rows contribute no entries of their own.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormulaFieldHolder extends FieldViewHolder {

    public FormulaFieldHolder(View rootView) {
        super(rootView);
    }

    @Override
    public void initViews(FormFragment f) {
        // bindData reads both fragment and activity, so this must run first.
        fragment=f;
       activity = (AppFieldDisplyActivity) f.getActivity();
    }


    @Override
    public void bindData(JSONObject item, int position) {
        {
            if (item != null) {

                // Rows of any other type are left untouched.
                if (item.optString("type").equals("formula")) {
                    JSONArray formula = item.optJSONArray("formula");
                    // Parsing the root node's text gives a separate copy, so the summary is built
                    // on a snapshot and not on the live root object.
                    JSONObject dummyObject = AppHelper.parseJsonObject(activity.getRootNode().toString());
                    double result = AppUtils.parseNumber(AppHelper.buildSummaryText(activity, dummyObject, formula, activity.nodeStack, fragment.answers, fragment.dataHolder));
                    // The double is stored as text, so a result of 5 is saved as "5.0" under the
                    // field's "_id".
                    AppHelper.putJsonValue(activity.peekNode(), item.optString("_id"), result + "");

                }

            }
        }
    }


    @Override
    public void onView(FormFieldProcessor processor, JSONArray items, JSONObject childData, String refreshCaller, JSONObject d) {
    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray deletedValueMap, JSONObject childData, String refreshCaller, JSONObject autoUpdatedObject) {

    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray modifiedValueMap, JSONObject childData, String refreshCaller, JSONObject d) {
    }

    /**
     * Left empty, so refresh does not rebind as the base class would; the value is only recomputed
     * on bindData.
     */
    @Override
    public void refresh() {

    }


}
