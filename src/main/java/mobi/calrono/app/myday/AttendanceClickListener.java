/*
 * Click handler that opens the attendance screen for one account, passing an account payload built
 * from the hosting fragment's activity and the raw account id, then dismisses the dialog held in
 * FeedUtils.currentDialog.
 */
package mobi.calrono.app.myday;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;

final class AttendanceClickListener implements View.OnClickListener {
    final MoreFragment fragment;
    final String accountId;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), AttendanceMainActivity.class);
        intent.putExtra("accountDetailsDto",
                AppHelper.buildAccountPayload(fragment.getActivity(), accountId).toString());
        intent.putExtra("accountId", accountId);
        // With SINGLE_TOP, an attendance screen already at the top of the stack is reused instead
        // of being stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);
        // Runs only after startActivity returns; currentDialog must be non-null here.
        FeedUtils.currentDialog.dismiss();
    }

    AttendanceClickListener(MoreFragment fragment, String accountId) {
        this.fragment = fragment;
        this.accountId = accountId;
    }
}
