/*
 * Click handler for the filter screen's apply button. It takes the filter array built by the
 * activity, returns it as a JSON string extra and closes the screen.
 */
package mobi.calrono.app.inventory;

import android.content.Intent;
import android.view.View;

import org.json.JSONArray;

class ApplyFilterClickListener implements View.OnClickListener {
  final InventoryFilterActivity activity;

  ApplyFilterClickListener(InventoryFilterActivity inventoryFilterActivity) {
    activity = inventoryFilterActivity;
  }

  @Override
  public void onClick(View view) {
    JSONArray productsFilter = activity.buildFiltersArray();
    Intent intent = new Intent();
    intent.putExtra("filter", productsFilter.toString());
    // -1 is Activity.RESULT_OK, so the caller receives a successful result that carries the
    // "filter" extra.
    activity.setResult(-1, intent);
    activity.finish();
  }
}
