/*
 * Toggles following for the owner on the clicked row and asks the adapter to redraw that row.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feedsV2.models.Owner;

class OwnerActionClickListener implements View.OnClickListener {
    final OwnerAdapter.OwnerViewHolder holder;
    final Owner owner;

    OwnerActionClickListener(OwnerAdapter.OwnerViewHolder holder, Owner owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        holder.ownerAdapter.toggleFollow(holder.followButton.getContext(), owner);
        // The position is read at click time, so the row redrawn is the one this holder shows now.
        holder.ownerAdapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
