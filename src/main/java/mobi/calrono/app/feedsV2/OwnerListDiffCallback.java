/*
 * DiffUtil callback for Owner lists that never matches two items, so each update replaces every
 * row.
 */
package mobi.calrono.app.feedsV2;

import androidx.recyclerview.widget.DiffUtil;

import mobi.calrono.app.feedsV2.models.Owner;

final class OwnerListDiffCallback extends DiffUtil.ItemCallback<Owner> {
    @Override
    public boolean areItemsTheSame(Owner oldItem, Owner newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(Owner oldItem, Owner newItem) {

        return false;
    }
}
