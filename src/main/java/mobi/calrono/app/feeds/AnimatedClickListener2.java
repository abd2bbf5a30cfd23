package mobi.calrono.app.feeds;

import android.view.View;

class AnimatedClickListener2 implements View.OnClickListener
{
    final InviteSelectionActivity activity;

    AnimatedClickListener2 (InviteSelectionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View view)
    {
        view.startAnimation(activity.zoomIn);

        // The 200 ms delay lets the zoomIn animation play before the activity finishes.
        view.postDelayed(new FinishActivityRunnable2(
                AnimatedClickListener2.this), 200);
    }
}
