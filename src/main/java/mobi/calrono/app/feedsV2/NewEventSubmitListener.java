/*
 * On click, calls the activity's openSearch unless its mode is "edit", where the click does
 * nothing.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class NewEventSubmitListener implements View.OnClickListener
{
    final NewEventActivity activity;

    NewEventSubmitListener(NewEventActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if(!activity.mode.equals("edit"))
        {
            activity.openSearch();
        }

    }
}
