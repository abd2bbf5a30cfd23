/*
 * Helpers for My Day items: saveModels hands a list to SaveMyDayItemsTask on the thread pool and
 * returns without waiting, and parseModel turns one JSON item into a typed model. parseModel picks
 * the Gson target type from the item's "type" value, with one TypeToken subclass per supported
 * type.
 */
package mobi.calrono.app.myday;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.List;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;

import org.json.JSONObject;

public class MyDayUtils {
    public MyDayUtils() {
    }

    public static void saveModels(Context context, List<MyDayBaseModel> models) {
        // Returns at once; the inserts happen later on a pool thread, so the data is not yet
        // stored when this returns.
        new SaveMyDayItemsTask(models, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns null for a missing or unlisted type: an item with type "poll" is read by Gson as a
     * MyDayPollModel, while an unknown type gives null. Each result is cast to MyDayBaseModel, so
     * every target class must be a subtype of it.
     */
    @Nullable
    public static MyDayBaseModel parseModel(JSONObject object) {
        switch (object.optString("type")) {
            case "post":
                // Each branch converts the JSONObject back to a string and builds a new Gson
                // instance for the call.
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new PostModelToken().getType());
            case "event":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new EventModelToken().getType());
            case "channel_suggestion":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new ChannelModelToken().getType());
            case "poll":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new PollModelToken().getType());
            case "shortcut":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new ShortcutModelToken().getType());
            case "leave":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new LeaveModelToken().getType());
            case "reimbursement":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new ReimbursementModelToken().getType());
            case "task":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new TaskModelToken().getType());
            case "new_member":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new NewUserModelToken().getType());
            case "birthday":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new BirthdayModelToken().getType());
            case "user_profile_completion":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new EditProfileModelToken().getType());
            case "quote":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new QuoteModelToken().getType());
            case "project":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new ProjectModelToken().getType());
            case "dashboard":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new DashboardModelToken().getType());
            case "attendance_notification":
                return (MyDayBaseModel) new Gson().fromJson(object.toString(), new AttendanceModelToken().getType());
            default:
                return null;
        }
    }
}
