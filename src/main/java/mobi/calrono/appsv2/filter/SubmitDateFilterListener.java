/*
 * Returns the picked date range to the caller when the submit button is tapped, or shows an error
 * toast if no day has been picked yet.
 */
package mobi.calrono.appsv2.filter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class SubmitDateFilterListener implements View.OnClickListener{

    final FilterCustomDateActivity activity;

    SubmitDateFilterListener(FilterCustomDateActivity activity){
        this.activity=activity;

    }

    @Override
    public void onClick(View v) {

        // Only fromDate is checked because the calendar listener sets toDate together with it on
        // the first tap.
        if(activity.fromDate!=null) {

            JSONObject fromTo = new JSONObject();
           AppHelper.putJsonValue(fromTo, "from", activity.dateFormat.format(activity.fromDate));
           AppHelper.putJsonValue(fromTo, "to", activity.dateFormat.format(activity.toDate));


            // The result is a one-element array such as [{"from":..., "to":...}], with both dates
            // formatted by the activity's dateFormat, sent back with result code 1.
            JSONArray selectedTimeRange = new JSONArray();
            selectedTimeRange.put(fromTo);

            Intent intent = new Intent();
            intent.putExtra("selectedList", selectedTimeRange.toString());
            intent.putExtra("filterId", activity.filterJson.optString("_id"));
            activity.setResult(1, intent);

            activity.finish();
        }
        else{
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.filter_error_select_date), Toast.LENGTH_LONG).show();
        }
    }
}
