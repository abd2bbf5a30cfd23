/*
 * Handles a tap on one of two choices in a dialog by passing the stored choice to the fragment's
 * removePic and then dismissing FeedUtils.currentDialog.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class ChoiceClickListener implements View.OnClickListener {
    final NewChannelFragment fragment;
    final boolean choice;

    ChoiceClickListener(NewChannelFragment fragment, boolean choice) {
        this.fragment = fragment;
        this.choice = choice;
    }

    @Override
    public void onClick(View v) {
        fragment.removePic(choice);
        FeedUtils.currentDialog.dismiss();
    }
}
