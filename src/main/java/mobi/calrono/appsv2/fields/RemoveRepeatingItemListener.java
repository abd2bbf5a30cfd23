/*
 * Deletes one row from a repeating field. It drops the row from adapter.values, replaces the
 * definition's "value" with a new array built from the remaining values, and tells the
 * RecyclerView which position went away.
 */
package mobi.calrono.appsv2.fields;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

class RemoveRepeatingItemListener implements View.OnClickListener {
    final RepeatingFieldAdapter adapter;
    final RepeatingFieldAdapter.RepeatingViewHolder holder;

    RemoveRepeatingItemListener(RepeatingFieldAdapter adapter, RepeatingFieldAdapter.RepeatingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int currentPosition = holder.getAdapterPosition();
        // getAdapterPosition is negative when the holder has no settled position, for example
        // during a removal animation, so the click is ignored.
        if (currentPosition < 0) {
            return;
        }
        adapter.values.remove(currentPosition);
        try {
            // For values [a, b, c] and a click on row 1, values becomes [a, c] and "value" becomes
            // ["a","c"], keeping both in the same order.
            adapter.definition.put("value", new JSONArray(adapter.values));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyItemRemoved(currentPosition);
    }
}
