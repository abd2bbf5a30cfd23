/*
 * Runs in the background after the server confirms a cover picture removal. It sets the value of
 * every cover_pic entry in the callback's profile model edit fields to null, clears the stored
 * cover picture URL, and then writes the updated list to the local post database for the current
 * user. The list is written as Gson JSON, together with the reply's completion percentage.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.List;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.UpdateProfileFieldsModel;
import mobi.calrono.app.room.CalronoDBTools;

import org.json.JSONObject;

class CoverPicUpdateTask extends AsyncTask<Void, Void, Void> {
   final ProfilePicUploadCallback owner;
   final JSONObject object;

   CoverPicUpdateTask(ProfilePicUploadCallback owner, JSONObject response) {
       this.owner = owner;
       this.object = response;
   }

   @Override
   protected Void doInBackground(Void... voids) {
       List<UpdateProfileFieldsModel> profile_edit_fields = this.owner.model.getProfile_edit_fields();
       if (profile_edit_fields != null) {
           for (int i = 0; i < profile_edit_fields.size(); i++) {
               // Each field's getType must be non-null, since equals is called on it directly.
               if (profile_edit_fields.get(i).getType().equals("cover_pic")) {
                   profile_edit_fields.get(i).setValue(null);
               }
           }
       }
       FeedUtils.clearCoverPicUrl(this.owner.activity.getApplicationContext());
       // completion_percentage defaults to 0 when the reply lacks it, and a null field list is
       // written as the JSON text null.
       CalronoDBTools.getInstance(this.owner.activity.getApplicationContext()).getPostDao().updateCoverPicFields(this.owner.activity.userId, new Gson().toJson(profile_edit_fields), this.object.optInt("completion_percentage", 0));
       return null;
   }
}
