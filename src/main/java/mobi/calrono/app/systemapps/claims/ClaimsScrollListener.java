/*
 * Requests the next claims page as the list nears its end. Every check must pass: the device is
 * connected, there are more than nine items, no load is running, and the last item is not marked
 * ended. The last visible position must also be within one of the item count. It then sets the
 * loading flag, appends a loader row and calls loadPage in mode 6 with the last item's sequence.
 */
package mobi.calrono.app.systemapps.claims;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.core.NetworkUtils;

import org.json.JSONObject;

class ClaimsScrollListener extends RecyclerView.OnScrollListener {
    final MyClaimsFragment fragment;

    ClaimsScrollListener(MyClaimsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        ArrayList<JSONObject> feedItems = fragment.adapter.getItems();

         if (NetworkUtils.isConnected(fragment.context)){
            if (feedItems != null && feedItems.size() > 0) {
                int visibleThreshold = 1;
                // fvi holds the total item count, so with a threshold of 1 the test below holds
                // once the last visible position reaches count - 1, for example position 9 of 10
                // items.
                int fvi = fragment.layoutManager.getItemCount();
                int lvi = fragment.layoutManager.findLastVisibleItemPosition();
                // Read before the loader row is added, so the sequence sent is that of the last
                // real claim.
                JSONObject lastItem = feedItems.get(feedItems.size() - 1);
                if (feedItems.size() > 9 && lastItem != null && !fragment.loading && (fvi <= lvi + visibleThreshold) && !lastItem.optString("claims_scroll_status").equals("ended")) {
                    // Set before the request so later scroll events don't start a second page;
                    // ClaimsPageCallback clears it.
                    fragment.loading = true;
                    fragment.adapter.getItems().add(fragment.createLoaderItem());
                    fragment.adapter.notifyItemInserted(feedItems.size() - 1);
                    fragment.loadPage(6, lastItem.optString("sequence"));
                }
            }
        }
    }
}
