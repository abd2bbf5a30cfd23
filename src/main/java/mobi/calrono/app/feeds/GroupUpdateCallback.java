/*
 * Handles the server reply to a group update from NewGroupActivity. On HTTP 200 with success true
 * it replaces the cached group with the returned result. It then hands the result back with result
 * code 1, marks the group changed and closes the activity. Any other reply shows a failure toast
 * and leaves the activity open.
 */
package mobi.calrono.app.feeds;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupUpdateCallback implements ResponseCallback{
    final NewGroupActivity activity;
    final AlertDialog dialog;
    GroupUpdateCallback(NewGroupActivity caller, AlertDialog alertDialog){
        this.activity=caller;
        this.dialog=alertDialog;
    }
    @Override
    public void onResponse(String responseBody, int responseCode) {
        if(responseCode==HttpURLConnection.HTTP_OK){
            JSONObject data=AppHelper.parseJsonObject(responseBody);
            if(data.optBoolean("success")==true){
                JSONArray d=new JSONArray();
                // The old row is removed by group id before the result is saved. saveGroupsAsync
                // takes an array, which is why the result is wrapped in a one-element JSONArray.
                activity.groupDatabase.deleteGroupById(activity.groupId);
                d.put(data.optJSONObject("result"));
                activity.groupDatabase.saveGroupsAsync(d);
                Intent intent = new Intent();
                intent.putExtra("data",data.optJSONObject("result").toString());
                // The caller receives the updated group JSON string under the data extra, with
                // result code 1.
                activity.setResult(1,intent);
                activity.groupChanged=true;
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.group_update_successful),Toast.LENGTH_LONG).show();
                activity.finish();
            }
            else{
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.group_update_failed),Toast.LENGTH_LONG).show();
            }
        }
        else{
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.group_update_failed),Toast.LENGTH_LONG).show();
        }
        // The progress dialog is dismissed on every path, including after finish.
        dialog.dismiss();
    }
}
