/*
 * Opens a picker when a combo filter row is tapped. Filters flagged as server go to user search,
 * and those with a local options array go to the option list; any other filter ignores the tap.
 * Both launches use request code 4 and send the filter JSON, so the picked values can be tied back
 * to its _id.
 */
package mobi.calrono.appsv2.filter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.UserSearchActivity;

import org.json.JSONArray;

class ComboFilterClickListener implements View.OnClickListener{

    final ComboFilterViewHolder holder;

    ComboFilterClickListener(ComboFilterViewHolder holder){
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {

        if(holder.filter.optBoolean("server")){
            Intent intent = new Intent(holder.reportActivity, UserSearchActivity.class);
            intent.putExtra("selected_users", new JSONArray().toString());
            intent.putExtra("appId", holder.reportActivity.appId);
            intent.putExtra("filterId", holder.filter.optString("_id"));
            intent.putExtra("filter", holder.filter.toString());
            intent.putExtra("appFilter", true);
            holder.reportActivity.startActivityForResult(intent, 4);
        }
        else{
            // Any current selection for this filter is passed along so the list can start from it.
            if(holder.filter.optJSONArray("options")!=null){
                Intent intent = new Intent(holder.reportActivity, FilterListActivity.class);
                intent.putExtra("filter", holder.filter.toString());
                if(holder.reportActivity.getFilterArray(holder.filter.optString("_id"))!=null){
                    intent.putExtra("selectedList", holder.reportActivity.getFilterArray(holder.filter.optString("_id")).toString());
                }
                holder.reportActivity.startActivityForResult(intent, 4);
            }
        }
    }
}
