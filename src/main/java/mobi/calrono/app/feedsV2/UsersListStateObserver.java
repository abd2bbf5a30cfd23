/*
 * Shows the progress bar only while the users list state is "initialLoading"; any other state
 * hides it while keeping its layout space, and a null state throws.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import androidx.lifecycle.Observer;

class UsersListStateObserver implements Observer<String> {
    final UsersListFragment fragment;

    UsersListStateObserver(UsersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String s) {
        if (s.equals("initialLoading")) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        } else {
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
