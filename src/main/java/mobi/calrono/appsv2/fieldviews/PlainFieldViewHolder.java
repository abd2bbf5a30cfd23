/*
 * Field holder with no visible binding: initViews only records the activity, and bindData and
 * refresh do nothing. Its role is in building viewed field data lists, where it adds copies of the
 * field metadata carrying the value and a dataFetchSub sub type.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlainFieldViewHolder extends FieldViewHolder {

    public PlainFieldViewHolder(View rootView) {
        super(rootView);
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.activity = (AppFieldDisplyActivity) fragment.getActivity();

    }


    @Override
    public void onView(FormFieldProcessor fieldProcessor, JSONArray viewedFieldData, JSONObject fieldMeta, String viewType, JSONObject fieldAnswer) {

        // Only non-blank values are added. The caller's view type is ignored: the copy is always
        // tagged dataFetchSub, and fieldMeta itself is left unchanged.
        Object dataValue = fieldProcessor.getHost().getDataValue(fieldMeta, fieldProcessor, fieldAnswer);
        if (!(dataValue == null || dataValue.toString().trim().equals(""))) {

            JSONObject appCopy = AppHelper.parseJson(fieldMeta.toString());
            AppHelper.putJsonValue(appCopy, "text", dataValue);
            AppHelper.putJsonValue(appCopy, "sub_type", "dataFetchSub");
            viewedFieldData.put(appCopy);
        }
    }

    @Override
    public void onDelete(FormFieldProcessor fieldProcessor, JSONArray viewedFieldData, JSONObject fieldMeta, String viewType, JSONObject fieldAnswer) {
        // dataFetchSub mode works as onView does. Any other type adds an unchanged copy of the
        // metadata, even when the field has no value.
        if (viewType.equals("dataFetchSub")) {
            Object dataValue = fieldProcessor.getHost().getDataValue(fieldMeta, fieldProcessor, fieldAnswer);
            if (!(dataValue == null || dataValue.toString().trim().equals(""))) {
                JSONObject appCopy = AppHelper.parseJson(fieldMeta.toString());
                AppHelper.putJsonValue(appCopy, "text", dataValue);
                AppHelper.putJsonValue(appCopy, "sub_type", "dataFetchSub");
                viewedFieldData.put(appCopy);
            }
            return;
        }
        viewedFieldData.put(AppHelper.parseJson(fieldMeta.toString()));
    }

    @Override
    public void onEdit(FormFieldProcessor fieldProcessor, JSONArray viewedFieldData, JSONObject fieldMeta, String viewType, JSONObject fieldAnswer) {

    }

    @Override
    public void bindData(JSONObject linkedPage, int position) {
    }

    @Override
    public void refresh() {

    }
}
