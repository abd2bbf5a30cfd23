/*
 * Swipe-back listener for ImageDetailFragment whose progress and release callbacks both do
 * nothing, so swiping triggers no action here.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.base.SwipeBackLayout;

class SwipeBackListener implements SwipeBackLayout.SwipeListener {

    final ImageDetailFragment holder;

    SwipeBackListener(ImageDetailFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onSwipeProgress(float scrollRatio) {

    }

    @Override
    public void onSwipeReleased(float scrollRatio, float scrollBottom) {

    }
}
