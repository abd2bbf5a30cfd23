package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import b.q.s;

import mobi.calrono.app.feedsV2.models.Owner;

/**
 * Hands every new owner list from the fragment's paged data straight to its adapter.
 */
class OwnerStateObserver implements Observer<s<Owner>> {
    final UserSelectionFragment viewModel;

    OwnerStateObserver(UserSelectionFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(s<Owner> owners) {
        viewModel.adapter.submitList(owners);
    }
}
