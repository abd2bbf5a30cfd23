/*
 * Reacts to paging status strings for OwnerAdapter. On loaded it clears progressOwnerId, on
 * loading it sets progressOwnerId to the id of the last listed item, and after either it fully
 * redraws the adapter.
 */
package mobi.calrono.app.feedsV2;

import android.util.Log;

import androidx.lifecycle.Observer;

class StatusObserver implements Observer<String> {
    final OwnerAdapter adapter;

    StatusObserver(OwnerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(String s) {
        Log.v("___status", s);
        // Any other status keeps progressOwnerId as it is but still triggers the full redraw.
        switch (s) {
            case "loaded":
                adapter.progressOwnerId = null;
                break;
            case "loading":
                if (adapter.getItemCount() > 0) {
                    // A null last entry clears the id instead of reading one.
                    if (adapter.getCurrentList().get(adapter.getItemCount() - 1) != null)
                        adapter.progressOwnerId = adapter.getCurrentList().get(adapter.getItemCount() - 1).get_id();
                    else
                        adapter.progressOwnerId = null;
                } else
                    adapter.progressOwnerId = null;
                break;
        }
        adapter.notifyDataSetChanged();
    }
}
