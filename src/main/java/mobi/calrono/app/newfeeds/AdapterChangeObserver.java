package mobi.calrono.app.newfeeds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feedsV2.models.NewPostModel;

class AdapterChangeObserver extends RecyclerView.AdapterDataObserver
{

    final FeedsFragment fragment;

    AdapterChangeObserver(FeedsFragment feedsfragment)
    {
        super();
        fragment = feedsfragment;
    }

    @Override
    public void onChanged()
    {
        super.onChanged();
    }

    @Override
    public void onItemRangeChanged(int i, int j)
    {
        super.onItemRangeChanged(i, j);
    }

    @Override
    public void onItemRangeMoved(int i, int j, int k)
    {
        super.onItemRangeMoved(i, j, k);
    }

    @Override
    public void onItemRangeChanged(int i, int j, Object obj)
    {
        super.onItemRangeChanged(i, j, obj);
        // Assumes row 0 is a NewPostModel and throws ClassCastException otherwise. The empty view
        // shows only when the second argument is 1 and that row holds no new posts.
        if (j == 1 && ((NewPostModel)fragment.adapter.getCurrentList().get(0)).getNewPosts().size() == 0)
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
    public void onItemRangeInserted(int i, int j)
    {
        super.onItemRangeInserted(i, j);
        // While loading is false, the empty view stays hidden even when the second argument is 0.
        // This keeps "empty" from flashing before a load completes.
        if (fragment.loading && j == 0)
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
    public void onItemRangeRemoved(int i, int j)
    {
        super.onItemRangeRemoved(i, j);
        if (fragment.loading && j == 0)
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
