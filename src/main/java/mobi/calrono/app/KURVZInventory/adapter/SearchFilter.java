/*
 * Filters SingleSelectAdapter's strings by case-insensitive substring: "ab" keeps "Cab" and "ABC"
 * in their original order. Matching reads adapter.all, so each search starts from the full list,
 * and publishing replaces adapter.shown and redraws.
 */
package mobi.calrono.app.KURVZInventory.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class SearchFilter extends Filter {
    final SingleSelectAdapter adapter;

    SearchFilter(SingleSelectAdapter singleSelectAdapter) {
        super();
        adapter = singleSelectAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        final FilterResults oReturn = new FilterResults();
        final ArrayList<String> results = new ArrayList<>();
        // constraint must be non-null; an empty one matches every value.
        String prefix = constraint.toString().toLowerCase();
        final List<String> values = adapter.all;
        final int count = values.size();
        for (int i = 0; i < count; i++) {
            String value = values.get(i);
            if (value.toLowerCase().contains(prefix))
                results.add(value);
        }

        oReturn.values = results;
        oReturn.count = results.size();
        return oReturn;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Android delivers this on the UI thread, after performFiltering ran on a worker thread.
        adapter.shown = (ArrayList<String>) results.values;
        adapter.notifyDataSetChanged();
    }
}
