/*
 * Reaches the activity through the listener at run time, so it finishes whichever activity that
 * listener was built with.
 */
package mobi.calrono.app.feeds;

/**
 * Closes InviteSelectionActivity once InviteSelectionCloseListener's 200 ms delay has passed.
 */
class InviteSelectionFinishRunnable implements Runnable
{
    final InviteSelectionCloseListener listener;

    InviteSelectionFinishRunnable (InviteSelectionCloseListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.activity.finish();
    }
}
