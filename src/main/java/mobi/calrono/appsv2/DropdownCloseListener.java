/*
 * Click handler that finishes the DropdownActivity given to its constructor on any tap; the tapped
 * view itself is not used.
 */
package mobi.calrono.appsv2;

import android.view.View;

/**
 * Closes the dropdown activity.
 */
class DropdownCloseListener implements View.OnClickListener {

    final DropdownActivity activity;

    DropdownCloseListener(DropdownActivity newActivity) {
        activity = newActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
