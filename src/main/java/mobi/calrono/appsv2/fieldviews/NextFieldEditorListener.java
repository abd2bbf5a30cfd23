/*
 * Handles the keyboard Next action on a text field by scrolling the list one row down and asking
 * the fragment to refresh the following holder. Any other action returns false, so default
 * handling runs.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NextFieldEditorListener implements TextView.OnEditorActionListener {
    final TextFieldHolder holder;

    NextFieldEditorListener(final TextFieldHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // The scroll uses the current layout position, while refreshNextHolder receives the
            // holder's own stored position field.
            final int pos = holder.getLayoutPosition();
            holder.fragment.recyclerView.smoothScrollToPosition(pos + 1);
            holder.fragment.refreshNextHolder(holder, holder.position);
            return true;
        }
        return false;
    }
}
