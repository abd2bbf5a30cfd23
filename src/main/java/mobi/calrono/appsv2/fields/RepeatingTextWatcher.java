package mobi.calrono.appsv2.fields;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.json.JSONException;

/**
 * Writes edits of one repeating-field row into both adapter.values and the definition's JSON
 * "value" array at the row's adapter position. It also shows or hides that row's clear button. The
 * adapter attaches a new watcher on every bind, after setting the text.
 */
class RepeatingTextWatcher implements TextWatcher {
    final RepeatingFieldAdapter adapter;
    final RepeatingFieldAdapter.RepeatingViewHolder holder;
    /**
     * Starts as null, so the first change always passes the check below; after that, callbacks
     * with unchanged text are skipped.
     */
    private String lastText;

    RepeatingTextWatcher(RepeatingFieldAdapter adapter, RepeatingFieldAdapter.RepeatingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // lastText is kept per row; adapter.lastText is shared by every row of the adapter.
        if (!s.toString().equals(lastText)) {
            lastText = s.toString();
            adapter.lastText = s.toString();
            // Whitespace-only text hides the clear button but is still stored as typed.
            if (!s.toString().trim().equals("")
                    && adapter.definition.optBoolean("editable", true)) {
                holder.clearButton.setVisibility(View.VISIBLE);
            }
            else {
                holder.clearButton.setVisibility(View.INVISIBLE);
            }
            // The position is read at each change instead of being fixed at bind time, so the
            // write follows the row after items above it are removed.
            int currentPosition = holder.getAdapterPosition();
            adapter.values.set(currentPosition, s.toString());
            try {
                adapter.definition.optJSONArray("value").put(currentPosition, s.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
