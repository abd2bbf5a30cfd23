/*
 * Carries out the launch posted by DelayedOpenClickListener by calling launchSelector on that
 * listener's DropdownFieldHolder.
 */
package mobi.calrono.appsv2.fieldviews;

class OpenFieldRunnable implements Runnable {
    final DelayedOpenClickListener holder;

    OpenFieldRunnable(DelayedOpenClickListener delayedOpenClickListener) {
        this.holder = delayedOpenClickListener;
    }

    @Override
    public void run() {
        this.holder.holder.launchSelector();
    }
}
