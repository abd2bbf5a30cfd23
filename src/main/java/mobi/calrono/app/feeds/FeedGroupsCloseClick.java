/*
 * Closes the FeedGroups screen on click and then clears any animation left on the clicked view.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FeedGroupsCloseClick implements View.OnClickListener {
    final FeedGroups groups;

    FeedGroupsCloseClick(FeedGroups groups) {
        this.groups = groups;
    }

    @Override
    public void onClick(View v) {
        groups.finish();
        v.clearAnimation();
    }
}
