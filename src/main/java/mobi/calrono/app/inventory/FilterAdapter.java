/*
 * Lists the filter headers of an InventoryFilterActivity in a RecyclerView, one row per JSON
 * object of the array given to setItems. Each row shows the header's "lbl" and the number of
 * values selected for it in the activity's selectedValues map. The row for the activity's
 * currentFilter gets a white background and every other row a grey one. Clicks go to a
 * FilterItemClickListener that receives the row's holder, this adapter and the row's JSON object.
 */
package mobi.calrono.app.inventory;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Filter header objects keyed by "_id"; null until setItems, which makes the list empty.
     */
    JSONArray items;
    InventoryFilterActivity activity;
    int normalColor;
    int selectedColor;


    FilterAdapter(InventoryFilterActivity activity) {
        this.activity = activity;
        normalColor = Color.parseColor("#f2f2f2");
        selectedColor = Color.parseColor("#ffffff");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHeaderHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inventory_filter_header_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FilterHeaderHolder) holder).bind(items.optJSONObject(position));
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.length();
    }

    public void setItems(JSONArray items) {
        // Only stores the array; the list shows it after the caller notifies the adapter of the
        // change.
        this.items = items;
    }

    class FilterHeaderHolder extends RecyclerView.ViewHolder {
        TextView label;
        TextView countView;
        View root;

        public FilterHeaderHolder(View view) {
            super(view);
            label = view.findViewById(R.id.lbl);
            countView = view.findViewById(R.id.selectedCount);
            root = view;
        }

        public void bind(JSONObject item) {
            label.setText(item.optString("lbl"));
            // A null currentFilter means no header is selected, so every row gets the grey colour.
            if (activity.currentFilter == null || !activity.currentFilter.optString("_id").equals(item.optString("_id"))) {
                root.setBackgroundColor(normalColor);
            } else {
                root.setBackgroundColor(selectedColor);
            }

            countView.setText(getSelectedCountText(item));
            root.setOnClickListener(new FilterItemClickListener(this, FilterAdapter.this, item));
        }


    }

    private String getSelectedCountText(JSONObject item) {
        // Empty text when the header has no entry in selectedValues or an empty list; three
        // selected values show "3".
        ArrayList<String> values = activity.selectedValues.get(item.optString("_id"));
        if (values != null && values.size() > 0) {
            return String.valueOf(values.size());
        }
        return "";
    }


}
