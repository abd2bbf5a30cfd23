/*
 * Returns the tapped choice to the calling screen and closes the picker. For addresses, the whole
 * JSON object at that position is sent as a string, so the caller gets every field and not just
 * the shown text; other types send the row's visible text. The position is added in every case,
 * and the result code is 1.
 */
package mobi.calrono.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

class PickItemSelectListener implements AdapterView.OnItemClickListener {
    final PickItemListActivity activity;

    PickItemSelectListener(PickItemListActivity pickItemListActivity) {
        this.activity = pickItemListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TextView itemName = (TextView) view.findViewById(R.id.listItem);
        Intent data = new Intent();
        if (this.activity.action.equals("address")) {
            data.putExtra("selected", this.activity.items.optJSONObject(position).toString());
        } else {
            data.putExtra("selected", itemName.getText().toString());
        }
        data.putExtra("position", position);
        this.activity.setResult(1, data);
        this.activity.finish();
    }
}
