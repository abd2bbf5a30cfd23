/*
 * Asks for confirmation when the cancel button is tapped, using a dialog with no and yes buttons.
 * The confirm handler gets this listener instead of the fragment and reaches the fragment through
 * its field.
 */
package mobi.calrono.appsv2.claims;

import android.view.View;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

class CancelButtonClickListener implements View.OnClickListener {
    final ReimburseStatusFragment fragment;

    CancelButtonClickListener(ReimburseStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The header icon and color mark this as a discard action, and the actual cancelling is
        // left to CancelConfirmClickListener.
        FeedUtils.showDialogWithCancel(
                fragment.activity,
                fragment.getString(R.string.sure_to_cancel_claim),
                R.drawable.icon_discard_header,
                ContextCompat.getColor(fragment.activity.getApplicationContext(), R.color.logout_header),
                new CancelConfirmClickListener(this),
                fragment.getString(R.string.no),
                fragment.getString(R.string.yes)
        );
    }
}
