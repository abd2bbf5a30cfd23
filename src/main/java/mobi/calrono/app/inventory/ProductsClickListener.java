/*
 * Opens the products page in the host activity when clicked.
 */
package mobi.calrono.app.inventory;

import android.view.View;

class ProductsClickListener implements View.OnClickListener {
    final PoListFragment fragment;

    ProductsClickListener(PoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.host.showProductsPage();

    }
}
