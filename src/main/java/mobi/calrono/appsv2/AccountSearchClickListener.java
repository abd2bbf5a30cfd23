/*
 * On a click, asks the activity to open its account search, but only while its postedIn field is
 * still null.
 */
package mobi.calrono.appsv2;

import android.view.View;

class AccountSearchClickListener implements View.OnClickListener {
    final NewPostActivity activity;

    AccountSearchClickListener(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.postedIn == null) {
            activity.openAccountSearch();
        }
    }
}
