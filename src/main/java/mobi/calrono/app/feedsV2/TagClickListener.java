/*
 * Toggles a tag's selection in the adapter and redraws only that tag's row.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final TagAdapter.TagViewHolder holder;
    final String tag;

    TagClickListener(TagAdapter.TagViewHolder holder, String tag) {
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.selectedTags.contains(tag)) {
            holder.adapter.selectedTags.remove(tag);
        }
        else {
            holder.adapter.selectedTags.add(tag);
        }
        // The position is read at click time, so the row is found even if earlier changes moved
        // it; it is NO_POSITION while the holder has no adapter position.
        holder.adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
