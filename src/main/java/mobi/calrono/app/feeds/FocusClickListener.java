/*
 * Click handler that moves input focus to the new channel screen's hashtag field when the attached
 * view is tapped.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FocusClickListener implements View.OnClickListener {

    final NewChannelActivity activity;

    FocusClickListener(NewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hashtagInput.requestFocus();
    }
}
