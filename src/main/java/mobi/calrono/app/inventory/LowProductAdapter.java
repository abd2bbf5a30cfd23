/*
 * Lists products as a name and a stock value, using one layout for every row. The rows come from a
 * JSONArray passed to setItems. A zero stock shows the out-of-stock string; any other value shows
 * the raw stock text.
 */
package mobi.calrono.app.inventory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LowProductAdapter extends RecyclerView.Adapter<LowProductAdapter.LowProductViewHolder> {

    /**
     * Null until setItems is called; getItemCount then reports zero, so no row is bound from a
     * null array.
     */
    JSONArray items;

    @Override
    public void onBindViewHolder(LowProductViewHolder holder, int position) {
        holder.bind(items.optJSONObject(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    /**
     * Only replaces the reference; no notify call is made here.
     */
    public void setItems(JSONArray items) {
        this.items = items;
    }

    @Override
    public LowProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inventory_low_product, parent, false);
        return new LowProductViewHolder(itemView);
    }

    public class LowProductViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView stockText;

        public LowProductViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.productName);
            stockText = (TextView)itemView.findViewById(R.id.stock);
        }

        public void bind(JSONObject item) {
            nameText.setText(item.optString("name"));
            // optDouble defaults to 0, so a missing or non-numeric stock also counts as out of
            // stock. For example, "0", "" and an absent key all show the out-of-stock string,
            // while "0.5" shows 0.5.
            if (item.optDouble("stock", 0) == 0) {
                stockText.setText(stockText.getContext().getString(R.string.out_of_stock));
            } else {
                stockText.setText(item.optString("stock"));
            }
        }
    }
}
