package mobi.calrono.app;

import android.view.View;

/**
 * Leaves the tag picker without returning a selection.
 */
class CancelClickListener implements View.OnClickListener {
    final CalronoTagsActivity activity;

    CancelClickListener(CalronoTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
