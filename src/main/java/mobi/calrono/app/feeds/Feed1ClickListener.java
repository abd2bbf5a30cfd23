/*
 * On click, posts a FeedDelayedRunnable to the clicked view to run 200 ms later for Feed1Activity.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class Feed1ClickListener implements View.OnClickListener{
    final Feed1Activity activity;
    Feed1ClickListener(Feed1Activity caller){
        this.activity = caller;
    }
    @Override
    public void onClick(View v) {
        v.postDelayed(new FeedDelayedRunnable(this),200);
    }
}
