/*
 * Deferred action that opens the "Organization" screen and passes the clicked card's model, so its
 * _id is sent as "type".
 */
package mobi.calrono.app.leavemanagement;

final class OrganizationRunnable implements Runnable {
   final RequestCardClickListener clickListener;

   @Override
   public final void run() {
      RequestCardsAdapter.navigateTo(this.clickListener.adapter, "Organization", this.clickListener.model);
   }

   OrganizationRunnable(RequestCardClickListener clickListener) {
      this.clickListener = clickListener;
   }
}
