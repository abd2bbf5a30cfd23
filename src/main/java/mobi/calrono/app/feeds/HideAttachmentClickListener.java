/*
 * Switches the new-post screen from attachment options to recording options and clears the hasDocs
 * flag that AttachClickListener sets.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class HideAttachmentClickListener implements View.OnClickListener {
    private final NewPost activity;

    HideAttachmentClickListener(NewPost activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hasDocs = false;
        activity.recordingOptions.setVisibility(View.VISIBLE);
        activity.bottomOptions.setVisibility(View.GONE);
    }
}
