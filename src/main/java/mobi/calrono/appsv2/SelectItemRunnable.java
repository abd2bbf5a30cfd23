package mobi.calrono.appsv2;

import android.widget.CheckBox;

import org.json.JSONArray;

class SelectItemRunnable implements Runnable {
    final ContactCheckClickListener adapter;
    final CheckBox checkBox;
    final JSONArray items;

    SelectItemRunnable(ContactCheckClickListener checkBoxClickListener2, CheckBox checkBox2, JSONArray jSONArray) {
        this.adapter = checkBoxClickListener2;
        this.checkBox = checkBox2;
        this.items = jSONArray;
    }

    @Override
    public void run() {
        // The checkbox tag must hold the row position as an Integer. The item at that position in
        // items is toggled.
        int intValue = ((Integer) this.checkBox.getTag()).intValue();
        this.adapter.adapter.selectedItems.toggleSelection(this.items.optJSONObject(intValue));
    }
}
