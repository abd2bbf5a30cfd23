/*
 * Runs the member list activity's onBackPressed 50 ms after a tap, posted to the tapped view's
 * queue rather than called inside the click.
 */
package mobi.calrono.app.MemberDirectory;

import android.view.View;

final class MemberListBackClickListener implements View.OnClickListener {

    final MemberListActivity activity;


    @Override
    public final void onClick(View it) {
        it.postDelayed(new MemberListBackPressRunnable(this), 50L);
    }


    MemberListBackClickListener(MemberListActivity activity) {
        this.activity = activity;
    }
}
