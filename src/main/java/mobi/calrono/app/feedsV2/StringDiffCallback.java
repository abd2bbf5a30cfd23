/*
 * Item callback whose two checks both return false, so DiffUtil counts every old and new string as
 * different items.
 */
package mobi.calrono.app.feedsV2;

import androidx.recyclerview.widget.DiffUtil;

final class StringDiffCallback extends DiffUtil.ItemCallback<String> {
    @Override public boolean areItemsTheSame(String oldItem, String newItem) { return false; }
    @Override public boolean areContentsTheSame(String oldItem, String newItem) { return false; }
}
