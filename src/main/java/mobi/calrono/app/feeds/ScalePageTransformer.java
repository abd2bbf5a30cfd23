/*
 * Scales and fades ViewPager pages according to how far each is from the centre, pivoting on the
 * page's middle.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private float minScale = 0.8f;

    // Pages shrink by 15% per page of offset; pages further than one position away are hidden.
    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        float scaleFactor;
        if (position < 0) {
            // Example: position -0.5 gives 1 + 0.15 × -0.5 = 0.925; position 1.5 gives |1 − 0.225|
            // = 0.775.
            scaleFactor = 1 + 0.15f*position;
        } else {
            scaleFactor = Math.abs(1f - 0.15f*position);
        }
        Log.v("scale" , scaleFactor + "   pos: " + position);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);

        if(position<-1 || position >1){
            view.setAlpha(0);
        } else {
            // Alpha is 2 minus the scale, so a page at 0 has alpha 1 and one at ±1 has alpha 1.15.
            view.setAlpha(1f - (scaleFactor - 1f ));
        }
    }
}
