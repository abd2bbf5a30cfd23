/*
 * Click handler that asks the owner's fragment to remove one repeated entry, named by the owner's
 * _id, parentId and pos. Missing keys arrive as an empty string or 0.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class DeleteDelayedListener implements View.OnClickListener {
        final SummaryFieldHolder owner;
        DeleteDelayedListener(SummaryFieldHolder owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.fragment.removeRepeatedEntry(owner.data.optString("_id"), owner.data.optString("parentId"), owner.data.optInt("pos"));
        }
    }
