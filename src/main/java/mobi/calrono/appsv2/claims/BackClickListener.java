/*
 * Routes the navigation click set up by InboxFragment to its activity's handleBackPress, the same
 * as a back press.
 */
package mobi.calrono.appsv2.claims;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final InboxFragment fragment;

    BackClickListener(InboxFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.handleBackPress();
    }
}
