/*
 * Keeps a text field's floating label in step with focus. Gaining focus on an empty input moves
 * the label above it, and losing focus while still empty centers it again; busy is set to the
 * inverse of focus.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class ValueFocusListener implements View.OnFocusChangeListener {
    final TextFieldHolder holder;

    ValueFocusListener(final TextFieldHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        holder.busy = !hasFocus;
        if (hasFocus) {
            if (holder.input.getText().toString().equals("")) {
                holder.alignBelowLabel();
                holder.animateOut();
            }
            // Fields already listed in requiredFields skip the offset calls in both directions.
            if (!holder.fragment.requiredFields.contains(holder.data.optString("_id")))
                holder.onFocusOffset(600);
        } else {
            if (holder.input.getText().toString().equals("")) {
                holder.centerVertically();
                holder.animateIn();
            }
            if (!holder.fragment.requiredFields.contains(holder.data.optString("_id")))
                holder.onFocusLostOffset(600);
        }
    }
}
