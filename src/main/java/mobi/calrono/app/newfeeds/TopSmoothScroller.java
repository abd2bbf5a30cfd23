package mobi.calrono.app.newfeeds;

import android.content.Context;

/**
 * scrollToTop creates a new instance on each call and targets position 0.
 */
class TopSmoothScroller extends androidx.recyclerview.widget.LinearSmoothScroller
{

    final FeedsFragment fragment;

    TopSmoothScroller(FeedsFragment feedsFragment, Context context)
    {
        super(context);
        fragment = feedsFragment;
    }

    // Snap the target item to the start of the list
    @Override
    protected int getVerticalSnapPreference()
    {
        return -1;
    }
}
