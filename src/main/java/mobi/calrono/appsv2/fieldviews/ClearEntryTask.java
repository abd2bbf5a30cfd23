/*
 * Clears a text field's entry: it empties the input, removes the field's value from the active
 * node, resets label state, recalculates any formulas and refreshes the field's list row.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import org.json.JSONObject;

import mobi.calrono.appsv2.FieldClickListener;
import mobi.calrono.appsv2.FormFragment;

class ClearEntryTask extends FieldClickListener {
    final TextFieldHolder holder;

    ClearEntryTask(final TextFieldHolder holder, final FormFragment c, final JSONObject field) {
        super(c, field);
        this.holder = holder;
    }

    @Override
    public void performAction() {
        // The row index is looked up before anything changes. It is -1 when the id is not in
        // actionsArray, and that case falls back to a full adapter refresh below.
        final int pos = holder.fragment.indexOfId(holder.fragment.actionsArray, holder.data.optString("_id"));
        holder.input.setText("");
        holder.activity.peekNode().remove(holder.data.optString("_id"));
        // A focused field goes back into requiredFields. An unfocused one has its label centered
        // and animated back in, as an empty field shows it.
        if (holder.input.isFocused()) {
            holder.fragment.requiredFields.add(holder.data.optString("_id"));
        } else {
            holder.centerVertically();
            holder.animateIn();
        }
        if (holder.fragment.dataHolder.hasFormulas()) {
            holder.fragment.recalculateFormulas();
        }
        holder.clearButton.setVisibility(View.INVISIBLE);
        holder.notifyDependents();
        if (pos != -1) {
            holder.fragment.adapter.notifyItemChanged(pos);
        } else {
            holder.fragment.adapter.notifyDataSetChanged();
        }
        holder.clearButton.postDelayed(new DelayedClearRunnable(this), 1000);
    }
}
