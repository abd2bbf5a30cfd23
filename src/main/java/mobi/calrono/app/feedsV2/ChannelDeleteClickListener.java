/*
 * Asks the user to confirm deleting a channel by showing a dialog with the delete prompt in black
 * text.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

class ChannelDeleteClickListener implements View.OnClickListener {
    final NewChannelFragment fragment;

    ChannelDeleteClickListener(NewChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This listener is passed to RetryClickListener, which goes to the dialog; the two final
        // arguments are the cancel and yes labels.
        FeedUtils.showDialogWithCancel(
                fragment.getActivity(),
                fragment.getString(R.string.delete_channel_prompt),
                0, fragment.getResources()
                        .getColor(R.color.black),
                new RetryClickListener(this),
                fragment.getString(R.string.cancel),
                fragment.getString(R.string.yes)
        );
    }
}
