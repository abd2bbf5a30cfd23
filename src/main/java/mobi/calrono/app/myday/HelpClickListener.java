/*
 * Click handler that opens the help center screen, building the intent from the fragment's context
 * rather than its activity, with no extras.
 */
package mobi.calrono.app.myday;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.helpcenter.HelpCenterActivity;

final class HelpClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getContext(), HelpCenterActivity.class);
        fragment.startActivity(intent);

    }

    HelpClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }
}
