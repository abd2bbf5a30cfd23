/*
 * Runs in the background after the server confirms a profile picture removal. It sets the value of
 * every profile_pic entry in the activity's profile model edit fields to null. It then writes the
 * list to the local post database for the current user, as Gson JSON together with the reply's
 * completion percentage.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.List;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.UpdateProfileFieldsModel;
import mobi.calrono.app.room.CalronoDBTools;

import org.json.JSONObject;

class ProfilePicClearTask extends AsyncTask<Void, Void, Void> {
    final ProfilePicUploadCallback owner;
    final JSONObject object;

    ProfilePicClearTask(ProfilePicUploadCallback owner, JSONObject response) {
        this.owner = owner;
        this.object = response;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The fields come from the activity's profileModel, not from the model held by the
        // callback.
        List<UpdateProfileFieldsModel> profile_edit_fields = this.owner.activity.profileModel.getProfile_edit_fields();
        if (profile_edit_fields != null) {
            for (int i = 0; i < profile_edit_fields.size(); i++) {
                // Each field's getType must be non-null, since equals is called on it directly.
                if (profile_edit_fields.get(i).getType().equals("profile_pic")) {
                    profile_edit_fields.get(i).setValue(null);
                }
            }
        }
        FeedUtils.getTimeZoneId();
        // completion_percentage defaults to 0 when the reply lacks it.
        CalronoDBTools.getInstance(this.owner.activity.getApplicationContext()).getPostDao().updateProfilePicFields(this.owner.activity.userId, new Gson().toJson(profile_edit_fields), this.object.optInt("completion_percentage", 0));
        return null;
    }
}
