/*
 * Closes the dropdown screen by finishing DropdownActivity when the bound view is clicked.
 */
package mobi.calrono.appsv2;

import android.view.View;

class DropdownCloseClickListener implements View.OnClickListener {

    final DropdownActivity activity;

    DropdownCloseClickListener(DropdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
