/*
 * Feeds a fragment-state view pager from a plain list, so the list order sets the page order and
 * the list size sets the page count.
 */
package mobi.calrono.app.leavemanagement;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import java.util.ArrayList;
import java.util.List;

class LeavePagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments = new ArrayList();

    public LeavePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    /**
     * Keeps the given list by reference, so later changes to that list change the pages it
     * reports.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

}
