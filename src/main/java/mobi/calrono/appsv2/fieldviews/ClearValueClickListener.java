/*
 * Click handler that deletes a rating field's stored value by its _id. It then refreshes
 * dependents across the adapter's items and redraws the list.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class ClearValueClickListener implements View.OnClickListener {

    final RatingField owner;

    ClearValueClickListener(RatingField ratingField) {
        owner = ratingField;
    }

    @Override
    public void onClick(View view) {
        owner.activity.peekNode().remove(owner.data.optString("_id"));
        owner.fragment.refreshDependentsIn(owner.fragment.adapter.items);
        owner.fragment.adapter.notifyDataSetChanged();
    }
}
