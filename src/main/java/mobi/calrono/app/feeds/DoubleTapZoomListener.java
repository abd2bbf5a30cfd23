/*
 * Keeps an image detail screen's swipe-back gesture in step with the image's zoom whenever a tap
 * or double tap is reported. Each of the three callbacks stores the current zoom in the fragment's
 * initialScale and sets the drag edge from it. For example, a zoom of 2.0 clears the edge, so a
 * drag is not taken as a swipe back, while 1.0 restores the bottom edge. Every callback returns
 * true, marking the event as handled.
 */
package mobi.calrono.app.feeds;

import android.view.GestureDetector;
import android.view.MotionEvent;

import mobi.calrono.app.base.SwipeBackLayout;

//Double tap zoom listener
class DoubleTapZoomListener implements GestureDetector.OnDoubleTapListener {
    final ImageDetailFragment zoomHolder;

    DoubleTapZoomListener(ImageDetailFragment owner) {
        this.zoomHolder = owner;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        zoomHolder.initialScale = zoomHolder.imageView.getCurrentZoom();
        if (zoomHolder.initialScale > 1.0f) {
            zoomHolder.swipeBackLayout.setDragEdge(null);
        } else {
            zoomHolder.swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        zoomHolder.initialScale = zoomHolder.imageView.getCurrentZoom();
        if (zoomHolder.initialScale > 1.0f) {
            zoomHolder.swipeBackLayout.setDragEdge(null);
        } else {
            zoomHolder.swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        zoomHolder.initialScale = zoomHolder.imageView.getCurrentZoom();
        if (zoomHolder.initialScale > 1.0f) {
            zoomHolder.swipeBackLayout.setDragEdge(null);
        } else {
            zoomHolder.swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
        }
        return true;
    }
}
