package mobi.calrono.app.inventory;

import android.view.View;

/**
 * Back button that forwards to the activity's support fragment manager. From the detail page it
 * finishes the activity when the back stack is empty.
 */
class BackClickListener implements View.OnClickListener {

    final InventoryFragment holder;
    final InventoryDetailFragment host;

    BackClickListener(InventoryFragment inventoryFragment) {
        this.holder = inventoryFragment;
        this.host = null;
    }

    BackClickListener(InventoryDetailFragment host) {
        this.holder = null;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host != null) {
            // With an empty back stack the activity finishes; otherwise the top page is popped.
            if (host.activity.getSupportFragmentManager().getBackStackEntryCount()==0) {
                host.activity.finish();
            } else {
                host.activity.getSupportFragmentManager().popBackStack();
            }
            return;
        }
        holder.activity.getSupportFragmentManager().popBackStack();
    }
}
