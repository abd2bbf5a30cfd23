/*
 * Shows filter headers as a row of codes with quantities and keeps one of them marked selected. A
 * tap passes the position to the fragment's selectFilterHeader, then clears every header's flag,
 * sets the tapped one and redraws all rows so each rebinding picks its background. headers is
 * public and set from outside; while it is null the list is empty.
 */
package mobi.calrono.app.KURVZInventory.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.KURVZInventory.InventoryItem;
import mobi.calrono.app.KURVZInventory.cart.InventoryItemSelectorFragment;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.LightTextView;

public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder> {

    public ArrayList<InventoryItem> headers;
    private InventoryItemSelectorFragment model;
    private Context context;

    public HeaderAdapter(Context c, InventoryItemSelectorFragment fragment) {

        model = fragment;
        this.context = c;
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        holder.name.setText(headers.get(position).getCode());
        holder.count.setText(headers.get(position).getQuantity()+"");
        // Backgrounds change only on API 16 and above, where View.setBackground exists; older
        // devices keep the layout's own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Selected headers get inventory_header_decoration_view, all others the coloured
            // variant.
            if (headers.get(position).getSelected()) {
                holder.innerLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.inventory_header_decoration_view));
            } else {
                holder.innerLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.inventory_header_decoration_view_coloured));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (headers == null)
            return 0;
        return headers.size();
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inventory_header_item, viewGroup, false);
        return new HeaderViewHolder(v, model);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        RelativeLayout innerLayout;
        private LightTextView count;

        HeaderViewHolder(View v, final InventoryItemSelectorFragment m) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            count = (LightTextView) v.findViewById(R.id.nos);
            innerLayout = (RelativeLayout) v.findViewById(R.id.inner_rv);

            v.setOnClickListener(view -> {
                int position = getAdapterPosition();
                // NO_POSITION means the holder is no longer bound to an adapter row, such as
                // during removal, so the tap is dropped.
                if (position == RecyclerView.NO_POSITION)
                    return;
                // The fragment is told first, then the flags change and the list redraws.
                m.selectFilterHeader(position);
                selectItem(position);
            });
        }

        private void selectItem(int position) {
            // Clearing every flag, not just the previous one, leaves at most one header selected
            // even if several were set before.
            for (int i = 0; i < headers.size(); i++)
                headers.get(i).setSelected(false);
            headers.get(position).setSelected(true);
            notifyDataSetChanged();
        }
    }
}
