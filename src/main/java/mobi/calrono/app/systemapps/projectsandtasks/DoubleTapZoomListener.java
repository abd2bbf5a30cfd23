/*
 * Keeps the attachment viewer's swipe-back gesture in step with image zoom on double taps and
 * confirmed single taps. Each callback reads the gallery's current zoom into the fragment's
 * zoomLevel, clears the swipe-back drag edge when zoom exceeds 1.0 and restores the bottom edge
 * otherwise, e.g. 1.5 clears it while exactly 1.0 restores it. Every callback returns true,
 * consuming the event.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.view.GestureDetector;
import android.view.MotionEvent;

import mobi.calrono.app.base.SwipeBackLayout;

class DoubleTapZoomListener implements GestureDetector.OnDoubleTapListener {
    final AttachmentViewerFragment holder;

    DoubleTapZoomListener(AttachmentViewerFragment holder) {
        this.holder = holder;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        holder.zoomLevel = holder.binding.imageGallery.getCurrentZoom();
        if (holder.zoomLevel > 1.0F) {
            holder.binding.swipeBack.setDragEdge(null);
        } else {
            holder.binding.swipeBack.setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        holder.zoomLevel = holder.binding.imageGallery.getCurrentZoom();
        if (holder.zoomLevel > 1.0F) {
            holder.binding.swipeBack.setDragEdge(null);
        } else {
            holder.binding.swipeBack.setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        holder.zoomLevel = holder.binding.imageGallery.getCurrentZoom();
        if (holder.zoomLevel > 1.0F) {
            holder.binding.swipeBack.setDragEdge(null);
        } else {
            holder.binding.swipeBack.setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
        }
        return true;
    }
}
