/*
 * Runs the delayed groups search: copies the search box text into the filter's name when a data
 * source is loaded, installs the filter on the data source factory and invalidates the current
 * source.
 */
package mobi.calrono.app.feedsV2;

import android.util.Log;

class SearchQueryRunnable implements Runnable
{
    final GroupsListFragment owner;

    SearchQueryRunnable(GroupsListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        try
        {
            if (owner.viewModel.pagedList.getValue() != null) {
                if (owner.viewModel.pagedList.getValue().getDataSource() != null) {
                    owner.filter.name = owner.searchEdit.getText().toString();
                }
            }
            owner.viewModel.dataSourceFactory.setGroupMethod(owner.filter);
            owner.viewModel.pagedList.getValue().getDataSource().invalidate();

        } catch (Exception e) {
            // Exceptions are caught and logged rather than propagated.
            Log.e("IOException", e.getMessage());
        }
    }
}
