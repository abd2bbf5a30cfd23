/*
 * Coordinator behavior that slides a floating action button in step with an AppBarLayout. It adds
 * a dependency on any AppBarLayout so onDependentViewChanged runs whenever the bar moves, then
 * translates the button by the bar's Y divided by the value from AppUtils.getActionBarHeight,
 * scaled by the button's height plus its bottom margin.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mobi.calrono.app.util.AppUtils;

public class ScrollingFABBehavior extends FloatingActionButton.Behavior {

    private int screenHeight;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        screenHeight = AppUtils.getActionBarHeight( context );
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        final boolean returnValue = super.onDependentViewChanged(parent, child, dependency);
        if(dependency instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams fabLayoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int fabBottomMargin = fabLayoutParams.bottomMargin;
            // Example: a 56 px button with a 16 px margin gives 72; with a stored height of 56 and
            // the bar at y = -28, the ratio is -0.5 and the button moves 36 px down.
            int distanceToScroll = child.getHeight() + fabBottomMargin;

            float ratio = dependency.getY() / screenHeight;
            float y = -distanceToScroll * ratio;
            child.setTranslationY(y);
        }
        return returnValue;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof AppBarLayout;
    }
}
