/*
 * Opens WhatsApp for a member's mobile number, with the dialing code in front when the user has
 * one.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.view.View;

import mobi.calrono.app.feedsV2.models.UserDetailsModel;
import mobi.calrono.appsv2.Navigator;

class UserWhatsappListener implements View.OnClickListener {
    final UserDetailsModel user;
    final MemberAdapter adapter;

    UserWhatsappListener(MemberAdapter adapter, UserDetailsModel user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // The code and the number are joined with no separator; the adapter's context is passed
        // without a cast.
        if (user.getDialingCode() != null) {
            Navigator.openWhatsApp(adapter.context, user.getDialingCode() + user.getMobile());
        } else {
            Navigator.openWhatsApp(adapter.context, user.getMobile());
        }
    }
}
