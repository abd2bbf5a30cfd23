/*
 * Animates a view inside a RelativeLayout from its current width, height and top, right and left
 * margins to given targets, moving each one linearly on every frame. Start values are read in the
 * constructor, so it should be created after layout, when getWidth and getHeight are no longer 0.
 * The view's layout params must be RelativeLayout.LayoutParams, or the constructor's cast throws.
 */
package mobi.calrono.app.leavemanagement;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ViewResizeAnimation extends Animation {
	private View targetView;
	private int startWidth;
	private int targetWidth;
	private int startHeight;
	private int targetHeight;
	private int startTopMargin;
	private int targetTopMargin = 0;
	private int startRightMargin;
	private int targetRightMargin = 0;
	private int startLeftMargin;
	private int targetLeftMargin = 0;
	private int alpha;
	boolean reverse;

	RelativeLayout.LayoutParams layoutParams;
	Drawable background;

	public ViewResizeAnimation(View targetView, int targetWidth,
			int targetHeight, int targetTopMargin, int targetRightMargin,
			int targetLeftMargin,boolean reverse) {
		this.reverse = reverse;
		background = targetView.getBackground();
		this.targetView = targetView;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		// The current laid-out size is taken as the starting point, so a later resize before
		// start() is not picked up.
		startWidth = targetView.getWidth();
		startHeight = targetView.getHeight();
		this.targetTopMargin = targetTopMargin;
		this.targetRightMargin = targetRightMargin;
		this.targetLeftMargin = targetLeftMargin;
		alpha = 255;

		// The view's own params object, so margin changes written to it each frame apply to the
		// view.
		layoutParams = (RelativeLayout.LayoutParams) targetView
				.getLayoutParams();
		startTopMargin = layoutParams.topMargin;
		startRightMargin = layoutParams.rightMargin;
		startLeftMargin = layoutParams.leftMargin;
	}

	@SuppressLint("NewApi")
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear blend: a start width of 100, a target of 300 and time 0.5 give 200. The int cast
		// truncates, so intermediate frames can sit up to one pixel short.
		int newWidth = startWidth
				+ (int) ((targetWidth - startWidth) * interpolatedTime);
		int newHeight = startHeight
				+ (int) ((targetHeight - startHeight) * interpolatedTime);
		int newTopMargin = startTopMargin
				+ (int) ((targetTopMargin - startTopMargin) * interpolatedTime);
		int newRightMargin = startRightMargin
				+ (int) ((targetRightMargin - startRightMargin) * interpolatedTime);
		int newLeftMargin = startLeftMargin
				+ (int) ((targetLeftMargin - startLeftMargin) * interpolatedTime);

		targetView.getLayoutParams().width = newWidth;
		targetView.getLayoutParams().height = newHeight;
		layoutParams.topMargin = newTopMargin;
		layoutParams.rightMargin = newRightMargin;
		layoutParams.leftMargin = newLeftMargin;
		// A single requestLayout applies all five changes together on this frame.
		targetView.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
