/*
 * Applies a profile-picture upload reply in the background. It copies the original picture URL
 * from the reply's "result" object into the first "profile_pic" edit field of the activity's
 * profile data and stores the thumbnail through FeedUtils. It then writes the thumbnail, the
 * original, the serialized edit-field list and the completion percentage to the local Room
 * database for the activity's user.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.List;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.UpdateProfileFieldsModel;
import mobi.calrono.app.room.CalronoDBTools;

import org.json.JSONObject;

class ProfilePicUpdateTask extends AsyncTask<Void, Void, Void> {
  final ProfileFeedCallback fragment;
  final JSONObject response;


  ProfilePicUpdateTask(ProfileFeedCallback fragment, JSONObject response){
    this.fragment = fragment;
    this.response = response;
  }

  @Override
  protected Void doInBackground(Void... voids) {
    List<UpdateProfileFieldsModel> temp = this.fragment.activity.profileData.getProfile_edit_fields();
    if(temp != null){
      for(int i = 0; i< temp.size(); i++){
        // The loop stops at the first field whose type is "profile_pic", so later fields with the
        // same type keep their old value.
        if(temp.get(i).getType().equals("profile_pic")){
          temp.get(i).setValue(this.response.optJSONObject("result").optString("profile_pic_original"));
          break;
        }
      }
    }


    FeedUtils.setProfilePicThumbnail(this.fragment.activity.getApplicationContext(),this.response.optJSONObject("result").optString("profile_pic_thumbnail"));


    Gson serializer = new Gson();
    CalronoDBTools calronoDBTools = CalronoDBTools.getInstance(this.fragment.activity.getApplicationContext());
    // The field list is serialized after the update above, so the stored JSON already holds the
    // new original URL; a null list is written as the JSON text "null", and a missing
    // completion_percentage is stored as 0.
    calronoDBTools.getPostDao().updateFeedDetails(this.fragment.activity.userId ,this.response.optJSONObject("result").optString("profile_pic_thumbnail"),this.response.optJSONObject("result").optString("profile_pic_original"), serializer.toJson(temp),this.response.optJSONObject("result").optInt("completion_percentage",0));
    return null;
  }
}
