package mobi.calrono.app.inventory;

import android.view.View;

/**
 * Back button handling.
 */
class BackClickListener implements View.OnClickListener {
    final InventoryDetailFragment host;

    BackClickListener(InventoryDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // When c() returns 0 the activity finishes. Otherwise f() is called on the fragment
        // manager.
        if (host.activity.getSupportFragmentManager().c()==0) {
            host.activity.finish();
        } else {
            host.activity.getSupportFragmentManager().f();
        }
    }
}
