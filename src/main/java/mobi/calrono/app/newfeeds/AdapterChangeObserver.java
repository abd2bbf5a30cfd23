package mobi.calrono.app.newfeeds;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feedsV2.models.NewPostModel;

class AdapterChangeObserver extends RecyclerView.c_2
{

    final FeedsFragment fragment;

    AdapterChangeObserver(FeedsFragment feedsfragment)
    {
        super();
        fragment = feedsfragment;
    }

    @Override
    public void a()
    {
        super.a();
    }

    @Override
    public void a(int i, int j)
    {
        super.a(i, j);
    }

    @Override
    public void a(int i, int j, int k)
    {
        super.a(i, j, k);
    }

    @Override
    public void a(int i, int j, Object obj)
    {
        super.a(i, j, obj);
        // Assumes row 0 is a NewPostModel and throws ClassCastException otherwise. The empty view
        // shows only when the second argument is 1 and that row holds no new posts.
        if (j == 1 && ((NewPostModel)fragment.adapter.b().get(0)).getNewPosts().size() == 0)
        {
            fragment.emptyView.setVisibility(0);
            return;
        } else
        {
            fragment.emptyView.setVisibility(8);
            return;
        }
    }

    @Override
    public void b(int i, int j)
    {
        super.b(i, j);
        // While loading is false, the empty view stays hidden even when the second argument is 0.
        // This keeps "empty" from flashing before a load completes.
        if (fragment.loading && j == 0)
        {
            fragment.emptyView.setVisibility(0);
            return;
        } else
        {
            fragment.emptyView.setVisibility(8);
            return;
        }
    }

    @Override
    public void c(int i, int j)
    {
        super.c(i, j);
        if (fragment.loading && j == 0)
        {
            fragment.emptyView.setVisibility(0);
            return;
        } else
        {
            fragment.emptyView.setVisibility(8);
            return;
        }
    }
}
