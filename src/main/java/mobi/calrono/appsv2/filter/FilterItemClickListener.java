/*
 * Toggles an option's selected flag on each tap and keeps the activity's selectedItems in step. It
 * then redraws the list so the checkbox icons update.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;
import android.widget.AdapterView;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class FilterItemClickListener implements AdapterView.OnItemClickListener {

    final FilterListActivity activity;

    FilterItemClickListener(FilterListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        JSONObject item = activity.adapter.items.optJSONObject(position);

        boolean selected = !item.optBoolean("selected");

        AppHelper.putJsonValue(item, "selected", selected);

        // contains compares JSONObject references, so it matches only the same instance taken from
        // the adapter's items.
        if(activity.selectedItems.contains(item)){
            activity.selectedItems.remove(item);
        }
        else{
            activity.selectedItems.add(item);
        }

        activity.adapter.notifyDataSetChanged();
    }

}
