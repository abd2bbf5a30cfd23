/*
 * Forwards a tap on a suggestion row to the adapter's TagSelectionListener, passing the
 * GroupMember at the row's current position.
 */
package mobi.calrono.app.feeds.tagview;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SuggestionAdapter.SuggestionHolder holder;
    final SuggestionAdapter adapter;

    ItemClickListener(SuggestionAdapter adapter, SuggestionAdapter.SuggestionHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder that is no longer
        // bound, and the list may have been swapped for a shorter one since binding, so both
        // bounds are checked before indexing.
        if (position < 0 || position >= adapter.items.size()) {
            return;
        }
        adapter.listener.onTagSelected(adapter.items.get(position));
    }
}
