/*
 * Closes the ChannelCategory activity on click by calling finish() directly, not through back
 * handling.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ChannelCategory activity;

    FinishClickListener(ChannelCategory category) {
        this.activity = category;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
