/*
 * Passes each new paged list of owners to the selection fragment's adapter, which diffs it against
 * the current list.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.Owner;

class OwnerStateObserver implements Observer<PagedList<Owner>> {
    final UserSelectionFragment viewModel;

    OwnerStateObserver(UserSelectionFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(PagedList<Owner> owners) {
        viewModel.adapter.submitList(owners);
    }
}
