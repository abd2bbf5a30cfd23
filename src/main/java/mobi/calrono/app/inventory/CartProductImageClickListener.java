package mobi.calrono.app.inventory;

import android.view.View;

import org.json.JSONObject;

// Cart product thumbnail click: hands the product and its image view to the fragment
class CartProductImageClickListener implements View.OnClickListener{
    final CartAdapter.ProductHolder h;
    final JSONObject p;
    CartProductImageClickListener(CartAdapter.ProductHolder h,JSONObject p){this.h=h;this.p=p;}
    /**
     * p is fixed when the listener is created, so each bind needs a new listener.
     */
    @Override public void onClick(View v){h.adapter.fragment.showProductImage(p,h.productImage);}
}
