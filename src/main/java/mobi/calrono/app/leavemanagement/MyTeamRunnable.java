/*
 * Deferred action that opens "my_team" and passes the clicked card's model, whose _id goes into
 * the bundle as "type".
 */
package mobi.calrono.app.leavemanagement;

final class MyTeamRunnable implements Runnable {
   final RequestCardClickListener clickListener;

   @Override
   public final void run() {
      RequestCardsAdapter.navigateTo(this.clickListener.adapter, "my_team", this.clickListener.model);
   }

   MyTeamRunnable(RequestCardClickListener clickListener) {
      this.clickListener = clickListener;
   }
}
