/*
 * Tapping the attached view asks the FeedScrollListener it was built with to load the next feed
 * page.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FeedPanelClickListener implements View.OnClickListener {
    private final FeedScrollListener panel;

    FeedPanelClickListener(FeedScrollListener panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.loadNextPage();
    }
}
