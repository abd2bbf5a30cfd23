/*
 * Posted after an image click to set the shared feed adapter's ready flag back to true.
 */
package mobi.calrono.app.feeds.adapter;

class EnableClickRunnable implements Runnable {
    EnableClickRunnable(ImageClickListener enclosing) {
        this.parent = enclosing;
    }

    @Override
    public void run() {
        this.parent.holder.feedData.ready = true;
    }
    final ImageClickListener parent;
}
