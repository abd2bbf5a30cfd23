/*
 * Runnable that stores a key, tag and position when built and, when run later, passes them
 * unchanged to the owner fragment's updateMonitor.
 */
package mobi.calrono.appsv2;

class DeferredActionRunnable implements Runnable {

    final AppLandingFragment owner;
    final String key;
    final String tag;
    final int position;

    DeferredActionRunnable(AppLandingFragment owner, String key, String tag, int position) {
        this.owner = owner;
        this.key = key;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public void run() {
        owner.updateMonitor(key, tag, position);
    }
}
