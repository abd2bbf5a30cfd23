package mobi.calrono.app.systemapps.projectsandtasks;

import mobi.calrono.app.base.SwipeBackLayout;

/**
 * Swipe events are accepted and ignored.
 */
class SwipeBackAdapter implements SwipeBackLayout.SwipeListener {
    final AttachmentImagePage holder;

    SwipeBackAdapter(AttachmentImagePage holder) {
        this.holder = holder;
    }

    @Override
    public void onSwipeProgress(float progress) {

    }

    @Override
    public void onSwipeReleased(float xvel, float yvel) {

    }
}
