/*
 * Closes the activity held by an AnimatedClickListener when run.
 */
package mobi.calrono.app.feeds;

class FinishActivityRunnable implements Runnable {

    final AnimatedClickListener host;

    FinishActivityRunnable(AnimatedClickListener host){
        this.host= host;
    }

    @Override
    public void run() {
        host.activity.finish();
    }
}
