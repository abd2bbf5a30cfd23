/*
 * Finishes the owner's whole activity on click, closing every fragment it hosts rather than only
 * the current one.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class FragmentFinishClickListener implements View.OnClickListener {
    final UserSelectionFragment owner;

    FragmentFinishClickListener(UserSelectionFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
