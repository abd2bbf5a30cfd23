/*
 * Feeds a ViewPager from a fixed list of fragments given by the caller; the page count is the list
 * size, and each position returns the fragment at that index.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class ProjectsPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public ProjectsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
