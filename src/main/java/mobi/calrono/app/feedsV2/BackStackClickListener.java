/*
 * Handles a click by popping the top entry from the host's activity fragment back stack.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class BackStackClickListener implements View.OnClickListener
{
    final CreateGroupFragment host;

    BackStackClickListener(CreateGroupFragment host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View view)
    {
        host.activity.getSupportFragmentManager().popBackStack();
    }
}
