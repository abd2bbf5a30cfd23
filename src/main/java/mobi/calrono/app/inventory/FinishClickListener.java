/*
 * Finishes the host fragment's activity when any view using this listener is clicked. The clicked
 * view itself is ignored.
 */
package mobi.calrono.app.inventory;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final InventoryMonitorFragment host;

    FinishClickListener(InventoryMonitorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.finish();
    }
}
