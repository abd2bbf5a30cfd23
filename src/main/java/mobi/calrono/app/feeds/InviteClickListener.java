/*
 * Passes a button click straight to InviteSelectionActivity.submitSelection, with no checks of its
 * own.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
    private final InviteSelectionActivity activity;

    InviteClickListener(InviteSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitSelection();
    }
}
