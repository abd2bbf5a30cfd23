/*
 * Opens a dropdown's selector 300 ms after a tap by posting an OpenFieldRunnable to the tapped
 * view.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class DelayedOpenClickListener implements View.OnClickListener {
    final DropdownFieldHolder holder;

    DelayedOpenClickListener(DropdownFieldHolder dropdownFieldHolder) {
        this.holder = dropdownFieldHolder;
    }

    @Override
    public void onClick(View view) {
        view.postDelayed(new OpenFieldRunnable(this), 300L);
    }
}
