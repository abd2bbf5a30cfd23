/*
 * Runs once the view model signals initialOnlineDataLoaded. With no cached offline feed it sets id
 * to "1" right away.
 */
package mobi.calrono.app.newfeeds;

import android.util.Log;

class InitialLoadObserver
    implements androidx.lifecycle.Observer<String>
{

    final FeedsFragment fragment;

    InitialLoadObserver(FeedsFragment feedsFragment)
    {
        super();
        fragment = feedsFragment;
    }

    @Override
    public void onChanged(String s)
    {
        Log.v("", s);
        if (fragment.viewModel.feedsOffline.getValue() == null || fragment.viewModel.feedsOffline.getValue().size() == 0)
        {
            fragment.viewModel.id.postValue("1");
            return;
        } else
        {
            // When cached items exist, the offline and online comparison is posted one second
            // later on the swipe refresh view.
            fragment.swipeRefresh.postDelayed(new FeedsCompareRunnable(this), 1000L);
            return;
        }
    }
}
