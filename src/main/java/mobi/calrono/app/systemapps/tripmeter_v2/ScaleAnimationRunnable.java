/*
 * Runs the delayed second pulse of the overlay animation. Visibility is checked at run time, so an
 * overlay hidden in the meantime is not animated.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

import mobi.calrono.appsv2.TrackingHelper;

class ScaleAnimationRunnable implements Runnable {
  final TripMeterFragment fragment;

  ScaleAnimationRunnable(TripMeterFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    if (fragment.overlayTwo.getVisibility() == View.VISIBLE) {
      TrackingHelper.animateScaleFade(fragment.overlayTwo, 0.5f, 0.5f, 1f, 1f, 2000);
    }
  }
}
