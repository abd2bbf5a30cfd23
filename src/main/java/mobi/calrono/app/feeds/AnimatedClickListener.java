/*
 * On click, plays the activity's zoom-in animation on the tapped view, then 200 ms later runs a
 * FinishActivityRunnable built from this listener.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class AnimatedClickListener implements View.OnClickListener{

    final GlobalSearchFragmentActivity activity;

    AnimatedClickListener(GlobalSearchFragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {


        v.startAnimation(activity.zoomInAnimation);

        v.postDelayed(new FinishActivityRunnable(this), 200L);
    }
}
