package mobi.calrono.app.newfeeds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.landing.CalronoLandingFragmentActivity;

/**
 * Casts fragment.activity without a check. The fragment only registers this listener when its
 * activity is a CalronoLandingFragmentActivity.
 */
class FeedsScrollListener extends RecyclerView.OnScrollListener
{
    final FeedsFragment fragment;

    FeedsScrollListener(FeedsFragment feedsFragment)
    {
        super();
        fragment = feedsFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        // Show the toolbar shadow only once the list has scrolled away from the top
        if (recyclerView.canScrollVertically(-1))
        {
            ((CalronoLandingFragmentActivity)fragment.activity).fakeShadow.setVisibility(View.VISIBLE);
            return;
        } else
        {
            ((CalronoLandingFragmentActivity)fragment.activity).fakeShadow.setVisibility(View.GONE);
            return;
        }
    }
}
