/*
 * Runnable that startPulse posts one second after the first ring starts, so the second pulse view
 * animates after the first and the two rings are staggered.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import mobi.calrono.appsv2.TrackingHelper;

class PulseRunnable implements Runnable {
    final  TripChunksAdapter.ActionViewHolder holder;

    PulseRunnable(TripChunksAdapter.ActionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        TrackingHelper.animateScaleFade(holder.secondPulseView, .5f, .5f, 1, 1, 2000);
    }
}
