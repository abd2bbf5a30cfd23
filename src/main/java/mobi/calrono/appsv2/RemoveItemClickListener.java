/*
 * Removes the entry at the position stored in the tapped view's tag from the adapter's items, then
 * redraws the whole list.
 */
package mobi.calrono.appsv2;

import android.view.View;

/** Removes the tapped file from the media field's list. */
class RemoveItemClickListener implements View.OnClickListener {
    final MediaFieldAdapter.MediaViewHolder holder;

    RemoveItemClickListener(MediaFieldAdapter.MediaViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        holder.adapter.items.remove(position);
        holder.adapter.notifyDataSetChanged();
    }
}
