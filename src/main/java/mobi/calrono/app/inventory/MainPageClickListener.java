/*
 * Sends the host fragment's activity back to the inventory main page when clicked; the clicked
 * view is ignored.
 */
package mobi.calrono.app.inventory;

import android.view.View;

class MainPageClickListener implements View.OnClickListener {
    final InventoryMonitorFragment host;

    MainPageClickListener(InventoryMonitorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        host.activity.showInventoryMainPage();

    }

}
