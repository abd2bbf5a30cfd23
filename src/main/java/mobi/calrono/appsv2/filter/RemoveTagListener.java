/*
 * Removes one tag when its close button is tapped. It then stores the shortened array on the
 * report activity under the filter's _id and redraws the strip.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;

class RemoveTagListener implements View.OnClickListener{

    final TagsAdapter.TagViewHolder holder;

    RemoveTagListener(TagsAdapter.TagViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position was stored on the close button by TagViewHolder.bind.
        int index = (int) v.getTag();
        ArrayList<Integer> selected = new ArrayList<>();
        selected.add(index);

        holder.tagsAdapter.tags = AppHelper.removeJsonIndices(selected, holder.tagsAdapter.tags);

        holder.tagsAdapter.activity.putFilterValues(holder.tagsAdapter.filter.optString("_id"), holder.tagsAdapter.tags);
        holder.tagsAdapter.notifyDataSetChanged();
    }
}
