/*
 * Click handler that empties one row of a repeating field and stores an empty string at that row's
 * index in the definition's "value" array.
 */
package mobi.calrono.appsv2.fields;

import android.view.View;

import org.json.JSONException;

class ClearRepeatingItemListener implements View.OnClickListener {
    final RepeatingFieldAdapter adapter;
    final RepeatingFieldAdapter.RepeatingViewHolder holder;

    ClearRepeatingItemListener(RepeatingFieldAdapter adapter, RepeatingFieldAdapter.RepeatingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int currentPosition = holder.getAdapterPosition();

        // setText also fires the row's RepeatingTextWatcher when the text was not already empty,
        // which updates adapter.values and hides the clear button; the put below then writes the
        // JSON slot again.
        holder.editText.setText("");
        try {
            adapter.definition.optJSONArray("value").put(currentPosition, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
