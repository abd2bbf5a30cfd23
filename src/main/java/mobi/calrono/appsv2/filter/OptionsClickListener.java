/*
 * Opens the option list for a tag filter row with request code 4, passing the filter, its label as
 * the screen title and the current selection. Filters without an options array ignore the click.
 */
package mobi.calrono.appsv2.filter;

import android.content.Intent;
import android.view.View;

class OptionsClickListener implements View.OnClickListener {

    final OptionsViewHolder holder;

    OptionsClickListener(OptionsViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(holder.filter.optJSONArray("options")!=null){
            Intent intent = new Intent(holder.activity, FilterListActivity.class);
            intent.putExtra("filter", holder.filter.toString());
            intent.putExtra("title", holder.filter.optString("lbl"));

            // The selection is only passed when the activity already holds values for this _id.
            if(holder.activity.getFilterArray(holder.filter.optString("_id"))!=null){
                intent.putExtra("selectedList", holder.activity.getFilterArray(holder.filter.optString("_id")).toString());
            }
            holder.activity.startActivityForResult(intent, 4);
        }
    }
}
