/*
 * Forwards a tap on the new poll screen's submit control to the activity's submitPoll.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class NewPollSubmitClickListener implements View.OnClickListener {
    final NewPollActivity activity;

    NewPollSubmitClickListener(NewPollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.submitPoll();
    }
}
