/*
 * Starts NewChannelActivity from the channel list on click, passing "new" as the mode extra; no
 * result is requested.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.view.View;

class NewChannelClickListener implements View.OnClickListener
{
    final ChannelListActivity activity;

    NewChannelClickListener(ChannelListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent i = new Intent(activity, NewChannelActivity.class);
        i.putExtra("mode","new");
        activity.startActivity(i);
    }
}
