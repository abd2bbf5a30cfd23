/*
 * Click handler that closes the pick-item activity at once, without setting a result itself before
 * finishing.
 */
package mobi.calrono.app;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PickItemListActivity activity;

    FinishClickListener(PickItemListActivity pickItemListActivity) {
        this.activity = pickItemListActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
