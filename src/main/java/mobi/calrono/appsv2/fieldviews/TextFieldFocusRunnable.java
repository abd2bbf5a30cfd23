/*
 * Puts focus back on the text field and moves the caret to the end of its current text.
 */
package mobi.calrono.appsv2.fieldviews;

class TextFieldFocusRunnable implements Runnable {
    final FieldTextWatcher owner;

    TextFieldFocusRunnable(FieldTextWatcher owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.holder.input.requestFocus();
        this.owner.holder.input.setSelection(this.owner.holder.input.getText().length());
    }
}
