package mobi.calrono.app.inventory;

import android.view.View;

/**
 * Finishes the host activity when its back stack is empty. Otherwise it pops the fragment
 * manager's back stack.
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
