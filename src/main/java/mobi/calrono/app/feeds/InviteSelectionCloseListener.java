/*
 * Plays the zoom-in animation on the tapped view, then runs InviteSelectionFinishRunnable with
 * this listener after 200 ms.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class InviteSelectionCloseListener implements View.OnClickListener
{
    final InviteSelectionActivity activity;

    InviteSelectionCloseListener (InviteSelectionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View view)
    {
        view.startAnimation(activity.zoomIn);

        // The delay lets the animation run before the runnable executes.
        view.postDelayed(new InviteSelectionFinishRunnable(
                InviteSelectionCloseListener.this), 200);
    }
}
