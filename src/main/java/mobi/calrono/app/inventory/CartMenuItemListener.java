/*
 * Handles the cart's bottom navigation, where both submit and add item run the fragment's
 * canSubmit check first.
 */
package mobi.calrono.app.inventory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mobi.calrono.app.svasa.R;

class CartMenuItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    final CartItemsFragment cartFragment;

    CartMenuItemListener(CartItemsFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.submit:

                // On success the activity returns RESULT_OK with the store summary, the config and
                // mode "cart", then finishes.
                if (cartFragment.canSubmit()) {

                    Intent result = new Intent();
                    result.putExtra("data", cartFragment.host.inventoryStore.toSummaryJson().toString());
                    result.putExtra("field", cartFragment.host.getInventoryConfig().toString());
                    result.putExtra("mode", "cart");
                    cartFragment.host.setResult(Activity.RESULT_OK, result);
                    cartFragment.host.finish();
                }

                return true;
            case R.id.addItem:
                if (cartFragment.canSubmit()) {
                    Bundle args = new Bundle();
                    cartFragment.host.showProductDetailPage(args);
                }
                return true;
        }
        // Any other item id returns false, which leaves that item unselected.
        return false;
    }
}
