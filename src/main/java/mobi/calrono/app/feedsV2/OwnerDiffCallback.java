/*
 * Compares Owner items for paging diffs by reporting every pair as different, so list updates
 * replace every row instead of matching old and new items.
 */
package mobi.calrono.app.feedsV2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import mobi.calrono.app.feedsV2.models.Owner;

final class OwnerDiffCallback extends DiffUtil.ItemCallback<Owner> {
    @Override
    public boolean areItemsTheSame(@NonNull Owner oldItem, @NonNull Owner newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull Owner oldItem, @NonNull Owner newItem) {
        return false;
    }
}
