/*
 * Dials a member's mobile number from that member's row, with the dialing code in front when the
 * user has one.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import mobi.calrono.app.feedsV2.models.UserDetailsModel;
import mobi.calrono.appsv2.Navigator;

class UserCallListener implements View.OnClickListener {
    final UserDetailsModel user;
    final MemberAdapter adapter;

    UserCallListener(MemberAdapter adapter, UserDetailsModel user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // The code and the number are joined with no separator. The adapter's context is cast to
        // AppCompatActivity, so the adapter must be built with an activity.
        if (user.getDialingCode() != null) {
            Navigator.dialNumber((AppCompatActivity) adapter.context, user.getDialingCode() + user.getMobile());
        } else {
            Navigator.dialNumber((AppCompatActivity) adapter.context, user.getMobile());
        }
    }
}
