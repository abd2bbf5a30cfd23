/*
 * Shows a confirmation dialog on click, using the activity's delete-channel prompt, a cancel
 * button and a yes button.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.svasa.R;

class DeleteChannelClickListener implements View.OnClickListener {
    final NewChannelActivity activity;
    DeleteChannelClickListener(NewChannelActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The 0 and the black text color go to FeedUtils.showDialogWithCancel unchanged; button
        // presses go to a CancelClickListener that holds this listener.
        FeedUtils.showDialogWithCancel(activity, activity.getString(R.string.delete_channel_prompt), 0, activity.getResources().getColor(R.color.black), new CancelClickListener(this), activity.getString(R.string.cancel), activity.getString(R.string.yes));
    }
}
