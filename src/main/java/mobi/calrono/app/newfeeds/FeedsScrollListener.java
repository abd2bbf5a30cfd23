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

    FeedsScrollListener(FeedsFragment feedsfragment)
    {
        super();
        fragment = feedsfragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int dx, int dy)
    {
        super.onScrolled(recyclerview, dx, dy);
        // Show the toolbar shadow only once the list has scrolled away from the top
        if (recyclerview.canScrollVertically(-1))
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
