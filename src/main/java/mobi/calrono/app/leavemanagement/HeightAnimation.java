/*
 * Animates a view's layout height between two values and can make a second view follow it at a
 * fixed offset.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    View animatedView;
    /**
     * Assigned from outside the class. When linkedView is non-null, its height tracks the animated
     * height plus offsetHeight on every frame.
     */
    int offsetHeight;
    View linkedView;
    int endHeight;
    int startHeight;
    int heightDelta;
    boolean expanding;

    public HeightAnimation(View v, int startHeight, int endHeight, boolean expanding) {
        this.animatedView = v;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.heightDelta = endHeight - startHeight;
        this.expanding = expanding;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Expanding grows from startHeight toward endHeight; collapsing starts at endHeight and
        // falls back. With start 100, end 300 and time 0.25, expanding gives 100+50=150 and
        // collapsing gives 100+150=250.
        int newHeight = expanding ? (int) (heightDelta * interpolatedTime) : (int) (heightDelta * (1f - interpolatedTime));
        animatedView.getLayoutParams().height = startHeight + newHeight;
        // Without requestLayout the new height would not be laid out on this frame.
        animatedView.requestLayout();

        if (linkedView != null) {
            linkedView.getLayoutParams().height = animatedView.getLayoutParams().height + offsetHeight;
            linkedView.requestLayout();
        }
    }

    /**
     * Returning true tells the animation framework that this animation changes the view's bounds,
     * not just how it is drawn.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
