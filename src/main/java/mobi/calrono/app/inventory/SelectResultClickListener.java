/*
 * Returns the chosen transaction to the activity's caller. It packs an orderSelected flag, the
 * transaction JSON and the inventory config JSON into a result intent, sets RESULT_OK, and
 * finishes the activity.
 */
package mobi.calrono.app.inventory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class SelectResultClickListener implements View.OnClickListener {
    final InventoryDetailFragment host;

    SelectResultClickListener(InventoryDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("orderSelected", true);
        JSONObject transObject;
        // Purchase-order forms send a copy made by buildCartTransaction. Other forms send the
        // transaction itself.
        if (InventoryNavigator.isPurchaseOrderForm(host.activity.inventoryConfig)) {
            transObject = host.buildCartTransaction(host.transaction);
        } else {
            transObject = host.transaction;
        }
        // Both payloads are sent as JSON text, so the receiver has to parse them back into
        // objects.
        resultIntent.putExtra("data", transObject.toString());
        // The config is read through getInventoryConfig, while the branch above checks the
        // inventoryConfig field directly.
        resultIntent.putExtra("field", host.activity.getInventoryConfig().toString());
        host.activity.setResult(Activity.RESULT_OK, resultIntent);
        host.activity.finish();
    }
}
