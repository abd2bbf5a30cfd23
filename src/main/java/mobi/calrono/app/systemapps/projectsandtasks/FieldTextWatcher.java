/*
 * Keeps a form's change state in step with one text field. After each edit it checks the text
 * against the recorded "oldValue" and sets or clears the form's change flag. It then stores the
 * text in the form's JSON data under this watcher's key and records it as "newValue".
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class FieldTextWatcher implements TextWatcher {
    final ProjectTaskForm dialog;
    final String fieldKey;

    FieldTextWatcher(ProjectTaskForm dialog, String fieldKey) {
        this.dialog = dialog;
        this.fieldKey = fieldKey;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        if (editable.toString().equals(dialog.changes.get("oldValue"))) {
            dialog.hasChanges = false;
        } else {
            dialog.markChanged();
        }
        if (dialog.data != null) {
            AppHelper.putJsonValue(dialog.data, fieldKey, editable.toString());
        } else {
            // The form's data object may still be null on the first edit, so it is created here
            // before the value is stored.
            dialog.data = new JSONObject();
            AppHelper.putJsonValue(dialog.data, fieldKey, editable.toString());
        }
        dialog.changes.put("newValue", editable.toString());
    }
}
