/*
 * Click handler that opens TripMeterV2Main for the given account id and name, then closes the
 * dialog held in FeedUtils.currentDialog.
 */
package mobi.calrono.app.myday;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.systemapps.tripmeter_v2.TripMeterV2Main;

final class OpenTripMeterClickListener implements View.OnClickListener {
   final MoreFragment fragment;
   final String accountName;
   final String accountId;
   OpenTripMeterClickListener(MoreFragment fragment, String accountId, String accountName) {
      this.fragment = fragment;
      this.accountId = accountId;
      this.accountName = accountName;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.fragment.getActivity(), TripMeterV2Main.class);
      // The account is passed as a JSON string under the "accountDetailsDto" extra, built by
      // AppHelper.buildAccountUserPayload.
      intent.putExtra("accountDetailsDto", AppHelper.buildAccountUserPayload(this.accountId, this.accountName).toString());
      this.fragment.startActivity(intent);
      // The shared dialog is dismissed after the activity starts, so it must be set whenever this
      // listener can be clicked.
      FeedUtils.currentDialog.dismiss();
   }
}
