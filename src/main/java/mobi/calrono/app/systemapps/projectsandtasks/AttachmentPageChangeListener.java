package mobi.calrono.app.systemapps.projectsandtasks;

import androidx.viewpager.widget.ViewPager;

class AttachmentPageChangeListener implements ViewPager.OnPageChangeListener {
    final PNTAttachmentDetailActivity activity;

    AttachmentPageChangeListener(PNTAttachmentDetailActivity activity) {
        this.activity = activity;
    }

    // Page selected
    @Override
    public void b(int position) {
        // Only page selection is handled; the position is stored before the activity refreshes its
        // page.
        activity.currentPosition = position;
        activity.updateCurrentPage();
    }

    // Scroll state changed
    @Override
    public void a(int state) {

    }

    // Page scrolled
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }
}
