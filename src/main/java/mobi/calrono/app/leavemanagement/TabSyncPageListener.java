/*
 * Keeps tab styling in step with the leave tabs pager. Each page selection restyles the fragment's
 * tabs for the new position using its TealTheme helper.
 */
package mobi.calrono.app.leavemanagement;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class TabSyncPageListener implements ViewPager.OnPageChangeListener {
    final LeaveTabsFragment fragment;

    TabSyncPageListener(LeaveTabsFragment leaveTabsFragment) {
        this.fragment = leaveTabsFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TabStyler.styleTabs(this.fragment.tabLayout, position, this.fragment.tabHelper);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
