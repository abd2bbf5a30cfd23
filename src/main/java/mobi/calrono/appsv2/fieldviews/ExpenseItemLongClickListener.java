/*
 * Click handler bound to one item that calls openInventoryForField with that item and true. It
 * implements View.OnClickListener, so it is set with setOnClickListener.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import org.json.JSONObject;

class ExpenseItemLongClickListener implements View.OnClickListener {
        final InventoryFieldHolder owner;
        final JSONObject item;
        ExpenseItemLongClickListener(InventoryFieldHolder owner, JSONObject item) {
            this.owner = owner;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            owner.openInventoryForField(item, true);
        }
    }
