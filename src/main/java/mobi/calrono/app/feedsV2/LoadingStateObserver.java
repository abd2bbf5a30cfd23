/*
 * Shows the selection fragment's loader only while the state string is exactly "initialLoading"
 * and hides it for any other value.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import androidx.lifecycle.Observer;

class LoadingStateObserver implements Observer<String> {
    final UserSelectionFragment viewModel;

    LoadingStateObserver(UserSelectionFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(String loadingState) {
        if(loadingState.equals("initialLoading")) {
            viewModel.loader.setVisibility(View.VISIBLE);
        } else {
            viewModel.loader.setVisibility(View.GONE);
        }
    }
}
