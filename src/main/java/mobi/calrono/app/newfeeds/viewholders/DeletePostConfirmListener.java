/*
 * Runs when the user confirms deletion in the dialog opened from a post's overflow menu. It
 * deletes the feed through the view holder, marks the shared model as deleted, and writes the
 * model back to the local Room database using its concrete post type. It then removes the post
 * from the adapter of whichever feed fragment hosts the holder. All state comes through the
 * PostMenuItemListener that created it, so the holder and model are the ones the menu was shown
 * for.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;

import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.newfeeds.FeedsFragment;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.appsv2.FeedListFragment;

class DeletePostConfirmListener implements View.OnClickListener {
    final PostMenuItemListener menuListener;

    DeletePostConfirmListener(PostMenuItemListener listener) {
        this.menuListener = listener;
    }

    @Override
    public void onClick(View v) {
        menuListener.holder.deleteFeed(menuListener.model);
        // The deleted flag is set before the insert, so the stored row carries it. Only text, poll
        // and event posts are persisted; a model of any other type is deleted but not written.
        menuListener.model.setDeleted(true);
        if (menuListener.model instanceof TextPostModel) {
            CalronoDBTools.getInstance(menuListener.holder.fragment.getContext()).getPostDao().insertTextPost((TextPostModel) menuListener.model);
        } else if (menuListener.model instanceof PollPostModel) {
            CalronoDBTools.getInstance(menuListener.holder.fragment.getContext()).getPostDao().insertPollPost((PollPostModel) menuListener.model);
        } else if (menuListener.model instanceof EventPostModel) {
            CalronoDBTools.getInstance(menuListener.holder.fragment.getContext()).getPostDao().insertEventPost((EventPostModel) menuListener.model);
        }

        // Removal is keyed by the temporary id, and notifyDataSetChanged then redraws the whole
        // list. Any exception while reaching the adapter is only printed, so the click still
        // completes after the database write.
        try {
            if (menuListener.holder.fragment instanceof FeedsFragment) {
                ((FeedsFragment) menuListener.holder.fragment).adapter.removeNewPost(menuListener.model.getTemp_id());
                ((FeedsFragment) menuListener.holder.fragment).adapter.notifyDataSetChanged();
            } else if (menuListener.holder.fragment instanceof NewFeedsFragment) {
                ((NewFeedsFragment) menuListener.holder.fragment).adapter.removeNewPost(menuListener.model.getTemp_id());
                ((NewFeedsFragment) menuListener.holder.fragment).adapter.notifyDataSetChanged();
            } else if (menuListener.holder.fragment instanceof FeedListFragment) {
                ((FeedListFragment) menuListener.holder.fragment).adapter.removeNewPost(menuListener.model.getTemp_id());
                ((FeedListFragment) menuListener.holder.fragment).adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
