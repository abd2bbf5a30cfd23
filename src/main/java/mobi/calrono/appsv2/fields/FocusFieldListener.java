/*
 * Moves focus to a contact row's text input when any part of the row is tapped; bind attaches it
 * to itemView.
 */
package mobi.calrono.appsv2.fields;

import android.view.View;

class FocusFieldListener implements View.OnClickListener {
    final ContactFieldViewHolder holder;
    FocusFieldListener(ContactFieldViewHolder viewholder) {
        this. holder = viewholder;
    }
    @Override
    public void onClick(View v) {
        holder.input.requestFocus();
    }
}
