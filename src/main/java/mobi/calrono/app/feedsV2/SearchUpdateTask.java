/*
 * Applies the current search text as the title filter on the owner search, then invalidates the
 * owners data source so the list reloads with that filter.
 */
package mobi.calrono.app.feedsV2;

import android.util.Log;

class SearchUpdateTask implements Runnable {

    final UserSelectionFragment fragment;

    SearchUpdateTask(UserSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if(fragment.viewModel.owners.getValue()!=null && fragment.viewModel.owners.getValue().getDataSource()!=null) {
                fragment.requestParams.title = fragment.searchInput.getText().toString();
            }
            fragment.viewModel.dataSource.setFilter(fragment.requestParams);
            fragment.viewModel.owners.getValue().getDataSource().invalidate();
        } catch (Exception e) {
            // Any exception here is only logged under the tag "IOException", and the search update
            // is skipped.
            Log.e("IOException", e.getMessage());
        }

    }
}
