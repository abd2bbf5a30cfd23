/*
 * Acts as the product detail's back control by popping the top entry of the host activity's
 * fragment back stack.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import androidx.fragment.app.FragmentManager;

class ProductDetailBackClickListener implements View.OnClickListener {
  final ProductDetailFragment owner;

  ProductDetailBackClickListener(ProductDetailFragment owner) { this.owner = owner; }

  @Override public void onClick(View v) {
    FragmentManager fm = owner.host.getSupportFragmentManager();
    fm.popBackStack();
  }
}
