package mobi.calrono.app.systemapps.projectsandtasks;

import mobi.calrono.app.base.SwipeBackLayout;

/**
 * Swipe-back listener for the attachment viewer that ignores both progress and release events; the
 * stored fragment is never read.
 */
class SwipeBackAdapter implements SwipeBackLayout.SwipeListener {
    final AttachmentViewerFragment holder;

    SwipeBackAdapter(AttachmentViewerFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onSwipeProgress(float progress) {

    }

    @Override
    public void onSwipeReleased(float xvel, float yvel) {

    }
}
