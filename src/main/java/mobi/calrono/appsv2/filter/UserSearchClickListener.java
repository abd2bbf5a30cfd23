/*
 * Opens user search for a user filter row, sending the app id, the filter and its current
 * selection. It asks for the assigned_by choice and titles the screen with the filter's lbl; the
 * answer comes back under request code 3.
 */
package mobi.calrono.appsv2.filter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.UserSearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;

class UserSearchClickListener implements View.OnClickListener {

    final FilterHeaderHolder holder;
    final JSONObject filter;

    UserSearchClickListener(FilterHeaderHolder holder, JSONObject filter){
        this.holder=holder;
        this.filter = filter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity, UserSearchActivity.class);
        // selected_users is always an empty list; the existing choice travels in selectedList
        // instead, when the activity has one.
        intent.putExtra("selected_users", new JSONArray().toString());
        intent.putExtra("appId", holder.activity.appId);
        intent.putExtra("filterId", filter.optString("_id"));

        if(holder.activity.getFilterArray(filter.optString("_id"))!=null){
            intent.putExtra("selectedList", holder.activity.getFilterArray(filter.optString("_id")).toString());
        }
        intent.putExtra("filter", filter.toString());
        intent.putExtra("appFilter", true);
        intent.putExtra("select", "assigned_by");
        intent.putExtra("title", filter.optString("lbl"));
        holder.activity.startActivityForResult(intent, 3);

    }
}
