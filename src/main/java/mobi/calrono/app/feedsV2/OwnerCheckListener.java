/*
 * Toggles one owner row on click. It flips the row's checkbox and adds the owner's id to, or
 * removes it from, the adapter's shared selectedIds. The checkbox and the selection stay in step
 * only if they agree before the first click.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feedsV2.models.Owner;

class OwnerCheckListener implements View.OnClickListener {

    final OwnerListAdapter.OwnerViewHolder holder;
    final Owner owner;

    OwnerCheckListener(OwnerListAdapter.OwnerViewHolder holder, Owner owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        if (holder.adapter.selectedIds.contains(owner.get_id())) {
            holder.adapter.selectedIds.remove(owner.get_id());
        } else {
            holder.adapter.selectedIds.add(owner.get_id());
        }
    }
}
