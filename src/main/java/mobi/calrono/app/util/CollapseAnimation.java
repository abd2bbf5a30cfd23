/*
 * Shrinks a view linearly from targetHeight to zero, then sets it GONE on the final frame so it
 * takes no layout space. For example, targetHeight 200 at interpolatedTime 0.25 gives height 150.
 */
package mobi.calrono.app.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
	final int targetHeight;
	final View view;

	CollapseAnimation(View view, int targetHeight) {
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if(interpolatedTime == 1){
			view.setVisibility(View.GONE);
		}else{
			view.getLayoutParams().height = targetHeight - (int)(targetHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
