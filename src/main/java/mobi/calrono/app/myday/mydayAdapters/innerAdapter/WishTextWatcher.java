/*
 * Saves each birthday row's typed wish on its model as the user types, so BirthdayAdapter can
 * restore the draft when the row is rebound after recycling.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.text.Editable;
import android.text.TextWatcher;

class WishTextWatcher implements TextWatcher {

    final BirthdayAdapter.BirthdayViewHolder holder;
    final BirthdayAdapter adapter;

    WishTextWatcher(BirthdayAdapter.BirthdayViewHolder holder, BirthdayAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A holder not bound to an item has a negative position, which would index the list out of
        // range. The position is read on every change, so the text goes to whichever model the
        // holder shows at that moment.
        if (holder.getAdapterPosition() >= 0) {
            adapter.birthdays.get(holder.getAdapterPosition()).setTextEntered(charSequence.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
