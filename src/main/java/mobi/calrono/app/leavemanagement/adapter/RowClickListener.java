/*
 * Click handler fixed to one row position. On a click it calls openLeaveDetails with that position
 * on the adapter's fragment.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.view.View;

final class RowClickListener implements View.OnClickListener {
   final ApprovalAdapter adapter;
   final int position;

   @Override
   public final void onClick(View view) {
      this.adapter.getFragment().openLeaveDetails(this.position);
   }

   RowClickListener(ApprovalAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }
}
