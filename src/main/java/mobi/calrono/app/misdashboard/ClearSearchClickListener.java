/*
 * Click handler that clears the text of its DashboardFilterDialog's search input, whichever view
 * was clicked.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
   @Override
   public void onClick(View view) {
      this.dialog.searchInput.setText("");
   }

   final DashboardFilterDialog dialog;

   ClearSearchClickListener(DashboardFilterDialog dialog) {
      this.dialog = dialog;
   }
}
