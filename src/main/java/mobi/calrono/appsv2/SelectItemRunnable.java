/*
 * Toggles the selection of one entry: the check box's Integer tag gives its position in items, and
 * the entry at that position is flipped in the listener's adapter.selectedItems. A tag that is not
 * an Integer throws here.
 */
package mobi.calrono.appsv2;

import android.widget.CheckBox;

import org.json.JSONArray;

class SelectItemRunnable implements Runnable {
    final ContactCheckClickListener listener;
    final CheckBox checkBox;
    final JSONArray items;

    SelectItemRunnable(ContactCheckClickListener listener, CheckBox checkBox, JSONArray items) {
        this.listener = listener;
        this.checkBox = checkBox;
        this.items = items;
    }

    @Override
    public void run() {
        int position = ((Integer) this.checkBox.getTag()).intValue();
        this.listener.adapter.selectedItems.toggleSelection(this.items.optJSONObject(position));
    }
}
