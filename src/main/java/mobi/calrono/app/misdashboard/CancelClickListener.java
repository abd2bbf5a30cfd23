/*
 * Click handler that dismisses its DashboardFilterDialog, whichever view was clicked.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }

   final DashboardFilterDialog dialog;

   CancelClickListener(DashboardFilterDialog dialog) {
      this.dialog = dialog;
   }
}
