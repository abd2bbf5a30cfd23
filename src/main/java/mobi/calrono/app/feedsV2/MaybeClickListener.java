package mobi.calrono.app.feedsV2;

import android.view.View;

class MaybeClickListener implements View.OnClickListener {
    final EventAboutFragment fragment;

    MaybeClickListener(EventAboutFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Sends the maybe response; GoingClickListener2 sends going the same way.
        fragment.openUsersList("maybe");
    }
}
