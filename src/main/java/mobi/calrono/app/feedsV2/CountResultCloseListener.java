/*
 * Closes UsersListActivity from the toolbar's navigation button, first setting the result with the
 * updated count so the caller receives it.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class CountResultCloseListener implements View.OnClickListener {
    final UsersListActivity activity;

    CountResultCloseListener(UsersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResultWithCount();
        activity.finish();
    }
}
