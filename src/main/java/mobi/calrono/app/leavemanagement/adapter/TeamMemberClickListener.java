/*
 * Handles a tap on a team member row. With a network connection it opens the preview activity for
 * that profile, and without one it shows a short toast asking the user to check the connection. It
 * reaches the hosting activity through the holder's enclosing adapter.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.leavemanagement.Activity.LeaveFragmentPreviewActivity;
import mobi.calrono.app.leavemanagement.model.UserProfile;
import mobi.calrono.app.svasa.R;

final class TeamMemberClickListener implements View.OnClickListener {

	final TeamMemberAdapter.TeamMemberViewHolder holder;
	final UserProfile profile;
	@Override
	public final void onClick(View v) {
		// Connectivity is checked with the application context, and the return after startActivity
		// keeps the toast branch from running.
		if (NetworkUtils.isNetworkConnected(holder.getAdapter().getActivity().getApplicationContext())) {
			Intent intent = new Intent(holder.getAdapter().getActivity().getApplicationContext(), (Class) LeaveFragmentPreviewActivity.class);
			// The profile travels as a Parcelable. "screen" selects the individual
			// details view in the preview.
			intent.putExtra("user_profile_data", (Parcelable) this.profile);
			intent.putExtra("screen", "individual_details");
			holder.getAdapter().getActivity().startActivity(intent);
			return;
		}
		// In the offline case the toast is built from the row view's own context.
		View view = this.holder.itemView;
		Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
		Toast.makeText(view.getContext(), R.string.check_internet_conn, Toast.LENGTH_SHORT).show();
	}

	TeamMemberClickListener(TeamMemberAdapter.TeamMemberViewHolder holder, UserProfile profile) {
		this.holder = holder;
		this.profile = profile;
	}
}
