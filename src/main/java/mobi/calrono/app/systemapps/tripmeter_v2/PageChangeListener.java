/*
 * Keeps the tab styling in step with the pager: only page selection is handled, and the two scroll
 * callbacks do nothing.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TripMeterV2Main activity;

    PageChangeListener(TripMeterV2Main activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Restyles the activity's tab layout with the newly selected index and the activity theme.
        TabStyler.styleTabs(activity.tabLayout, position, activity.theme);
    }
}
