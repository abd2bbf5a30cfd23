/*
 * Scrolling-view behavior that, on each change of the app bar it depends on, sets the child's
 * bottom padding to the distance the app bar can still collapse.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Called when the dependent app bar changes; keeps the bottom padding in sync with its offset
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first dependency is cached and reused on later calls.
        if (appBarLayout == null) appBarLayout = (AppBarLayout) dependency;
        boolean result = super.onDependentViewChanged(parent, child, dependency);
        // Offset is total scroll range plus top: a range of 200 with top 0 gives 200 padding, and
        // fully collapsed at top -200 gives 0.
        int offset = getHeaderOffset(appBarLayout);
        boolean changed = offset != child.getPaddingBottom();
        // Padding and layout change only when the offset differs; the return value also reports
        // the superclass's own change.
        if (changed) {
            child.setPadding(
                    child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    offset
            );
            child.requestLayout();
        }
        return changed || result;
    }

    private int getHeaderOffset(AppBarLayout appBarLayout) {
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }
}
