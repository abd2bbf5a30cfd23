/*
 * Forwards each text change in the picker's search field to its list adapter's filter, which
 * narrows the list asynchronously as Android filters do; the before and after callbacks do
 * nothing.
 */
package mobi.calrono.app.KURVZInventory.cart;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final SelectInventoryItemsFragment fragment;

    SearchTextWatcher(SelectInventoryItemsFragment inventoryItemSelectorFragment) {
        fragment = inventoryItemSelectorFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //No impl
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.itemsAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        //No impl
    }
}
