/*
 * Click handler that opens the events list screen for a result, using FeedAdapter.TYPE_EVENT as
 * the request code that comes back to the hosting fragment's onActivityResult.
 */
package mobi.calrono.app.myday;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feedsV2.EventsListActivity;

final class EventsClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), EventsListActivity.class);
        fragment.startActivityForResult(intent, FeedAdapter.TYPE_EVENT);

    }

    EventsClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }
}
