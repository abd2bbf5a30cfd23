/*
 * Handles a tap on the like icon: with no network it shows a toast and stops, otherwise it plays
 * the zoom animation, with the activity as its listener, and posts a LikeToggleTask to the view so
 * the toggle runs after this click returns.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class LikeClickListener implements View.OnClickListener {
    /** Parent ViewHolder */
    final FeedViewHolder holder;

    LikeClickListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(this.holder.activity)) {
            Toast.makeText(this.holder.activity.getApplicationContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
            return;
        }
        // The listener sits on the like icon itself, so this lookup returns the tapped view.
        ImageView likeIcon = view.findViewById(R.id.ivLike);
        Animation feedLikeAnimation = AnimationUtils.loadAnimation(this.holder.activity, R.anim.apply_leave_zoom_in);
        feedLikeAnimation.setAnimationListener(this.holder.activity);
        likeIcon.startAnimation(feedLikeAnimation);
        view.post(new LikeToggleTask(this, view));
    }
}
