package mobi.calrono.app.inventory;

import android.view.View;

/**
 * Closes the filter screen without setting a result here.
 */
class CloseClickListener implements View.OnClickListener {
  final InventoryFilterActivity activity;

  CloseClickListener(InventoryFilterActivity inventoryFilterActivity) {
    activity = inventoryFilterActivity;
  }

  @Override
  public void onClick(View view) {
    this.activity.finish();
  }
}
