/*
 * Click handler for a multiselect row checkbox that keeps the adapter's selectedItems in step with
 * the box, keyed by the item's "_id" taken from the JSON stored in the checkbox tag.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.CheckBox;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class ItemCheckClickListener implements View.OnClickListener {


    final MultiselectAdapter adapter;

    ItemCheckClickListener(MultiselectAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void onClick(View view) {
        CheckBox chk = (CheckBox) view.findViewById(R.id.chk);
        JSONObject opt = AppHelper.parseJsonObject(chk.getTag().toString());

        // A CheckBox has already toggled by the time onClick runs, so isChecked gives the new
        // state.
        if (chk.isChecked()) {
            adapter.selectedItems.put(opt.optString("_id"), opt);
            chk.setChecked(true);
        } else {
            adapter.selectedItems.remove(opt.optString("_id"));
            chk.setChecked(false);
        }

    }
}
