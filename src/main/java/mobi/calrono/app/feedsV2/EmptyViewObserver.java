/*
 * Keeps a fragment's empty placeholder in step with an image adapter: after items are added or
 * removed, it shows the placeholder when the adapter holds nothing and hides it otherwise. Other
 * notifications, such as a full data change, leave the placeholder as it was.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    final ProfileImagesFragment fragment;
    final ImageListAdapter adapter;

    EmptyViewObserver(ProfileImagesFragment fragment, ImageListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        // The adapter's total count is checked, not itemCount, so removing 3 of 5 items leaves 2
        // and keeps the placeholder hidden.
        if (adapter.getItemCount() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        if (adapter.getItemCount() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
