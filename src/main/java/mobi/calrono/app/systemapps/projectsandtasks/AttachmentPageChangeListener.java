/*
 * ViewPager listener for the attachment detail screen: on page selection it writes the new index
 * into the activity's position field and then calls updateTitle; both scroll callbacks do nothing.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import androidx.viewpager.widget.ViewPager;

class AttachmentPageChangeListener implements ViewPager.OnPageChangeListener {
    final PNTAttachmentDetailActivity activity;

    AttachmentPageChangeListener(PNTAttachmentDetailActivity activity) {
        this.activity = activity;
    }

    // Page selected
    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        activity.updateTitle();
    }

    // Scroll state changed
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
