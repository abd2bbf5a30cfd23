/*
 * Click handler that opens the groups list screen from the hosting fragment's activity, with no
 * extras and no result expected back.
 */
package mobi.calrono.app.myday;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feedsV2.GroupsListActivity;

final class GroupsClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), GroupsListActivity.class);
        fragment.startActivity(intent);

    }

    GroupsClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }
}
