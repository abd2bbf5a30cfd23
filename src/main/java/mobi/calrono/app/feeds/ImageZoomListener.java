/*
 * On every zoom change, stores the current zoom in initialScale and updates swipe-back: above 1.0
 * the drag edge is cleared, and at or below 1.0 the bottom edge returns.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.base.SwipeBackLayout;

//Image zoom
class ImageZoomListener implements TouchImageView.OnZoomChangeListener {
    final ImageDetailFragment zoomHolder;

    ImageZoomListener(ImageDetailFragment owner) {
        this.zoomHolder = owner;
    }

    @Override
    public void onZoomChanged() {
        zoomHolder.initialScale = zoomHolder.imageView.getCurrentZoom();
        if (zoomHolder.initialScale > 1.0f) {
            zoomHolder.swipeBackLayout.setDragEdge(null);
        } else {
            zoomHolder.swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
        }
    }
}
