package mobi.calrono.app.inventory;

import android.view.View;

/**
 * Back button that forwards to the activity's support fragment manager.
 */
class BackClickListener implements View.OnClickListener {

    final InventoryFragment holder;

    BackClickListener(InventoryFragment inventoryFragment) {
        this.holder = inventoryFragment;
    }

    @Override
    public void onClick(View view) {
        holder.activity.getSupportFragmentManager().f();
    }
}
