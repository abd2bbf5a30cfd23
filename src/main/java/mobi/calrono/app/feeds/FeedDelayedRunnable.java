/*
 * Delayed back action for Feed1ClickListener: it closes the popup if it is visible, otherwise it
 * finishes the Feed1Activity.
 */
package mobi.calrono.app.feeds;

class FeedDelayedRunnable implements Runnable{
    final Feed1ClickListener listener;
    FeedDelayedRunnable(Feed1ClickListener caller){
        this.listener = caller;
    }
    @Override
    public void run() {
        if(listener.activity.popupVisible)
            listener.activity.hidePopup();
        else
            listener.activity.finish();
    }
}
