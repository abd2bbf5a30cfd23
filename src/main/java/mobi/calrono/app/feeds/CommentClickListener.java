/*
 * Handles a tap on a feed item's comment control. It reads the shown comment count, plays a zoom
 * animation on the comment icon and then posts the opening of the comments screen.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

class CommentClickListener implements View.OnClickListener {
	final FeedAdapter owner;

	CommentClickListener(final FeedAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		ImageView commentImage = (ImageView) view
				.findViewById(R.id.ivFeedComment);
		TextView countText = (TextView) view.findViewById(R.id.tvComment);
		// The count label must hold a plain integer; any other text makes parseInt throw.
		int commentCount = Integer.parseInt(countText.getText().toString());
		// The animation is kept on the adapter, which is also registered as its listener.
		owner.animation = AnimationUtils.loadAnimation(owner.feedActivity,
				R.anim.apply_leave_zoom_in);
		owner.animation.setAnimationListener(owner);
		commentImage.startAnimation(owner.animation);
		// Posting defers the screen launch until after the animation has been started on this
		// view.
		view.post(new CommentOpenRunnable(this, view, commentCount));
	}
}
