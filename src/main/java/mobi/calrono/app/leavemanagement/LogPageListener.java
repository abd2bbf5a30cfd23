/*
 * Writes each selected page index of the leave tabs pager to the log under the tag "page". Scroll
 * events are ignored.
 */
package mobi.calrono.app.leavemanagement;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

class LogPageListener implements ViewPager.OnPageChangeListener {
    final LeaveTabsFragment fragment;

    LogPageListener(LeaveTabsFragment leaveTabsFragment) {
        this.fragment = leaveTabsFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The message text says onPageScrolled, but the entry is logged on page selection.
        Log.i("page", "onPageScrolled: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
