/*
 * Runnable that calls onBackPressed on the activity stored in its BackButtonListener, reaching the
 * activity through that listener's field.
 */
package mobi.calrono.app.misdashboard;

final class BackPressRunnable implements Runnable {
   BackPressRunnable(BackButtonListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.listener.activity.onBackPressed();
   }

   final BackButtonListener listener;
}
