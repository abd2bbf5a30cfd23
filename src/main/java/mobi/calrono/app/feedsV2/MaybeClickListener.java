package mobi.calrono.app.feedsV2;

import android.view.View;

class MaybeClickListener implements View.OnClickListener {
    final EventAboutFragment fragment;

    MaybeClickListener(EventAboutFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the list of users who answered maybe; GoingUsersClickListener opens the going list the
        // same way.
        fragment.openUsersList("maybe");
    }
}
