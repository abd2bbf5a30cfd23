/*
 * Shows a searchable list of strings and reports a tapped string to the
 * SelectInventoryItemsFragment through returnSelectedIndex. all keeps the full list and shown the
 * current filtered view; both start as the same list, and SearchFilter replaces shown with a new
 * list without touching all.
 */
package mobi.calrono.app.KURVZInventory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.KURVZInventory.cart.SelectInventoryItemsFragment;
import mobi.calrono.app.svasa.R;

public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.SelectViewHolder>
        implements Filterable {
    private SelectInventoryItemsFragment listener;
    ArrayList<String> shown;
    ArrayList<String> all;
    private Context context;

    public SingleSelectAdapter(Context c, ArrayList<String> list, SelectInventoryItemsFragment model) {
        this.listener = model;
        shown = list;
        all=list;
        context = c;

    }

    @Override
    public Filter getFilter() {
        // A new filter on each call; each one reads and writes this adapter's lists.
        return new SearchFilter(this);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_select_list_item, parent, false);
        return new SelectViewHolder(v, context);
    }

    @Override
    public void onBindViewHolder(final SelectViewHolder holder, int position) {
        // The radio button is hidden on every bind, so rows act as plain tappable titles.
        holder.radio.setVisibility(View.GONE);
        holder.title.setText(shown.get(position));
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RadioButton radio;

        SelectViewHolder(View v, final Context c) {
            super(v);
            title = v.findViewById(R.id.title);
            radio= v.findViewById(R.id.radioButton);
            v.setOnClickListener(view -> {
                int pos = getAdapterPosition();
                // The value comes from shown, so after filtering the tapped string itself is sent,
                // not its index in the full list.
                if (pos != RecyclerView.NO_POSITION) listener.returnSelectedIndex(shown.get(pos));
            });

        }
    }
}
