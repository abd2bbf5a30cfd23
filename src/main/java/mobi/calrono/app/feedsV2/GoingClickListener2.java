package mobi.calrono.app.feedsV2;

import android.view.View;

class GoingClickListener2 implements View.OnClickListener {
    final EventAboutFragment fragment;

    GoingClickListener2(EventAboutFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Sends the going response; MaybeClickListener sends maybe the same way.
        fragment.openUsersList("going");
    }
}
