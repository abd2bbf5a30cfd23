/*
 * Removes one repeated entry of an address field, chosen by the field's _id, its parentId and the
 * row index held in the clicked view's tag.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class RowActionClickListener implements View.OnClickListener {

    final AddressFieldHolder owner;

    RowActionClickListener(AddressFieldHolder addressFieldHolder) {
        owner = addressFieldHolder;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold an Integer; a missing tag fails the unboxing cast.
        owner.fragment.removeRepeatedEntry(owner.data.optString("_id"), owner.data.optString("parentId"), (int) view.getTag());
    }
}
