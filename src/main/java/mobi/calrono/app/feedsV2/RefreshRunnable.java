/*
 * Calls NewChannelFragment.validateChannelName when run, so the check can be posted or scheduled
 * as a Runnable.
 */
package mobi.calrono.app.feedsV2;

class RefreshRunnable implements Runnable {
    final NewChannelFragment fragment;

    RefreshRunnable(NewChannelFragment newChannelFragment) {
        fragment = newChannelFragment;
    }

    @Override
    public void run() {
        fragment.validateChannelName();
    }
}
