/*
 * Closes the filter activity when clicked and sets no result of its own.
 */
package mobi.calrono.app.inventory;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
  final InventoryFilterActivity activity;

  CancelClickListener(InventoryFilterActivity inventoryFilterActivity) {
    activity = inventoryFilterActivity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
