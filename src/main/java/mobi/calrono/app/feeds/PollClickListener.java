/*
 * Click handler that asks the new-poll activity to pick an image.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class PollClickListener implements View.OnClickListener {

    final NewPollActivity activity;
    PollClickListener(NewPollActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.pickImage();

    }
}
