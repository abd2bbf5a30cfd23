/*
 * Click handler that posts a BackPressRunnable on the clicked view with a 50 ms delay, so the
 * dashboard activity's back press runs after that delay.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
   BackButtonListener(DashboardActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      view.postDelayed(new BackPressRunnable(this), 50L);
   }

   final DashboardActivity activity;
}
