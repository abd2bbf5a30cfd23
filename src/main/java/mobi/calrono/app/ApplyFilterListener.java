/*
 * Builds the filter result that FilterActivity returns to its caller. It reads the chosen date
 * range, the open and closed status toggles and four user lists from the activity. Only the values
 * that are set go into a JSONObject, which is returned as the "data" extra before the activity
 * finishes.
 */
package mobi.calrono.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class ApplyFilterListener implements View.OnClickListener {
    final FilterActivity activity;
    ApplyFilterListener(FilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try{
            Intent data = new Intent();
            JSONArray statusList = new JSONArray();
            JSONObject filterData = new JSONObject();
            // A nonzero timeDelta wins. from_date and to_date are written only when there is no
            // preset and fromDate is non-empty. When neither is set, no date key is written.
            // to_date is copied without its own check.
            if(activity.timeDelta != 0){
                AppHelper.putJsonValue(filterData, "time_delta", activity.timeDelta);
            } else if(activity.fromDate != null && !activity.fromDate.equals("")){
                AppHelper.putJsonValue(filterData, "from_date", activity.fromDate);
                AppHelper.putJsonValue(filterData, "to_date", activity.toDate);
            }
            // Both statuses can be added: with both toggles checked, status becomes
            // ["open","close"], and with neither, the key is left out.
            if(activity.openRadio.isChecked()){
                statusList.put("open");
            }
            if(activity.closedRadio.isChecked()){
                statusList.put("close");
            }
            if(statusList.length()>0) {
                AppHelper.putJsonValue(filterData, "status", statusList);
            }

            // Each user list is added only when it is non-null and non-empty, so an empty
            // selection adds no key at all.
            if(activity.createdByUsers != null && activity.createdByUsers.length()>0) {
                AppHelper.putJsonValue(filterData, "created_by", activity.createdByUsers);
            }
            if(activity.assignedByUsers != null && activity.assignedByUsers.length()>0) {
                AppHelper.putJsonValue(filterData, "assigned_by", activity.assignedByUsers);
            }
            if(activity.commentedByUsers != null && activity.commentedByUsers.length()>0) {
                AppHelper.putJsonValue(filterData, "commented_by", activity.commentedByUsers);
            }
            if(activity.closedByUsers != null && activity.closedByUsers.length()>0) {
                AppHelper.putJsonValue(filterData, "closed_by", activity.closedByUsers);
            }

            data.putExtra("data", filterData.toString());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } catch(Exception error){
            error.printStackTrace();
        }
    }
}
