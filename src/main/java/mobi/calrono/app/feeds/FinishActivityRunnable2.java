package mobi.calrono.app.feeds;

/**
 * Closes InviteSelectionActivity once AnimatedClickListener2's 200 ms delay has passed.
 */
class FinishActivityRunnable2 implements Runnable
{
    final AnimatedClickListener2 listener;

    FinishActivityRunnable2 (AnimatedClickListener2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.activity.finish();
    }
}
