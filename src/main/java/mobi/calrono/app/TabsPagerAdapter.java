/*
 * Serves a fixed list of fragments to a ViewPager through a FragmentPagerAdapter.
 */
package mobi.calrono.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class TabsPagerAdapter extends FragmentPagerAdapter {
    Activity activity;
    private List<Fragment> fragments = new ArrayList<>();


    TabsPagerAdapter(Activity activity, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is used as given, so the page count and pages follow later changes to
        // that list. The empty ArrayList from the field initialiser is replaced here.
        this.fragments = fragments;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The same fragment instances are returned for their positions, so the list order is the
        // page order.
        return this.fragments.get(position);
    }
}
