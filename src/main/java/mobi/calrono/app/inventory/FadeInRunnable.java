/*
 * Fades the product detail's infoHolder in from transparent to opaque over 350 ms and makes it
 * visible as the animation starts.
 */
package mobi.calrono.app.inventory;

import android.view.View;
import android.view.animation.AlphaAnimation;

class FadeInRunnable implements Runnable {
  final ProductDetailFragment owner;

  FadeInRunnable(ProductDetailFragment owner) { this.owner = owner; }

  @Override public void run() {
    AlphaAnimation anim = new AlphaAnimation(0f, 1f);
    anim.setDuration(350);
    owner.infoHolder.startAnimation(anim);
    owner.infoHolder.setVisibility(View.VISIBLE);
  }
}
