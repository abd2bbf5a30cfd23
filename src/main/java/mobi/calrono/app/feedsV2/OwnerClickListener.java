/*
 * Opens the tapped owner's profile, using the row view's context and the owner's id; the third
 * argument is passed as null.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.appsv2.Navigator;

class OwnerClickListener implements View.OnClickListener {
    final OwnerAdapter.OwnerViewHolder holder;
    final Owner owner;

    OwnerClickListener(OwnerAdapter.OwnerViewHolder holder, Owner owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Navigator.openUserProfile(holder.itemView.getContext(), owner.get_id(), null);
    }
}
