/*
 * Compares ImageModel items for paging diffs by reporting every pair as different, so each list
 * update replaces every row instead of matching old and new items.
 */
package mobi.calrono.app.feedsV2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import mobi.calrono.app.feedsV2.models.ImageModel;

final class ImageDiffCallback extends DiffUtil.ItemCallback<ImageModel> {
    @Override
    public boolean areItemsTheSame(@NonNull ImageModel oldItem, @NonNull ImageModel newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull ImageModel oldItem, @NonNull ImageModel newItem) {
        return false;
    }
}
