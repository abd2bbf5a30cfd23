/*
 * Reruns the global search when a ViewPager tab is selected, recording the tab index and
 * scheduling the activity's search runnable 400 ms later; scroll callbacks are ignored.
 */
package mobi.calrono.app.feeds;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final GlobalSearchFragmentActivity activity;

    PageChangeListener(GlobalSearchFragmentActivity globalSearchFragmentActivity) {
        this.activity = globalSearchFragmentActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentTab = position;
        // Removing every pending callback and message first makes quick swipes across tabs
        // collapse into one search. For example, selecting tabs 1 then 2 within 400 ms runs only
        // the search posted for tab 2, though anything else queued on this handler is dropped too.
        activity.mHandler.removeCallbacksAndMessages(null);
        activity.mHandler.postDelayed(activity.searchRunnable, 400);
    }
}
