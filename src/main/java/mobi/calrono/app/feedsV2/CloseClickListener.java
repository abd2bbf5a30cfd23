/*
 * Closes the activity that hosts the given UserSelectionFragment when the bound view is clicked.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final UserSelectionFragment fragment;

    CloseClickListener(UserSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.activity.finish();
    }
}
