/*
 * Shows the channel title with a fade-in once the app bar is fully collapsed, and fades it out
 * when the bar expands again. The activity's isReady flag records whether the title is showing, so
 * each transition animates once rather than on every offset change.
 */
package mobi.calrono.app.feedsV2;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.google.android.material.appbar.AppBarLayout;

class HeaderOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final ChannelDetailsActivity activity;

    HeaderOffsetListener(ChannelDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Log.v("OFFSET", verticalOffset + "");

        // An offset of 0 means fully expanded and returns early, so the fade-out only starts while
        // the bar is partly scrolled.
        if (verticalOffset == 0)
            return;

        // Collapsed when the offset's magnitude equals the total scroll range, for example -300
        // with a range of 300.
        if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
            //Collapsed

            if (!activity.isReady) {
                //show title
                activity.title.setVisibility(View.VISIBLE);
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(600);
                activity.title.startAnimation(fadeIn);
                activity.isReady = true;
            }
        } else {
            //Expanded

            if (activity.isReady) {
                //hide title
                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(600);
                activity.title.startAnimation(fadeOut);
                fadeOut.setAnimationListener(new HeaderFadeAnimationListener(this));
                activity.isReady = false;
            }
        }
    }


}
