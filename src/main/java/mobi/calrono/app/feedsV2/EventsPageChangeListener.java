/*
 * Restyles the activity's tabs whenever the pager selects a new page; scroll progress and scroll
 * state changes are ignored.
 */
package mobi.calrono.app.feedsV2;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class EventsPageChangeListener implements ViewPager.OnPageChangeListener {

    final EventsListActivity activity;

    EventsPageChangeListener(EventsListActivity eventsListActivity) {
        activity = eventsListActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPxiels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the selected page index together with the activity's current theme.
        TabStyler.styleTabs(activity.tabLayout, position, activity.theme);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
