/*
 * Click handler that asks its InventoryFieldHolder to open the inventory, passing false as the
 * only argument.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
        final InventoryFieldHolder owner;
        ClearClickListener(InventoryFieldHolder owner) {
            this.owner =  owner;
        }
        @Override
        public void onClick(View v) {
            owner.openInventory(false);
        }
    }
