/*
 * Click listener for CancelPreviewActivity that posts a back press on the clicked view, so it runs
 * 50 ms after the click.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

final class DelayedBackClickListener implements View.OnClickListener {

    final CancelPreviewActivity activity;

    @Override
    public final void onClick(View view) {
        view.postDelayed(new DelayedBackPressRunnable(this), 50L);
    }

    DelayedBackClickListener(CancelPreviewActivity activity) {
        this.activity = activity;
    }
}
