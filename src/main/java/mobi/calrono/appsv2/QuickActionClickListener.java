/*
 * Click listener for a quick action row. It keeps the row's holder and adapter so the delayed
 * runnable can find the tapped action.
 */
package mobi.calrono.appsv2;

import android.view.View;

class QuickActionClickListener implements View.OnClickListener{

    final QuickActionsAdapter.QuickActionViewHolder holder;
    final QuickActionsAdapter adapter;

    QuickActionClickListener(QuickActionsAdapter.QuickActionViewHolder holder, QuickActionsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The action runs 300 ms after the tap through ItemOpenRunnable.
        v.postDelayed(new ItemOpenRunnable(this), 300);
    }
}
