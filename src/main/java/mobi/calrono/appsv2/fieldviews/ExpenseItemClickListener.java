/*
 * Click handler bound to one item that calls openInventoryForField on its InventoryFieldHolder
 * with that item and false. It differs from ExpenseItemLongClickListener only in that flag.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import org.json.JSONObject;

class ExpenseItemClickListener implements View.OnClickListener {
        final InventoryFieldHolder owner;
        final JSONObject item;
        ExpenseItemClickListener(InventoryFieldHolder owner, JSONObject item) {
            this.owner = owner;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            owner.openInventoryForField(item, false);
        }
    }
