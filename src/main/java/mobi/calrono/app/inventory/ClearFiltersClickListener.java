package mobi.calrono.app.inventory;

import android.view.View;

class ClearFiltersClickListener implements View.OnClickListener {
  final InventoryFilterActivity activity;

  ClearFiltersClickListener(InventoryFilterActivity inventoryFilterActivity) {
    activity = inventoryFilterActivity;
  }

  @Override
  public void onClick(View view) {
    // selectedFilterIds may be null, unlike selectedFilterValues. The filters are reloaded with
    // nothing preselected, then both adapters refresh.
    activity.selectedFilterValues.clear();
    if (activity.selectedFilterIds != null) {
      activity.selectedFilterIds.clear();
    }

    activity.selectedFilter = null;
    activity.loadFilters(false, null);
    activity.filterAdapter.notifyDataSetChanged();
    activity.valueAdapter.notifyDataSetChanged();
  }
}
