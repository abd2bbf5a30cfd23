/*
 * Reacts to load-state strings from the feed's status LiveData: "loading" records the id of the
 * last item in the adapter's current list, and "loaded" clears it. Every change, known or not,
 * triggers a full redraw.
 */
package mobi.calrono.app.newfeeds;

class LoadStateObserver implements androidx.lifecycle.Observer<String> {

    final FeedsAdapter adapter;

    LoadStateObserver(FeedsAdapter feedsAdapter) {
        this.adapter = feedsAdapter;
    }

    @Override
    public void onChanged(String loadState) {

        switch (loadState) {
            case "loaded":
                adapter.lastItemId = null;
                break;


            case "loading":

                if (adapter.getItemCount() > 0) {
                    if (adapter.getCurrentList().get(adapter.getItemCount() - 1) != null) {
                        adapter.lastItemId = (adapter.getCurrentList().get(adapter.getItemCount() - 1)).getId();
                    } else adapter.lastItemId = null;
                } else adapter.lastItemId = null;
        }

        adapter.notifyDataSetChanged();

    }

}
