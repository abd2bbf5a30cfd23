/*
 * Runs the debounced refresh of dependant fields once the text holder is idle, then refocuses the
 * input.
 */
package mobi.calrono.appsv2.fieldviews;

class RefreshFieldRunnable implements Runnable {
    final FieldTextWatcher owner;

    RefreshFieldRunnable(FieldTextWatcher owner) {
        this.owner = owner;
    }

    public void run() {
        // If the holder is busy when the delay ends, the refresh is dropped rather than retried.
        if (this.owner.holder.isIdle()) {
            this.owner.holder.fragment.refreshDependantFields(this.owner.holder.data);
            this.owner.holder.fragment.adapter.notifyDataSetChanged();
            // Focus is restored on a later message, after notifyDataSetChanged has asked every row
            // to bind again.
            this.owner.holder.input.postDelayed(new NestedFieldFocusRunnable(this), 0);
        }
    }
}
