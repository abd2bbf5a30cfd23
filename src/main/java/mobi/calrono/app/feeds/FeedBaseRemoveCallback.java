package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Progress listener that, when onUpdate fires for a file id, drops that id's entry from the
 * adapter's media holders and hides the container showing the file.
 */
final class FeedBaseRemoveCallback implements FeedFileUtils.ProgressListener {
    final FeedBaseActivity activity;
    final FrameLayout container;

    FeedBaseRemoveCallback(FeedBaseActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onUpdate(String fileId) {
        activity.feedAdapter.getMediaHolders().remove(fileId);
        // GONE also releases the container's layout space.
        container.setVisibility(View.GONE);
    }
}
