package mobi.calrono.app.feedsV2;

import android.view.View;

class GoingUsersClickListener implements View.OnClickListener {
    final EventAboutFragment fragment;

    GoingUsersClickListener(EventAboutFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the list of users who answered going; MaybeClickListener opens the maybe list the
        // same way.
        fragment.openUsersList("going");
    }
}
