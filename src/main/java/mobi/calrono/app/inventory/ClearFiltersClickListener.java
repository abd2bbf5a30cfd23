/*
 * Resets the filter screen when clicked. It clears the selected values and current options, drops
 * the current filter, reloads the filter list without keeping a selection, and refreshes both
 * adapters.
 */
package mobi.calrono.app.inventory;

import android.view.View;

class ClearFiltersClickListener implements View.OnClickListener {
  final InventoryFilterActivity activity;

  ClearFiltersClickListener(InventoryFilterActivity inventoryFilterActivity) {
    activity = inventoryFilterActivity;
  }

  @Override
  public void onClick(View view) {
    activity.selectedValues.clear();
    if (activity.currentOptions != null) {
      activity.currentOptions.clear();
    }

    activity.currentFilter = null;
    activity.fetchFilterItems(false, null);
    activity.headersAdapter.notifyDataSetChanged();
    activity.itemsAdapter.notifyDataSetChanged();
  }
}
