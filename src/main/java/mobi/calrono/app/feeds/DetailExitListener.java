/*
 * Click handler that runs the detail screen's prepareExit step before finishing it, so that step
 * always comes first.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class DetailExitListener implements View.OnClickListener {

    final FeedItemDetail detail;

    DetailExitListener(FeedItemDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.prepareExit();
        detail.finish();
    }
}
