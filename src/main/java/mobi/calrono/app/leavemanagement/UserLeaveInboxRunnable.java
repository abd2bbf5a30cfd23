/*
 * Deferred action that opens the UserLeaveInbox screen with no card model, so the bundle gets no
 * "type".
 */
package mobi.calrono.app.leavemanagement;

final class UserLeaveInboxRunnable implements Runnable {
   final RequestCardClickListener clickListener;

   @Override
   public final void run() {
      this.clickListener.adapter.launchInbox("UserLeaveInbox", null);
   }

   UserLeaveInboxRunnable(RequestCardClickListener clickListener) {
      this.clickListener = clickListener;
   }
}
