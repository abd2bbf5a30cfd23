/*
 * Click handler for liking a JSON feed item. It plays a zoom animation on the tapped view, with
 * the activity as the animation listener. It then posts a LikeToggleRunnable to the view's queue,
 * so the like state flips after this click returns and not inline.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

final class FeedLikeListener implements View.OnClickListener {

    final JSONObject item;
    final FeedBaseActivity activity;

    FeedLikeListener(FeedBaseActivity feedBaseActivity, JSONObject jsonObj) {
        activity = feedBaseActivity;
        item = jsonObj;
    }

    @Override
    public void onClick(View v) {
        final Animation zoomOutAnim = AnimationUtils.loadAnimation(activity, R.anim.apply_leave_zoom_in);
        zoomOutAnim.setAnimationListener(activity);
        v.startAnimation(zoomOutAnim);
        v.post(new LikeToggleRunnable(this));
    }
}
