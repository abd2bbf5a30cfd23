/*
 * Supplies GroupsAdapter's diff rule. Both checks return false, so DiffUtil treats every old and
 * new group as a different item.
 */
package mobi.calrono.app.feedsV2;

import androidx.recyclerview.widget.DiffUtil;

import mobi.calrono.app.feedsV2.models.GroupModel;

final class GroupDiffCallback extends DiffUtil.ItemCallback<GroupModel> {
    @Override
    public boolean areItemsTheSame(GroupModel oldItem, GroupModel newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(GroupModel oldItem, GroupModel newItem) {
        return false;
    }
}
