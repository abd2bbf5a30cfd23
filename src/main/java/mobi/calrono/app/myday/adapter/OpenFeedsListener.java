/*
 * Opens MyFeedsActivity when a post section's header is tapped. It forwards the hosting landing
 * activity's accountDetails as a JSON string extra.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feedsV2.MyFeedsActivity;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;

class OpenFeedsListener implements View.OnClickListener {

    final PostViewHolder holder;

    OpenFeedsListener(PostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The row must be hosted by a CalronoLandingFragmentActivity. Any other host throws
        // ClassCastException here.
        CalronoLandingFragmentActivity activity = ((CalronoLandingFragmentActivity) holder.itemView.getContext());
        Intent intent = new Intent(activity, MyFeedsActivity.class);
        // accountDetails is read when the tap happens, so the extra carries the host's value at
        // that moment, not at bind time.
        intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        activity.startActivity(intent);

    }
}
