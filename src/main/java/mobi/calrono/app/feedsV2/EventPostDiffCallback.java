/*
 * Reports every pair of event posts as different items with different contents, so each list
 * submitted to the paged adapter replaces all rows rather than updating matched ones.
 */
package mobi.calrono.app.feedsV2;

import androidx.recyclerview.widget.DiffUtil;

import mobi.calrono.app.feedsV2.models.EventPostModel;

final class EventPostDiffCallback extends DiffUtil.ItemCallback<EventPostModel> {

    @Override
    public boolean areItemsTheSame(EventPostModel oldPost, EventPostModel newPost) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(EventPostModel oldPost, EventPostModel newPost) {
        return false;
    }
}
