/*
 * Handles a back click for a NewFeedsFragment by popping the activity's fragment back stack when
 * it holds entries, or finishing the activity when the stack is empty.
 */
package mobi.calrono.app.newfeeds;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final NewFeedsFragment owner;

    BackClickListener(NewFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            owner.activity.getSupportFragmentManager().popBackStack();
        } else {
            owner.activity.finish();
        }
    }
}
