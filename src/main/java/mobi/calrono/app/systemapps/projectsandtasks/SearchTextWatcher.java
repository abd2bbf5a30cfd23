/*
 * Debounces search input in UserSelectionActivity and filters its user list once typing pauses for
 * 300 ms. With two or more characters, it matches names by case-insensitive prefix in
 * activity.userList when projectUsers is set. Otherwise it runs a Firestore name-range query whose
 * results go to activity.usersListener. Empty text restores the full userList, and a single
 * character does nothing.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;

class SearchTextWatcher implements TextWatcher {
    final UserSelectionActivity activity;
    /**
     * Created on the constructing thread's looper, so delayed filterUsers calls run on that
     * thread, which must have a looper.
     */
    Handler handler;

    SearchTextWatcher(UserSelectionActivity activity) {
        this.activity = activity;
        handler = new Handler();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // filter only once typing has paused for 300 ms
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> filterUsers(s), 300);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void filterUsers(CharSequence s) {
        String searchString = s.toString().trim();

        // A one-character search neither filters nor restores the list.
        if (searchString.length() > 1) {

            activity.ignoreUpdates = false;
            if (activity.projectUsers != null) {
                ArrayList<UserModel> filteredUsers = new ArrayList<>();

                for (int i = 0; i < activity.userList.size(); i++) {
                    UserModel user = activity.userList.get(i);
                    // Prefix only: "an" matches "Anna" and "andrew" but not "Joan".
                    if (user.getName().toLowerCase().startsWith(searchString.toLowerCase()))
                        filteredUsers.add(user);
                }
                activity.userAdapter.setUsers(filteredUsers);
                activity.userAdapter.notifyDataSetChanged();
            } else {
                // Names from the capitalized text up to, but not including, the capitalized
                // incrementLastChar result form a range Firestore can answer as a prefix match;
                // only users with deleted false are returned.
                String lastLetter = activity.incrementLastChar(searchString);
                activity.db.collection(ProjectTaskUtils.getActivityBasePath() + "users/")
                        .whereEqualTo("deleted", false)
                        .whereGreaterThanOrEqualTo("name", FeedUtils.capitalize(searchString))
                        .whereLessThan("name", FeedUtils.capitalize(lastLetter))
                        .get().addOnCompleteListener(activity.usersListener);
            }
        }else if (searchString.length() == 0 && activity.userList.size() > 0) {
            activity.ignoreUpdates = true;
            activity.userAdapter.setUsers(activity.userList);
            activity.userAdapter.notifyDataSetChanged();
        }
    }
}
