package mobi.calrono.app.newfeeds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feedsV2.models.NewPostModel;

class AdapterChangeObserver extends RecyclerView.AdapterDataObserver
{

    final FeedsFragment fragment;

    AdapterChangeObserver(FeedsFragment feedsFragment)
    {
        super();
        fragment = feedsFragment;
    }

    @Override
    public void onChanged()
    {
        super.onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount)
    {
        super.onItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
    {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
    {
        super.onItemRangeChanged(positionStart, itemCount, payload);
        // Assumes row 0 is a NewPostModel and throws ClassCastException otherwise. The empty view
        // shows only when itemCount is 1 and that row holds no new posts.
        if (itemCount == 1 && ((NewPostModel)fragment.adapter.getCurrentList().get(0)).getNewPosts().size() == 0)
        {
            fragment.emptyView.setVisibility(View.VISIBLE);
            return;
        } else
        {
            fragment.emptyView.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount)
    {
        super.onItemRangeInserted(positionStart, itemCount);
        // While loading is false, the empty view stays hidden even when itemCount is 0.
        // This keeps "empty" from flashing before a load completes.
        if (fragment.loading && itemCount == 0)
        {
            fragment.emptyView.setVisibility(View.VISIBLE);
            return;
        } else
        {
            fragment.emptyView.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount)
    {
        super.onItemRangeRemoved(positionStart, itemCount);
        if (fragment.loading && itemCount == 0)
        {
            fragment.emptyView.setVisibility(View.VISIBLE);
            return;
        } else
        {
            fragment.emptyView.setVisibility(View.GONE);
            return;
        }
    }
}
