/*
 * Gives a list differ the comparison for check-in event users; because both checks return false,
 * each update is reported as all old rows removed and all new rows inserted, never as moves.
 */
package mobi.calrono.app.feedsV2;

import androidx.recyclerview.widget.DiffUtil;

import mobi.calrono.app.feedsV2.models.CheckinEventUserModel;

// Items are never treated as equal, so every update rebinds them.
final class CheckinEventUserDiffCallback extends DiffUtil.ItemCallback<CheckinEventUserModel> {

    CheckinEventUserDiffCallback() {
        super();
    }

    @Override
    public boolean areItemsTheSame(CheckinEventUserModel oldItem, CheckinEventUserModel newItem) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(CheckinEventUserModel oldItem, CheckinEventUserModel newItem) {
        return false;
    }
}
