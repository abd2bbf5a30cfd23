/*
 * List adapter of checkbox rows for a JSON array of items, each shown by its "name" and tracked by
 * its "_id". selectedItems is the selection state: addSelectedItems seeds it, each row's
 * ItemCheckClickListener adds or removes entries on click, and getView reads it to tick each box.
 * Rows are recycled through a ViewHolder stored as the view's tag.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.feeds.FeedListAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiselectAdapter extends FeedListAdapter {

    MultiselectActivity multiselectActivity;
    /**
     * Keyed by "_id", so an item added twice keeps one entry, with the later JSON replacing the
     * earlier.
     */
    Map<String, JSONObject> selectedItems;


    MultiselectAdapter(MultiselectActivity activity, JSONArray items) {
        super(activity, items);
        this.items = items;
        this.multiselectActivity = activity;
        selectedItems = new HashMap<String, JSONObject>();
    }

    public void addSelectedItems(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject entry = jsonArray.optJSONObject(i);
            selectedItems.put(entry.optString("_id"), entry);
        }
    }


    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {

        ViewHolder holder = null;

        if (v == null) {
            v = multiselectActivity.getLayoutInflater().inflate(
                    R.layout.multi_select_item, vg, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) v.findViewById(R.id.chk);
            v.setTag(holder);
            holder.checkBox.setTypeface(multiselectActivity.formTheme.fonts.getRegular());
        } else {

            holder = (ViewHolder) v.getTag();
        }


        JSONObject obj = this.items.optJSONObject(i);
        holder.checkBox.setText(obj.optString("name"));
        // The tag carries the item's JSON so the click listener can recover its "_id".
        holder.checkBox.setTag(obj);
        // The checked state is set on every bind because a recycled row keeps the state of the
        // item it last showed.
        if (selectedItems.get(obj.optString("_id")) != null) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }


        holder.checkBox.setOnClickListener(new ItemCheckClickListener(this));


        return v;
    }


    public class ViewHolder {


        private CheckBox checkBox;

    }
}
