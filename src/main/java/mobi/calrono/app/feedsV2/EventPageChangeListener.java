/*
 * Restyles the event tabs whenever a page is selected, passing the new position and the activity's
 * theme to TabStyler. Scroll callbacks do nothing.
 */
package mobi.calrono.app.feedsV2;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class EventPageChangeListener implements ViewPager.OnPageChangeListener {
    final EventDetailsActivity activity;

    EventPageChangeListener(EventDetailsActivity activity) { this.activity = activity; }

    @Override
    public void onPageSelected(int position) {
        TabStyler.styleTabs(activity.tabLayout, position, activity.theme);
    }
    @Override
    public void onPageScrollStateChanged(int position) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
}
