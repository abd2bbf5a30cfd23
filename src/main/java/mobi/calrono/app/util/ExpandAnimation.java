/*
 * Grows a view linearly from zero toward targetHeight, then switches to WRAP_CONTENT on the final
 * frame so it settles at its natural size. For example, targetHeight 300 at interpolatedTime 0.5
 * gives height 150.
 */
package mobi.calrono.app.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {
	final int targetHeight;
	final View view;

	ExpandAnimation(View view, int targetHeight) {
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		view.getLayoutParams().height = interpolatedTime == 1
				? ViewGroup.LayoutParams.WRAP_CONTENT
				: (int)(targetHeight * interpolatedTime);
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
