/*
 * Handles a filter list response for the filter screen. On a 200 reply whose JSON has success
 * true, the result array fills the headers adapter and one filter's items are shown. A missing or
 * empty array only shows a toast. The progress bar is hidden whatever the outcome.
 */
package mobi.calrono.app.inventory;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class FilterResultCallback implements ResponseCallback {
  final InventoryFilterActivity activity;
  final boolean keepSelection;
  final String selectedValue;

  FilterResultCallback(InventoryFilterActivity inventoryFilterActivity, boolean keepSelection, String selectedValue) {
    activity = inventoryFilterActivity;
    this.keepSelection = keepSelection;
    this.selectedValue = selectedValue;
  }

  @Override
  public void onResponse(String response, int statusCode) {
    // Any other status, or a false or missing success flag, leaves the adapters untouched and
    // falls through to hiding the progress bar.
    if (statusCode == 200) {
      JSONObject resultJon = AppHelper.parseJsonObject(response);
      if (resultJon.optBoolean("success")) {
        JSONArray resultArray = resultJon.optJSONArray("result");
        if (resultArray == null || resultArray.length() <= 0) {
          Toast.makeText(activity.getApplicationContext(), R.string.empty_inventory_filter, Toast.LENGTH_LONG).show();
        } else {
          activity.headersAdapter.setItems(resultArray);
          activity.headersAdapter.notifyDataSetChanged();
          // When keepSelection is false, the first filter is selected and its values are loaded.
          // Otherwise the filter matching selectedValue is selected, falling back to the first,
          // and values are not loaded here.
          if (!keepSelection) {
            activity.showFilterItems(resultArray.optJSONObject(0));
            // Only this branch updates the activity's current filter. The keepSelection branch
            // leaves it unchanged.
            InventoryFilterActivity.callSetCurrentFilter(activity, resultArray.optJSONObject(0));
          } else {
            JSONObject foundProduct = InventoryFilterActivity.callFindFilterById(activity, resultArray, selectedValue);
            if (foundProduct != null) {
              activity.showFilterItems(foundProduct);
            } else {
              activity.showFilterItems(resultArray.optJSONObject(0));
            }
          }
        }
      }
    }

    activity.progressBar.setVisibility(View.GONE);
  }
}
