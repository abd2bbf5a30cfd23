/*
 * Extends the linear layout manager's prefetching so that a forward scroll also registers extra
 * positions beyond the next one. The orientation helper built in the constructor measures how far
 * the last child reaches past the visible end. That distance is passed for each extra position.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PreloadLinearLayoutManager extends LinearLayoutManager {
    /**
     * How many positions beyond the next one are added; it sets the loop's upper bound.
     */
    private int preloadCount = 0;
    private OrientationHelper orientationHelper;

    public PreloadLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
initOrientationHelper();
    }

    private void initOrientationHelper() {
        // Built from the orientation at construction time and not rebuilt afterwards.
        orientationHelper = OrientationHelper.createOrientationHelper(this, getOrientation());
    }


    private View findEdgeChild(int direction) {
        // Direction -1 picks the first child; any other value picks the last child.
        int edgeChildOffset = direction == -1 ? 0 : (getChildCount() - 1);
        return getChildAt(edgeChildOffset);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        // outside the horizontal orientation the scroll delta is dy
        if (getOrientation() != 0) {
            dx = dy;
        }
        // With no children or no movement, only what the superclass registered remains.
        if (getChildCount() == 0 || dx == 0) {
            return;
        }
        final int direction = dx > 0 ? 1 : -1;
        View edgeChild = findEdgeChild(direction);
        final int edgeChildPosition = getPosition(edgeChild);
        // The next position past the edge child; the extra positions start one after it.
        int behindIndex = edgeChildPosition + direction;
        // Only forward scrolling registers extra positions; a backward scroll adds nothing here.
        if (direction == 1) {
            // Pixels by which the last child's decorated end passes the end padding line, e.g. an
            // end at 1100 with the line at 1000 gives 100; the max with preloadViewSparing keeps
            // the passed distance at zero or more.
            int driverToViewSparing = orientationHelper.getDecoratedEnd(edgeChild) - orientationHelper.getEndAfterPadding();
            int preloadViewSparing = 0;
            for (int i = behindIndex + 1; i < behindIndex + 1 + preloadCount; i++) {
                // Positions outside the item count are skipped, e.g. with 12 items and behindIndex
                // 10, only position 11 can be added.
                if (i >= 0 && i < state.getItemCount()) {
                    layoutPrefetchRegistry.addPosition(i, Math.max(preloadViewSparing, driverToViewSparing));
                }
            }
        }
    }

}
