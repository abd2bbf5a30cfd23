/*
 * Horizontal LinearLayoutManager for a carousel: items snap to the center through a
 * LinearSnapHelper, shrink with distance from the center, and the centered position is reported to
 * an OnItemSnapListener. A new snap helper is created and attached each time the manager is
 * attached to a RecyclerView, and detached when the manager is removed. The RecyclerView kept at
 * attach time is used to find the centered child once scrolling stops, and scaling reruns after
 * every layout pass and every horizontal scroll.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public final class SliderLayoutManager extends LinearLayoutManager {

    private LinearSnapHelper snapHelper;

    private RecyclerView recyclerView;

    /**
     * Optional; when unset, snap results are dropped.
     */
    private SliderLayoutManager.OnItemSnapListener snapListener;

    public final void setOnSnapListener(SliderLayoutManager.OnItemSnapListener snapListener) {
        this.snapListener = snapListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view == null) {
            throw new NullPointerException();
        }
        this.recyclerView = view;
        this.snapHelper = new LinearSnapHelper();
        SnapHelper helper = this.snapHelper;
        if (helper != null) {
            helper.attachToRecyclerView(this.recyclerView);
        }

    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the orientation is not horizontal nothing scrolls and 0 is returned. Otherwise
        // scale is reapplied after every scroll.
        if (this.getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            this.scaleChildren();
            return scrolled;
        } else {
            return 0;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        this.scaleChildren();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state (0) reports a snap, once scrolling and snapping have stopped;
        // recyclerView is set at attach time, so the manager must be attached before this runs.
        if (state == 0) {
            int screenCenter = this.getRecyclerCenter();
            // Starting at the list width means a child counts only when its center is less than
            // one width from the middle; if no child qualifies, or there are no children, the
            // listener receives -1.
            int minDistance = this.recyclerView.getWidth();
            int position = -1;
            int childCount = this.recyclerView.getChildCount();

            // find the child whose center is closest to the center of the list
            for (int index = 0; index < childCount; ++index) {
                View child = this.recyclerView.getChildAt(index);
                int childLeft = this.getDecoratedLeft(child);
                int childRight = this.getDecoratedRight(child);
                int childCenter = childLeft + (childRight - childLeft) / 2;
                int distance = Math.abs(childCenter - screenCenter);
                if (distance < minDistance) {
                    // Reports the adapter layout position, not the child's index among the visible
                    // views.
                    position = this.recyclerView.getChildLayoutPosition(child);
                    minDistance = distance;
                }
            }

            SliderLayoutManager.OnItemSnapListener listener = this.snapListener;
            if (listener != null) {
                listener.onSnapped(position);
            }
        }

    }

    // shrinks each child the farther it is from the horizontal center
    private final void scaleChildren() {
        float midpoint = (float) this.getWidth() / 2.0F;
        int childCount = this.getChildCount();

        for (int index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            if (child == null) {
                return;
            }

            int childLeft = this.getDecoratedLeft(child);
            int childRight = this.getDecoratedRight(child);
            float childMidpoint = (childLeft + childRight) / 2.0F;
            float d = Math.abs(midpoint - childMidpoint);
            // Scale falls with the square root of the distance as a fraction of the width: for
            // width 1000 and a child centered at 750, d = 250, sqrt(0.25) = 0.5, so scale = 1 -
            // 0.33 = 0.67. A centered child keeps 1, and one at the edge (d = 500) gets about
            // 0.53.
            float scale = 1.0F - (float) Math.sqrt((double) (d / (float) this.getWidth())) * 0.66F;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }

    }

    private final int getRecyclerCenter() {
        int right = this.recyclerView.getRight();
        int left = this.recyclerView.getLeft();
        int halfWidth = (right - left) / 2;
        // The center is in the list's own coordinates: half the width.
        return halfWidth;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // The helper is detached from the view when the layout manager is detached from it.
        SnapHelper helper = this.snapHelper;
        if (helper != null) {
            helper.attachToRecyclerView(null);
        }

    }

    public SliderLayoutManager(Context context) {
        super(context);
        // Set here because scrollHorizontallyBy only scrolls in horizontal orientation.
        this.setOrientation(HORIZONTAL);
    }

    /**
     * Receives the centered adapter position, or -1 when no child is near the center.
     */
    public interface OnItemSnapListener {
        void onSnapped(int position);
    }
}
