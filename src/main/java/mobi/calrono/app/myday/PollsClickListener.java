/*
 * Click handler that leaves opening the polls screen to Navigator, handing it the hosting
 * fragment's activity.
 */
package mobi.calrono.app.myday;

import android.view.View;

import mobi.calrono.appsv2.Navigator;

final class PollsClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    @Override
    public final void onClick(View view) {
        Navigator.openPolls(fragment.getActivity());
    }

    PollsClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }
}
