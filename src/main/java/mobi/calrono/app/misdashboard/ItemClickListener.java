/*
 * Handles a tap on a filter row by first hiding the keyboard. In multi-select it toggles the row's
 * checkbox and the dialog's selected list; in single-select it passes the tapped item, its label
 * and the dialog to the single listener.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final DashboardFilterDialog.FilterAdapter adapter;
    final DashboardFilterDialog.FilterAdapter.ItemViewHolder holder;

    ItemClickListener(DashboardFilterDialog.FilterAdapter filterAdapter, DashboardFilterDialog.FilterAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = filterAdapter;
        this.holder = itemViewHolder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.dialog.hideKeyboard();
        if (this.adapter.dialog.multiSelect) {
            // The checkbox decides the toggle; binding set it from isSelected, so it mirrors
            // whether the item's _id is in the selection.
            if (this.holder.checkBox.isChecked()) {
                this.holder.checkBox.setChecked(false);
                this.adapter.dialog.removeSelected(this.adapter.items.optJSONObject(this.holder.getAdapterPosition()));
            } else {
                this.holder.checkBox.setChecked(true);
                this.adapter.dialog.selected.add(this.adapter.items.optJSONObject(this.holder.getAdapterPosition()));
            }
        } else {
            // The label uses name when present and display_lbl otherwise, the same rule used for
            // the row text.
            String label = this.adapter.items.optJSONObject(this.holder.getAdapterPosition()).has("name") ? this.adapter.items.optJSONObject(this.holder.getAdapterPosition()).optString("name") : this.adapter.items.optJSONObject(this.holder.getAdapterPosition()).optString("display_lbl");
            this.adapter.dialog.singleListener.onObjectLoaded(label, this.adapter.items.optJSONObject(this.holder.getAdapterPosition()), this.adapter.dialog);
        }
        // Rebinds this row so its checkbox or highlight is redrawn from the current selection.
        this.adapter.notifyItemChanged(this.holder.getAdapterPosition());
    }
}
