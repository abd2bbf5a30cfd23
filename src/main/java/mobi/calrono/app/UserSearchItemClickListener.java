/*
 * Toggles a tapped search result in the activity's selectedUsers map, keyed by _id. It mirrors
 * that state in the item's selected flag, which the adapter draws as a checkbox.
 */
package mobi.calrono.app;

import android.view.View;
import android.widget.AdapterView;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class UserSearchItemClickListener implements AdapterView.OnItemClickListener {

    final UserSearchActivity activity;

    UserSearchItemClickListener(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        JSONObject selectedJson = activity.usersAdapter.data.optJSONObject(position);

        // For example, the first tap on _id "a" adds it and sets selected to true; a second tap
        // removes it and sets selected to false.
        if (! activity.selectedUsers.containsKey(selectedJson.optString("_id"))) {
            activity.selectedUsers.put(selectedJson.optString("_id"), selectedJson);
            AppHelper.putJsonValue(selectedJson, "selected", true);
        } else {
            activity.selectedUsers.remove(selectedJson.optString("_id"));
            AppHelper.putJsonValue(selectedJson, "selected",false);
        }

        // Redraws the rows so the changed flag shows.
        activity.usersAdapter.notifyDataSetChanged();
    }
}
