/*
 * Observes the view model's online paged feed while the fragment's view lives. It only logs, so
 * what it adds is an active observer on feedsOnline, which FeedsCompareRunnable and
 * SwipeRefreshListener read.
 */
package mobi.calrono.app.newfeeds;

import android.util.Log;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

class FeedsOnlineObserver
    implements androidx.lifecycle.Observer<androidx.paging.PagedList<BaseFeedsModel>>
{

    final FeedsFragment fragment;

    FeedsOnlineObserver(FeedsFragment feedsFragment)
    {
        super();
        fragment = feedsFragment;
    }

    @Override
    public void onChanged(androidx.paging.PagedList<BaseFeedsModel> feeds)
    {
        Log.v("", "");
    }
}
