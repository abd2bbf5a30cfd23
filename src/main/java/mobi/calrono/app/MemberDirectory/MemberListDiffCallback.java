package mobi.calrono.app.MemberDirectory;

import androidx.recyclerview.widget.DiffUtil;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;

/** Used by MemberListAdapter to calculate difference between Old List and New List data */
final class MemberListDiffCallback extends DiffUtil.ItemCallback<MemberListObj> {
    /**
     * Both checks return false for every pair, so no old item is ever matched to a new one.
     */
    @Override
    public boolean areItemsTheSame(MemberListObj oldItem, MemberListObj newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(MemberListObj oldItem, MemberListObj newItem) {
        return false;
    }
}
