/*
 * Handles a tap on the add-to-cart control by reading the cart from the fragment's base activity.
 * If that cart's item map exists and its item count is above zero, the listener opens the product
 * view. In every other case it shows a long toast saying the product was not added. The fragment
 * is asked for its base activity before each use instead of once.
 */
package mobi.calrono.app.inventory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.LinkedHashMap;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

final class AddToCartClickListener implements View.OnClickListener {
    /**
     * Fragment that supplies the base activity, and through it the inventory cart, on every click.
     */
    final ProductListFragment filterPanel;
    @Override
    public final void onClick(View view) {
        LinkedHashMap<String, JSONObject> cartItems = null;
        BaseInventoryActivity activity;
        InventoryCart inventoryStore;
        InventoryCart currentStore;
        BaseInventoryActivity baseActivity = filterPanel.getBaseActivity();
        if (baseActivity != null) {
            activity = baseActivity;
            inventoryStore = activity.inventoryStore;
        } else {
            inventoryStore = null;
        }
        if (inventoryStore != null) {
            cartItems = inventoryStore.getCartItems();
        }
        // A missing activity, a missing cart or a null item map all skip this block and end at the
        // toast.
        if (cartItems!=null) {
            BaseInventoryActivity currentActivity = filterPanel.getBaseActivity();
            Integer itemCountValue;
            if (currentActivity != null) {
                activity = currentActivity;
                currentStore = activity.inventoryStore;
            } else {
                currentStore = null;
            }
            if (currentStore != null) {
                itemCountValue = currentStore.getItemCount();
            } else {
                itemCountValue = null;
            }
            // A non-null item map paired with a null count, for example when the activity is gone
            // by this second lookup, ends in a NullPointerException.
            if (itemCountValue == null) {
                throw new NullPointerException();
            }
            int itemCount = itemCountValue;
            // An empty cart gives a count of 0, so it also falls through to the toast below.
            boolean openCartNow = itemCount > 0;
            if (openCartNow) {
                BaseInventoryActivity cartActivity = filterPanel.getBaseActivity();
                if (cartActivity != null) {
                    activity = cartActivity;
                    activity.showProductView(new Bundle(), true);
                }
                // Returning here keeps the toast from showing once the cart path is taken, even
                // when the activity has gone and nothing opens.
                return;
            }

        }
        // The toast uses the application context, and the message is read from the same activity's
        // string resources.
        Context context = null;
        Activity toastActivity = filterPanel.getBaseActivity();
        if (toastActivity != null) {
            context = toastActivity.getApplicationContext();
        }
        toastActivity = filterPanel.getBaseActivity();
        CharSequence message = null;
        if (toastActivity != null) {
            message = toastActivity.getString(R.string.product_not_added_in_cart);
        }

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

    }
    AddToCartClickListener(ProductListFragment fragment) {
        this.filterPanel = fragment;
    }
}
