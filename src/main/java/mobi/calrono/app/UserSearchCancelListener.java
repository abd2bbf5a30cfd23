/*
 * Cancel button handler: it sets RESULT_CANCELED as the activity result and closes the search
 * screen.
 */
package mobi.calrono.app;

import android.app.Activity;
import android.view.View;

class UserSearchCancelListener implements View.OnClickListener {

    final UserSearchActivity activity;

    UserSearchCancelListener(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
