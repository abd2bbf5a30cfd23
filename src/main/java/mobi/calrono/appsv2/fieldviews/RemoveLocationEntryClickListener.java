/*
 * Removes one repeated location entry through the owner's fragment, passing the entry's _id, its
 * parentId and the position read from the clicked view's tag.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import org.json.JSONObject;

class RemoveLocationEntryClickListener implements View.OnClickListener {
    final ClearableLocationHolder owner;
    final JSONObject item;

    RemoveLocationEntryClickListener(ClearableLocationHolder owner, JSONObject item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        // The tag must be the Integer pos that bindData set on the clear button.
        owner.formFragment.removeRepeatedEntry(item.optString("_id"), item.optString("parentId"), (Integer) view.getTag());


    }
}
