/*
 * Tells the paged list differ how to compare feed items; both checks answer false for every pair,
 * so each item counts as changed.
 */
package mobi.calrono.app.newfeeds;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

final class FeedDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback<BaseFeedsModel> {

    @Override
    public boolean areItemsTheSame(BaseFeedsModel oldItem, BaseFeedsModel newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(BaseFeedsModel oldItem, BaseFeedsModel newItem) {
        return false;

    }
}
