/*
 * Page listener that keeps two radio icons in step with the cover pager. Page 0 turns on the first
 * icon, and any other page, e.g. 1 or 2, turns on the second. The scroll callbacks are empty, so
 * the icons change only when a page is selected.
 */
package mobi.calrono.app.feeds;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.app.svasa.R;

class RadioPageListener implements ViewPager.OnPageChangeListener {

    final NewChannelActivity activity;

    RadioPageListener(NewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.coverOption1.setImageResource(R.drawable.icon_radio_on);
            activity.coverOption2.setImageResource(R.drawable.icon_radio_off);
        } else {
            activity.coverOption1.setImageResource(R.drawable.icon_radio_off);
            activity.coverOption2.setImageResource(R.drawable.icon_radio_on);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
