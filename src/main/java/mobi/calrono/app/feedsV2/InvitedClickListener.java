/*
 * Opens the event fragment's user list with the "invited" key when the bound view is clicked.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class InvitedClickListener implements View.OnClickListener {
    final EventAboutFragment feedsFragment;

    InvitedClickListener(EventAboutFragment feedsFragment) {
        this.feedsFragment = feedsFragment;
    }

    @Override
    public void onClick(View v) {
        feedsFragment.openUsersList("invited");
    }
}
