package mobi.calrono.app.inventory;

import android.view.View;

/**
 * Finishes the host activity when c() reports zero. Otherwise it calls f() on the fragment
 * manager.
 */
class CartItemsBackClickListener implements View.OnClickListener {
    final CartItemsFragment fragment;

    CartItemsBackClickListener(CartItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if ((fragment.host.getSupportFragmentManager().getBackStackEntryCount()) == 0) {
            fragment.host.finish();
        } else {
            fragment.host.getSupportFragmentManager().popBackStack();
        }
    }
}
