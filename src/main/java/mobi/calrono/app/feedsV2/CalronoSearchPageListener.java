/*
 * Keeps the search activity's tab styling in step with its ViewPager: each time a page is
 * selected, the tabs are restyled for that position using the activity's settings, and scroll
 * events are ignored.
 */
package mobi.calrono.app.feedsV2;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class CalronoSearchPageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TabStyler.styleTabs(this.activity.tabLayout, position, activity.settings);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    final CalronoSearchActivity activity;

    CalronoSearchPageListener(CalronoSearchActivity activity) {
        this.activity = activity;
    }
}
