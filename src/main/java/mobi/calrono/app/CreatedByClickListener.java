/*
 * Passes a click on its view to FilterActivity.openCreatedByPicker; the clicked view itself is not
 * used.
 */
package mobi.calrono.app;

import android.view.View;

class CreatedByClickListener implements View.OnClickListener{
    final FilterActivity activity;
    CreatedByClickListener(FilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openCreatedByPicker();
    }
}
