/*
 * Restyles the channel screen's tabs whenever the ViewPager selects a page, passing the selected
 * position and the activity's themeConfig to TabStyler. Scroll progress and scroll state changes
 * are ignored.
 */
package mobi.calrono.app.feedsV2;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class ChannelPageChangeListener implements ViewPager.OnPageChangeListener{
    final ChannelDetailsActivity activity;

    ChannelPageChangeListener(ChannelDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TabStyler.styleTabs(activity.tabLayout, position, activity.themeConfig);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
