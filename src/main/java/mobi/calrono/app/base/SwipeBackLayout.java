/*
 * A ViewDragHelper moves the first child vertically only, between its resting top and one full
 * height toward the drag edge. Touches are intercepted only while an edge is set and a child
 * exists. On release, onViewReleased picks the closing or resting position and starts settling.
 * computeScroll then steps the animation each frame and, once settling ends with finishing set,
 * finishes the activity found by unwrapping the context. The listener gets progress on every move
 * and the raw release velocities.
 */
package mobi.calrono.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * A layout whose child can be dragged away from one edge (e.g. BOTTOM: dragged down) to close the
 * screen: released beyond a third of the height (or flung), the child slides out and the hosting
 * activity finishes; otherwise it slides back. A null drag edge turns dragging off (e.g. while an
 * image is zoomed).
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        TOP, BOTTOM
    }

    /** Told how far the child is dragged (0..1 of the height) and how a drag was released. */
    public interface SwipeListener {
        void onSwipeProgress(float progress);

        void onSwipeReleased(float xvel, float yvel);
    }

    /**
     * A drag past a third of the height closes; on a 900 px layout that is 300 px.
     */
    private static final float FINISH_FRACTION = 1f / 3f;
    /**
     * Release speed in pixels per second, as ViewDragHelper reports it, above which a fling toward
     * the edge closes whatever the distance.
     */
    private static final float FLING_VELOCITY = 2000f;

    private final ViewDragHelper dragHelper;
    private DragEdge dragEdge = DragEdge.BOTTOM;
    private SwipeListener listener;
    /**
     * Set on release when closing and read once settling stops, then cleared so finish runs only
     * once.
     */
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDragEdge(DragEdge edge) {
        dragEdge = edge;
    }

    public void setOnSwipeBackListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no edge or no child, events go to FrameLayout's normal handling.
        if (dragEdge == null || getChildCount() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragEdge == null || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming, so the helper sees every move and
        // the final up event.
        return true;
    }

    @Override
    public void computeScroll() {
        // While the slide is still settling, another frame is requested.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (finishing) {
            finishing = false;
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
                // No exit animation is played, since the child has already slid off screen.
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    private static Activity findActivity(Context context) {
        // Walks the base contexts, such as through a theme wrapper, until it finds an Activity;
        // returns null if there is none.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return dragEdge != null && child == getChildAt(0);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A positive range lets the helper take vertical drags that start over clickable
            // children.
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (dragEdge == DragEdge.BOTTOM) {
                // BOTTOM keeps top in 0..height, so 1200 on a 900 px layout becomes 900. TOP
                // mirrors this in -height..0.
                return Math.max(0, Math.min(top, getHeight()));
            }
            return Math.min(0, Math.max(top, -getHeight()));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (listener != null && getHeight() > 0) {
                // Top 450 on a 900 px layout reports 0.5, and a drag up by 450 reports the same.
                listener.onSwipeProgress(Math.abs(top) / (float) getHeight());
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (listener != null) {
                listener.onSwipeReleased(xvel, yvel);
            }
            int height = getHeight();
            int top = releasedChild.getTop();
            boolean close;
            int finalTop;
            if (dragEdge == DragEdge.TOP) {
                // For TOP the child moves up, so top is negated and an upward fling has a negative
                // velocity.
                close = -top > height * FINISH_FRACTION || yvel < -FLING_VELOCITY;
                finalTop = close ? -height : 0;
            } else {
                // With height 900, a top of 320 closes because it is past 300. A top of 200
                // released at yvel 2500 closes as a fling, and a slow release at 200 returns to 0.
                close = top > height * FINISH_FRACTION || yvel > FLING_VELOCITY;
                finalTop = close ? height : 0;
            }
            finishing = close;
            // The call returns false when the child already sits at finalTop; computeScroll is
            // then called directly so a close still finishes the activity.
            if (dragHelper.settleCapturedViewAt(0, finalTop)) {
                postInvalidateOnAnimation();
            } else {
                computeScroll();
            }
        }
    }
}
