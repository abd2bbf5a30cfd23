/*
 * Moves the caret to the end of a row's quantity field, focuses it and asks the input method to
 * show the keyboard; ItemAdapter posts it 200 ms after binding a selected row.
 */
package mobi.calrono.app.KURVZInventory.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class FocusRunnable implements Runnable {
    final ItemAdapter.ItemDetailsViewHolder holder;
    final ItemAdapter adapter;

    FocusRunnable(ItemAdapter adapter, ItemAdapter.ItemDetailsViewHolder holder) {
        this.adapter=adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.quantityView.getText().toString().length() > 0)
            holder.quantityView.setSelection(holder.quantityView.getText().length());
        holder.quantityView.requestFocus();
        ((InputMethodManager) adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(holder.quantityView, InputMethodManager.SHOW_IMPLICIT);

    }
}
