/*
 * Handles the server reply to a stock transaction sent from the cart screen. A 200 reply whose
 * JSON has success true clears the inventory store and saves the returned transaction when its
 * type is consume or add. It then calls popAllFragments and sets inProgress for the purchase,
 * inventory PO and inventory OF actions. A 200 reply without success shows its error text in a
 * toast. Any other status shows nothing.
 */
package mobi.calrono.app.inventory;

import android.app.AlertDialog;
import android.widget.Toast;

import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

// Stock transaction response: on success resets the store, saves consume/add transactions and pops the fragments; otherwise shows the error
class InventoryResponseHandler implements ResponseCallback {
    final CartFragment c;
    InventoryResponseHandler(CartFragment c) { this.c = c; }

    @Override
    public void onResponse(String response, int statusCode) {
        // A detached fragment stops everything here, including the dialog dismissal at the end.
        if(!c.isAdded()) return;
        if(statusCode == 200){
            JSONObject json = mobi.calrono.app.core.AppHelper.parseJsonObject(response);
            if(json.optBoolean("success")){
                c.activity.inventoryStore.clearItems();
                // Each level is null-checked before the type is read, so a reply without result or
                // transaction skips the save but still pops the fragments.
                if(json.optJSONObject("result")!=null && json.optJSONObject("result").optJSONObject("transaction")!=null
                   && (json.optJSONObject("result").optJSONObject("transaction").optString("type").equals("consume")
                   || json.optJSONObject("result").optJSONObject("transaction").optString("type").equals("add"))){
                    c.activity.saveLatestTransaction(json.optJSONObject("result").optJSONObject("transaction"));
                }
                c.activity.popAllFragments();
                if(c.activity.action.equals(mobi.calrono.app.core.AppConstants.purchaseType)
                || c.activity.action.equals(mobi.calrono.app.core.AppConstants.inventoryPoType)
                || c.activity.action.equals(mobi.calrono.app.core.AppConstants.inventoryOfType)){
                    c.activity.inProgress = true;
                }
            }else{
                Toast.makeText(c.getContext(), json.optString("error"), Toast.LENGTH_LONG).show();
            }
        }
        // Runs after every status once the fragment is added, so the progress dialog closes on
        // failures too.
        AlertDialog dialog = c.activity.progressDialog;
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
