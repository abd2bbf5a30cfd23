/*
 * Runs one second after InitialLoadObserver posts it. It compares the cached offline feed with the
 * online feed in the fragment's view model and shows the retry button when they differ. It then
 * calls removeObservers on initialOnlineDataLoaded, keyed to the fragment.
 */
package mobi.calrono.app.newfeeds;

import android.util.Log;
import android.view.View;

class FeedsCompareRunnable
    implements Runnable
{

    final InitialLoadObserver owner;

    FeedsCompareRunnable(InitialLoadObserver initialLoadObserver)
    {
        super();
        owner = initialLoadObserver;
    }

    @Override
    public void run()
    {
        // Index 1 is compared, not 0, so both lists must hold more than one item before either
        // entry can be read.
        Log.v("", "");
        // Offer a refresh when the online feed differs from the cached offline feed
        if (owner.fragment.viewModel.feedsOnline != null && owner.fragment.viewModel.feedsOnline.getValue() != null && owner.fragment.viewModel.feedsOnline.getValue().size() > 1 && owner.fragment.viewModel.feedsOffline != null && owner.fragment.viewModel.feedsOffline.getValue() != null && owner.fragment.viewModel.feedsOffline.getValue().size() > 1 && !owner.fragment.viewModel.feedsOffline.getValue().get(1).getId().equals(owner.fragment.viewModel.feedsOnline.getValue().get(1).getId()))
        {
            owner.fragment.retryButton.setVisibility(View.VISIBLE);
        }
        owner.fragment.viewModel.initialOnlineDataLoaded.removeObservers(owner.fragment);
    }
}
