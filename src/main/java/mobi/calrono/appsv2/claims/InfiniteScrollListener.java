/*
 * Requests the next page of reports when an online user scrolls to the end of a list of more than
 * nine items. It reads the fragment's adapter items and layout manager, and uses the fragment's
 * isLoaded flag so only one page request runs at a time. On a trigger it appends a loader row and
 * calls loadPage with action 6, using the last report's sequence as the cursor.
 */
package mobi.calrono.appsv2.claims;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.core.NetworkUtils;

import org.json.JSONObject;

class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    final ClaimsFragment fragment;
    InfiniteScrollListener(ClaimsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        ArrayList<JSONObject> items= fragment.adapter.getItems();
        if(NetworkUtils.isConnected(fragment.context) && items!=null && items.size()>0){
            int lastItem = fragment.layoutManager.getItemCount();
            int count = fragment.layoutManager.findLastVisibleItemPosition();
            JSONObject threshold=  items.get(items.size()-1);
            // For example, with 12 items and position 11 last visible, 12 <= 11 + 1 triggers;
            // threshold is taken before the loader row is added, so its sequence comes from the
            // last report.
            if(items.size() > 9 && threshold!=null && !fragment.isLoaded && lastItem<=count +1
                    && !threshold.optString("claims_scroll_status").equals("ended")) {
                fragment.isLoaded=true;
                fragment.adapter.getItems().add(fragment.buildLoaderPayload());
                fragment.adapter.notifyItemInserted(items.size()-1);
                fragment.loadPage(6,threshold.optString("sequence"));
            }
        }
    }
}
