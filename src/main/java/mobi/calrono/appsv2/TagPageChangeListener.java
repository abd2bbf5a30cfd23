/*
 * Restyles the activity's tabs through TabStyler whenever a pager page is selected, passing that
 * page index and the activity's theme; scroll events are ignored.
 */
package mobi.calrono.appsv2;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class TagPageChangeListener implements ViewPager.OnPageChangeListener {
    final TagSearchActivity activity;

    TagPageChangeListener(TagSearchActivity activity) {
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
        TabStyler.styleTabs(activity.tabs, position,
                activity.theme);
    }
}
