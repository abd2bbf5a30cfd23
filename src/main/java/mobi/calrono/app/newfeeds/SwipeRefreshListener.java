/*
 * Handles pull-to-refresh on the feeds list. It detaches the inline video, resets the view model's
 * id to "1", hides the retry button and invalidates the online data source so paging builds a
 * fresh one.
 */
package mobi.calrono.app.newfeeds;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.feeds.video.VideoPlayerManager;

class SwipeRefreshListener
    implements SwipeRefreshLayout.OnRefreshListener
{

    final FeedsFragment fragment;

    SwipeRefreshListener(FeedsFragment feedsFragment)
    {
        super();
        fragment = feedsFragment;
    }

    @Override
    public void onRefresh()
    {
        VideoPlayerManager.getInstance().detachAndSavePosition();
        // Posting only when the id differs avoids a redundant LiveData update.
        if (!fragment.viewModel.id.getValue().equals("1"))
        {
            fragment.viewModel.id.postValue("1");
        }
        fragment.retryButton.setVisibility(View.GONE);
        // The value and its data source are both checked before invalidate.
        if (fragment.viewModel.feedsOnline.getValue() != null && fragment.viewModel.feedsOnline.getValue().getDataSource() != null)
        {
            fragment.viewModel.feedsOnline.getValue().getDataSource().invalidate();
        }
    }
}
