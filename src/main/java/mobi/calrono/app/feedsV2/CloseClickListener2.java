package mobi.calrono.app.feedsV2;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final UsersListActivity activity;

    CloseClickListener2(UsersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The count result must be set before finish, or the caller gets no update.
        activity.setResultWithCount();
        activity.finish();
    }
}
