package mobi.calrono.app.feedsV2;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

/**
 * Only b acts: it restyles activity.tabLayout for the given index with themeConfig. The other two
 * overrides do nothing.
 */
class ChannelTabPageListener implements ViewPager.f_2
{
    final ChannelListActivity activity;

    ChannelTabPageListener(ChannelListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(int i, float v, int i1)
    {

    }

    @Override
    public void b(int i)
    {
        // Restyle the tabs for the selected page
        TabStyler.styleTabs(activity.tabLayout, i, activity.themeConfig);

    }

    @Override
    public void a(int i)
    {

    }
}
