/*
 * Click handler that opens the channel list screen from the hosting fragment's activity, with no
 * extras and no result expected back.
 */
package mobi.calrono.app.myday;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feedsV2.ChannelListActivity;

final class ChannelsClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), ChannelListActivity.class);
        fragment.startActivity(intent);

    }

    ChannelsClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }
}
