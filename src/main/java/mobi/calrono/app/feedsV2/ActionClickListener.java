/*
 * Forwards a click on the bound view to the group details fragment's exit confirmation step.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final GroupDetailsFragment fragment;

    ActionClickListener(GroupDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmExitGroup();
    }
}
