package mobi.calrono.app.feeds;

import android.view.View;

class NewGroupClickListener implements View.OnClickListener {
    private final NewGroupActivity activity;

    NewGroupClickListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes the chosen group picture and hides the shared button held in FeedUtils.currentDialog.
     */
    @Override
    public void onClick(View view) {
        activity.deleteProfilePicture();
        FeedUtils.currentDialog.hide();
    }
}
