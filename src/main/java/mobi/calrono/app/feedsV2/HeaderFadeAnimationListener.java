/*
 * Hides ChannelDetailsActivity's title as soon as the fade-out started by HeaderOffsetListener
 * begins. The end and repeat events are ignored.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;
import android.view.animation.Animation;

class HeaderFadeAnimationListener implements Animation.AnimationListener {

        final HeaderOffsetListener owner;
        HeaderFadeAnimationListener(HeaderOffsetListener owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // GONE also removes the title from layout, not just from view.
            owner.activity.title.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
