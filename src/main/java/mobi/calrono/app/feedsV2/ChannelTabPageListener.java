/*
 * Restyles the activity's tab layout whenever a new page is selected, passing the position and the
 * activity's theme config to TabStyler; scroll progress and scroll-state changes are ignored.
 */
package mobi.calrono.app.feedsV2;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class ChannelTabPageListener implements ViewPager.OnPageChangeListener
{
    final ChannelListActivity activity;

    ChannelTabPageListener(ChannelListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Restyle the tabs for the selected page
        TabStyler.styleTabs(activity.tabLayout, position, activity.themeConfig);

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
