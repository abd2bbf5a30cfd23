/*
 * Clears the given edit text when the attached view is clicked.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener {
    final LinkedPageField fieldHolder;
    final EditText editText;

    ClearTextListener(LinkedPageField fieldHolder, EditText editText) {
        this.fieldHolder = fieldHolder;
        this.editText = editText;
    }

    public void onClick(View v) {
        // Setting empty text fires any text watchers on the field, so their empty-text handling
        // runs just as it would for a manual deletion.
        this.editText.setText("");
    }
}
