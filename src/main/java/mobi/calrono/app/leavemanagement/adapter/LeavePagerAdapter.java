/*
 * Serves pager pages from a caller-owned list of BaseLeaveFragment. setFragments only swaps the
 * list reference. Calling notifyDataSetChanged after a change is left to the caller.
 */
package mobi.calrono.app.leavemanagement.adapter;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.leavemanagement.Fragment.BaseLeaveFragment;

public class LeavePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public List<BaseLeaveFragment> fragments = new ArrayList<>();

    public LeavePagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(ArrayList<BaseLeaveFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public BaseLeaveFragment getItem(int position) {
        // position must be less than getCount, or get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

}
