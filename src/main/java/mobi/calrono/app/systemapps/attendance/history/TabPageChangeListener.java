/*
 * On each page selection, records the index in the activity's static selectedTab and restyles the
 * three tab headers. The label and count of the selected tab take the selected colour and the
 * medium typeface; the other two take the plain colour and the regular typeface. Position 0 is at
 * work, 1 is not at work, 2 is on leave.
 */
package mobi.calrono.app.systemapps.attendance.history;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import mobi.calrono.app.svasa.R;

/**
 * Keeps selectedTab and the tab labels' colours and weights in step with the page shown.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final AttendanceHistoryBaseActivity activity;

    TabPageChangeListener(AttendanceHistoryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // selectedTab is static, so the value is shared by every AttendanceHistoryBaseActivity
        // instance.
        AttendanceHistoryBaseActivity.selectedTab = position;
        int selected = ContextCompat.getColor(activity, R.color.attnd_monitor_text_selected);
        int other = ContextCompat.getColor(activity, R.color.attnd_monitor_text);
        // Each argument is the selected colour only when its position matches. Position 1 gives
        // (other, selected, other); a position outside 0–2 leaves all three plain.
        activity.setTabTextColors(position == 0 ? selected : other, position == 1 ? selected : other, position == 2 ? selected : other);
        activity.atWorkLabel.setTypeface(position == 0 ? activity.timeManager.getMediumTypeface() : activity.timeManager.getRegularTypeface());
        activity.atWorkCount.setTypeface(position == 0 ? activity.timeManager.getMediumTypeface() : activity.timeManager.getRegularTypeface());
        activity.notAtWorkLabel.setTypeface(position == 1 ? activity.timeManager.getMediumTypeface() : activity.timeManager.getRegularTypeface());
        activity.notAtWorkCount.setTypeface(position == 1 ? activity.timeManager.getMediumTypeface() : activity.timeManager.getRegularTypeface());
        activity.onLeaveLabel.setTypeface(position == 2 ? activity.timeManager.getMediumTypeface() : activity.timeManager.getRegularTypeface());
        activity.onLeaveCount.setTypeface(position == 2 ? activity.timeManager.getMediumTypeface() : activity.timeManager.getRegularTypeface());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
