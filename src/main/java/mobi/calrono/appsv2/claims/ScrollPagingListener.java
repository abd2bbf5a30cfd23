/*
 * On every scroll event, asks the trips fragment to load more only when both its endReached and
 * loading flags are false, so no request starts while one is pending or after the end.
 */
package mobi.calrono.appsv2.claims;

import androidx.recyclerview.widget.RecyclerView;

class ScrollPagingListener extends RecyclerView.OnScrollListener {

	final ReimbursingTripsFragment fragment;
	
	ScrollPagingListener(ReimbursingTripsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		if (!fragment.endReached && !fragment.loading)
			fragment.loadMoreIfNeeded();
	}
}
