/*
 * Turns each update of the users-on-leave JSON into the adapter's row list: the object's keys,
 * read through Gson as a set, become the user ids shown. A null update is ignored and the old rows
 * stay.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import androidx.lifecycle.Observer;

import com.google.gson.JsonParser;

import kotlin.collections.CollectionsKt;
import java.util.List;

import org.json.JSONObject;

final class LeaveUserListObserver implements Observer<JSONObject> {

    final UserOnLeaveFragment owner;

    @Override
    public final void onChanged(final JSONObject usersOnLeave) {
        if (usersOnLeave != null) {
            List<String> keysToList = CollectionsKt.toList(new JsonParser().parse(usersOnLeave.toString()).getAsJsonObject().keySet());
            this.owner.getUserOnLeaveAdapter().setLeaveUsers(keysToList);
        }

    }

    LeaveUserListObserver(UserOnLeaveFragment owner){
        this.owner = owner;
    }
}
