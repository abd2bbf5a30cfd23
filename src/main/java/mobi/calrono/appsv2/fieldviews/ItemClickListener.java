/*
 * Removes one repeated entry when tapped. The view's tag must be a JSONObject carrying _id,
 * parentId and pos, which are passed to the fragment's removeRepeatedEntry.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import org.json.JSONObject;

class ItemClickListener implements View.OnClickListener {

    final InlineRepeatTextHolder owner;

    ItemClickListener(InlineRepeatTextHolder holder) {
        owner = holder;
    }

    @Override
    public void onClick(View v) {
        JSONObject item;
        item = (JSONObject) v.getTag();
        owner.fragment.removeRepeatedEntry(item.optString("_id"), item.optString("parentId"), item.optInt("pos"));
    }
}
