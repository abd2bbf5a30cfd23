/*
 * Shows or hides an order header's address section on each tap, and passes rotateImage a 180
 * degree turn for the down icon in either direction.
 */
package mobi.calrono.app.inventory;

import android.view.View;

// Order header expand/collapse toggle: flips addressHolder visibility and rotates the down icon
class ExpandClickListener implements View.OnClickListener{
    final CartAdapter.OrderHeaderHolder h;
    ExpandClickListener(CartAdapter.OrderHeaderHolder h){this.h=h;}
    @Override public void onClick(View v){
        // The address view's visibility is the only state read, so the icon angles follow it:
        // collapsing passes 180 to 360, expanding passes 0 to 180.
        if(h.addressHolder.getVisibility() == View.VISIBLE){
            h.addressHolder.setVisibility(View.GONE);
            h.adapter.rotateImage(h.downIconView,180,360);
        }else{
            h.addressHolder.setVisibility(View.VISIBLE);
            h.adapter.rotateImage(h.downIconView,0,180);
        }
    }
}
