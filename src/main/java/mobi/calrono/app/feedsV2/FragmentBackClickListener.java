/*
 * Pops the back stack of the owner activity's fragment manager on click; the pop is queued, not
 * immediate.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class FragmentBackClickListener implements View.OnClickListener {
    final UserSelectionFragment owner;

    FragmentBackClickListener( UserSelectionFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.getSupportFragmentManager().popBackStack();
    }
}
