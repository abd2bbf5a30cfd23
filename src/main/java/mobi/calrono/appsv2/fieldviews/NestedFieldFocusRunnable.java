/*
 * Returns focus to the text field after a dependant-field refresh and places the caret at the end
 * of its text.
 */
package mobi.calrono.appsv2.fieldviews;

class NestedFieldFocusRunnable implements Runnable {
    final RefreshFieldRunnable owner;

    NestedFieldFocusRunnable(RefreshFieldRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.holder.input.requestFocus();
        this.owner.owner.holder.input.setSelection(this.owner.owner.holder.input.getText().length());
    }
}
