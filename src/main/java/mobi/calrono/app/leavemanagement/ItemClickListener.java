/*
 * Defers each row or checkbox click by 100 ms to a ToggleDateRunnable that flips that row's date
 * in the selection.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final DateAdapter adapter;

    ItemClickListener(DateAdapter listAdapter) {
        adapter = listAdapter;
    }

    @Override
    public void onClick(View v) {
        v.postDelayed(new ToggleDateRunnable(this, v), 100);
    }
}
