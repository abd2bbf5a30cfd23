package mobi.calrono.appsv2;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class ProfilePageChangeListener implements ViewPager.OnPageChangeListener {
    private final UserProfileActivity activity;

    ProfilePageChangeListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Tabs are restyled with themeColors for the position passed here. Scroll progress is ignored.
     */
    @Override
    public void onPageSelected(int position) {
        TabStyler.styleTabs(activity.tabLayout, position, activity.themeColors);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
