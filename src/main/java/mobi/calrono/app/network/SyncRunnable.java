/*
 * Broadcasts an app update through the loader and then closes the loader's activity, in that
 * order.
 */
package mobi.calrono.app.network;

class SyncRunnable implements Runnable {
    final HttpAsyncTask loader;

    SyncRunnable(HttpAsyncTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.broadcastAppUpdated();
        loader.closeActivity();
    }
}
