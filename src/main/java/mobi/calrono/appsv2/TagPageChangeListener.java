package mobi.calrono.appsv2;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

/**
 * Restyles the tabs when b receives a page index. Both a overloads are empty.
 */
class TagPageChangeListener implements ViewPager.OnPageChangeListener {
    final TagSearchActivity activity;

    TagPageChangeListener(TagSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        TabStyler.styleTabs(activity.tabs, arg0,
                activity.theme);
    }
}
