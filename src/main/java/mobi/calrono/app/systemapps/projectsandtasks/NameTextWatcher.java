/*
 * Copies the full text of the name field into the name of the project or task being built, on
 * every edit. Whether it is a project or a task follows the activity's isProject.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher {
    final CreateProjectAdapter.NameViewHolder holder;
    final CreateProjectAdapter adapter;

    NameTextWatcher(CreateProjectAdapter.NameViewHolder holder, CreateProjectAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The whole current text replaces the stored name each time, not just the changed range.
        if (adapter.activity.isProject) {
            adapter.activity.projectModel.setName(s.toString());
        } else {
            adapter.activity.taskModel.setName(s.toString());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
