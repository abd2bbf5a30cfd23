/*
 * Deferred action that opens the ManagerLeaveInbox screen with no card model, so the bundle gets
 * no "type".
 */
package mobi.calrono.app.leavemanagement;

final class ManagerLeaveInboxRunnable implements Runnable {
   final RequestCardClickListener clickListener;

   @Override
   public final void run() {
      this.clickListener.adapter.launchInbox("ManagerLeaveInbox", null);
   }

   ManagerLeaveInboxRunnable(RequestCardClickListener clickListener) {
      this.clickListener = clickListener;
   }
}
