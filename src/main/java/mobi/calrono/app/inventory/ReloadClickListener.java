/*
 * Click handler that only asks the fragment to confirm a discard; it does not reload anything
 * itself.
 */
package mobi.calrono.app.inventory;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final ProductListFragment fragment;

    ReloadClickListener(ProductListFragment productListFragment) {
        this.fragment = productListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.confirmDiscard();
    }
}
