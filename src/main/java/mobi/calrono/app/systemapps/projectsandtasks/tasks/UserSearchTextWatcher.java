/*
 * Filters the users shown by the activity's adapter as the search text changes, waiting 300 ms
 * after the last edit. Non-empty text shows users whose names contain it, ignoring case. Empty
 * text restores activity.users.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;

class UserSearchTextWatcher implements TextWatcher {

    final TaskUsersRolesActivity activity;
    Handler handler;

    UserSearchTextWatcher(TaskUsersRolesActivity activity) {
        this.activity = activity;
        // The handler posts to the looper of the thread that constructs the watcher.
        handler = new Handler();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each edit cancels the pending filter run. Typing "abc" quickly filters once for "abc",
        // 300 ms after the last key. The text is read when the run fires, not when it is posted.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (editable.toString().length() > 0) {
                filterUsers(editable.toString());
            } else {
                activity.adapter.setUsers(activity.users);
            }
        }, 300);
    }

    private void filterUsers(String name) {
        ArrayList<UserModel> filterList = new ArrayList<>();
        for (UserModel item : activity.users) {
            String lower = item.getName();
            // Users with a null name never match. When nothing matches, the adapter shows an empty
            // list.
            if (lower != null && lower.toLowerCase().contains(name.toLowerCase())) {
                filterList.add(item);
            }
        }
        if (filterList.size() > 0) {
            activity.adapter.setUsers(filterList);
        } else {
            activity.adapter.setUsers(new ArrayList<>());
        }
    }

}
