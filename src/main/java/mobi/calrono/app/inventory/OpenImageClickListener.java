package mobi.calrono.app.inventory;

import android.view.View;

// Tap on the product image to open the full-screen viewer at the current position
class OpenImageClickListener implements View.OnClickListener{
    final ProductImageFragment p;
    OpenImageClickListener(ProductImageFragment p){this.p=p;}
    /**
     * Opens at this page's index, which matches its entry in images.
     */
    @Override public void onClick(View v){p.openFullScreen(p.position);}
}
